/*
 * Checks how the editor opens: with a photo it shows two tiles, the photo itself and a copy
 * mirrored left to right; without intent data the activity finishes at once.
 */
package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity.MirrorContainer_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditorStartTest {

    @Test
    public void opensOnThePhotoInTwoTilesTheSecondFlippedLeftRight() throws Exception {
        Editor editor = new Editor();
        Bitmap photo = MirrorContainer_Activity.sharedBitmap;
        // The bundled test photo is 160 px wide, so this confirms the shared bitmap is the image
        // decoded from the intent.
        assertEquals(160, photo.getWidth());
        assertEquals(2, editor.fragment.bottomLinearLayout.getChildCount());
        assertEquals("", Editor.flipOf(editor.fragment.baseView, photo));
        assertEquals("x", Editor.flipOf(editor.fragment.imageView1, photo));
    }

    @Test
    public void withoutAnImageTheStartFinishes() {
        // With no setData, getData() returns null, and onCreate finishes before adding the
        // fragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorContainer_Activity.class);
        MirrorContainer_Activity activity = Robolectric.buildActivity(MirrorContainer_Activity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
