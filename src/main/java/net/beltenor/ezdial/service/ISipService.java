/*
 * Declares the calls a client makes on the SIP service across a binder, each of which may throw
 * RemoteException when the call cannot reach the service. SipServiceBinder serves every call on
 * the service side by forwarding it to the VoIP engine, to Android's AudioManager or to the
 * service's handler. The calls that can move the engine to another state (register,
 * setLineEnabled, makeCall, hangUp) also send a STATE_CHANGED broadcast when they do.
 */
package net.beltenor.ezdial.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The SIP service's binder interface. SipServiceStub serves it and SipServiceProxy calls it from
 * another process.
 */
public interface ISipService extends IInterface
{
  void addAccount(String account, int type, int value)
    throws RemoteException;

  void deleteAccount(int accountId)
    throws RemoteException;

  int findAccount(String account, boolean flag)
    throws RemoteException;

  /**
   * Returns the engine's state number, which rises as the engine is started, registered and put in
   * a call; isConnected is true from the registered state upward.
   */
  int getState()
    throws RemoteException;

  void hangUp(int callId)
    throws RemoteException;

  boolean isConnected()
    throws RemoteException;

  boolean isMuted()
    throws RemoteException;

  int lookupAccount(int type, String account)
    throws RemoteException;

  boolean makeCall(String number, String account, String name, String host, String options)
    throws RemoteException;

  int queryAccount(String account, boolean flag)
    throws RemoteException;

  void register(String user, String password, String host, int port, String proxy, String displayName, boolean firstOption, boolean secondOption)
    throws RemoteException;

  void selectLine(int line)
    throws RemoteException;

  void setAccountProperty(int accountId, String key, int value)
    throws RemoteException;

  void setAutoAnswer(boolean enabled)
    throws RemoteException;

  void setCodecEnabled(int codec, boolean enabled)
    throws RemoteException;

  void setDisplayName(int accountId, String name)
    throws RemoteException;

  void setEchoCancel(boolean enabled)
    throws RemoteException;

  void setLevel(int type, int level)
    throws RemoteException;

  void setLineEnabled(int line, boolean enabled)
    throws RemoteException;

  void setMode(int mode)
    throws RemoteException;

  void setOption(int option, boolean enabled)
    throws RemoteException;

  /**
   * Takes effect only through the restart that the service queues: the engine is stopped and
   * started again with this server, so any registration is dropped.
   */
  void setServer(String server)
    throws RemoteException;

  void setSpeaker(boolean on)
    throws RemoteException;

  void setTimeout(int timeout)
    throws RemoteException;

  /**
   * Returns before the service has stopped, because the stop happens only when the service's
   * looper handles the queued message.
   */
  void shutdown()
    throws RemoteException;

  int startAccount(String account, boolean flag)
    throws RemoteException;
}
