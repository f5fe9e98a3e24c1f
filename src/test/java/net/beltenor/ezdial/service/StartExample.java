/*
 * The client gets its ISipService through the ServiceConnection callback of the application's
 * bindService, as an app would, and never takes it from the service object. The service is built
 * and its start message is run first. The binder is then registered with Robolectric's shadow
 * application, and the main looper must run before the callback sets sip.
 */
package net.beltenor.ezdial.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: does an app's part under Robolectric, which plays Android. It starts
 * SipService, binds it, registers, dials, hangs up, and prints each answer. Run it with
 * mvn -q test -Dtest=StartExample [-Dsip.user=... -Dsip.host=... -Dsip.port=... -Dsip.number=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
  private ISipService sip;

  @Test
  public void run()
    throws RemoteException
  {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(app, SipService.class);
    SipService service = Robolectric.buildService(SipService.class, intent).create().startCommand(0, 1).get();
    // Runs the queued start so that the first getState below prints 1.
    shadowOf(service.handler.getLooper()).idle();
    // Android hands a bound client the binder that the service returns from onBind.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class), service.onBind(intent));
    app.bindService(intent, new ServiceConnection()
    {
      public void onServiceConnected(ComponentName name, IBinder binder)
      {
        StartExample.this.sip = SipServiceStub.asInterface(binder);
      }

      public void onServiceDisconnected(ComponentName name)
      {
      }
    }, Context.BIND_AUTO_CREATE);
    // Delivers the onServiceConnected callback; until this runs, sip is still null.
    shadowOf(android.os.Looper.getMainLooper()).idle();

    String user = System.getProperty("sip.user", "alice");
    String host = System.getProperty("sip.host", "sip.example.org");
    // A sip.port that is not a number fails here with NumberFormatException.
    int port = Integer.parseInt(System.getProperty("sip.port", "5060"));
    String number = System.getProperty("sip.number", "100");
    System.out.println("state after start: " + this.sip.getState());
    // The password is always empty here; only the user, host and port come from the properties.
    this.sip.register(user, "", host, port, null, user, false, false);
    System.out.println("register " + user + "@" + host + ":" + port + ": state " + this.sip.getState() + ", connected " + this.sip.isConnected());
    System.out.println("makeCall " + number + ": " + this.sip.makeCall(number, null, user, host, null) + ", state " + this.sip.getState());
    this.sip.hangUp(0);
    System.out.println("hangUp: state " + this.sip.getState());
  }
}
