/*
 * Uncaught-exception handler that writes each stack frame of the throwable to the Logger as
 * class:method (file:line). It then passes the same thread and throwable on to the handler given
 * at construction, if there is one.
 */
package net.beltenor.ezdial.service;

import com.voipswitch.util.Logger;

public final class CrashLogger
  implements Thread.UncaughtExceptionHandler
{
  final SipService service;
  private Thread.UncaughtExceptionHandler defaultHandler;

  public CrashLogger(SipService service, Thread.UncaughtExceptionHandler defaultHandler)
  {
    this.service = service;
    this.defaultHandler = defaultHandler;
  }

  public final void uncaughtException(Thread thread, Throwable throwable)
  {
    if (throwable != null)
    {
      StackTraceElement[] stackTrace = throwable.getStackTrace();
      if (stackTrace != null)
      {
        for (StackTraceElement element : stackTrace)
          Logger.error(String.format("%s:%s (%s:%d)", element.getClassName(), element.getMethodName(), element.getFileName(), element.getLineNumber()));
      }
    }
    // Chaining lets the previous handler still run after the frames are logged; with a null
    // handler the throwable is only logged.
    if (this.defaultHandler != null)
      this.defaultHandler.uncaughtException(thread, throwable);
  }
}
