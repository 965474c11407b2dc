/*
 * Boots the app under Robolectric with native graphics, gives the launcher activity's window a
 * fixed 480 by 800 pixel layout, then walks the view tree for its text and draws the window into a
 * bitmap.
 */
package net.peltetix.yams;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does (application, startup provider, launcher activity), prints the
 * texts of the main screen and writes its screenshot to target/main-screen.png. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The startup provider is set up before the activity is built, so the app's
        // androidx.startup initializers have run by the time the activity is created, as on a
        // device.
        Robolectric.setupContentProvider(InitializationProvider.class, "net.peltetix.yams.androidx-startup");
        Yams yams = Robolectric.buildActivity(Yams.class).setup().get();
        // Runs the tasks posted to the main looper during start-up, such as Handler callbacks, so
        // their effects are on screen before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        View root = yams.getWindow().getDecorView();
        // The decor view is measured and laid out by hand with EXACTLY specs, so its size does not
        // depend on the display Robolectric emulates; the bitmap below must use the same 480 by
        // 800.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth first in child order; an INVISIBLE or GONE view is skipped together
     * with all its descendants.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Button, EditText and other TextView subclasses match here too; a view with empty text
        // prints nothing, but its own children are still walked if it is a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
