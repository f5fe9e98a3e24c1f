/*
 * Stand-in for the outside VoIP SDK's engine (signalling and media), which no registry serves. It
 * opens no network connection: it keeps what it is told and answers from that.
 */
package com.voipswitch;

import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VoipEngine
{
  public static final int STATE_STOPPED = 0;
  public static final int STATE_STARTED = 1;
  public static final int STATE_REGISTERED = 2;
  public static final int STATE_IN_CALL = 3;

  /**
   * One account; its id is its index in the engine's list.
   */
  public static final class Account
  {
    public final String name;
    public final int type;
    public final int value;
    public String displayName;
    public boolean started;
    public final Map<String, Integer> properties = new HashMap<String, Integer>();

    Account(String name, int type, int value)
    {
      this.name = name;
      this.type = type;
      this.value = value;
    }
  }

  private boolean started;
  private String server;
  private boolean registered;
  private int selectedLine;
  private final Set<Integer> calls = new HashSet<Integer>();
  private final Set<Integer> disabledLines = new HashSet<Integer>();
  private final Map<Integer, Boolean> codecs = new HashMap<Integer, Boolean>();
  private final Map<Integer, Boolean> options = new HashMap<Integer, Boolean>();
  private boolean echoCancel;
  private boolean autoAnswer;
  private int timeout;
  // Deleted accounts leave null behind, so the ids of the others stay.
  private final List<Account> accounts = new ArrayList<Account>();

  public void start(String server)
  {
    this.server = server;
    this.started = true;
  }

  /**
   * Ends every call and drops the registration.
   */
  public void stop()
  {
    this.calls.clear();
    this.registered = false;
    this.started = false;
  }

  public boolean isStarted()
  {
    return this.started;
  }

  public String getServer()
  {
    return this.server;
  }

  public int getState()
  {
    if (!this.started)
      return STATE_STOPPED;
    if (!this.registered)
      return STATE_STARTED;
    return this.calls.isEmpty() ? STATE_REGISTERED : STATE_IN_CALL;
  }

  public void register(String user, String password, String host, int port, String proxy, String displayName, boolean firstOption, boolean secondOption)
  {
    if (!this.started)
      Logger.error("register: the engine is not started");
    else if ((user == null) || user.isEmpty())
      Logger.error("register: no user");
    else if ((host == null) || host.isEmpty())
      Logger.error("register: no host");
    else if ((port < 1) || (port > 65535))
      Logger.error("register: port out of range: " + port);
    else
      this.registered = true;
  }

  public void selectLine(int line)
  {
    this.selectedLine = line;
  }

  public void setLineEnabled(int line, boolean enabled)
  {
    if (enabled)
    {
      this.disabledLines.remove(line);
      return;
    }
    this.disabledLines.add(line);
    this.calls.remove(line);
  }

  /**
   * Puts a call up on the selected line; the call's id is that line.
   */
  public boolean makeCall(String number, String account, String name, String host, String options)
  {
    if (!this.registered || (number == null) || number.isEmpty() || this.disabledLines.contains(this.selectedLine))
      return false;
    return this.calls.add(this.selectedLine);
  }

  public void hangUp(int callId)
  {
    this.calls.remove(callId);
  }

  public void setCodecEnabled(int codec, boolean enabled)
  {
    this.codecs.put(codec, enabled);
  }

  public boolean isCodecEnabled(int codec)
  {
    return Boolean.TRUE.equals(this.codecs.get(codec));
  }

  public void setOption(int option, boolean enabled)
  {
    this.options.put(option, enabled);
  }

  public boolean isOptionEnabled(int option)
  {
    return Boolean.TRUE.equals(this.options.get(option));
  }

  public void setEchoCancel(boolean enabled)
  {
    this.echoCancel = enabled;
  }

  public boolean isEchoCancel()
  {
    return this.echoCancel;
  }

  public void setAutoAnswer(boolean enabled)
  {
    this.autoAnswer = enabled;
  }

  public boolean isAutoAnswer()
  {
    return this.autoAnswer;
  }

  public void setTimeout(int timeout)
  {
    this.timeout = timeout;
  }

  public int getTimeout()
  {
    return this.timeout;
  }

  public void addAccount(String account, int type, int value)
  {
    this.accounts.add(new Account(account, type, value));
  }

  public void deleteAccount(int accountId)
  {
    if (getAccount(accountId) != null)
      this.accounts.set(accountId, null);
  }

  /**
   * Returns the account with that id, or null.
   */
  public Account getAccount(int accountId)
  {
    if ((accountId < 0) || (accountId >= this.accounts.size()))
      return null;
    return this.accounts.get(accountId);
  }

  /**
   * Returns the id of the first account with that name and, when type is not null, that type; names
   * are compared ignoring case when ignoreCase is true. -1 when there is none.
   */
  private int find(String account, Integer type, boolean ignoreCase)
  {
    for (int id = 0; id < this.accounts.size(); id++)
    {
      Account candidate = this.accounts.get(id);
      if ((candidate == null) || ((type != null) && (candidate.type != type)))
        continue;
      if (ignoreCase ? candidate.name.equalsIgnoreCase(account) : candidate.name.equals(account))
        return id;
    }
    return -1;
  }

  public int findAccount(String account, boolean ignoreCase)
  {
    return find(account, null, ignoreCase);
  }

  public int lookupAccount(int type, String account)
  {
    return find(account, type, false);
  }

  public int queryAccount(String account, boolean ignoreCase)
  {
    Account found = getAccount(find(account, null, ignoreCase));
    return found == null ? -1 : found.value;
  }

  public int startAccount(String account, boolean started)
  {
    int id = find(account, null, false);
    if (id != -1)
      this.accounts.get(id).started = started;
    return id;
  }

  public void setAccountProperty(int accountId, String key, int value)
  {
    Account found = getAccount(accountId);
    if (found != null)
      found.properties.put(key, value);
  }

  public void setDisplayName(int accountId, String name)
  {
    Account found = getAccount(accountId);
    if (found != null)
      found.displayName = name;
  }
}
