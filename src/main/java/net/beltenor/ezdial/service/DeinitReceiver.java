/*
 * Broadcast receiver that acts only on the SERVICE_DEINIT action and passes the service and an int
 * "delay" extra to SipService.scheduleDeinit.
 */
package net.beltenor.ezdial.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeinitReceiver extends BroadcastReceiver
{
  final SipService service;

  DeinitReceiver(SipService service)
  {
    this.service = service;
  }

  public final void onReceive(Context context, Intent intent)
  {
    if ("net.beltenor.ezdial.service.SERVICE_DEINIT".equals(intent.getAction()))
    {
      // A missing extra yields a delay of 0.
      int delay = intent.getIntExtra("delay", 0);
      SipService.scheduleDeinit(this.service, delay);
    }
  }
}
