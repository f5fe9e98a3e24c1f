/*
 * Checks each ISipService call by the state it leaves in the engine or the AudioManager, both
 * through the local binder and through SipServiceProxy. Each test starts from a created and
 * started service whose queued start has already run, so the engine is in state 1 and one state
 * broadcast has been sent. Calls that post work to the service thread (state broadcasts, shutdown,
 * setServer) need idle() before their effect can be asserted.
 */
package net.beltenor.ezdial.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.voipswitch.VoipEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ISipService calls, through the binder that the service hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class SipServiceBinderTest
{
  private static final String DESCRIPTOR = "net.beltenor.ezdial.service.ISipService";

  private SipService service;
  private IBinder binder;
  private ISipService sip;

  @Before
  public void setUp()
  {
    this.service = Robolectric.buildService(SipService.class).create().startCommand(0, 1).get();
    idle();
    this.binder = this.service.onBind(new Intent(this.service, SipService.class));
    // For a binder in the same process, asInterface hands back the binder object itself, so
    // this.sip calls SipServiceBinder directly with no Parcel in between.
    this.sip = SipServiceStub.asInterface(this.binder);
  }

  private void idle()
  {
    // Runs every message already due on the service's looper, such as queued starts, stops and
    // state broadcasts.
    shadowOf(this.service.handler.getLooper()).idle();
  }

  private void register(ISipService sip)
    throws RemoteException
  {
    sip.register("alice", "secret", "sip.example.org", 5060, null, "Alice", false, false);
  }

  @Test
  public void registerConnectsAndShutdownStopsTheService()
    throws RemoteException
  {
    // Each of these four fails a different check (empty user, empty host, port 0 and port 65536,
    // both outside 1 to 65535), logging one "register: " error and leaving the state at 1.
    this.sip.register("", "secret", "sip.example.org", 5060, null, null, false, false);
    this.sip.register("alice", "secret", "", 5060, null, null, false, false);
    this.sip.register("alice", "secret", "sip.example.org", 0, null, null, false, false);
    this.sip.register("alice", "secret", "sip.example.org", 65536, null, null, false, false);
    assertEquals(1, this.sip.getState());
    assertFalse(this.sip.isConnected());
    assertEquals(4, SipServiceTest.logged("register: ").size());

    register(this.sip);
    assertEquals(2, this.sip.getState());
    assertTrue(this.sip.isConnected());
    idle();
    // Two broadcasts are expected: one from the init in setUp and one from the successful
    // register, since the four refused registers changed no state.
    assertEquals(2, SipServiceTest.stateBroadcasts().size());

    this.sip.shutdown();
    idle();
    assertTrue(shadowOf(this.service).isStoppedBySelf());
  }

  @Test
  public void registerNeedsAStartedEngine()
    throws RemoteException
  {
    // Stops the engine directly, so the register below fails the started check and the state stays
    // 0.
    this.service.deinit();
    register(this.sip);
    assertEquals(0, this.sip.getState());
  }

  @Test
  public void callsTakeTheSelectedFreeEnabledLine()
    throws RemoteException
  {
    assertFalse(this.sip.makeCall("100", null, null, null, null));
    register(this.sip);
    assertFalse(this.sip.makeCall("", null, null, null, null));
    assertTrue(this.sip.makeCall("100", null, null, null, null));
    assertEquals(3, this.sip.getState());
    assertFalse(this.sip.makeCall("101", null, null, null, null));

    this.sip.hangUp(0);
    assertEquals(2, this.sip.getState());

    this.sip.selectLine(1);
    this.sip.setLineEnabled(1, false);
    assertFalse(this.sip.makeCall("100", null, null, null, null));
    this.sip.setLineEnabled(1, true);
    assertTrue(this.sip.makeCall("100", null, null, null, null));
    // Disabling a line also ends its call, which brings the state back to 2 without a hangUp.
    this.sip.setLineEnabled(1, false);
    assertEquals(2, this.sip.getState());
  }

  @Test
  public void accountsAreFoundQueriedStartedAndDeleted()
    throws RemoteException
  {
    this.sip.addAccount("Home", 1, 10);
    this.sip.addAccount("work", 2, 20);
    // Ids are list positions in the order of adding, so Home is 0 and work is 1; the boolean turns
    // on matching that ignores case.
    assertEquals(0, this.sip.findAccount("Home", false));
    assertEquals(-1, this.sip.findAccount("home", false));
    assertEquals(0, this.sip.findAccount("home", true));
    assertEquals(1, this.sip.lookupAccount(2, "work"));
    assertEquals(-1, this.sip.lookupAccount(1, "work"));
    // queryAccount returns the account's value, 20, not its id.
    assertEquals(20, this.sip.queryAccount("WORK", true));
    assertEquals(-1, this.sip.queryAccount("none", true));
    assertEquals(1, this.sip.startAccount("work", true));
    assertTrue(this.service.engine.getAccount(1).started);

    // Deleting leaves an empty slot, so work keeps id 1 rather than moving to 0.
    this.sip.deleteAccount(0);
    assertEquals(-1, this.sip.findAccount("Home", false));
    assertEquals(1, this.sip.findAccount("work", false));
  }

  @Test
  public void audioCallsReachTheAudioManager()
    throws RemoteException
  {
    AudioManager audio = (AudioManager)this.service.getSystemService(Context.AUDIO_SERVICE);
    this.sip.setSpeaker(true);
    this.sip.setMode(AudioManager.MODE_IN_COMMUNICATION);
    this.sip.setLevel(AudioManager.STREAM_VOICE_CALL, 3);
    assertTrue(audio.isSpeakerphoneOn());
    assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
    assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    assertFalse(this.sip.isMuted());
    // Muting through the AudioManager directly shows that isMuted reads the live microphone state.
    audio.setMicrophoneMute(true);
    assertTrue(this.sip.isMuted());
  }

  @Test
  public void everyTransactionCrossesTheProxy()
    throws RemoteException
  {
    // Building SipServiceProxy by hand avoids the local shortcut that asInterface takes, so every
    // call in this test goes out through the binder's transact.
    ISipService proxy = new SipServiceProxy(this.binder);
    VoipEngine engine = this.service.engine;
    AudioManager audio = (AudioManager)this.service.getSystemService(Context.AUDIO_SERVICE);

    proxy.setServer("sip.example.org");
    idle();
    assertEquals("sip.example.org", engine.getServer());
    register(proxy);
    assertEquals(2, proxy.getState());
    assertTrue(proxy.isConnected());
    proxy.selectLine(2);
    assertTrue(proxy.makeCall("100", "a", "b", "c", "d"));
    assertFalse(proxy.makeCall("100", "a", "b", "c", "d"));
    proxy.hangUp(2);
    assertTrue(proxy.makeCall("100", "a", "b", "c", "d"));
    proxy.setLineEnabled(2, false);
    assertEquals(2, proxy.getState());

    proxy.setCodecEnabled(8, true);
    proxy.setOption(4, true);
    proxy.setEchoCancel(true);
    proxy.setAutoAnswer(true);
    proxy.setTimeout(30);
    assertTrue(engine.isCodecEnabled(8));
    // Codec 4 was never set; setOption(4, true) is kept in a separate table and does not enable
    // codec 4.
    assertFalse(engine.isCodecEnabled(4));
    assertTrue(engine.isOptionEnabled(4));
    assertTrue(engine.isEchoCancel());
    assertTrue(engine.isAutoAnswer());
    assertEquals(30, engine.getTimeout());

    proxy.addAccount("home", 1, 10);
    proxy.addAccount("work", 2, 20);
    assertEquals(1, proxy.findAccount("WORK", true));
    assertEquals(1, proxy.lookupAccount(2, "work"));
    assertEquals(20, proxy.queryAccount("work", false));
    assertEquals(1, proxy.startAccount("work", true));
    proxy.setAccountProperty(1, "expires", 300);
    proxy.setDisplayName(1, "Work");
    assertEquals(Integer.valueOf(300), engine.getAccount(1).properties.get("expires"));
    assertEquals("Work", engine.getAccount(1).displayName);
    proxy.deleteAccount(1);
    assertEquals(-1, proxy.findAccount("work", false));

    proxy.setSpeaker(true);
    proxy.setMode(AudioManager.MODE_IN_CALL);
    proxy.setLevel(AudioManager.STREAM_RING, 2);
    audio.setMicrophoneMute(true);
    assertTrue(audio.isSpeakerphoneOn());
    assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
    assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
    assertTrue(proxy.isMuted());
    assertSame(this.binder, proxy.asBinder());

    proxy.shutdown();
    idle();
    assertTrue(shadowOf(this.service).isStoppedBySelf());
  }

  @Test
  public void transactionsCheckTheInterface()
    throws RemoteException
  {
    assertSame(this.binder, this.sip);
    assertNull(SipServiceStub.asInterface(null));

    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    // INTERFACE_TRANSACTION asks the binder for its descriptor, which it writes into the reply.
    this.binder.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
    assertEquals(DESCRIPTOR, reply.readString());

    // Both parcels are rewound so that the second transaction reuses them.
    data.setDataPosition(0);
    data.writeInterfaceToken("net.beltenor.ezdial.service.IOther");
    reply.setDataPosition(0);
    // The binder writes the refusal into the reply, as across processes.
    this.binder.transact(3, data, reply, 0);
    try
    {
      reply.readException();
      fail("a parcel for another interface was read");
    }
    catch (SecurityException expected)
    {
    }
    data.recycle();
    reply.recycle();
  }
}
