package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity.MirrorContainer_Activity;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments.Main_Fragment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmap;

/** Opens the editor on the test photo, as the launcher intent does. */
final class Editor {
    final ActivityController<MirrorContainer_Activity> controller;
    final MirrorContainer_Activity activity;
    final Main_Fragment fragment;

    Editor() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (InputStream in = Editor.class.getResourceAsStream("/photo.jpg")) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorContainer_Activity.class)
                .setData(Uri.fromFile(photo));
        controller = Robolectric.buildActivity(MirrorContainer_Activity.class, intent).setup();
        activity = controller.get();
        fragment = (Main_Fragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * How the tile's bitmap was made from the photo: "" for the photo itself, "x" flipped left to
     * right, "y" top to bottom, "xy" both; null if it was not made from the photo. Legacy graphics
     * keep no pixels for a bitmap made through a Matrix, so this reads how it was made.
     */
    static String flipOf(ImageView tile, Bitmap photo) {
        Bitmap bitmap = bitmapOf(tile);
        boolean x = false, y = false;
        while (bitmap != photo) {
            ShadowBitmap shadow = shadowOf(bitmap);
            if (shadow.getCreatedFromBitmap() == null) {
                return null;
            }
            float[] point = {1, 1};
            shadow.getCreatedFromMatrix().mapPoints(point);
            x ^= point[0] < 0;
            y ^= point[1] < 0;
            bitmap = shadow.getCreatedFromBitmap();
        }
        return (x ? "x" : "") + (y ? "y" : "");
    }
}
