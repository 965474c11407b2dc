package util;

import android.os.Vibrator;

/**
 * The vibrator of the device, looked up once.
 */
public final class Vibration {
    public static Vibrator vibrator;

    private Vibration() {
    }
}
