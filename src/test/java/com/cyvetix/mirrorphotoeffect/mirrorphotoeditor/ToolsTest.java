/*
 * Drives each editing tool of Main_Fragment, through taps or its package-visible members, and
 * checks the result. It covers the 2D layout strip and the grid each mode builds, the 3D overlay
 * styles, frame ratios, filters, the blurred border, cancel and the back key. Each test starts a
 * fresh Editor on the test photo. Tile contents are read with Editor.flipOf, and sizes are
 * compared with the fragment's viewWidth and viewHeight.
 */
package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity.MirrorContainer_Activity;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments.Main_Fragment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.EffectResources;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * The decoded intent photo, which every unfiltered tile is derived from.
     */
    private static Bitmap photo() {
        return MirrorContainer_Activity.sharedBitmap;
    }

    /**
     * An open tool shows toolPanel and hides bottomPanel; a closed tool does the reverse.
     */
    private static void assertToolOpen(Main_Fragment fragment, boolean open) {
        assertEquals(open ? View.VISIBLE : View.GONE, fragment.toolPanel.getVisibility());
        assertEquals(open ? View.GONE : View.VISIBLE, fragment.bottomPanel.getVisibility());
    }

    @Test
    public void twoDPicksAStyleHighlightsItAndScrollsItsNeighbourIntoView() throws Exception {
        Editor editor = new Editor();
        Main_Fragment fragment = editor.fragment;
        editor.click(R.id.twoD);
        assertToolOpen(fragment, true);
        // One strip row for each 2D mode, as in thumbnailResIds.
        assertEquals(28, editor.strip().getAdapter().getItemCount());

        editor.pick(19);
        // Picking the first row in view scrolls the one before it into view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(18, ((LinearLayoutManager) editor.strip().getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(19, fragment.currentMode);
        // Mode 19 builds four tiles: the photo, a copy flipped on x, one flipped on y, and one
        // flipped on both.
        assertEquals(4, fragment.gridLayout.getChildCount());
        assertEquals("", Editor.flipOf(fragment.baseView, photo()));
        assertEquals("x", Editor.flipOf(fragment.imageView1, photo()));
        assertEquals("y", Editor.flipOf(fragment.imageView2, photo()));
        assertEquals("xy", Editor.flipOf(fragment.imageView3, photo()));
        // The picked row loses the lightprimary ColorDrawable background that the other rows keep.
        assertFalse(editor.strip().findViewHolderForAdapterPosition(19).itemView.getBackground() instanceof ColorDrawable);
        View other = editor.strip().findViewHolderForAdapterPosition(18).itemView;
        assertEquals(fragment.getResources().getColor(R.color.lightprimary), ((ColorDrawable) other.getBackground()).getColor());
    }

    @Test
    public void eachRangeOfModesGetsItsGrid() throws Exception {
        Main_Fragment fragment = new Editor().fragment;
        // mode, tiles, and whether the second tile sits right of (x) or below (y) the first
        Object[][] grids = {{0, 2, "x"}, {5, 2, "y"}, {9, 3, "y"}, {11, 3, "x"}, {14, 4, "x"}, {19, 4, "x"}, {26, 9, "x"}};
        for (Object[] grid : grids) {
            fragment.updatePreviews((int) grid[0]);
            Editor.idle();
            assertEquals(grid[1], fragment.gridLayout.getChildCount());
            RelativeLayout.LayoutParams second = (RelativeLayout.LayoutParams) fragment.imageView1.getLayoutParams();
            // A second tile with a left margin sits beside the first, and one with a top margin
            // sits below it; "?" would mean neither.
            assertEquals(grid[2], second.leftMargin > 0 ? "x" : second.topMargin > 0 ? "y" : "?");
        }
        fragment.updatePreviews(14);
        // In mode 14 the base tile is a quarter of the frame width.
        assertEquals(fragment.viewWidth / 4, fragment.baseView.getLayoutParams().width);
        // 28 is one past the last 2D mode; currentMode keeps the last valid value, 14.
        fragment.updatePreviews(28);
        assertEquals(14, fragment.currentMode);
    }

    @Test
    public void threeDDrawsTheOverlayScaledToTheFrameOverTheTilesOfItsLayout() throws Exception {
        Editor editor = new Editor();
        Main_Fragment fragment = editor.fragment;
        editor.click(R.id.threeD);
        assertEquals(26, editor.strip().getAdapter().getItemCount());
        // Each pair is a strip position and the currentMode it sets, since 3D styles reuse 2D
        // layouts; for example, position 20 uses layout 17 and position 25 uses layout 15.
        int[][] modes = {{0, 0}, {7, 1}, {20, 17}, {21, 14}, {25, 15}};
        for (int[] mode : modes) {
            editor.pick(mode[0]);
            assertEquals(mode[1], fragment.currentMode);
        }
        assertEquals(View.VISIBLE, fragment.overlayImage.getVisibility());
        // The overlay must be the frame's last child, so it draws over every tile.
        assertSame(fragment.overlayImage, fragment.backgroundLayout.getChildAt(fragment.backgroundLayout.getChildCount() - 1));
        Bitmap overlay = Editor.bitmapOf(fragment.overlayImage);
        // The overlay bitmap is scaled to the exact frame size.
        assertEquals(fragment.viewWidth, overlay.getWidth());
        assertEquals(fragment.viewHeight, overlay.getHeight());

        // Apply keeps it; a new frame ratio rescales it.
        editor.click(R.id.apply);
        assertToolOpen(fragment, false);
        assertEquals(View.VISIBLE, fragment.overlayImage.getVisibility());
        editor.click(R.id.cropScale);
        // Position 9 is 9:16; the overlay is rescaled to the new frame while the last 3D layout,
        // 15, stays.
        editor.pick(9);
        overlay = Editor.bitmapOf(fragment.overlayImage);
        assertEquals(fragment.viewWidth, overlay.getWidth());
        assertEquals(fragment.viewHeight, overlay.getHeight());
        assertEquals(15, fragment.currentMode);
    }

    @Test
    public void frameRatioResizesTheFrameToTheNamedRatio() throws Exception {
        Editor editor = new Editor();
        Main_Fragment fragment = editor.fragment;
        editor.click(R.id.cropScale);
        // One row for each entry in cropModeNames.
        assertEquals(11, editor.strip().getAdapter().getItemCount());
        editor.pick(9);
        assertEquals(9, fragment.cropMode);
        assertEquals(fragment.viewWidth, fragment.backgroundLayout.getLayoutParams().width);
        // For 9:16 the frame height is limited to maxHeight minus 190 dp, while the width stays
        // viewWidth.
        assertEquals(fragment.maxHeight - EffectResources.dpToPx(190), fragment.viewHeight);
        for (int mode = 0; mode < EffectResources.cropModeNames.length; mode++) {
            String[] ratio = EffectResources.cropModeNames[mode].split(":");
            fragment.computeFrameSize(mode);
            float expected = Float.parseFloat(ratio[0]) / Float.parseFloat(ratio[1]);
            // Whole-pixel sizes leave a small error, so each ratio is checked within 0.03; for
            // example, 16:9 expects about 1.778.
            assertEquals(EffectResources.cropModeNames[mode], expected, (float) fragment.viewWidth / fragment.viewHeight, 0.03f);
        }
    }

    @Test
    public void filtersRunThePhotoThroughTheChosenFilterAndNoneStartsFromThePhoto() throws Exception {
        Editor editor = new Editor();
        Main_Fragment fragment = editor.fragment;
        editor.click(R.id.filter);
        assertEquals(16, editor.strip().getAdapter().getItemCount());
        editor.pick(4);
        // Rows that are made replace fragment.gpuImage: tap the row again to see the one it uses.
        GPUImage used = fragment.gpuImage;
        editor.strip().findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.recycleImage).performClick();
        // GPUImage keeps its filter in a private field named filter, read here by reflection;
        // position 4 is Grayscale.
        assertTrue(ReflectionHelpers.getField(used, "filter") instanceof GPUImageGrayscaleFilter);
        Bitmap filtered = Editor.bitmapOf(fragment.baseView);
        assertNotSame(photo(), filtered);
        // The filtered image is held as processedBitmap while currentBitmap stays the unfiltered
        // photo, which lets None show the photo again.
        assertSame(fragment.processedBitmap, filtered);
        assertSame(photo(), fragment.currentBitmap);

        editor.pick(0);
        // Position 0, None, shows the photo's own pixels again; one pixel at (20, 20) is compared.
        assertEquals(photo().getPixel(20, 20), Editor.bitmapOf(fragment.baseView).getPixel(20, 20));

        Set<Class<?>> kinds = new HashSet<>();
        for (Main_Fragment.FilterType type : Main_Fragment.FilterType.values()) {
            GPUImageFilter filter = Main_Fragment.createFilter(type);
            assertNotNull(type.name(), filter);
            kinds.add(filter.getClass());
        }
        // The filters built for all FilterType values fall into 13 distinct classes.
        assertEquals(13, kinds.size());
    }

    @Test
    public void blurredBorderTurnsOnWithABlurredSnapshotAndOffAgain() throws Exception {
        Editor editor = new Editor();
        Main_Fragment fragment = editor.fragment;
        // The border width is 32 dp in pixels, and the frame uses it as padding.
        int border = EffectResources.dpToPx(32);
        editor.click(R.id.blurScale);
        assertEquals(border, fragment.borderWidth);
        assertEquals(border, fragment.backgroundLayout.getPaddingLeft());
        assertSame(fragment.blurDrawable, fragment.backgroundLayout.getBackground());
        Bitmap blurred = ((BitmapDrawable) fragment.blurDrawable).getBitmap();
        // The blurred background snapshot is scaled to 40% of the frame width; for example, a 360
        // px frame gives 144 px.
        assertEquals(Math.round(fragment.viewWidth * 0.4f), blurred.getWidth());
        // With the two-tile layout, each tile is half the frame width less the border.
        assertEquals(fragment.viewWidth / 2 - border, fragment.baseView.getLayoutParams().width);

        editor.click(R.id.blurScale);
        assertEquals(0, fragment.borderWidth);
        assertEquals(0, fragment.backgroundLayout.getPaddingLeft());
        // Turning the border off restores a white background, zero padding and the normal blur
        // icon.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) fragment.backgroundLayout.getBackground()).getColor());
        assertEquals(R.drawable.icon_edit_blur_normal, shadowOf(fragment.blurImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cancelRevertsLayoutOverlayPhotoAndRatio() throws Exception {
        Editor editor = new Editor();
        Main_Fragment fragment = editor.fragment;
        editor.click(R.id.twoD);
        editor.pick(19);
        editor.click(R.id.cancel);
        assertToolOpen(fragment, false);
        // Cancel returns the layout to the starting mode, 0.
        assertEquals(0, fragment.currentMode);

        editor.click(R.id.threeD);
        editor.pick(21);
        editor.click(R.id.cancel);
        assertEquals(View.GONE, fragment.overlayImage.getVisibility());

        editor.click(R.id.filter);
        editor.pick(4);
        editor.click(R.id.cancel);
        // Cancelling a filter shows the photo bitmap itself again.
        assertSame(photo(), Editor.bitmapOf(fragment.baseView));

        editor.click(R.id.cropScale);
        editor.pick(9);
        editor.click(R.id.cancel);
        // Cancelling the 9:16 ratio returns the frame to its starting square, so width equals
        // height.
        assertEquals(fragment.viewWidth, fragment.viewHeight);
    }

    @Test
    public void backClosesAnOpenToolAsCancelDoesAndThenLeaves() throws Exception {
        Editor editor = new Editor();
        editor.click(R.id.twoD);
        editor.pick(19);
        back(editor);
        assertToolOpen(editor.fragment, false);
        // The first back press acts as cancel: the panel closes and mode 0 returns, while the
        // activity stays open.
        assertEquals(0, editor.fragment.currentMode);
        assertFalse(editor.activity.isFinishing());
        back(editor);
        assertTrue(editor.activity.isFinishing());
    }

    private static void back(Editor editor) {
        // Both down and up events are sent, because the back key is acted on when it is released.
        editor.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Editor.idle();
    }
}
