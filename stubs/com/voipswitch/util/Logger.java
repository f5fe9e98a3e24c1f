/*
 * Stand-in for the outside VoIP SDK's logger, which no registry serves: each line goes to
 * android.util.Log under the tag "voipswitch".
 */
package com.voipswitch.util;

import android.util.Log;

public final class Logger
{
  static final String TAG = "voipswitch";

  public static void info(String message)
  {
    Log.i(TAG, message);
  }

  public static void error(String message)
  {
    Log.e(TAG, message);
  }
}
