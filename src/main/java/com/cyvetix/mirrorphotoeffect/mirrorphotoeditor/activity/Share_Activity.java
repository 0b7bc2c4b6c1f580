/*
 * Displays the PNG whose file path arrives in the Intent and, when the share button is tapped,
 * offers it to other apps through a chooser. The file is passed as a content URI from the app's
 * FileProvider, with read permission granted, so the receiving app can open it without file
 * access.
 */
package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.R;

import java.io.File;

/**
 * Shows the saved image named by the "path" extra; its button shares it.
 */
public class Share_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        String path = getIntent().getStringExtra("path");
        ((ImageView) findViewById(R.id.shareImage)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.share).setOnClickListener(v -> {
            // The authority must match the provider declared for this package, and the path must
            // lie in a folder that provider maps, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(send, getString(R.string.share)));
        });
    }
}
