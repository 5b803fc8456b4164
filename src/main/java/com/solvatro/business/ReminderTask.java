/*
 * Scans all loads for unfinished orders due within the next hour and posts a reminder text for
 * each one to the service handler. It walks loads, then their ship-tos, then their orders under
 * the AppContext lock. Each reminded order gets its LastRemind time and RemindCount updated and is
 * marked modified. On the first run and every tenth run after it, the task also restarts the GPS
 * connect thread and starts a ReminderUpdateTask. It then reposts service.reminderTask 30 seconds
 * later.
 */
package com.solvatro.business;

import android.os.Message;
import android.text.format.Time;

import com.df.business.common.AppConfig;
import app.AppContext;
import com.solvatro.R;
import com.df.solvatro.data.Load;
import com.df.solvatro.data.Order;
import com.df.solvatro.data.Shipment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

final class ReminderTask
  implements Runnable
{
  final MonitorService service;

  ReminderTask(MonitorService service)
  {
    this.service = service;
  }

  @Override
  public final void run()
  {
    try
    {
      synchronized (AppContext.getInstance())
      {
        ArrayList loads = AppContext.getInstance().getLoads(false);
        if (loads != null)
        {
          Iterator iterator = loads.iterator();
          long delay = 0L;
          while (iterator.hasNext())
          {
            Load load = (Load)iterator.next();
            if (load.getShipTos() != null)
            {
              for (Shipment shipment : (ArrayList<Shipment>)load.getShipTos())
              {
                String address = shipment.getAddress();
                if (shipment.getOrders() != null)
                {
                  for (Order order : (ArrayList<Order>)shipment.getOrders())
                  {
                    boolean remind;
                    // An order qualifies while its RemindCount is at most 3 and it is not
                    // finished; at 3 it is reminded once more, its count becomes 4, and it is
                    // skipped from then on.
                    if (((int)order.getLong("RemindCount") <= 3) && (!order.isFinished()))
                    {
                      Time now = new Time();
                      now.setToNow();
                      // current time moved by eight hours to match the stored due times
                      long current = now.toMillis(true) + 28800000L;
                      long due = order.getLong("UserDef1");
                      // Example: shifted now 10:00, due 10:40, remind split 15 minutes, last
                      // reminder 9:40 gives 2,400,000 ms left, under 3,600,000, and 1,200,000 ms
                      // since the last reminder, over 900,000, so it reminds.
                      if ((due >= current) && (due - current < 3600000L)
                          && (current - order.getLong("LastRemind") > AppConfig.getRemindSplite() * 60000))
                        remind = true;
                      else
                        remind = false;
                    }
                    else
                    {
                      remind = false;
                    }
                    if (remind)
                    {
                      Time dueTime = order.getValue("UserDef1").asTime();
                      Time now = new Time();
                      now.setToNow();
                      long current = now.toMillis(true) + 28800000L;
                      order.setValue("LastRemind", Long.valueOf(current));
                      // Integer division truncates, so 40.5 minutes ahead shows as 40.
                      long minutesLeft = (dueTime.toMillis(true) - current) / 60000L;
                      // Format arguments in order: order code, due hour, due minute, minutes left,
                      // ship-to address.
                      String content = String.format(Locale.US,
                          AppContext.getInstance().getContext().getString(R.string.remindContent), order.getOrderCode(),
                          Integer.valueOf(dueTime.hour), Integer.valueOf(dueTime.minute),
                          Long.valueOf(minutesLeft), address);
                      order.setValue("RemindCount", Integer.valueOf((int)order.getLong("RemindCount") + 1));
                      order.setModified(true);
                      // Sends the text as obj of message 101, the same what that TcpListenerImpl
                      // uses for received text.
                      Message message = service.serviceHandler.obtainMessage(101, 48, 1, content);
                      service.serviceHandler.sendMessageDelayed(message, delay);
                      if (delay == 0L)
                        delay += 1000L;
                    }
                  }
                }
              }
            }
          }
        }
      }
      // count is read before the increment, so the extra work runs on runs 1, 11, 21 and so on.
      long count = MonitorService.reminderRuns;
      MonitorService.reminderRuns = 1L + count;
      if (count % 10L == 0L)
      {
        MonitorManager.isSupported();
        if (service.gpsClient != null)
          service.gpsClient.startConnectThread();
        // Replaces service.kanbanTask; the task's result decides whether the picking progress
        // check runs.
        service.kanbanTask = new ReminderUpdateTask(this);
        service.kanbanTask.execute(new String[] { "" });
      }
    }
    finally
    {
      // In finally, so reminderTask is posted 30 s out even when this run throws.
      service.serviceHandler.postDelayed(service.reminderTask, 30000L);
    }
  }
}
