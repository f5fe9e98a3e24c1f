/*
 * Drives SipService through Robolectric's service controller and checks the engine state, the log
 * lines tagged voipswitch and the STATE_CHANGED broadcasts that each step leaves. onCreate
 * replaces the default uncaught-exception handler for the whole process. setUp therefore saves
 * that handler and tearDown restores it, so one test's crash logger does not wrap the next. The
 * static helpers logged and stateBroadcasts are shared with SipServiceBinderTest.
 */
package net.beltenor.ezdial.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * The service's lifecycle, as the host drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class SipServiceTest
{
  private Thread.UncaughtExceptionHandler previousHandler;
  private ServiceController<SipService> controller;
  private SipService service;

  @Before
  public void setUp()
  {
    this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
  }

  @After
  public void tearDown()
  {
    Thread.setDefaultUncaughtExceptionHandler(this.previousHandler);
  }

  private void start()
  {
    // startCommand only queues the start message, so idle() must run it before the engine is
    // started.
    this.controller = Robolectric.buildService(SipService.class).create().startCommand(0, 1);
    this.service = this.controller.get();
    idle();
  }

  private void idle()
  {
    shadowOf(this.service.handler.getLooper()).idle();
  }

  static List<String> logged(String text)
  {
    List<String> messages = new ArrayList<String>();
    // Keeps the messages under the voipswitch tag that begin with the given prefix, in the order
    // they were logged.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("voipswitch"))
    {
      if (item.msg.startsWith(text))
        messages.add(item.msg);
    }
    return messages;
  }

  static List<Intent> stateBroadcasts()
  {
    Application application = RuntimeEnvironment.getApplication();
    List<Intent> intents = new ArrayList<Intent>();
    // Broadcasts are recorded on the application, so filtering on STATE_CHANGED drops any other
    // broadcasts sent during the test.
    for (Intent intent : shadowOf(application).getBroadcastIntents())
    {
      if (SipService.STATE_CHANGED.equals(intent.getAction()))
        intents.add(intent);
    }
    return intents;
  }

  @Test
  public void startStartsTheEngineOnceAndAnnouncesIt()
  {
    start();
    assertEquals(1, this.service.engine.getState());
    assertEquals(1, stateBroadcasts().size());
    // The broadcast carries only its action, so a client must call getState() to learn the new
    // state.
    assertNull(stateBroadcasts().get(0).getExtras());

    this.controller.startCommand(0, 2);
    idle();
    assertEquals(1, logged("SipService init").size());
    // The engine is already started, so the second start neither inits again nor broadcasts.
    assertEquals(1, stateBroadcasts().size());
  }

  @Test
  public void restartDeinitsThenInitsWithTheServer()
  {
    start();
    this.service.engine.register("alice", "secret", "sip.example.org", 5060, null, null, false, false);
    this.service.server = "sip.example.org";
    // Message 2 is what setServer sends; here it is sent directly after the field is set.
    this.service.handler.sendEmptyMessage(2);
    idle();
    // Registration drops with the deinit; the engine runs again with the new server.
    assertEquals(1, this.service.engine.getState());
    assertEquals("sip.example.org", this.service.engine.getServer());
    List<String> lifecycle = logged("SipService ");
    assertEquals("SipService deinit", lifecycle.get(lifecycle.size() - 2));
    assertTrue(lifecycle.get(lifecycle.size() - 1).startsWith("SipService init"));
  }

  @Test
  public void stopMessageStopsTheServiceAndDestroyStopsTheEngine()
  {
    start();
    // Message 3 is what shutdown sends.
    this.service.handler.sendEmptyMessage(3);
    idle();
    assertEquals(1, logged("SipService stopping...").size());
    assertTrue(shadowOf(this.service).isStoppedBySelf());

    this.controller.destroy();
    // destroy runs onDestroy, whose deinit stops the engine.
    assertEquals(0, this.service.engine.getState());
    // The looper has ended, so the handler takes no more messages.
    assertFalse(this.service.handler.sendEmptyMessage(1));
  }

  @Test
  public void deinitBroadcastStopsTheEngineAfterItsDelay()
  {
    start();
    Application application = RuntimeEnvironment.getApplication();
    application.sendBroadcast(new Intent(SipService.SERVICE_DEINIT).putExtra("delay", 500));
    // The broadcast is delivered on the main looper, and the delayed deinit it causes then waits
    // on the service looper's own clock: 499 ms leave the engine running, and one more millisecond
    // stops it.
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf(this.service.handler.getLooper()).idleFor(Duration.ofMillis(499));
    assertEquals(1, this.service.engine.getState());
    shadowOf(this.service.handler.getLooper()).idleFor(Duration.ofMillis(1));
    assertEquals(0, this.service.engine.getState());

    // Without the extra the delay is 0; the service stays, and a later start inits again.
    this.controller.startCommand(0, 2);
    idle();
    application.sendBroadcast(new Intent(SipService.SERVICE_DEINIT));
    shadowOf(Looper.getMainLooper()).idle();
    idle();
    assertEquals(0, this.service.engine.getState());

    this.controller.startCommand(0, 3);
    idle();
    // Calling the receiver with another action shows that it ignores anything but SERVICE_DEINIT,
    // since the restarted engine stays in state 1.
    new DeinitReceiver(this.service).onReceive(this.service, new Intent("net.beltenor.ezdial.service.OTHER"));
    idle();
    assertEquals(1, this.service.engine.getState());
  }

  @Test
  public void crashIsLoggedFrameByFrameThenPassedOn()
  {
    final List<Throwable> passedOn = new ArrayList<Throwable>();
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
    {
      public void uncaughtException(Thread thread, Throwable throwable)
      {
        passedOn.add(throwable);
      }
    });
    start();
    Throwable crash = new IllegalStateException("boom");
    // A null file name is printed as "null" and the line number as given, so the second frame
    // reads d.E:f (null:-2).
    crash.setStackTrace(new StackTraceElement[] { new StackTraceElement("a.B", "c", "B.java", 7), new StackTraceElement("d.E", "f", null, -2) });
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
    List<String> frames = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("voipswitch"))
    {
      if (item.type == android.util.Log.ERROR)
        frames.add(item.msg);
    }
    // Only the frames are logged at error level, one entry each, in stack order.
    assertEquals(2, frames.size());
    assertEquals("a.B:c (B.java:7)", frames.get(0));
    assertEquals("d.E:f (null:-2)", frames.get(1));
    assertEquals(1, passedOn.size());
    // The very same Throwable object reaches the previous handler after logging.
    assertSame(crash, passedOn.get(0));
  }

  @Test
  public void crashWithNoPreviousHandlerEndsAfterLogging()
  {
    Thread.setDefaultUncaughtExceptionHandler(null);
    start();
    // With no previous handler the crash logger just logs and returns; the test passes as long as
    // nothing is thrown.
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
    assertFalse(ShadowLog.getLogsForTag("voipswitch").isEmpty());
  }
}
