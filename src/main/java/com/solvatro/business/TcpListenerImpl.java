/*
 * Posts each received text to the service handler as message 101 with the text as obj, the same
 * what that ReminderTask uses for reminders.
 */
package com.solvatro.business;

import android.os.Message;

import com.df.tcp.MessageListener;

final class TcpListenerImpl
  implements MessageListener
{
  final MonitorService service;

  TcpListenerImpl(MonitorService service)
  {
    this.service = service;
  }

  @Override
  public final void onMessageReceived(String text)
  {
    Message message = service.serviceHandler.obtainMessage(101, text);
    service.serviceHandler.sendMessage(message);
  }
}
