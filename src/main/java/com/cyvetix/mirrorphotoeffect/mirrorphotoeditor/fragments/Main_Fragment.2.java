package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import com.facebook.ads.InterstitialAd;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.utils.TouchImageView;

public class Main_Fragment extends Fragment implements View.OnClickListener {
    public TouchImageView firstTargetView;
    public TouchImageView mirrorTopRight;
    public TouchImageView bottomImage;
    public TouchImageView fifthTouchImage;
    public TouchImageView fifthTargetView;
    public TouchImageView frameViewF;
    public TouchImageView eighthTouchImage;
    public TouchImageView eighthTargetView;
    public RelativeLayout backgroundLayout;
    public RelativeLayout gridLayout;
    public float offsetX;
    public float offsetY;
    public InterstitialAd mInterstitialAd;
    public int viewHeight;
    public int viewWidth;
    public TouchImageView baseView;
    /**
     * Holds the nine entries of a 3x3 Matrix and is reused on every zoom change instead of being
     * allocated each time.
     */
    public float[] imageMatrixValue = new float[9];
    /**
     * Gates the background snapshots in both hold listeners.
     */
    public boolean blurEnabled = false;
    /**
     * Added into the offset formulas, and halved with truncation in modes 14, 15, 17 and 18.
     */
    public int currentPosition = 0;
    /**
     * Selects which views follow bottomImage, fifthTouchImage or fifthTargetView. Only values 14
     * to 27 have an effect here.
     */
    public int currentMode = 0;

