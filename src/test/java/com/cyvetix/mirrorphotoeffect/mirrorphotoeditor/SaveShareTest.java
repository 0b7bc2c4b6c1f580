/*
 * Exercises saving and sharing. The tick writes the frame as a PNG into a folder on external
 * storage, records it in the media store and opens the share screen. A failed save shows a toast
 * and opens nothing. The share screen shows its image and sends it through a chooser, and the back
 * arrow closes the editor. Async saves run inline so their results can be checked right after the
 * click.
 */
package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity.Share_Activity;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments.Main_Fragment;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.stubs.MediaStoreStandIn;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Test
    public void theTickSavesTheFrameAsAPngRegistersItAndOpensTheShareScreen() throws Exception {
        // Registers a test provider under the MediaStore authority, so the row the save inserts
        // can be read back from its rows list.
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // Runs AsyncTask background work directly on the caller's thread, so the save has finished
        // by the time the click's looper idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Editor editor = new Editor();
        // Taken before the click, so the row's datetaken can be checked as no older than the save.
        long before = System.currentTimeMillis();
        editor.click(R.id.ic_apply);

        File saved = Main_Fragment.savedFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Mirror Photo Editor"), saved.getParentFile());
        assertTrue(saved.getName().matches("Image\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG has the frame layout's width, showing that the captured frame is what was
        // written.
        assertEquals(editor.fragment.backgroundLayout.getWidth(), png.getWidth());

        assertEquals(1, mediaStore.rows.size());
        ContentValues row = mediaStore.rows.get(0);
        assertEquals(saved.getAbsolutePath(), row.getAsString("_data"));
        assertEquals("image/jpeg", row.getAsString("mime_type"));
        assertTrue(row.getAsLong("datetaken") >= before);

        Intent share = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), share.getStringExtra("path"));
        // The loading dialog was shown and has been dismissed by the end of the save.
        assertTrue(ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSaveThatFailsOpensNoShareScreen() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A plain file where the app's folder goes: the folder can't be made, so nothing is saved.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Mirror Photo Editor").createNewFile());
        Editor editor = new Editor();
        editor.click(R.id.ic_apply);

        assertNull(shadowOf(editor.activity).getNextStartedActivity());
        // The failure path shows the save_failed text as a toast and still dismisses the dialog.
        assertEquals(editor.activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theShareScreenShowsTheImageAndSendsIt() throws Exception {
        // Writes a 30 by 20 PNG directly, so the share screen can be tested without running a
        // save.
        File image = new File(Environment.getExternalStorageDirectory(), "Image1.png");
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Share_Activity.class).putExtra("path", image.getPath());
        Share_Activity activity = Robolectric.buildActivity(Share_Activity.class, intent).setup().get();
        Bitmap shown = Editor.bitmapOf((ImageView) activity.findViewById(R.id.shareImage));
        assertEquals(30, shown.getWidth());

        activity.findViewById(R.id.share).performClick();
        // createChooser wraps the send intent in an ACTION_CHOOSER intent that holds it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme shows the file was handed out through FileProvider and not as a file
        // URI.
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("Image1.png"));
    }

    @Test
    public void theBackArrowLeavesTheEditor() throws Exception {
        Editor editor = new Editor();
        // With no tool open, the back arrow finishes the activity and starts no other.
        editor.click(R.id.ic_back);
        assertTrue(editor.activity.isFinishing());
        assertNull(shadowOf(editor.activity).getNextStartedActivity());
    }
}
