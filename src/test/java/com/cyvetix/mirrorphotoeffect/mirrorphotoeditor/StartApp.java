/*
 * Asserts nothing; instead it opens the editor on the image path given by the photo system
 * property and idles the main looper so layout settles. It then draws the window's decor view into
 * a bitmap using Robolectric's native graphics and writes it as a PNG. The output goes to the path
 * in the screen property, or target/screen.png by default, and the absolute path is printed.
 */
package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity.MirrorContainer_Activity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on the photo named by -Dphoto and draws its window to a PNG (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorContainer_Activity.class)
                .setData(Uri.fromFile(new File(System.getProperty("photo"))));
        MirrorContainer_Activity activity = Robolectric.buildActivity(MirrorContainer_Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // Native graphics mode gives the decor view real pixels; its width and height come from
        // the 360 by 640 dp configuration, laid out by setup and the idle.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File png = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
    }
}
