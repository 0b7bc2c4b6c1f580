package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.ads.InterstitialAd;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity.MirrorContainer_Activity;
import unnamed.pd;

public class Main_Fragment extends Fragment implements View.OnClickListener {

    public RelativeLayout rl_preview_backgound;
    public RelativeLayout grid_layout;
    public LinearLayout ll_bottombar;
    public ImageView image_overlay;
    public Animation fadeAnimation;
    public Bitmap main_bitmap;
    public LinearLayout ll_tool;
    public InterstitialAd interstitialAd;
    public Drawable backgroundBlur;
    public Bitmap tempbitmap;
    public LinearLayout ll_topbar;

    public boolean isBackgroundBlur = false;
    public boolean isCrop = false;
    public int cur_tab_position = 0;
    public boolean isFilter = false;
    public int cur_tab = 0;
    public boolean isAdShown = false;
    public boolean isAdShown2 = false;


    public class SmoothLinearLayoutManager extends LinearLayoutManager {

        private static final float MILLISECONDS_PER_INCH = 350f;
        public Context context;

        public SmoothLinearLayoutManager(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void scrollToPosition(int position) {
            // The requested position is ignored, so an instant scroll always goes to the first
            // item.
            super.scrollToPosition(0);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new pd(context) {

                //Override this method if you want to adjust the speed.

                @Override
                public float v(DisplayMetrics displayMetrics) {
                    // The result falls as screen density rises, for example 350 / 480 ≈ 0.73 and
                    // 350 / 160 ≈ 2.19.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }

                @Override
                public PointF a(int targetPosition) {
                    // Delegates to LinearLayoutManager, which gives the direction to scroll toward
                    // targetPosition.
                    return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

            };

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    /**
     * While background blur is on, this rebuilds the blurred preview background from a fresh
     * capture of grid_layout on touch down and again 500 ms after touch up.
     */
    public class PreviewTouchListener implements View.OnTouchListener {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isBackgroundBlur) {
                        // Turning the cache off and on again drops the old capture, so
                        // getDrawingCache returns the current contents of grid_layout.
                        grid_layout.setDrawingCacheEnabled(false);
                        grid_layout.setDrawingCacheEnabled(true);
                        rl_preview_backgound.setBackground(new BitmapDrawable(C(), Main_Fragment.blurBitmap(p(),
                                Bitmap.createBitmap(grid_layout.getDrawingCache()))));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isBackgroundBlur) {

                        PreviewRefreshTask task = new PreviewRefreshTask();
                        Handler handler = new Handler();
                        // A Handler built without a Looper posts to the current thread's queue,
                        // here the touch-handling thread. Each touch up adds one more delayed
                        // refresh, and none is cancelled.
                        handler.postDelayed(task, 500L);
                    }
                    break;
                default:
                    break;
            }
            // Returning true on ACTION_DOWN is needed to receive the ACTION_UP of the same
            // gesture.
            return true;
        }


        public class PreviewRefreshTask implements Runnable {


            @Override
            public void run() {
                grid_layout.setDrawingCacheEnabled(false);
                grid_layout.setDrawingCacheEnabled(true);

                // Only the inner API 17 check decides anything. Below API 17 the cache is
                // refreshed but the background stays as it was.
                if (Build.VERSION.SDK_INT >= 16) {
                    if (Build.VERSION.SDK_INT >= 17) {

                        rl_preview_backgound.setBackground(new BitmapDrawable(C(), Main_Fragment.blurBitmap(p(),
                                Bitmap.createBitmap(grid_layout.getDrawingCache()))));
                    }
                }
            }
        }
    }

    /**
     * This class behaves the same as PreviewTouchListener; it is a separate class so each can be
     * given its own view.
     */
    public class PreviewTouchListenerSecond implements View.OnTouchListener {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isBackgroundBlur) {
                        grid_layout.setDrawingCacheEnabled(false);
                        grid_layout.setDrawingCacheEnabled(true);
                        rl_preview_backgound.setBackground(new BitmapDrawable(C(), Main_Fragment.blurBitmap(p(),
                                Bitmap.createBitmap(grid_layout.getDrawingCache()))));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isBackgroundBlur) {

                        PreviewRefreshTaskSecond task = new PreviewRefreshTaskSecond();
                        Handler handler = new Handler();
                        handler.postDelayed(task, 500L);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }


        public class PreviewRefreshTaskSecond implements Runnable {


            @Override
            public void run() {
                grid_layout.setDrawingCacheEnabled(false);
                grid_layout.setDrawingCacheEnabled(true);

                if (Build.VERSION.SDK_INT >= 16) {
                    if (Build.VERSION.SDK_INT >= 17) {

                        rl_preview_backgound.setBackground(new BitmapDrawable(C(), Main_Fragment.blurBitmap(p(),
                                Bitmap.createBitmap(grid_layout.getDrawingCache()))));
                    }
                }
            }
        }
    }

