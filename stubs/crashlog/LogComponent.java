// Stand-in for FirebaseCrashlytics: the crash-log component; nothing is sent, custom keys are kept in core.
package crashlog;

public final class LogComponent {
  public final LogCore core = new LogCore();
}
