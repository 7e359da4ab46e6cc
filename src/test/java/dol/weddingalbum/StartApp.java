/*
 * Builds the home activity from the package's own launch intent and polls the main looper until
 * the app grid has cells or time runs out. It then renders the whole window into a PNG and walks
 * the view tree to print what is visible. The grid looked up after setup is the one polled,
 * counted and captured.
 */
package dol.weddingalbum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Starts the app the way its launcher does, with the feed of AppUtils.feedUrl, and writes
// target/screens/home.png. Run: mvn -B test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("dol.weddingalbum");
        Activity home = Robolectric.buildActivity(dol.weddingalbum.splash.MainActivity.class, launcher).setup().get();
        TwoWayGridView strip = (TwoWayGridView) home.findViewById(R.id.appGrid);
        // the feed load and then the icons run off the main thread
        for (int i = 0; i < 100 && (i < 20 || strip.getChildCount() == 0); i++) {
            // Each round waits 50 ms so background work can finish, then idles the main looper to
            // run what it posted there; the loop runs at least 20 rounds (about 1 s) and at most
            // 100 (about 5 s), stopping early only once the grid has a child.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View screen = home.getWindow().getDecorView();
        // The bitmap is sized to the decor view as laid out for the configured qualifiers, a 360
        // by 640 dp screen at extra-high density.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File out = new File("target/screens/home.png");
        // The path is relative to the working directory, so the folders are created there when
        // missing.
        out.getParentFile().mkdirs();
        FileOutputStream png = new FileOutputStream(out);
        // PNG is lossless, so the quality argument is ignored.
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();

        printTexts(screen);
        System.out.println("App strip cells: " + strip.getChildCount());
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Depth first; a shown TextView prints its text even if it also has a content description, and
     * any other shown view with a description is labelled as a button.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null && view.isShown()) {
            System.out.println("Button: " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