    public class PreviewTouchListenerThird implements View.OnTouchListener {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isBackgroundBlur) {
                        grid_layout.setDrawingCacheEnabled(false);
                        grid_layout.setDrawingCacheEnabled(true);
                        rl_preview_backgound.setBackground(new BitmapDrawable(C(), Main_Fragment.blurBitmap(p(),
                                Bitmap.createBitmap(grid_layout.getDrawingCache()))));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isBackgroundBlur) {

                        PreviewRefreshTaskThird task = new PreviewRefreshTaskThird();
                        Handler handler = new Handler();
                        handler.postDelayed(task, 500L);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }


        public class PreviewRefreshTaskThird implements Runnable {


            @Override
            public void run() {
                grid_layout.setDrawingCacheEnabled(false);
                grid_layout.setDrawingCacheEnabled(true);

                if (Build.VERSION.SDK_INT >= 16) {
                    if (Build.VERSION.SDK_INT >= 17) {

                        rl_preview_backgound.setBackground(new BitmapDrawable(C(), Main_Fragment.blurBitmap(p(),
                                Bitmap.createBitmap(grid_layout.getDrawingCache()))));
                    }
                }
            }
        }
    }

    public class PreviewTouchListenerFourth implements View.OnTouchListener {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isBackgroundBlur) {
                        grid_layout.setDrawingCacheEnabled(false);
                        grid_layout.setDrawingCacheEnabled(true);
                        rl_preview_backgound.setBackground(new BitmapDrawable(C(), Main_Fragment.blurBitmap(p(),
                                Bitmap.createBitmap(grid_layout.getDrawingCache()))));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isBackgroundBlur) {

                        PreviewRefreshTaskFourth task = new PreviewRefreshTaskFourth();
                        Handler handler = new Handler();
                        handler.postDelayed(task, 500L);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }


        public class PreviewRefreshTaskFourth implements Runnable {


            @Override
            public void run() {
                grid_layout.setDrawingCacheEnabled(false);
                grid_layout.setDrawingCacheEnabled(true);

                // Unlike the other refresh tasks, this one has a single API 17 check, with the
                // same effect.
                if (Build.VERSION.SDK_INT >= 17) {

                    rl_preview_backgound.setBackground(new BitmapDrawable(C(), Main_Fragment.blurBitmap(p(),
                            Bitmap.createBitmap(grid_layout.getDrawingCache()))));
                }
            }
        }
    }


    public class BackKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // KeyEvent.ACTION_UP and MotionEvent.ACTION_UP are both 1, so this matches the key-up
            // half of each key press.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {

                } else if (ll_bottombar.getVisibility() == View.VISIBLE) {
                    // Back while the bottom bar is showing leaves the screen; otherwise back first
                    // closes the open tool and restores the main bars.
                    h().finish();
                } else {
                    ll_topbar.animate().translationY(0.0f);
                    rl_preview_backgound.animate().translationY(0.0f);

                    ll_tool.setVisibility(View.GONE);
                    ll_bottombar.startAnimation(fadeAnimation);
                    ll_bottombar.setVisibility(View.VISIBLE);
                    // The tab is reset before the flag checks, so the selectTab(this, cur_tab)
                    // call in the filter branch always selects tab 0.
                    cur_tab = 0;

                    // These flags are checked independently, so several can be set at once and
                    // selectTab may run more than once for a single back press.
                    if (isAdShown2) {

                        main_bitmap = MirrorContainer_Activity.u;
                        image_overlay.setVisibility(View.GONE);
                        selectTab(Main_Fragment.this, 0);
                        isAdShown2 = false;
                    }
                    if (isAdShown) {
                        image_overlay.setVisibility(View.GONE);
                        isAdShown = false;
                    }
                    if (isFilter) {
                        // Dropping tempbitmap and reloading main_bitmap from the activity discards
                        // the unapplied filter result.
                        tempbitmap = null;
                        main_bitmap = MirrorContainer_Activity.u;
                        selectTab(Main_Fragment.this, cur_tab);
                        if (isBackgroundBlur && Build.VERSION.SDK_INT >= 16) {
                            // This restores the blurred background drawable held in
                            // backgroundBlur, replacing whatever the touch refreshes set while
                            // filtering.
                            rl_preview_backgound.setBackground(backgroundBlur);
                        }
                        isFilter = false;
                    }
                    if (isCrop) {
                        cur_tab_position = 0;
                        selectTab(Main_Fragment.this, 0);
                        isCrop = false;
                    }


                }
            }
            // Every key event reaching this view is consumed, including key-down and non-back
            // keys, which the empty branch above ignores.
            return true;
        }
    }
}
