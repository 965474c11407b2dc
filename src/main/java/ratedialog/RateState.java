/*
 * Static, process-wide rating state shared by the listeners: launch and prompt data, opt-out
 * flags, the active host, and a weak reference to the shown dialog that does not keep it alive.
 */
package ratedialog;

import app.consent.YamsHolder;

import java.lang.ref.WeakReference;
import java.util.Date;

public abstract class RateState {
   public static Date firstLaunch = new Date();
   public static Boolean optedOut = false;
   public static Date lastPrompt = new Date();
   public static int launchCount = 0;
   public static boolean enabled = true;
   public static boolean optedOutFlag = false;
   public static RateConfig config = new RateConfig(7);
   public static YamsHolder host = null;
   public static WeakReference dialogRef = null;
}
