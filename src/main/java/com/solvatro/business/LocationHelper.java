/*
 * Keeps one process-wide location client and passes its fixes on to registered listeners.
 * getInstance builds and configures the client on first use. start registers a LocationDispatcher
 * with it, and each fix that dispatcher receives is stored in lastLocation and handed to the
 * entries in listeners. addListener replays the latest fix to each new listener, and getInstance
 * has to come before any other call.
 */
package com.solvatro.business;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.ab;
import com.baidu.location.ad;

import java.util.ArrayList;
import java.util.List;

public final class LocationHelper
{
  private static LocationHelper instance = null;
  /**
   * Static and package-visible so LocationDispatcher can write it; it stays null until the first
   * fix arrives.
   */
  static BDLocation lastLocation = null;
  private Context context;
  private ab locationOption = null;
  List listeners = new ArrayList();
  public com.baidu.location.y locationClient;
  public com.baidu.location.h locationListener = null;

  private LocationHelper(Context context)
  {
    this.context = context;
  }

  public static BDLocation getLastLocation()
  {
    // Before any fix this returns a new empty BDLocation on each call, never null.
    return lastLocation != null ? lastLocation : new BDLocation();
  }

  public static LocationHelper getInstance(Context context)
  {
    // Only the first call's context is used; later calls return the same instance and ignore their
    // argument.
    if (instance == null)
    {
      instance = new LocationHelper(context);
      instance.locationClient = new com.baidu.location.y(instance.context);
      instance.locationListener = new LocationDispatcher(instance);
      instance.locationOption = new ab();
      instance.locationOption.a(ad.Hight_Accuracy);
      instance.locationOption.a("gcj02");
      // The split time from AppConfig is multiplied by 1000, so a value of 30 is passed as 30000.
      instance.locationOption.a(com.df.business.common.AppConfig.getSplitTime() * 1000);
      instance.locationClient.a(instance.locationOption);
    }
    return instance;
  }

  public final void addListener(com.baidu.location.h listener)
  {
    // A listener already in the list, by equals, is skipped and gets no replayed fix.
    if (!this.listeners.contains(listener))
    {
      this.listeners.add(listener);
      // A new listener is called at once with the last fix, an empty one before the first fix.
      listener.a(getLastLocation());
    }
  }

  public final void start()
  {
    // The dispatcher is registered with b before the no-argument b() call; stop calls c in the
    // same order.
    this.locationClient.b(this.locationListener);
    this.locationClient.b();
  }

  public final void removeListener(com.baidu.location.h listener)
  {
    if (this.listeners.contains(listener))
      this.listeners.remove(listener);
  }

  public final void stop()
  {
    try
    {
      this.locationClient.c(this.locationListener);
      this.locationClient.c();
    }
    catch (Exception e)
    {
      // Any failure while stopping is printed and dropped, so stop never throws.
      e.printStackTrace();
    }
  }
}
