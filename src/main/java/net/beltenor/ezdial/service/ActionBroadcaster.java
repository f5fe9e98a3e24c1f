/*
 * Runnable that, when run, sends through the given SipService a broadcast Intent carrying only the
 * stored action string.
 */
package net.beltenor.ezdial.service;

import android.content.Intent;

final class ActionBroadcaster
  implements Runnable
{
  final String action;
  final SipService service;

  ActionBroadcaster(SipService service, String action)
  {
    this.service = service;
    this.action = action;
  }

  public final void run()
  {
    this.service.sendBroadcast(new Intent(this.action));
  }
}
