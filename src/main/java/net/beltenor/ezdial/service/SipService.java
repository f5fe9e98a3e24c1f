/*
 * Hosts the VoIP engine in an Android service and starts and stops it. onCreate installs a crash
 * logger and a receiver for SERVICE_DEINIT, each start command queues a start that inits the
 * engine only while it is stopped, and onDestroy stops the engine before ending the looper. init,
 * deinit and the binder's state-changing calls each read the state first and hand it to
 * stateChanged, so a broadcast goes out only on a real change.
 */
package net.beltenor.ezdial.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.IBinder;

import com.voipswitch.VoipEngine;
import com.voipswitch.util.Logger;

/**
 * Background service that holds the VoIP engine. Lifecycle work runs on its own looper through
 * ServiceHandler; clients reach the engine through the ISipService binder.
 */
public class SipService extends Service
{
  static final String SERVICE_DEINIT = "net.beltenor.ezdial.service.SERVICE_DEINIT";
  static final String STATE_CHANGED = "net.beltenor.ezdial.service.STATE_CHANGED";

  final VoipEngine engine = new VoipEngine();
  final SipServiceBinder binder = new SipServiceBinder(this);
  ServiceHandler handler;
  private DeinitReceiver deinitReceiver;
  // The server that the next init starts the engine with; set by setServer.
  String server;

  public void onCreate()
  {
    super.onCreate();
    // The crash logger is given the previous default handler so that a crash is still passed on
    // after it is logged; this setting applies to every thread in the process.
    Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(this, Thread.getDefaultUncaughtExceptionHandler()));
    HandlerThread thread = new HandlerThread("SipService");
    thread.start();
    this.handler = new ServiceHandler(this, thread.getLooper());
    this.deinitReceiver = new DeinitReceiver(this);
    registerReceiver(this.deinitReceiver, new IntentFilter(SERVICE_DEINIT));
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    this.handler.sendEmptyMessage(1);
    // START_STICKY asks Android to recreate the service if it is killed while started.
    return START_STICKY;
  }

  public IBinder onBind(Intent intent)
  {
    return this.binder;
  }

  public void onDestroy()
  {
    // deinit runs before the looper quits so that its state broadcast is posted while the handler
    // still accepts messages; quitSafely still delivers messages that are already due.
    deinit();
    unregisterReceiver(this.deinitReceiver);
    this.handler.getLooper().quitSafely();
    super.onDestroy();
  }

  static void handleStartMessage(SipService service)
  {
    if (!service.engine.isStarted())
      service.init();
  }

  static void scheduleDeinit(final SipService service, int delay)
  {
    service.handler.postDelayed(new Runnable()
    {
      public void run()
      {
        service.deinit();
      }
    }, delay);
  }

  void init()
  {
    int state = this.engine.getState();
    Logger.info("SipService init, server " + this.server);
    this.engine.start(this.server);
    stateChanged(state);
  }

  void deinit()
  {
    int state = this.engine.getState();
    Logger.info("SipService deinit");
    this.engine.stop();
    stateChanged(state);
  }

  /**
   * Tells clients to ask getState() again once it no longer returns the state it returned before.
   */
  void stateChanged(int previousState)
  {
    if (this.engine.getState() != previousState)
      this.handler.post(new ActionBroadcaster(this, STATE_CHANGED));
  }
}
