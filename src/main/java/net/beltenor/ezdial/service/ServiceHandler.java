/*
 * Handler running on the supplied Looper that turns message codes into service actions. Code 1
 * runs the start handling, 2 re-initializes with deinit then init, and 3 logs and stops the
 * service; other codes are ignored.
 */
package net.beltenor.ezdial.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.voipswitch.util.Logger;

final class ServiceHandler extends Handler
{
  final SipService service;

  public ServiceHandler(SipService service, Looper looper)
  {
    super(looper);
    this.service = service;
  }

  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    default:
      return;
    case 1:
      SipService.handleStartMessage(this.service);
      return;
    case 2:
      this.service.deinit();
      this.service.init();
      return;
    // Case 3 has no body, so control leaves the switch and reaches the stop code below.
    case 3:
    }
    Logger.info("SipService stopping...");
    this.service.stopSelf();
  }
}
