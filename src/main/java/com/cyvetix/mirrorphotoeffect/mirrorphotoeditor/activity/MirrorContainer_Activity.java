package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments.Main_Fragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start: decodes the image that its Intent names and shows it in Main_Fragment. With no
 * image it finishes.
 */
public class MirrorContainer_Activity extends FragmentActivity {

    /**
     * The photo being edited, shared with Main_Fragment.
     */
    public static Bitmap sharedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        sharedBitmap = null;
        if (uri != null) {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                sharedBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                sharedBitmap = null;
            }
        }
        if (sharedBitmap == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Main_Fragment()).commit();
        }
    }
}
