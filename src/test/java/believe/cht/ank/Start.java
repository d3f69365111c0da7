/*
 * Resolves the launcher activity's class by reflection from the launch intent, drives it through
 * Robolectric's lifecycle, then lets queued main-looper work finish before rendering. The decor
 * view is drawn into an offscreen bitmap, which the native graphics mode fills with real pixels,
 * and saved as PNG.
 */
package believe.cht.ank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

// The app's host here: launches the manifest's launcher activity under Robolectric and writes a picture
// of its window to target/ank.png. Not one of the tests; the README's start command runs it.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName fails if the component class is not on the test classpath, and asSubclass
        // throws ClassCastException if it is not an Activity.
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached and laid out before it is measured below.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Runs tasks posted to the main looper during startup so their changes appear in the
        // picture; drawing before this could miss them.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // Relative to the working directory; if target does not exist the stream below throws
        // FileNotFoundException.
        File file = new File("target/ank.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Ank started: " + launcherClass.getSimpleName() + ", picture of its window at " + file);
    }
}
