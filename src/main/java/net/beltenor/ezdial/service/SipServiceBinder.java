/*
 * Serves the service's binder calls in the service's process. Each call looks up what it needs
 * when it is made: the AudioManager from the service's context, the engine from the service, or
 * the service's handler for shutdown and restart. Calls that can change the engine's state read
 * that state first and pass it to SipService.stateChanged afterwards, which broadcasts only if the
 * state now differs.
 */
package net.beltenor.ezdial.service;

import android.content.Context;
import android.media.AudioManager;

import com.voipswitch.VoipEngine;

/**
 * The binder that SipService hands out: audio calls go to Android's AudioManager, lifecycle calls
 * to the service's handler, and everything else to the VoIP engine.
 */
final class SipServiceBinder extends SipServiceStub
{
  final SipService service;

  SipServiceBinder(SipService service)
  {
    this.service = service;
  }

  private AudioManager audio()
  {
    return (AudioManager)this.service.getSystemService(Context.AUDIO_SERVICE);
  }

  private VoipEngine engine()
  {
    return this.service.engine;
  }

  public void shutdown()
  {
    // Only queues the stop on the service thread and returns at once; the tests show message 3
    // stopping the service.
    this.service.handler.sendEmptyMessage(3);
  }

  public void setServer(String server)
  {
    // The field is written before the message is sent, because the restart that the message
    // triggers (deinit, then init) starts the engine with whatever server holds at that moment.
    this.service.server = server;
    this.service.handler.sendEmptyMessage(2);
  }

  public void setSpeaker(boolean on)
  {
    audio().setSpeakerphoneOn(on);
  }

  public boolean isMuted()
  {
    return audio().isMicrophoneMute();
  }

  public void setMode(int mode)
  {
    audio().setMode(mode);
  }

  public void setLevel(int type, int level)
  {
    // Flags 0 sets the volume without showing the volume UI or playing a sound.
    audio().setStreamVolume(type, level, 0);
  }

  public int getState()
  {
    return engine().getState();
  }

  public boolean isConnected()
  {
    // True in both the registered (2) and in-call (3) states, since the state numbers rise in that
    // order.
    return engine().getState() >= VoipEngine.STATE_REGISTERED;
  }

  public void register(String user, String password, String host, int port, String proxy, String displayName, boolean firstOption, boolean secondOption)
  {
    int state = engine().getState();
    engine().register(user, password, host, port, proxy, displayName, firstOption, secondOption);
    this.service.stateChanged(state);
  }

  public void selectLine(int line)
  {
    engine().selectLine(line);
  }

  public void setLineEnabled(int line, boolean enabled)
  {
    int state = engine().getState();
    engine().setLineEnabled(line, enabled);
    this.service.stateChanged(state);
  }

  public boolean makeCall(String number, String account, String name, String host, String options)
  {
    int state = engine().getState();
    // A refused call leaves the state as it was, so only a call that moves the engine from 2 to 3
    // is broadcast.
    boolean result = engine().makeCall(number, account, name, host, options);
    this.service.stateChanged(state);
    return result;
  }

  public void hangUp(int callId)
  {
    int state = engine().getState();
    engine().hangUp(callId);
    this.service.stateChanged(state);
  }

  public void setCodecEnabled(int codec, boolean enabled)
  {
    engine().setCodecEnabled(codec, enabled);
  }

  public void setEchoCancel(boolean enabled)
  {
    engine().setEchoCancel(enabled);
  }

  public void setAutoAnswer(boolean enabled)
  {
    engine().setAutoAnswer(enabled);
  }

  public void setTimeout(int timeout)
  {
    engine().setTimeout(timeout);
  }

  public void setOption(int option, boolean enabled)
  {
    engine().setOption(option, enabled);
  }

  public void addAccount(String account, int type, int value)
  {
    engine().addAccount(account, type, value);
  }

  public void deleteAccount(int accountId)
  {
    engine().deleteAccount(accountId);
  }

  public int findAccount(String account, boolean flag)
  {
    return engine().findAccount(account, flag);
  }

  public int lookupAccount(int type, String account)
  {
    return engine().lookupAccount(type, account);
  }

  public int queryAccount(String account, boolean flag)
  {
    return engine().queryAccount(account, flag);
  }

  public int startAccount(String account, boolean flag)
  {
    return engine().startAccount(account, flag);
  }

  public void setAccountProperty(int accountId, String key, int value)
  {
    engine().setAccountProperty(accountId, key, value);
  }

  public void setDisplayName(int accountId, String name)
  {
    engine().setDisplayName(accountId, name);
  }
}
