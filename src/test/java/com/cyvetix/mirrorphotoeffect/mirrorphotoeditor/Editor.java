/*
 * Launches the editor activity on a bundled test photo, the way a launcher intent would, and
 * exposes the resulting activity and fragment to tests. The classpath photo is copied to a temp
 * file so the activity can open it through a file Uri. After each action the main looper is idled
 * so posted work completes. Tests also get helpers for taps on views and strip rows, synthetic
 * one-finger drags and two-finger pinches, and a check that reads how a tile's bitmap was flipped
 * from Robolectric's record of how it was created.
 */
package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
    /**
     * Found by container id, because the activity adds its fragment to android.R.id.content with
     * no tag.
     */
    final Main_Fragment fragment;

    Editor() throws Exception {
        // A real file is needed because the activity decodes the image from its intent data
        // through the content resolver.
        File photo = File.createTempFile("photo", ".jpg");
        try (InputStream in = Editor.class.getResourceAsStream("/photo.jpg")) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorContainer_Activity.class)
                .setData(Uri.fromFile(photo));
        // setup() drives create, start, resume and visible, so the committed fragment transaction
        // has run before the fragment is looked up.
        controller = Robolectric.buildActivity(MirrorContainer_Activity.class, intent).setup();
        activity = controller.get();
        fragment = (Main_Fragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Lets layout passes and runnables posted during startup finish before a test reads sizes
        // or tiles.
        idle();
    }

    static void idle() {
        // Runs every task on the paused main looper that is due now, without moving the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    RecyclerView strip() {
        return activity.findViewById(R.id.bottomRecyclerView);
    }

    /** Brings the strip's row into view and taps it (a filter row is tapped on its image). */
    void pick(int position) {
        ((LinearLayoutManager) strip().getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // A scroll takes effect on the next layout pass, so the looper must idle before the row's
        // view holder exists; findViewHolderForAdapterPosition returns null for rows that are not
        // laid out.
        idle();
        View row = strip().findViewHolderForAdapterPosition(position).itemView;
        // Filter rows take their click on the inner image and the other adapters on the whole row,
        // so which view is clicked depends on the adapter the strip currently holds.
        View image = row.findViewById(R.id.recycleImage);
        (strip().getAdapter() == fragment.filterAdapter ? image : row).performClick();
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
        // Walks back from the tile's bitmap through each bitmap it was derived from until it
        // reaches the photo; meeting a bitmap with no source means the tile did not come from the
        // photo.
        while (bitmap != photo) {
            ShadowBitmap shadow = shadowOf(bitmap);
            if (shadow.getCreatedFromBitmap() == null) {
                return null;
            }
            // Maps the point (1, 1) through each step's creating matrix, and a negative coordinate
            // marks a mirror on that axis; XOR makes two flips on one axis cancel out.
            float[] point = {1, 1};
            shadow.getCreatedFromMatrix().mapPoints(point);
            x ^= point[0] < 0;
            y ^= point[1] < 0;
            bitmap = shadow.getCreatedFromBitmap();
        }
        // For example, one step with preScale(-1, 1) and one with preScale(1, -1) set both x and
        // y, which gives "xy".
        return (x ? "x" : "") + (y ? "y" : "");
    }

    /** A one-finger drag on the view, in its own coordinates. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All events share one start time and each move comes 10 ms after the last. The path is
        // cut into four equal steps, so a drag from (0, 0) to (100, 40) moves through x = 25, 50,
        // 75 and 100.
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int step = 1; step <= 4; step++) {
            touch(view, t + step * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4);
        }
        touch(view, t + 50, MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    /** Two fingers about the view's centre move apart from 200 px to 320 px (past the minimum span of a pinch). */
    static void pinchOut(View view) {
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone 100 px left of the centre, which is where pointer 0
        // sits once the second finger lands at index 1, 100 px to the right.
        touch(view, t, MotionEvent.ACTION_DOWN, cx - 100, cy);
        view.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 100));
        for (int step = 1; step <= 6; step++) {
            // Each step widens the half-span by 10 px, so after six moves the fingers sit 160 px
            // either side of the centre, a 320 px span.
            view.dispatchTouchEvent(twoFingers(t, t + 10 + step * 10, MotionEvent.ACTION_MOVE, cx, cy, 100 + step * 10));
        }
        // Lifting pointer index 1 at the final span, then the last finger with ACTION_UP at its
        // own final spot, closes the gesture so the detectors reset.
        view.dispatchTouchEvent(twoFingers(t, t + 90, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 160));
        touch(view, t + 100, MotionEvent.ACTION_UP, cx - 160, cy);
        idle();
    }

    private static void touch(View view, long time, int action, float x, float y) {
        // Builds a single-pointer event, which is recycled after dispatch to return it to the
        // shared pool.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 placed either side of (cx, cy) at distance half.
     * For POINTER_DOWN and POINTER_UP, the caller packs the pointer index into the action's high
     * bits.
     */
    private static MotionEvent twoFingers(long down, long time, int action, float cx, float cy, float half) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? cx - half : cx + half;
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Uses x and y precision of 1, the touchscreen source, and no meta state, button state,
        // edge flags or extra flags.
        return MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
