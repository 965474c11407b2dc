package sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import net.peltetix.yams.YamsGame;

/**
 * Shake-to-roll: a shake of the device rolls the dice of the game in handler while it waits for
 * a roll.
 */
public final class ShakeDetector {
    /** Acceleration, in g, above which a movement counts as a shake. */
    private static final float SHAKE_THRESHOLD = 2.5f;

    public static SensorManager sensorManager;
    public static Sensor sensor;
    public static YamsGame handler;
    public static final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0] / SensorManager.GRAVITY_EARTH;
            float y = event.values[1] / SensorManager.GRAVITY_EARTH;
            float z = event.values[2] / SensorManager.GRAVITY_EARTH;
            // 1 is YamsGame's WAITING_DICES.
            if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && handler != null && handler.gameState == 1)
                handler.rollDice(false);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private ShakeDetector() {
    }
}
