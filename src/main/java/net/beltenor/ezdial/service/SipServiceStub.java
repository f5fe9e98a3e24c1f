/*
 * Server-side base of ISipService: a subclass supplies the method bodies, and this Binder unpacks
 * incoming transactions into calls on them. asInterface gives callers either the local object
 * itself, when the binder lives in the same process, or a SipServiceProxy that marshals calls
 * across processes. onTransact maps each code from 1 to 26 to one method. It checks the
 * descriptor, reads the arguments in the order the proxy wrote them and invokes the method, then
 * writes the no-exception marker followed by any result.
 */
package net.beltenor.ezdial.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SipServiceStub extends Binder
  implements ISipService
{
  /**
   * Registering this object under the descriptor lets queryLocalInterface find it, so callers in
   * the same process skip marshalling.
   */
  public SipServiceStub()
  {
    attachInterface(this, "net.beltenor.ezdial.service.ISipService");
  }

  /**
   * Returns null for a null binder. Otherwise it returns the local ISipService registered under
   * the descriptor if there is one, or else a new proxy wrapping the binder.
   */
  public static ISipService asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("net.beltenor.ezdial.service.ISipService");
    // queryLocalInterface finds an object only for a local binder with an attached interface;
    // instanceof also rejects a local interface of another type.
    if (localInterface instanceof ISipService)
      return (ISipService)localInterface;
    return new SipServiceProxy(binder);
  }

  public IBinder asBinder()
  {
    return this;
  }

  /**
   * Returns true for each handled code. An exception thrown by a method skips writeNoException and
   * any result write.
   */
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    case 1:
    {
      // enforceInterface throws when the caller's token differs from this descriptor, so each case
      // checks it before reading arguments.
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      String user = data.readString();
      String password = data.readString();
      String host = data.readString();
      int port = data.readInt();
      String proxy = data.readString();
      String displayName = data.readString();
      // Booleans arrive as ints; any nonzero value means true.
      boolean firstOption = data.readInt() != 0;
      boolean secondOption = data.readInt() != 0;
      register(user, password, host, port, proxy, displayName, firstOption, secondOption);
      // The no-exception marker must come before any result, since the proxy calls readException
      // before reading a value.
      reply.writeNoException();
      return true;
    }
    case 2:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      shutdown();
      reply.writeNoException();
      return true;
    case 3:
    {
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      int state = getState();
      reply.writeNoException();
      // The result is written after the marker, matching the proxy's readInt after readException.
      reply.writeInt(state);
      return true;
    }
    case 4:
    {
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      String account = data.readString();
      boolean flag = data.readInt() != 0;
      int result = findAccount(account, flag);
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    case 5:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      // Single-argument cases read the value and pass it on in one expression.
      setMode(data.readInt());
      reply.writeNoException();
      return true;
    case 6:
    {
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      int option = data.readInt();
      boolean enabled = data.readInt() != 0;
      setOption(option, enabled);
      reply.writeNoException();
      return true;
    }
    case 7:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      deleteAccount(data.readInt());
      reply.writeNoException();
      return true;
    case 8:
    {
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      String number = data.readString();
      String account = data.readString();
      String name = data.readString();
      String host = data.readString();
      String options = data.readString();
      boolean result = makeCall(number, account, name, host, options);
      reply.writeNoException();
      // true is sent as 1 and false as 0.
      reply.writeInt(result ? 1 : 0);
      return true;
    }
    case 9:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      // Arguments are read inline; Java evaluates them left to right, so the int, string, int
      // order matches the proxy's writes.
      setAccountProperty(data.readInt(), data.readString(), data.readInt());
      reply.writeNoException();
      return true;
    case 10:
    {
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      int line = data.readInt();
      boolean enabled = data.readInt() != 0;
      setLineEnabled(line, enabled);
      reply.writeNoException();
      return true;
    }
    case 11:
    {
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      int codec = data.readInt();
      boolean enabled = data.readInt() != 0;
      setCodecEnabled(codec, enabled);
      reply.writeNoException();
      return true;
    }
    case 12:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      selectLine(data.readInt());
      reply.writeNoException();
      return true;
    case 13:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      hangUp(data.readInt());
      reply.writeNoException();
      return true;
    case 14:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      setDisplayName(data.readInt(), data.readString());
      reply.writeNoException();
      return true;
    case 15:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      setLevel(data.readInt(), data.readInt());
      reply.writeNoException();
      return true;
    case 16:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      setSpeaker(data.readInt() != 0);
      reply.writeNoException();
      return true;
    case 17:
    {
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      boolean connected = isConnected();
      reply.writeNoException();
      reply.writeInt(connected ? 1 : 0);
      return true;
    }
    case 18:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      setAutoAnswer(data.readInt() != 0);
      reply.writeNoException();
      return true;
    case 19:
    {
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      boolean muted = isMuted();
      reply.writeNoException();
      reply.writeInt(muted ? 1 : 0);
      return true;
    }
    case 20:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      setEchoCancel(data.readInt() != 0);
      reply.writeNoException();
      return true;
    case 21:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      setTimeout(data.readInt());
      reply.writeNoException();
      return true;
    case 22:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      setServer(data.readString());
      reply.writeNoException();
      return true;
    case 23:
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      // The read order of string, int, int mirrors addAccount in the proxy.
      addAccount(data.readString(), data.readInt(), data.readInt());
      reply.writeNoException();
      return true;
    case 24:
    {
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      // The int is read before the string here, matching the write order in lookupAccount.
      int result = lookupAccount(data.readInt(), data.readString());
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    case 25:
    {
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      String account = data.readString();
      boolean flag = data.readInt() != 0;
      int result = queryAccount(account, flag);
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    case 26:
    {
      data.enforceInterface("net.beltenor.ezdial.service.ISipService");
      // Same string-then-flag layout as cases 4 and 25, dispatched to startAccount.
      String account = data.readString();
      boolean flag = data.readInt() != 0;
      int result = startAccount(account, flag);
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    // Handled without enforceInterface, since this query is how a caller learns the descriptor; no
    // exception marker comes before the string.
    case INTERFACE_TRANSACTION:
      // interface transaction: report the descriptor
      reply.writeString("net.beltenor.ezdial.service.ISipService");
      return true;
    // Codes outside 1 to 26 go to Binder's own handling, and its return value is passed back
    // unchanged.
    default:
      return super.onTransact(code, data, reply, flags);
    }
  }
}
