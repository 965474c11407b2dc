package net.peltetix.yams;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;

/**
 * Starts the app as Android does and follows the intents it sends.
 */
final class TestApp {
    private TestApp() {
    }

    /** The startup provider, then the launcher activity. */
    static Yams startMain() {
        Robolectric.setupContentProvider(InitializationProvider.class, "net.peltetix.yams.androidx-startup");
        Yams yams = Robolectric.buildActivity(Yams.class).setup().get();
        idle();
        return yams;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next intent the activity started, which must be for the given screen. */
    static Intent nextIntent(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the activity's next intent starts. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, nextIntent(from, screen)).setup().get();
        idle();
        return activity;
    }
}
