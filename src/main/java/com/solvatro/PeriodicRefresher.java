/*
 * Handler runnable that refreshes the main activity's waybills.
 */
package com.solvatro;

final class PeriodicRefresher implements Runnable
{
    final MainActivity activity;

    PeriodicRefresher(MainActivity activity)
    {
        this.activity = activity;
    }

    // Refreshes and reschedules itself every 10 minutes
    @Override
    public final void run()
    {
        try {
            activity.refreshWaybills();
        } finally {
            // Posting in the finally block keeps the cycle alive even when refreshWaybills throws;
            // it posts activity.refreshRunnable, not this object.
            activity.handler.postDelayed(activity.refreshRunnable, 600000L);
        }
    }
}
