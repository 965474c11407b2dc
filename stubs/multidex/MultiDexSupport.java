// Stand-in for the MultiDex support library: decides from the VM version whether patching is needed.
package multidex;

import android.content.Context;
import java.io.File;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MultiDexSupport {
  /** The apks already installed. */
  public static final HashSet<File> installedApks = new HashSet<>();

  /** A VM of version 2.1 or later loads multiple dex files itself. */
  public static final boolean hasMultiDex = isVmMultidexCapable(System.getProperty("java.vm.version"));

  private MultiDexSupport() {
  }

  private static boolean isVmMultidexCapable(String versionString) {
    if (versionString == null) {
      return false;
    }
    Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(versionString);
    if (!matcher.matches()) {
      return false;
    }
    try {
      int major = Integer.parseInt(matcher.group(1));
      int minor = Integer.parseInt(matcher.group(2));
      return major > 2 || (major == 2 && minor >= 1);
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /** There are no secondary dex files here: the apk is only recorded as installed. */
  public static void installInternal(Context context, File sourceApk, File dataDir) {
    synchronized (installedApks) {
      installedApks.add(sourceApk);
    }
  }
}
