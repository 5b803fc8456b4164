/*
 * A true result runs MonitorService.checkPickingProgress on the reminder task's service; any other
 * result goes to KanbanTask's own onPostExecute.
 */
package com.solvatro.business;

final class ReminderUpdateTask extends KanbanTask
{
  final ReminderTask reminderTask;

  ReminderUpdateTask(ReminderTask reminderTask)
  {
    this.reminderTask = reminderTask;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Boolean success = (Boolean)result;
    if (success.booleanValue())
      MonitorService.checkPickingProgress(this.reminderTask.service);
    else
      super.onPostExecute(success);
  }
}
