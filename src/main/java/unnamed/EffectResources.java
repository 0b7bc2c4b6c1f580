/*
 * Holds static state and lookup tables that the editor shares: the filter strength and the
 * captured result bitmap as mutable statics, and the resource-id arrays that fill the 2D, 3D and
 * filter strips. It also holds the display names for the filter and ratio strips, plus two
 * helpers, one converting dp to pixels and one mirroring a bitmap. The arrays are indexed by strip
 * position, so arrays that go together must keep the same length and order.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.R;

/**
 * The editor's art and lists, its flips, and the snapshot that the save writes.
 */
public class EffectResources {

    /**
     * Base strength of the filters that createFilter builds.
     */
    public static float filterStrength = 2f;

    /**
     * The frame as the tick captured it, for SaveImageTask.
     */
    public static Bitmap resultBitmap;

    /** One thumbnail per 2D layout mode, 0 to 27. */
    public static int[] thumbnailResIds = {
            R.drawable.style_2d_0, R.drawable.style_2d_1, R.drawable.style_2d_2,
            R.drawable.style_2d_3, R.drawable.style_2d_4, R.drawable.style_2d_5,
            R.drawable.style_2d_6, R.drawable.style_2d_7, R.drawable.style_2d_8,
            R.drawable.style_2d_9, R.drawable.style_2d_10, R.drawable.style_2d_11,
            R.drawable.style_2d_12, R.drawable.style_2d_13, R.drawable.style_2d_14,
            R.drawable.style_2d_15, R.drawable.style_2d_16, R.drawable.style_2d_17,
            R.drawable.style_2d_18, R.drawable.style_2d_19, R.drawable.style_2d_20,
            R.drawable.style_2d_21, R.drawable.style_2d_22, R.drawable.style_2d_23,
            R.drawable.style_2d_24, R.drawable.style_2d_25, R.drawable.style_2d_26,
            R.drawable.style_2d_27};

    /** The 3D styles, positions 0 to 25: their thumbnails and the overlays drawn over the frame. */
    public static int[] effectThumbnails = {
            R.drawable.style_3d_0, R.drawable.style_3d_1, R.drawable.style_3d_2,
            R.drawable.style_3d_3, R.drawable.style_3d_4, R.drawable.style_3d_5,
            R.drawable.style_3d_6, R.drawable.style_3d_7, R.drawable.style_3d_8,
            R.drawable.style_3d_9, R.drawable.style_3d_10, R.drawable.style_3d_11,
            R.drawable.style_3d_12, R.drawable.style_3d_13, R.drawable.style_3d_14,
            R.drawable.style_3d_15, R.drawable.style_3d_16, R.drawable.style_3d_17,
            R.drawable.style_3d_18, R.drawable.style_3d_19, R.drawable.style_3d_20,
            R.drawable.style_3d_21, R.drawable.style_3d_22, R.drawable.style_3d_23,
            R.drawable.style_3d_24, R.drawable.style_3d_25};
    /**
     * Runs parallel to effectThumbnails: the overlay at index i belongs to the thumbnail at index
     * i, so both arrays hold 26 entries.
     */
    public static int[] effectImages = {
            R.drawable.overlay_3d_0, R.drawable.overlay_3d_1, R.drawable.overlay_3d_2,
            R.drawable.overlay_3d_3, R.drawable.overlay_3d_4, R.drawable.overlay_3d_5,
            R.drawable.overlay_3d_6, R.drawable.overlay_3d_7, R.drawable.overlay_3d_8,
            R.drawable.overlay_3d_9, R.drawable.overlay_3d_10, R.drawable.overlay_3d_11,
            R.drawable.overlay_3d_12, R.drawable.overlay_3d_13, R.drawable.overlay_3d_14,
            R.drawable.overlay_3d_15, R.drawable.overlay_3d_16, R.drawable.overlay_3d_17,
            R.drawable.overlay_3d_18, R.drawable.overlay_3d_19, R.drawable.overlay_3d_20,
            R.drawable.overlay_3d_21, R.drawable.overlay_3d_22, R.drawable.overlay_3d_23,
            R.drawable.overlay_3d_24, R.drawable.overlay_3d_25};

    /** "None", then the FilterType filters in order. */
    public static int[] filterThumbnails = {
            R.drawable.filter_0, R.drawable.filter_1, R.drawable.filter_2, R.drawable.filter_3,
            R.drawable.filter_4, R.drawable.filter_5, R.drawable.filter_6, R.drawable.filter_7,
            R.drawable.filter_8, R.drawable.filter_9, R.drawable.filter_10, R.drawable.filter_11,
            R.drawable.filter_12, R.drawable.filter_13, R.drawable.filter_14, R.drawable.filter_15};
    /**
     * Runs parallel to filterThumbnails with 16 entries; index 0 means no filter, and every later
     * name labels the thumbnail at the same index.
     */
    public static String[] filterNames = {"None", "Contrast", "Gamma", "Blur", "Grayscale", "Exposure", "Hue",
            "Crosshatch", "Colorspace", "Matrix", "Vignette", "Dilation", "Sepia", "Red", "Green", "Blue"};

    /** Frame ratios, width to height, for computeFrameSize modes 0 to 10. */
    public static String[] cropModeNames = {"1:1", "2:3", "3:2", "3:4", "4:3", "3:5", "5:3", "5:7", "7:5", "9:16", "16:9"};

    /**
     * Converts density-independent pixels to physical pixels using the system display density,
     * rounded to the nearest pixel; for example, at density 2.75, 32 dp gives 88 px.
     */
    public static int dpToPx(int dp) {
        // Resources.getSystem() needs no Context, so this works from static code, but it reads the
        // system's metrics and not any per-activity configuration.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * A new bitmap: mode 1 flips the image top to bottom, mode 2 left to right.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int mode) {
        // Any mode other than 1 or 2 leaves the matrix as identity, so the result is not flipped.
        Matrix matrix = new Matrix();
        if (mode == 1) {
            // A y scale of -1 mirrors about the x-axis; createBitmap moves the mapped bounds back
            // to the origin, so the flipped pixels still fill a bitmap of the same width and
            // height.
            matrix.preScale(1f, -1f);
        } else if (mode == 2) {
            matrix.preScale(-1f, 1f);
        }
        // The true argument asks for bilinear filtering when the matrix transforms pixels; because
        // a pure flip keeps the scale at 1, the output has the source's exact size.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
