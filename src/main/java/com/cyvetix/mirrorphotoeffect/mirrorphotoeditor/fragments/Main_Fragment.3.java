package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.R;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.utils.TouchImageView;
import unnamed.bt;
import unnamed.gt;
import unnamed.zs;

/**
 * Builds 3x3 or 2x2 grids of TouchImageView tiles inside backgroundLayout, can rebuild a blurred
 * background from the grid on touch, and sets up interstitial ads.
 */
public class Main_Fragment extends Fragment implements View.OnClickListener {

    public RelativeLayout gridLayout, backgroundLayout;
    public TouchImageView baseView, firstTargetView, mirrorTopRight, bottomImage,
            fifthTouchImage, fifthTargetView, frameViewF, eighthTouchImage, eighthTargetView;
    public boolean blurEnabled = false;
    public int currentTab = 0, currentPosition = 0, currentMode = 0, viewWidth, viewHeight;
    public gt adController;

    public InterstitialAd firstInterstitialAd, secondInterstitialAd, interstitialAd;

    public void bindBottomLeftTile() {
        frameViewF.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == 1) {
                    if (Main_Fragment.this.blurEnabled) {
                        // Action 1 is ACTION_UP. The blurred background is rebuilt again 500 ms
                        // after release, from the grid as it is by then.
                        new Handler().postDelayed(new RefreshBackgroundTask(), 500);
                    }
                }
                // Rebuild the blurred background from a snapshot of the grid
                if (action == 0 && Main_Fragment.this.blurEnabled) {
                    // Action 0 is ACTION_DOWN. Turning the drawing cache off and then on discards
                    // the old cache, so getDrawingCache builds a fresh bitmap of the tiles as they
                    // are now.
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(false);
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(true);
                    Main_Fragment.this.backgroundLayout.setBackground(
                            new BitmapDrawable(C(), blurBitmap(Main_Fragment.this.p(), Bitmap.createBitmap(Main_Fragment.this.gridLayout.getDrawingCache()))));
                }
                // Returning true consumes every event, so the view's own onTouchEvent is never
                // called for this tile.
                return true;
            }

            class RefreshBackgroundTask implements Runnable {
                RefreshBackgroundTask() {
                }

                public void run() {
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(false);
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(true);
                    // setBackground needs API 16. With these nested checks the background is
                    // replaced only on API 17 and above, while the cache toggle above still runs
                    // on every level.
                    if (VERSION.SDK_INT >= 16) {
                        if (VERSION.SDK_INT >= 17) {
                            Main_Fragment.this.backgroundLayout.setBackground(
                                    new BitmapDrawable(Main_Fragment.this.C(),
                                            blurBitmap(Main_Fragment.this.p(), Bitmap.createBitmap(Main_Fragment.this.gridLayout.getDrawingCache()))));
                        }
                    }
                }
            }
        });

        frameViewF.setOnTouchImageViewListener(new TouchImageView.ZoomListener() {
            @Override
            public void onZoomChanged() {
                // In modes 26 and 27 a zoom change on this tile is copied to the other eight
                // tiles. In every other mode the tiles zoom independently.
                if (currentMode == 26 ||
                        currentMode == 27) {
                    baseView.setZoom(frameViewF);
                    firstTargetView.setZoom(frameViewF);
                    mirrorTopRight.setZoom(frameViewF);
                    bottomImage.setZoom(frameViewF);
                    fifthTouchImage.setZoom(frameViewF);
                    fifthTargetView.setZoom(frameViewF);
                    eighthTouchImage.setZoom(frameViewF);
                    eighthTargetView.setZoom(frameViewF);
                }
            }
        });
    }

    public void bindBottomCenterTile() {
        eighthTouchImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == 1) {
                    if (Main_Fragment.this.blurEnabled) {
                        new Handler().postDelayed(new DelayedBackgroundRefresh(), 500);
                    }
                }
                if (action == 0 && Main_Fragment.this.blurEnabled) {
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(false);
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(true);
                    Main_Fragment.this.backgroundLayout.setBackground(
                            new BitmapDrawable(C(), blurBitmap(Main_Fragment.this.p(), Bitmap.createBitmap(Main_Fragment.this.gridLayout.getDrawingCache()))));
                }
                return true;
            }

            class DelayedBackgroundRefresh implements Runnable {
                DelayedBackgroundRefresh() {
                }

                public void run() {
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(false);
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(true);
                    if (VERSION.SDK_INT >= 16) {
                        if (VERSION.SDK_INT >= 17) {
                            Main_Fragment.this.backgroundLayout.setBackground(
                                    new BitmapDrawable(Main_Fragment.this.C(),
                                            blurBitmap(Main_Fragment.this.p(), Bitmap.createBitmap(Main_Fragment.this.gridLayout.getDrawingCache()))));
                        }
                    }
                }
            }
        });

        eighthTouchImage.setOnTouchImageViewListener(new TouchImageView.ZoomListener() {
            @Override
            public void onZoomChanged() {
                // Same sync as the bottom-left tile, with eighthTouchImage as the source.
                if (currentMode == 26 ||
                        currentMode == 27) {
                    baseView.setZoom(eighthTouchImage);
                    firstTargetView.setZoom(eighthTouchImage);
                    mirrorTopRight.setZoom(eighthTouchImage);
                    bottomImage.setZoom(eighthTouchImage);
                    fifthTouchImage.setZoom(eighthTouchImage);
                    fifthTargetView.setZoom(eighthTouchImage);
                    frameViewF.setZoom(eighthTouchImage);
                    eighthTargetView.setZoom(eighthTouchImage);
                }
            }
        });
    }

    public void bindBottomRightTile() {
        eighthTargetView.setOnTouchListener(new View.OnTouchListener() {

            class RefreshBackgroundTask implements Runnable {
                RefreshBackgroundTask() {
                }

                public void run() {
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(false);
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(true);
                    if (VERSION.SDK_INT >= 16) {
                        if (VERSION.SDK_INT >= 17) {
                            Main_Fragment.this.backgroundLayout.setBackground(
                                    new BitmapDrawable(Main_Fragment.this.C(),
                                            blurBitmap(Main_Fragment.this.p(), Bitmap.createBitmap(Main_Fragment.this.gridLayout.getDrawingCache()))));
                        }
                    }
                }
            }

            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == 1) {
                    if (Main_Fragment.this.blurEnabled) {
                        new Handler().postDelayed(new RefreshBackgroundTask(), 500);
                    }
                }
                if (action == 0 && Main_Fragment.this.blurEnabled) {
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(false);
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(true);
                    Main_Fragment.this.backgroundLayout.setBackground(
                            new BitmapDrawable(C(), blurBitmap(Main_Fragment.this.p(), Bitmap.createBitmap(Main_Fragment.this.gridLayout.getDrawingCache()))));
                }
                return true;
            }
        });

        eighthTargetView.setOnTouchImageViewListener(new TouchImageView.ZoomListener() {
            @Override
            public void onZoomChanged() {
                // Same sync, with eighthTargetView as the source.
                if (currentMode == 26 ||
                        currentMode == 27) {
                    baseView.setZoom(eighthTargetView);
                    firstTargetView.setZoom(eighthTargetView);
                    mirrorTopRight.setZoom(eighthTargetView);
                    bottomImage.setZoom(eighthTargetView);
                    fifthTouchImage.setZoom(eighthTargetView);
                    fifthTargetView.setZoom(eighthTargetView);
                    frameViewF.setZoom(eighthTargetView);
                    eighthTouchImage.setZoom(eighthTargetView);
                }
            }
        });
    }

    // Lays out nine tiles in a 3x3 grid
    public void buildTileGrid() {
        // clearTileGrid dereferences gridLayout and backgroundLayout, so both must exist before
        // the first build. gridLayout is then replaced by a new instance below.
        clearTileGrid();
        baseView = new TouchImageView(p());
        baseView.setScaleType(ScaleType.CENTER_CROP);

        firstTargetView = new TouchImageView(p());
        firstTargetView.setScaleType(ScaleType.CENTER_CROP);

        mirrorTopRight = new TouchImageView(p());
        mirrorTopRight.setScaleType(ScaleType.CENTER_CROP);

        bottomImage = new TouchImageView(p());
        bottomImage.setScaleType(ScaleType.CENTER_CROP);

        fifthTouchImage = new TouchImageView(p());
        fifthTouchImage.setScaleType(ScaleType.CENTER_CROP);

        fifthTargetView = new TouchImageView(p());
        fifthTargetView.setScaleType(ScaleType.CENTER_CROP);

        frameViewF = new TouchImageView(p());
        frameViewF.setScaleType(ScaleType.CENTER_CROP);

        eighthTouchImage = new TouchImageView(p());
        eighthTouchImage.setScaleType(ScaleType.CENTER_CROP);

        eighthTargetView = new TouchImageView(p());
        eighthTargetView.setScaleType(ScaleType.CENTER_CROP);

        gridLayout = new RelativeLayout(p());
        // -2 is WRAP_CONTENT and rule 13 is CENTER_IN_PARENT, so the grid takes the size of its
        // tiles and sits centered in backgroundLayout.
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(13);
        gridLayout.setLayoutParams(layoutParams);
        // viewWidth and viewHeight are read only after computeFrameSize(currentTab) has run.
        computeFrameSize(currentTab);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.addRule(13);
        backgroundLayout.setLayoutParams(backgroundParams);

        // Each tile is viewWidth / 3 minus (currentPosition * 2) / 3. With viewWidth 900 and
        // currentPosition 30 that is 300 - 20 = 280, so three tiles span 840 and the centered grid
        // leaves 30 px on each side. Integer division rounds each term down, so with
        // currentPosition 10 the tile is 294 and the grid 882. currentPosition must stay small
        // enough for every size to be positive, because a result of -1 or -2 would be read as
        // MATCH_PARENT or WRAP_CONTENT.
        LayoutParams baseParams = new LayoutParams(viewWidth / 3 - ((currentPosition * 2) / 3), viewHeight / 3 - ((currentPosition * 2) / 3));
        // Rules 9 and 10 align to the parent's left and top edges. The other tiles are placed by
        // margins measured from that corner.
        baseParams.addRule(9);
        baseParams.addRule(10);
        baseView.setLayoutParams(baseParams);

        LayoutParams firstParams = new LayoutParams(viewWidth / 3 - ((currentPosition * 2) / 3), viewHeight / 3 - ((currentPosition * 2) / 3));
        firstParams.addRule(10);
        firstParams.setMargins(viewWidth / 3 - ((currentPosition * 2) / 3), 0, 0, 0);
        firstTargetView.setLayoutParams(firstParams);

        LayoutParams mirrorParams = new LayoutParams(viewWidth / 3 - ((currentPosition * 2) / 3), viewHeight / 3 - ((currentPosition * 2) / 3));
        mirrorParams.addRule(10);
        // The third-column margin is exactly twice the tile width, so the columns meet with no gap
        // or overlap: 2 * (900 / 3) - 2 * 20 = 560 = 2 * 280. The same holds for the third-row top
        // margins.
        mirrorParams.setMargins(((viewWidth / 3) * 2) - ((((currentPosition * 2) / 3) * 2)), 0, 0, 0);
        mirrorTopRight.setLayoutParams(mirrorParams);

        LayoutParams bottomParams = new LayoutParams(viewWidth / 3 - ((currentPosition * 2) / 3), viewHeight / 3 - ((currentPosition * 2) / 3));
        bottomParams.addRule(9);
        bottomParams.setMargins(0, (viewHeight / 3) - ((currentPosition * 2) / 3), 0, 0);
        bottomImage.setLayoutParams(bottomParams);

        LayoutParams fifthParams = new LayoutParams(viewWidth / 3 - ((currentPosition * 2) / 3), viewHeight / 3 - ((currentPosition * 2) / 3));
        fifthParams.setMargins((viewWidth / 3) - ((currentPosition * 2) / 3), (viewHeight / 3) - ((currentPosition * 2) / 3), 0, 0);
        fifthTouchImage.setLayoutParams(fifthParams);

        LayoutParams fifthTargetParams = new LayoutParams(viewWidth / 3 - ((currentPosition * 2) / 3), viewHeight / 3 - ((currentPosition * 2) / 3));
        fifthTargetParams.setMargins(((viewWidth / 3) * 2) - ((((currentPosition * 2) / 3) * 2)), (viewHeight / 3) - ((currentPosition * 2) / 3), 0, 0);
        fifthTargetView.setLayoutParams(fifthTargetParams);

        LayoutParams frameViewFParams = new LayoutParams(viewWidth / 3 - ((currentPosition * 2) / 3), viewHeight / 3 - ((currentPosition * 2) / 3));
        frameViewFParams.addRule(9);
        frameViewFParams.setMargins(0, ((viewHeight / 3) * 2) - ((((currentPosition * 2) / 3) * 2)), 0, 0);
        frameViewF.setLayoutParams(frameViewFParams);

        LayoutParams eighthParams = new LayoutParams(viewWidth / 3 - ((currentPosition * 2) / 3), viewHeight / 3 - ((currentPosition * 2) / 3));
        eighthParams.setMargins((viewWidth / 3) - ((currentPosition * 2) / 3), ((viewHeight / 3) * 2) - ((((currentPosition * 2) / 3) * 2)), 0, 0);
        eighthTouchImage.setLayoutParams(eighthParams);

        LayoutParams backParams = new LayoutParams(viewWidth / 3 - ((currentPosition * 2) / 3), viewHeight / 3 - ((currentPosition * 2) / 3));
        backParams.setMargins(((viewWidth / 3) * 2) - ((((currentPosition * 2) / 3) * 2)), ((viewHeight / 3) * 2) - ((((currentPosition * 2) / 3) * 2)), 0, 0);
        eighthTargetView.setLayoutParams(backParams);

        gridLayout.addView(baseView);
        gridLayout.addView(firstTargetView);
        gridLayout.addView(mirrorTopRight);
        gridLayout.addView(bottomImage);
        gridLayout.addView(fifthTouchImage);
        gridLayout.addView(fifthTargetView);
        gridLayout.addView(frameViewF);
        gridLayout.addView(eighthTouchImage);
        gridLayout.addView(eighthTargetView);

        baseView.initialize();
        firstTargetView.initialize();
        mirrorTopRight.initialize();
        bottomImage.initialize();
        fifthTouchImage.initialize();
        fifthTargetView.initialize();
        frameViewF.initialize();
        eighthTouchImage.initialize();
        eighthTargetView.initialize();

        // The grid is attached only after every tile is added and initialized. Listeners are bound
        // last, so they attach to the new tile instances and not the removed ones.
        backgroundLayout.addView(gridLayout);
        setupMainTouchListeners();
        setupSecondTouchListeners();
        setupThirdTouchListeners();
        attachSourceZoomSync();
        attachHoldListenerFirst();
        attachHoldListenerSecond();
        bindBottomLeftTile();
        bindBottomCenterTile();
        bindBottomRightTile();
    }

    /**
     * Detaches the tiles and then the grid. The fields still refer to the removed views
     * afterwards.
     */
    public void clearTileGrid() {
        gridLayout.removeView(baseView);
        gridLayout.removeView(firstTargetView);
        gridLayout.removeView(mirrorTopRight);
        gridLayout.removeView(bottomImage);
        gridLayout.removeView(fifthTouchImage);
        gridLayout.removeView(fifthTargetView);
        gridLayout.removeView(frameViewF);
        gridLayout.removeView(eighthTouchImage);
        gridLayout.removeView(eighthTargetView);
        backgroundLayout.removeView(gridLayout);
    }

    // Lays out four tiles in a 2x2 grid
    public void buildFourTileGrid() {
        // Only the first four tiles are recreated. The other five fields keep their earlier
        // instances, which clearTileGrid has just detached.
        clearTileGrid();
        baseView = new TouchImageView(p());
        baseView.setScaleType(ScaleType.CENTER_CROP);
        firstTargetView = new TouchImageView(p());
        firstTargetView.setScaleType(ScaleType.CENTER_CROP);
        mirrorTopRight = new TouchImageView(p());
        mirrorTopRight.setScaleType(ScaleType.CENTER_CROP);
        bottomImage = new TouchImageView(p());
        bottomImage.setScaleType(ScaleType.CENTER_CROP);
        gridLayout = new RelativeLayout(p());
        LayoutParams gridParams = new LayoutParams(-2, -2);
        gridParams.addRule(13);
        gridLayout.setLayoutParams(gridParams);
        computeFrameSize(currentTab);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.addRule(13);
        backgroundLayout.setLayoutParams(backgroundParams);

        // Here each tile is half the frame minus currentPosition. With viewWidth 800 and
        // currentPosition 20 the tiles are 380 wide and the grid is 760, leaving 20 px on each
        // side.
        LayoutParams baseParams = new LayoutParams(viewWidth / 2 - currentPosition, viewHeight / 2 - currentPosition);
        baseParams.addRule(9);
        baseParams.addRule(10);
        baseView.setLayoutParams(baseParams);

        LayoutParams firstParams = new LayoutParams(viewWidth / 2 - currentPosition, viewHeight / 2 - currentPosition);
        firstParams.addRule(10);
        firstParams.setMargins(viewWidth / 2 - currentPosition, 0, 0, 0);
        firstTargetView.setLayoutParams(firstParams);

        LayoutParams mirrorParams = new LayoutParams(viewWidth / 2 - currentPosition, viewHeight / 2 - currentPosition);
        // In this layout mirrorTopRight sits bottom-left and bottomImage bottom-right.
        mirrorParams.addRule(9);
        mirrorParams.setMargins(0, (viewHeight / 2) - currentPosition, 0, 0);
        mirrorTopRight.setLayoutParams(mirrorParams);

        LayoutParams bottomParams = new LayoutParams(viewWidth / 2 - currentPosition, viewHeight / 2 - currentPosition);
        bottomParams.setMargins((viewWidth / 2) - currentPosition, (viewHeight / 2) - currentPosition, 0, 0);
        bottomImage.setLayoutParams(bottomParams);

        gridLayout.addView(baseView);
        gridLayout.addView(firstTargetView);
        gridLayout.addView(mirrorTopRight);
        gridLayout.addView(bottomImage);

        baseView.initialize();
        firstTargetView.initialize();
        mirrorTopRight.initialize();
        bottomImage.initialize();

        backgroundLayout.addView(gridLayout);
        setupMainTouchListeners();
        setupSecondTouchListeners();
        setupThirdTouchListeners();
        // Only the first four tiles get listeners here. The bottom-row bindings used by the 3x3
        // build are not attached.
        attachSourceZoomSync();
    }

    /**
     * Creates the interstitial for the interstitial_fb3 placement without loading it. Only
     * dismissal does any work, refreshing the filter list.
     */
    public final void initFbInterstitial3(Context context) {
        firstInterstitialAd = new InterstitialAd(h(),
                context.getResources().getString(R.string.interstitial_fb3));
        firstInterstitialAd.setAdListener(new InterstitialAdListener() {
            public void onAdLoaded(Ad ad) {

            }

            public void onError(Ad ad, AdError adError) {

            }

            public void onAdClicked(Ad ad) {

            }

            public void onInterstitialDismissed(Ad ad) {
                refreshFilterList(Main_Fragment.this);
            }

            public void onInterstitialDisplayed(Ad ad) {

            }

            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Same setup for interstitial_fb2; dismissal refreshes the blur list.
     */
    public final void initFbInterstitial2(Context context) {
        secondInterstitialAd = new InterstitialAd(h(),
                context.getResources().getString(R.string.interstitial_fb2));
        secondInterstitialAd.setAdListener(new InterstitialAdListener() {
            public void onAdLoaded(Ad ad) {

            }

            public void onError(Ad ad, AdError adError) {

            }

            public void onAdClicked(Ad ad) {

            }

            public void onInterstitialDismissed(Ad ad) {
                refreshBlurList(Main_Fragment.this);
            }

            public void onInterstitialDisplayed(Ad ad) {

            }

            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Same setup for interstitial_fb4; dismissal refreshes the crop list.
     */
    public final void initFbInterstitial4(Context context) {
        interstitialAd = new InterstitialAd(h(),
                context.getResources().getString(R.string.interstitial_fb4));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onAdLoaded(Ad ad) {

            }

            public void onError(Ad ad, AdError adError) {

            }

            public void onAdClicked(Ad ad) {

            }

            public void onInterstitialDismissed(Ad ad) {
                refreshCropList(Main_Fragment.this);
            }

            public void onInterstitialDisplayed(Ad ad) {

            }

            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Does nothing before initFbInterstitial3 has run or while an ad is already loaded, so
     * repeated calls don't start another load.
     */
    public final void reloadFbInterstitial3() {
        if (firstInterstitialAd != null && !firstInterstitialAd.isAdLoaded()) {
            firstInterstitialAd.loadAd();
        }
    }

    public final void reloadFbInterstitial2() {
        if (secondInterstitialAd != null && !secondInterstitialAd.isAdLoaded()) {
            secondInterstitialAd.loadAd();
        }
    }

    public final void reloadFbInterstitial4() {
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    /**
     * adController must be assigned before this runs. createAdLoader returns a new instance but
     * does not store it in that field.
     */
    public final void loadAdLoaderRequest() {
        bt.a builder = new bt.a();
        String messageId = "android_studio:ad_template";
        builder.i(messageId);
        bt adRequest = builder.d();
        adController.c(adRequest);
    }

    public final gt createAdLoader() {
        gt adLoader = new gt(h());
        adLoader.f(I(R.string.interstitial_full_screen));
        // Every callback is empty, so load errors and other events have no effect here.
        adLoader.d(new zs() {
            @Override
            public void D() {
            }

            @Override
            public void E(int error) {
            }

            @Override
            public void V() {
            }
        });
        return adLoader;
    }
}