    /**
     * Gives fifthTouchImage a background refresh on press and release when blur is on. In modes 26
     * and 27 it also becomes the zoom source for the other eight views.
     */
    public void attachHoldListenerFirst() {
        fifthTouchImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(17)
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (blurEnabled) {
                            // Turning the cache off discards the old snapshot, so re-enabling it
                            // makes getDrawingCache rebuild from the grid's current content.
                            gridLayout.setDrawingCacheEnabled(false);
                            gridLayout.setDrawingCacheEnabled(true);
                            backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getContext(), Bitmap.createBitmap(gridLayout.getDrawingCache()))));

                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (blurEnabled) {
                            Handler handler = new Handler();
                            // A second snapshot 500 ms after release lets the background catch up
                            // with changes made while the finger was down. The Handler is bound to
                            // the thread handling touch, so run() executes there.
                            handler.postDelayed(new DelayedBackgroundRefresh(), 500);
                        }
                        break;
                }
                // Every event is reported as consumed, so none is passed on to the view's own
                // onTouchEvent.
                return true;
            }

            class DelayedBackgroundRefresh implements Runnable {

                public void run() {
                    gridLayout.setDrawingCacheEnabled(false);
                    gridLayout.setDrawingCacheEnabled(true);
                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getContext(), Bitmap.createBitmap(gridLayout.getDrawingCache()))));

                }
            }

        });
        fifthTouchImage.setOnTouchImageViewListener(new TouchImageView.ZoomListener() {
            @Override
            public void onZoomChanged() {
                // Only modes 26 and 27 propagate this view's zoom, and in every other mode its
                // changes stay local. The source is left out of its own target list.
                if (currentMode == 26) {
                    baseView.setZoom(fifthTouchImage);
                    firstTargetView.setZoom(fifthTouchImage);
                    mirrorTopRight.setZoom(fifthTouchImage);
                    bottomImage.setZoom(fifthTouchImage);
                    fifthTargetView.setZoom(fifthTouchImage);
                    frameViewF.setZoom(fifthTouchImage);
                    eighthTouchImage.setZoom(fifthTouchImage);
                    eighthTargetView.setZoom(fifthTouchImage);
                } else if (currentMode == 27) {
                    baseView.setZoom(fifthTouchImage);
                    firstTargetView.setZoom(fifthTouchImage);
                    mirrorTopRight.setZoom(fifthTouchImage);
                    bottomImage.setZoom(fifthTouchImage);
                    fifthTargetView.setZoom(fifthTouchImage);
                    frameViewF.setZoom(fifthTouchImage);
                    eighthTouchImage.setZoom(fifthTouchImage);
                    eighthTargetView.setZoom(fifthTouchImage);
                }
            }
        });
    }

    /**
     * Makes bottomImage the zoom source. Each mode decides which views copy its zoom and which
     * also get a computed offset.
     */
    public void attachSourceZoomSync() {
        bottomImage.setOnTouchListener(new PreviewTouchListener());
        // Mirror the source view's zoom and pan onto the other views of the current layout
        bottomImage.setOnTouchImageViewListener(new TouchImageView.ZoomListener() {
            @Override
            public void onZoomChanged() {
                // Modes outside 14 to 27 change nothing. offsetX and offsetY are fields, so they
                // keep the last computed values.
                switch (currentMode) {
                    case 14:
                        // The source's translation is read before the targets are updated. Of
                        // these nine values, only MTRANS_X feeds the offset.
                        bottomImage.getImageMatrix().getValues(imageMatrixValue);
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);

                        // Integer division truncates viewWidth / 4 and currentPosition / 2 before
                        // the float sum. For example, image width 800, viewWidth 1080,
                        // currentPosition 5 and MTRANS_X -40 give 800 - 270 + 2 - 40 = 492.
                        offsetX = baseView.getImageWidth() - viewWidth / 4 + currentPosition / 2 + imageMatrixValue[Matrix.MTRANS_X];
                        baseView.applyOffsetX(offsetX);
                        firstTargetView.applyOffsetX(offsetX);

                        break;

                    case 15:
                        bottomImage.getImageMatrix().getValues(imageMatrixValue);
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);

                        offsetX = baseView.getImageWidth() - viewWidth / 4 + currentPosition / 2 + imageMatrixValue[Matrix.MTRANS_X];
                        baseView.applyOffsetX(offsetX);
                        firstTargetView.applyOffsetX(offsetX);

                        break;

                    case 16:
                        // This mode applies zoom only, with no offset. imageMatrixValue keeps
                        // whatever values an earlier mode read.
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);


                        break;

                    case 17:
                        bottomImage.getImageMatrix().getValues(imageMatrixValue);
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);

                        offsetX = baseView.getImageWidth() - viewWidth / 4 + currentPosition / 2 + imageMatrixValue[Matrix.MTRANS_X];
                        // In this mode the horizontal offset goes to baseView and mirrorTopRight,
                        // and firstTargetView keeps the plain zoom.
                        baseView.applyOffsetX(offsetX);
                        mirrorTopRight.applyOffsetX(offsetX);


                        break;

                    case 18:
                        bottomImage.getImageMatrix().getValues(imageMatrixValue);
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);

                        offsetX = baseView.getImageWidth() - viewWidth / 4 + currentPosition / 2 + imageMatrixValue[Matrix.MTRANS_X];
                        baseView.applyOffsetX(offsetX);
                        mirrorTopRight.applyOffsetX(offsetX);


                        break;

                    case 19:
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);
                        bottomImage.getImageMatrix().getValues(imageMatrixValue);

                        // These modes shift by half the view and the full currentPosition. For
                        // example, image width 800, viewWidth 1080, currentPosition 10 and
                        // MTRANS_X -40 give 800 - 540 + 10 - 40 = 230. offsetY is built the same
                        // way from the heights and MTRANS_Y.
                        offsetX = baseView.getImageWidth() - viewWidth / 2 + currentPosition + imageMatrixValue[Matrix.MTRANS_X];
                        offsetY = baseView.getImageHeight() - viewHeight / 2 + currentPosition + imageMatrixValue[Matrix.MTRANS_Y];

                        // baseView takes both offsets, firstTargetView takes only the vertical one
                        // and mirrorTopRight takes only the horizontal one.
                        baseView.applyOffsetX(offsetX);
                        baseView.applyOffsetY(offsetY);
                        firstTargetView.applyOffsetY(offsetY);
                        mirrorTopRight.applyOffsetX(offsetX);


                        break;

                    case 20:
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);
                        bottomImage.getImageMatrix().getValues(imageMatrixValue);

                        offsetX = baseView.getImageWidth() - viewWidth / 2 + currentPosition + imageMatrixValue[Matrix.MTRANS_X];
                        offsetY = baseView.getImageHeight() - viewHeight / 2 + currentPosition + imageMatrixValue[Matrix.MTRANS_Y];

                        baseView.applyOffsetX(offsetX);
                        baseView.applyOffsetY(offsetY);
                        firstTargetView.applyOffsetY(offsetY);
                        mirrorTopRight.applyOffsetX(offsetX);


                        break;

                    case 21:
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);
                        bottomImage.getImageMatrix().getValues(imageMatrixValue);

                        offsetX = baseView.getImageWidth() - viewWidth / 2 + currentPosition + imageMatrixValue[Matrix.MTRANS_X];
                        offsetY = baseView.getImageHeight() - viewHeight / 2 + currentPosition + imageMatrixValue[Matrix.MTRANS_Y];

                        baseView.applyOffsetX(offsetX);
                        baseView.applyOffsetY(offsetY);
                        firstTargetView.applyOffsetY(offsetY);
                        mirrorTopRight.applyOffsetX(offsetX);


                        break;

                    case 22:
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);
                        bottomImage.getImageMatrix().getValues(imageMatrixValue);

                        offsetX = baseView.getImageWidth() - viewWidth / 2 + currentPosition + imageMatrixValue[Matrix.MTRANS_X];
                        offsetY = baseView.getImageHeight() - viewHeight / 2 + currentPosition + imageMatrixValue[Matrix.MTRANS_Y];

                        baseView.applyOffsetX(offsetX);
                        baseView.applyOffsetY(offsetY);
                        firstTargetView.applyOffsetY(offsetY);
                        mirrorTopRight.applyOffsetX(offsetX);


                        break;

                    case 23:
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);


                        break;

                    case 24:
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);

                        break;

                    case 25:
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);
                        bottomImage.getImageMatrix().getValues(imageMatrixValue);

                        offsetX = baseView.getImageWidth() - viewWidth / 2 + currentPosition + imageMatrixValue[Matrix.MTRANS_X];

                        // Here baseView is zoomed but not shifted, and the offset goes to the
                        // other two views.
                        firstTargetView.applyOffsetX(offsetX);
                        mirrorTopRight.applyOffsetX(offsetX);


                        break;

                    case 26:
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);

                        // Modes 26 and 27 also carry the zoom to the five extra views, which no
                        // other mode syncs from bottomImage.
                        fifthTouchImage.setZoom(bottomImage);
                        fifthTargetView.setZoom(bottomImage);
                        frameViewF.setZoom(bottomImage);
                        eighthTouchImage.setZoom(bottomImage);
                        eighthTargetView.setZoom(bottomImage);


                        break;

                    case 27:
                        baseView.setZoom(bottomImage);
                        firstTargetView.setZoom(bottomImage);
                        mirrorTopRight.setZoom(bottomImage);

                        fifthTouchImage.setZoom(bottomImage);
                        fifthTargetView.setZoom(bottomImage);
                        frameViewF.setZoom(bottomImage);
                        eighthTouchImage.setZoom(bottomImage);
                        eighthTargetView.setZoom(bottomImage);

                        break;

                }
            }
        });
    }

    /**
     * Same behaviour as attachHoldListenerFirst, with fifthTargetView as the touch and zoom
     * source.
     */
    public void attachHoldListenerSecond() {
        fifthTargetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(17)
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (blurEnabled) {
                            gridLayout.setDrawingCacheEnabled(false);
                            gridLayout.setDrawingCacheEnabled(true);
                            backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getContext(), Bitmap.createBitmap(gridLayout.getDrawingCache()))));

                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (blurEnabled) {
                            Handler handler = new Handler();
                            handler.postDelayed(new DelayedBackgroundRefreshSdk(), 500);
                        }
                        break;
                }
                return true;
            }

            class DelayedBackgroundRefreshSdk implements Runnable {

                /**
                 * Unlike the first listener's refresh, this one replaces the background only on
                 * API 17 or later.
                 */
                public void run() {
                    gridLayout.setDrawingCacheEnabled(false);
                    gridLayout.setDrawingCacheEnabled(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT >= 17) {
                        backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getContext(), Bitmap.createBitmap(gridLayout.getDrawingCache()))));
                    }
                }
            }

        });
        fifthTargetView.setOnTouchImageViewListener(new TouchImageView.ZoomListener() {
            @Override
            public void onZoomChanged() {
                if (currentMode == 26) {
                    baseView.setZoom(fifthTargetView);
                    firstTargetView.setZoom(fifthTargetView);
                    mirrorTopRight.setZoom(fifthTargetView);
                    bottomImage.setZoom(fifthTargetView);
                    fifthTouchImage.setZoom(fifthTargetView);
                    frameViewF.setZoom(fifthTargetView);
                    eighthTouchImage.setZoom(fifthTargetView);
                    eighthTargetView.setZoom(fifthTargetView);
                } else if (currentMode == 27) {
                    baseView.setZoom(fifthTargetView);
                    firstTargetView.setZoom(fifthTargetView);
                    mirrorTopRight.setZoom(fifthTargetView);
                    bottomImage.setZoom(fifthTargetView);
                    fifthTouchImage.setZoom(fifthTargetView);
                    frameViewF.setZoom(fifthTargetView);
                    eighthTouchImage.setZoom(fifthTargetView);
                    eighthTargetView.setZoom(fifthTargetView);
                }
            }
        });
    }

}
