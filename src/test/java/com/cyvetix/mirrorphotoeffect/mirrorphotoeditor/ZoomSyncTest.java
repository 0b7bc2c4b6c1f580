/*
 * Robolectric tests that build the editor's Main_Fragment through the Editor helper, pinch or drag
 * one tile, and then read each tile's image matrix. They check that the other tiles follow in each
 * tested layout: side-by-side or stacked tiles stay mirrored, diagonal tiles in mode 25 stay
 * alike, and the nine-tile grid copies scale and offset. They also check that a drag with the
 * blurred border on swaps the background drawable.
 */
package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity.MirrorContainer_Activity;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments.Main_Fragment;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.utils.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomSyncTest {

    /**
     * Copies all nine entries of the tile's current image matrix and returns the one at index, so
     * callers pass Matrix constants such as MSCALE_X or MTRANS_X.
     */
    private static float value(TouchImageView tile, int index) {
        float[] values = new float[9];
        tile.getImageMatrix().getValues(values);
        return values[index];
    }

    /** The right tile shows the left one's content mirrored across their common edge. */
    private static void assertMirroredX(TouchImageView left, TouchImageView right) {
        Bitmap photo = MirrorContainer_Activity.sharedBitmap;
        // Exactly one tile of the pair may carry a horizontal flip, so the flip strings must
        // disagree about containing "x".
        assertEquals(Editor.flipOf(left, photo).contains("x"), !Editor.flipOf(right, photo).contains("x"));
        // Mirroring across the shared edge makes the two horizontal offsets sum to the view width
        // minus getImageWidth(): with width 400, image width 600 and left offset -150, the right
        // offset must be -50. The tolerance is one pixel.
        assertEquals(left.getWidth() - left.getImageWidth(),
                value(left, Matrix.MTRANS_X) + value(right, Matrix.MTRANS_X), 1f);
        // A horizontal mirror keeps both tiles at the same vertical offset.
        assertEquals(value(left, Matrix.MTRANS_Y), value(right, Matrix.MTRANS_Y), 1f);
    }

    private static void assertMirroredY(TouchImageView top, TouchImageView bottom) {
        Bitmap photo = MirrorContainer_Activity.sharedBitmap;
        assertEquals(Editor.flipOf(top, photo).contains("y"), !Editor.flipOf(bottom, photo).contains("y"));
        // The vertical version of the offset-sum rule: with height 300, image height 500 and top
        // offset -80, the bottom offset must be -120.
        assertEquals(top.getHeight() - top.getImageHeight(),
                value(top, Matrix.MTRANS_Y) + value(bottom, Matrix.MTRANS_Y), 1f);
    }

    private static void assertAlike(TouchImageView a, TouchImageView b) {
        Bitmap photo = MirrorContainer_Activity.sharedBitmap;
        // Alike tiles need identical flip strings and the same horizontal offset, with no
        // mirroring.
        assertEquals(Editor.flipOf(a, photo), Editor.flipOf(b, photo));
        assertEquals(value(a, Matrix.MTRANS_X), value(b, Matrix.MTRANS_X), 1f);
    }

    @Test
    public void draggingEitherOfTwoTilesKeepsTheOtherItsMirror() throws Exception {
        Main_Fragment fragment = new Editor().fragment;
        Editor.pinchOut(fragment.imageView1);
        // The pinch on imageView1 must carry the same scale over to baseView.
        assertEquals(value(fragment.imageView1, Matrix.MSCALE_X), value(fragment.baseView, Matrix.MSCALE_X), 0.001f);
        float before = value(fragment.baseView, Matrix.MTRANS_X);
        Editor.drag(fragment.imageView1, 50, 50, 80, 40);
        // Requires that baseView actually moved, so the mirror check below cannot pass merely
        // because nothing changed.
        assertNotEquals(before, value(fragment.baseView, Matrix.MTRANS_X), 1f);
        assertMirroredX(fragment.baseView, fragment.imageView1);
        // Dragging the other tile checks that syncing works in the reverse direction too.
        Editor.drag(fragment.baseView, 50, 50, 10, 50);
        assertMirroredX(fragment.baseView, fragment.imageView1);
    }

    @Test
    public void inTheTwoByTwoGridsEveryTileMirrorsItsNeighbours() throws Exception {
        Editor editor = new Editor();
        Main_Fragment fragment = editor.fragment;
        editor.click(R.id.twoD);
        for (int mode : new int[]{19, 25}) {
            fragment.updatePreviews(mode);
            Editor.idle();
            Editor.pinchOut(fragment.baseView);
            // Each tile has its own zoom listener: drag each in turn.
            for (TouchImageView source : new TouchImageView[]{fragment.baseView, fragment.imageView1,
                    fragment.imageView2, fragment.imageView3}) {
                Editor.drag(source, 40, 40, 60, 55);
                // In this grid imageView2 sits bottom-left and imageView3 bottom-right.
                assertMirroredX(fragment.baseView, fragment.imageView1);
                assertMirroredX(fragment.imageView2, fragment.imageView3);
                // Mode 19 also mirrors each top tile onto the tile below it.
                if (mode == 19) {
                    assertMirroredY(fragment.baseView, fragment.imageView2);
                    assertMirroredY(fragment.imageView1, fragment.imageView3);
                } else {
                    // Mode 25 is a checkerboard: each tile shows what its diagonal neighbour shows.
                    assertAlike(fragment.baseView, fragment.imageView3);
                    assertAlike(fragment.imageView1, fragment.imageView2);
                }
            }
        }
    }

    @Test
    public void inTheThreeByThreeGridAllNineFollowAPinch() throws Exception {
        Main_Fragment fragment = new Editor().fragment;
        fragment.updatePreviews(26);
        Editor.idle();
        TouchImageView[] tiles = {fragment.baseView, fragment.imageView1, fragment.imageView2,
                fragment.imageView3, fragment.imageView4, fragment.imageView5, fragment.imageView6,
                fragment.imageView7, fragment.imageView8};
        // Records the scale before the pinch so the loop below cannot pass against an unchanged
        // grid.
        float fill = value(fragment.imageView4, Matrix.MSCALE_X);
        Editor.pinchOut(fragment.imageView4);
        float zoom = value(fragment.imageView4, Matrix.MSCALE_X);
        assertNotEquals(fill, zoom, 0.01f);
        for (TouchImageView tile : tiles) {
            assertEquals(zoom, value(tile, Matrix.MSCALE_X), 0.001f);
            // In this grid the tiles share their horizontal offset, within half a pixel, instead
            // of mirroring it.
            assertEquals(value(fragment.imageView4, Matrix.MTRANS_X), value(tile, Matrix.MTRANS_X), 0.5f);
        }
    }

    @Test
    public void withTheBlurredBorderOnATouchRefreshesTheBackground() throws Exception {
        Editor editor = new Editor();
        editor.click(R.id.blurScale);
        Drawable before = editor.fragment.backgroundLayout.getBackground();
        Editor.drag(editor.fragment.baseView, 40, 40, 50, 40);
        // The check is on identity: the background must be a new Drawable object, not merely an
        // equal one.
        assertNotSame(before, editor.fragment.backgroundLayout.getBackground());
    }
}
