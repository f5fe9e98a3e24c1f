/*
 * Client-side proxy of ISipService that forwards each call across a Binder to a remote
 * implementation. Every method obtains a request and a reply Parcel and writes the interface
 * descriptor, then its arguments in a fixed order. It calls transact with a method-specific code
 * and flags 0, which blocks until the reply arrives, rethrows any exception the remote side
 * reported and reads the return value if there is one. Both parcels are recycled in finally. Codes
 * and argument order must match SipServiceStub.onTransact exactly, or the remote side reads the
 * wrong fields.
 */
package net.beltenor.ezdial.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SipServiceProxy
  implements ISipService
{
  /**
   * Binder of the remote service; every call is sent through it, and asBinder returns it.
   */
  private IBinder remote;

  SipServiceProxy(IBinder remote)
  {
    this.remote = remote;
  }

  /**
   * Returns the wrapped remote binder rather than this object, so callers get the transport's
   * identity.
   */
  public final IBinder asBinder()
  {
    return this.remote;
  }

  /**
   * Sends code 23 with the string, then the two ints; the stub reads them back in the same order
   * for addAccount.
   */
  public final void addAccount(String account, int type, int value)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The descriptor token is checked by enforceInterface on the receiving side; a mismatched
      // descriptor makes the remote call fail before any argument is read.
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeString(account);
      data.writeInt(type);
      data.writeInt(value);
      this.remote.transact(23, data, reply, 0);
      // Rethrows an exception written by the remote side; a normal reply holds only the
      // no-exception marker here.
      reply.readException();
    }
    finally
    {
      // Parcels come from a pool, so both are returned in finally, even when transact or
      // readException throws.
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 7 with a single int id; no result is read.
   */
  public final void deleteAccount(int accountId)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(accountId);
      this.remote.transact(7, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 4; the boolean goes over the wire as int 1 or 0. The int result is read only after the
   * exception check, so a remote failure throws instead of returning a value.
   */
  public final int findAccount(String account, boolean flag)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeString(account);
      data.writeInt(flag ? 1 : 0);
      this.remote.transact(4, data, reply, 0);
      reply.readException();
      // Returning inside try still runs finally, so the value is read before the reply parcel is
      // recycled.
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 3 sends only the descriptor and returns the int that the remote getState wrote.
   */
  public final int getState()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 13 with one int.
   */
  public final void hangUp(int callId)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(callId);
      this.remote.transact(13, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 17; any nonzero int in the reply is true, matching the stub writing 1 or 0.
   */
  public final boolean isConnected()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      this.remote.transact(17, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 19, decoded the same way as isConnected.
   */
  public final boolean isMuted()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      this.remote.transact(19, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 24; the int is written before the string here, unlike findAccount, and the stub reads
   * them in the same int-then-string order.
   */
  public final int lookupAccount(int type, String account)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(type);
      data.writeString(account);
      this.remote.transact(24, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 8 with five strings in the order number, account, name, host, options. The boolean result
   * comes back as an int; for example, a reply of 1 gives true.
   */
  public final boolean makeCall(String number, String account, String name, String host, String options)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeString(number);
      data.writeString(account);
      data.writeString(name);
      data.writeString(host);
      data.writeString(options);
      this.remote.transact(8, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 25, with the same wire layout as findAccount and startAccount: a string, the boolean as
   * an int, and an int result.
   */
  public final int queryAccount(String account, boolean flag)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeString(account);
      data.writeInt(flag ? 1 : 0);
      this.remote.transact(25, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 1 with eight values in order: three strings, the port int, two more strings, then the two
   * booleans as 1 or 0. Reordering any write breaks the stub, which reads them by position.
   */
  public final void register(String user, String password, String host, int port, String proxy, String displayName, boolean firstOption, boolean secondOption)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeString(user);
      data.writeString(password);
      data.writeString(host);
      data.writeInt(port);
      data.writeString(proxy);
      data.writeString(displayName);
      data.writeInt(firstOption ? 1 : 0);
      data.writeInt(secondOption ? 1 : 0);
      this.remote.transact(1, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 12 with one int.
   */
  public final void selectLine(int line)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(line);
      this.remote.transact(12, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 9 writes an int, a string and an int; the stub reads them inline as arguments in that
   * same order.
   */
  public final void setAccountProperty(int accountId, String key, int value)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(accountId);
      data.writeString(key);
      data.writeInt(value);
      this.remote.transact(9, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 18; true is sent as 1 and false as 0.
   */
  public final void setAutoAnswer(boolean enabled)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(enabled ? 1 : 0);
      this.remote.transact(18, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 11 with the codec int, then the flag as an int.
   */
  public final void setCodecEnabled(int codec, boolean enabled)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(codec);
      data.writeInt(enabled ? 1 : 0);
      this.remote.transact(11, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 14 with the account int, then the name string.
   */
  public final void setDisplayName(int accountId, String name)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(accountId);
      data.writeString(name);
      this.remote.transact(14, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 20 with the flag as 1 or 0.
   */
  public final void setEchoCancel(boolean enabled)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(enabled ? 1 : 0);
      this.remote.transact(20, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 15 with two ints, type first and level second.
   */
  public final void setLevel(int type, int level)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(type);
      data.writeInt(level);
      this.remote.transact(15, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 10 with the line int, then the flag as an int.
   */
  public final void setLineEnabled(int line, boolean enabled)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(line);
      data.writeInt(enabled ? 1 : 0);
      this.remote.transact(10, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 5 with one int.
   */
  public final void setMode(int mode)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(mode);
      this.remote.transact(5, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 6 with the option int, then the flag as an int.
   */
  public final void setOption(int option, boolean enabled)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(option);
      data.writeInt(enabled ? 1 : 0);
      this.remote.transact(6, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 22 with one string; Parcel.writeString accepts null, which readString on the other side
   * returns as null.
   */
  public final void setServer(String server)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeString(server);
      this.remote.transact(22, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 16 with the flag as 1 or 0.
   */
  public final void setSpeaker(boolean on)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(on ? 1 : 0);
      this.remote.transact(16, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 21 with one int, passed through unchanged.
   */
  public final void setTimeout(int timeout)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeInt(timeout);
      this.remote.transact(21, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 2 with only the descriptor; it still waits for the reply, so a remote exception surfaces
   * here.
   */
  public final void shutdown()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      this.remote.transact(2, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Code 26, with the same string-then-flag layout and int result as findAccount.
   */
  public final int startAccount(String account, boolean flag)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("net.beltenor.ezdial.service.ISipService");
      data.writeString(account);
      data.writeInt(flag ? 1 : 0);
      this.remote.transact(26, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
