/*
 * Handles each location fix: it stores the fix as LocationHelper's shared last location, logs
 * three of its fields, then passes it to the owner's listeners in list order.
 */
package com.solvatro.business;

import com.baidu.location.BDLocation;
import com.df.business.common.DebugLog;

import java.util.List;

final class LocationDispatcher
  implements com.baidu.location.h
{
  final LocationHelper owner;

  LocationDispatcher(LocationHelper owner)
  {
    this.owner = owner;
  }

  @Override
  public final void a(BDLocation location)
  {
    // The fix is stored before any listener runs, so getLastLocation and addListener's first
    // callback see it even if a listener throws.
    LocationHelper.lastLocation = location;
    DebugLog.logVerbose("T:" + location.f() + " B:" + location.b() + "  L:" + location.c());
    List list = owner.listeners;
    try
    {
      if (list != null)
      {
        for (com.baidu.location.h listener : (List<com.baidu.location.h>) owner.listeners)
          listener.a(location);
        return;
      }
    }
    catch (Exception e)
    {
      // failures of single listeners are ignored
    }
  }
}
