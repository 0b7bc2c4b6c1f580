package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.ads.InterstitialAd;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.R;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity.MirrorContainer_Activity;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.utils.TouchImageView;

import unnamed.AdController;
import unnamed.EffectResources;
import unnamed.LinearScroller;

public class Main_Fragment extends Fragment implements View.OnClickListener {

    // Layout manager that always jumps back to the first item and scrolls smoothly at a fixed slow speed.
    public class SmoothLinearLayoutManager extends LinearLayoutManager {
        public Context context;

        public SmoothLinearLayoutManager( Context context) {
            super(context);
            this.context = context;
        }

        /**
         * The requested position is ignored.
         */
        @Override
        public void scrollToPosition(int position) {
            super.scrollToPosition(0);
        }

        @Override
        public void smoothScrollToPosition( RecyclerView recyclerView,   RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new LinearScroller( SmoothLinearLayoutManager.this.context) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // The direction toward the target comes from the enclosing manager.
                    return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // The value falls as density rises, so it stays at 350 per inch of travel at
                    // any density: 350 / 160 ≈ 2.19 per pixel, and 350 / 440 ≈ 0.80.
                    return 350.0f / ((float) displayMetrics.densityDpi);
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    public Animation fadeAnimation;
    public ImageView blurImage;
    public LinearLayout toolPanel;
    public DisplayMetrics displayMetrics;
    public LinearLayout topBar;
    public LinearLayout bottomPanel;
    public int viewHeight;
    public int viewWidth;
    public ImageView overlayImage;
    public boolean blurEnabled = false;
    public boolean cropEnabled = false;
    public int currentTab = 0;
    public FilterAdapter adapter;
    public boolean effectApplied = false;
    public HighlightAdapter filterAdapter;
    public Bitmap cachedBitmap;
    public Bitmap currentBitmap;
    public int maxHeight;
    public int maxWidth;
    public Bitmap effectBitmap;
    public TouchImageView firstTargetView;
    public LinearLayout bottomLinearLayout;
     public SmoothLinearLayoutManager layoutManager;
    public FilterAdapter2 filterAdapter2;
    public CropModeAdapter cropAdapter;
    public int selectedIndex = 0;
    public TouchImageView baseView;
    public TouchImageView bottomImage;
    public int currentPosition = 0;
    public RelativeLayout gridLayout;
    public Bitmap processedBitmap;
     public RecyclerView recyclerView;
    public RelativeLayout backgroundLayout;
    public int activeMode = 0;
    public TouchImageView mirrorTopRight;
    public boolean adShown = false;
    public InterstitialAd firstInterstitialAd;
    public InterstitialAd secondInterstitialAd;
    public InterstitialAd interstitialAd;
    public TextView textStyleLabel;
    public boolean adShown2 = false;
    public Drawable blurDrawable;
    public RelativeLayout previewLayout;
    public RelativeLayout containerLayout;

    /**
     * Builds four equal columns side by side in a new centred grid, sized from the frame and the
     * border width currentPosition.
     */
    public void setupFourImageLayout() {
        clearTileGrid();
        baseView = new TouchImageView( p());
        baseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstTargetView = new TouchImageView( p());
        firstTargetView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mirrorTopRight = new TouchImageView( p());
        mirrorTopRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bottomImage = new TouchImageView( p());
        bottomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gridLayout = new RelativeLayout( p());
        // -2 is WRAP_CONTENT and rule 13 is CENTER_IN_PARENT, so the grid sizes to its tiles and
        // sits centred in the frame.
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(13);
        gridLayout.setLayoutParams(layoutParams);
        // Runs before viewWidth and viewHeight are read below for the frame and tile sizes.
        computeFrameSize(currentTab);
        LayoutParams layoutParams2 = new LayoutParams(viewWidth, viewHeight);
        layoutParams2.addRule(13);
        backgroundLayout.setLayoutParams(layoutParams2);
         // Each of the four columns is a quarter of the frame minus half the border, so together
         // they lose twice the border, one for each padded side. With viewWidth 1080 and border
         // 84, each tile is 270 − 42 = 228 wide.
         LayoutParams rp1 = new LayoutParams((viewWidth / 4) - (currentPosition / 2), viewHeight - (currentPosition / 2));
        // Rule 9 is ALIGN_PARENT_LEFT. The other columns are placed by their left margin from that
        // edge.
        rp1.addRule(9);
        baseView.setLayoutParams(rp1);
        LayoutParams rp2 = new LayoutParams((viewWidth / 4) - (currentPosition / 2), viewHeight - (currentPosition / 2));
        rp2.addRule(9);
        rp2.setMargins((viewWidth / 4) - (currentPosition / 2), 0, 0, 0);
        firstTargetView.setLayoutParams(rp2);
        LayoutParams lp3 = new LayoutParams((viewWidth / 4) - (currentPosition / 2), viewHeight - (currentPosition / 2));
        lp3.addRule(9);
        // The third column starts two tile widths in, at 456 for the same 1080 and 84.
        lp3.setMargins((viewWidth / 4) - (currentPosition / 2) + ((viewWidth / 4) - (currentPosition / 2)), 0, 0, 0);
        mirrorTopRight.setLayoutParams(lp3);
        LayoutParams lp4 = new LayoutParams((viewWidth / 4) - (currentPosition / 2), viewHeight - (currentPosition / 2));
        lp4.addRule(9);
        // The fourth column starts three tile widths in: 3 × 270 − 3 × 84 / 2 = 810 − 126 = 684,
        // which is 3 × 228 for the same 1080 and 84.
        lp4.setMargins(((viewWidth / 4) * 3) - ((((currentPosition*3) )/ 2)), 0, 0, 0);
        bottomImage.setLayoutParams(lp4);
        gridLayout.addView(baseView);
        gridLayout.addView(firstTargetView);
        gridLayout.addView(mirrorTopRight);
        gridLayout.addView(bottomImage);
        baseView.setupTouch();
        firstTargetView.setupTouch();
        mirrorTopRight.setupTouch();
        bottomImage.setupTouch();
        backgroundLayout.addView(gridLayout);
        setupMainTouchListeners();
        setupSecondTouchListeners();
        // setupThirdTouchListeners is called only by the builders that create mirrorTopRight.
        setupThirdTouchListeners();
        // Of the layout builders, only this four-column one calls this.
        attachSourceZoomSync();
    }

    /**
     * Builds two stacked rows, each shrunk by the border width currentPosition.
     */
    public void setupTwoImageVertical() {
        clearTileGrid();
        baseView = new TouchImageView( p());
        baseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstTargetView = new TouchImageView( p());
        firstTargetView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gridLayout = new RelativeLayout( p());
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(13);
        gridLayout.setLayoutParams(layoutParams);
        computeFrameSize(currentTab);
        LayoutParams layoutParams2 = new LayoutParams(viewWidth, viewHeight);
        layoutParams2.addRule(13);
        backgroundLayout.setLayoutParams(layoutParams2);
         // Each row loses a full border along the split, so the two rows together lose twice the
         // border, matching the padding on both edges.
         LayoutParams rp1 = new LayoutParams(viewWidth - currentPosition, (viewHeight / 2) - currentPosition);
        // Rule 10 is ALIGN_PARENT_TOP. The lower row is placed by its top margin.
        rp1.addRule(10);
        baseView.setLayoutParams(rp1);
        LayoutParams rp2 = new LayoutParams(viewWidth - currentPosition, (viewHeight / 2) - currentPosition);
        rp2.setMargins(0, (viewHeight / 2) - currentPosition, 0, 0);
        firstTargetView.setLayoutParams(rp2);
        gridLayout.addView(baseView);
        gridLayout.addView(firstTargetView);
        baseView.setupTouch();
        firstTargetView.setupTouch();
        backgroundLayout.addView(gridLayout);
        setupMainTouchListeners();
        setupSecondTouchListeners();
    }

    /**
     * Builds two side-by-side columns in a RelativeLayout grid. onCreateView builds the same split
     * in a LinearLayout.
     */
    public void setupTwoImageHorizontal() {
        clearTileGrid();
        baseView = new TouchImageView( p());
        baseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstTargetView = new TouchImageView( p());
        firstTargetView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gridLayout = new RelativeLayout( p());
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(13);
        gridLayout.setLayoutParams(layoutParams);
        computeFrameSize(currentTab);
        LayoutParams layoutParams2 = new LayoutParams(viewWidth, viewHeight);
        layoutParams2.addRule(13);
        backgroundLayout.setLayoutParams(layoutParams2);
         // Each column is half the width minus the border, 540 − 84 = 456 for 1080 and 84. The
         // second column starts at 456.
         LayoutParams rp1 = new LayoutParams((viewWidth / 2) - currentPosition, viewHeight - currentPosition);
        rp1.addRule(9);
        baseView.setLayoutParams(rp1);
        LayoutParams rp2 = new LayoutParams((viewWidth / 2) - currentPosition, viewHeight - currentPosition);
        rp2.setMargins((viewWidth / 2) - currentPosition, 0, 0, 0);
        firstTargetView.setLayoutParams(rp2);
        gridLayout.addView(baseView);
        gridLayout.addView(firstTargetView);
        baseView.setupTouch();
        firstTargetView.setupTouch();
        backgroundLayout.addView(gridLayout);
        setupMainTouchListeners();
        setupSecondTouchListeners();
    }

    /**
     * Builds three stacked rows.
     */
    public void setupThreeImageVertical() {
        clearTileGrid();
        baseView = new TouchImageView( p());
        baseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstTargetView = new TouchImageView( p());
        firstTargetView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mirrorTopRight = new TouchImageView( p());
        mirrorTopRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gridLayout = new RelativeLayout( p());
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(13);
        gridLayout.setLayoutParams(layoutParams);
        computeFrameSize(currentTab);
        LayoutParams layoutParams2 = new LayoutParams(viewWidth, viewHeight);
        layoutParams2.addRule(13);
        backgroundLayout.setLayoutParams(layoutParams2);
         // Each row is a third of the height minus two thirds of the border, so the three rows
         // together lose twice the border. Integer division rounds each term down: height 1920 and
         // border 84 give 640 − 56 = 584, with rows at 0, 584 and 1168.
         LayoutParams lp1 = new LayoutParams(viewWidth, (viewHeight / 3) - ((currentPosition *2) / 3));
        lp1.addRule(10);
        baseView.setLayoutParams(lp1);
        LayoutParams lp2 = new LayoutParams(viewWidth, (viewHeight / 3) - ((currentPosition *2) / 3));
        lp2.setMargins(0, (viewHeight / 3) - ((currentPosition * 2) / 3), 0, 0);
        firstTargetView.setLayoutParams(lp2);
        LayoutParams lp3 = new LayoutParams(viewWidth, (viewHeight / 3) - ((currentPosition  *2) / 3));
        lp3.setMargins(0, ((viewHeight / 3) * 2) - (((currentPosition  *2) / 3) * 2), 0, 0);
        mirrorTopRight.setLayoutParams(lp3);
        gridLayout.addView(baseView);
        gridLayout.addView(firstTargetView);
        gridLayout.addView(mirrorTopRight);
        baseView.setupTouch();
        firstTargetView.setupTouch();
        mirrorTopRight.setupTouch();
        backgroundLayout.addView(gridLayout);
        setupMainTouchListeners();
        setupSecondTouchListeners();
        setupThirdTouchListeners();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public  View onCreateView( LayoutInflater layoutInflater,  ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.mirror_layout, viewGroup, false);
        // Level 10 is TRIM_MEMORY_RUNNING_LOW, a constant added in API 16, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= 16) {
            h().onTrimMemory(10);
        }
        bindViews(inflate);
        this.displayMetrics = new DisplayMetrics();
        this.adapter = new FilterAdapter();
        this.filterAdapter = new HighlightAdapter();
        this.filterAdapter2 = new FilterAdapter2();
        this.cropAdapter = new CropModeAdapter();
        AnimationUtils.loadAnimation(p(), R.anim.slide_down);
        this.fadeAnimation = AnimationUtils.loadAnimation(p(), R.anim.slide_up);
        // 4 is INVISIBLE: the overlay keeps its place in the layout but is not drawn until threeD
        // shows it.
        this.overlayImage.setVisibility(4);
        h().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        DisplayMetrics displayMetrics2 = this.displayMetrics;
        // The full display size, in pixels.
        this.maxHeight = displayMetrics2.heightPixels;
        this.maxWidth = displayMetrics2.widthPixels;
        this.toolPanel.setVisibility( GONE);
        this.topBar.setVisibility( VISIBLE);
        this.bottomPanel.setVisibility(0);

        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new SmoothLinearLayoutManager(p());
        this.recyclerView.setLayoutManager(this.layoutManager);

        // A bitmap held in processedBitmap replaces the shared one. cancel after a filter session
        // sets it back to null.
        currentBitmap =  MirrorContainer_Activity.sharedBitmap;
        if (this.processedBitmap != null) {
            this.currentBitmap = this.processedBitmap;
        }
        this.baseView = new TouchImageView( p());
        this.baseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.firstTargetView = new TouchImageView( p());
        this.firstTargetView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.bottomLinearLayout = new LinearLayout(p());
        // Wraps its content, with a layout weight of 16.
        this.bottomLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 16.0f));
        // The frame is always sized for tab 0 here, whatever currentTab holds.
        computeFrameSize(0);


         LayoutParams layoutParams = new LayoutParams(viewWidth, viewHeight);
        layoutParams.addRule(13);
        this.backgroundLayout.setLayoutParams(layoutParams);
        // The initial two-column split makes each column half the width minus the border: 540 for
        // a 1080-wide frame with no border.
        int halfWidth = this.viewWidth / 2;
        int border = this.currentPosition;
        int tileWidth = halfWidth - border;
        int height = this.viewHeight;
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(tileWidth, height - border));
        this.firstTargetView.setLayoutParams(new LinearLayout.LayoutParams(halfWidth - border, height - border));
        this.bottomLinearLayout.addView(this.baseView);
        this.bottomLinearLayout.addView(this.firstTargetView);
        this.baseView.setupTouch();
        this.firstTargetView.setupTouch();
        this.backgroundLayout.addView(this.bottomLinearLayout);
        this.baseView.setImageBitmap(this.currentBitmap);
        // Only the second column shows the result of createEffectBitmap with argument 2. The first
        // shows the bitmap unchanged.
        Bitmap mirrored = EffectResources.createEffectBitmap(this.currentBitmap, 2);
        this.firstTargetView.setImageBitmap(mirrored);
        setupMainTouchListeners();
        setupSecondTouchListeners();
        // All five transition types, 0 to 4, are disabled, so children are added to and removed
        // from backgroundLayout without animation.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.disableTransitionType(2);
        layoutTransition.disableTransitionType(4);
        layoutTransition.disableTransitionType(3);
        layoutTransition.disableTransitionType(0);
        layoutTransition.disableTransitionType(1);
        this.backgroundLayout.setLayoutTransition(layoutTransition);

        // Each loader is created or initialised before its request is loaded.
        adController = createAdLoader();
        loadAdLoaderRequest();
        initFbInterstitial3(h());
        reloadFbInterstitial3();

        initFbInterstitial2(h());
        reloadFbInterstitial2();

        initFbInterstitial4(h());
        reloadFbInterstitial4();

        return inflate;
    }

    /**
     * Builds three side-by-side columns.
     */
    public void setupThreeImageHorizontal() {
        clearTileGrid();
        baseView = new TouchImageView( p());
        baseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstTargetView = new TouchImageView( p());
        firstTargetView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mirrorTopRight = new TouchImageView( p());
        mirrorTopRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gridLayout = new RelativeLayout( p());
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(13);
        gridLayout.setLayoutParams(layoutParams);
        computeFrameSize(currentTab);
        LayoutParams layoutParams2 = new LayoutParams(viewWidth, viewHeight);
        layoutParams2.addRule(13);
        backgroundLayout.setLayoutParams(layoutParams2);
         // This is the three-way split from the vertical layout, applied across the width instead:
         // 1080 and 84 give 360 − 56 = 304, with columns at 0, 304 and 608.
         LayoutParams lp1 = new LayoutParams((viewWidth / 3) - ((currentPosition *2) / 3), viewHeight - currentPosition);
        lp1.addRule(9);
        baseView.setLayoutParams(lp1);
        LayoutParams lp2 = new LayoutParams((viewWidth / 3) - ((currentPosition * 2) / 3), viewHeight - currentPosition);
        lp2.setMargins((viewWidth / 3) - ((currentPosition * 2) / 3), 0, 0, 0);
        firstTargetView.setLayoutParams(lp2);
        LayoutParams lp3 = new LayoutParams((viewWidth / 3) - ((currentPosition * 2) / 3), viewHeight - currentPosition);
        lp3.setMargins(((viewWidth / 3) * 2) - (((currentPosition * 2) / 3)* 2), 0, 0, 0);
        mirrorTopRight.setLayoutParams(lp3);
        gridLayout.addView(baseView);
        gridLayout.addView(firstTargetView);
        gridLayout.addView(mirrorTopRight);
        baseView.setupTouch();
        firstTargetView.setupTouch();
        mirrorTopRight.setupTouch();
        backgroundLayout.addView(gridLayout);
        setupMainTouchListeners();
        setupSecondTouchListeners();
        setupThirdTouchListeners();
    }


    /**
     * Nothing is shown when the ad is missing or not yet loaded.
     */
    public void showFirstInterstitialAd() {
        if (firstInterstitialAd != null && firstInterstitialAd.isAdLoaded()) {
            firstInterstitialAd.show();
        }
    }

    public void showSecondInterstitialAd() {
        if (secondInterstitialAd != null && secondInterstitialAd.isAdLoaded()) {
            secondInterstitialAd.show();
        }
    }

    public void showThirdInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }



    /**
     * Shows the controller, and only when it exists and reports ready.
     */
    public final void dismissAdController() {
        if (adController != null && adController.isReady()) {
            adController.show();
        }
    }

    public AdController adController;

    /**
     * The tool buttons slide the frame and the top bar up by the top bar's height and show the
     * tool panel. apply and cancel slide both back to 0 and act on whichever mode flag is set.
     */
    @Override
    public void onClick( View view) {
        switch (view.getId()) {
            case R.id.apply:
                this.topBar.animate().translationY(0.0f);
                this.backgroundLayout.animate().translationY(0.0f);
                this.toolPanel.setVisibility(8);
                this.bottomPanel.startAnimation(this.fadeAnimation);
                this.bottomPanel.setVisibility(0);
                // The flags are checked in this order, and each one that is handled is cleared.
                if (this.adShown2) {
                    updatePreviews(this.activeMode);
                    this.adShown2 = false;
                }
                if (this.adShown) {
                    updatePreviews(this.activeMode);
                    this.overlayImage.setVisibility(0);
                    this.overlayImage.bringToFront();
                    this.adShown = false;
                    // Clearing blurEnabled here makes the blur branch below skip. Leaving a 3D
                    // session therefore rebuilds the previews only once.
                    this.blurEnabled = false;
                }
                if (this.blurEnabled) {
                    updatePreviews(this.activeMode);
                    this.blurEnabled = false;
                }
                if (this.cropEnabled) {
                    updatePreviews(this.activeMode);
                    // 0 is VISIBLE. The overlay is raised again after the previews are rebuilt, so
                    // it stays the last child.
                    if (this.overlayImage.getVisibility() == 0) {
                        this.overlayImage.bringToFront();
                    }
                    this.cropEnabled = false;
                    break;
                }
                break;
            case R.id.blurScale:
                // The overlay is hidden first so the snapshot holds only the tiles.
                this.overlayImage.setVisibility(4);
                // Turning the cache off and on drops the previous capture, so getDrawingCache
                // draws the current content.
                this.backgroundLayout.setDrawingCacheEnabled(false);
                this.backgroundLayout.setDrawingCacheEnabled(true);
                Bitmap snapshot = Bitmap.createBitmap(this.backgroundLayout.getDrawingCache());

                // This blurred snapshot becomes the border background whenever the border is
                // turned on.
                this.blurDrawable = new BitmapDrawable(getResources(), blurBitmap(p(), snapshot));
                this.bottomLinearLayout.removeAllViews();

                updatePreviews(0);

                // Toggles the blurred border: a non-zero border turns it off, otherwise a 32dp border is added.
                if (this.currentPosition != 0) {
                    this.currentPosition = 0;
                    this.blurEnabled = false;
                    this.backgroundLayout.setPadding(0, 0, 0, 0);
                    updatePreviews(this.activeMode);
                    // -1 is opaque white (0xFFFFFFFF).
                    this.backgroundLayout.setBackgroundColor(-1);
                    this.blurImage.setImageResource(R.drawable.icon_edit_blur_normal);
                    break;
                }
                int dpToPx = EffectResources.dpToPx(32);
                // This value is both the frame padding and the border that every layout builder
                // subtracts from its tiles.
                this.currentPosition = dpToPx;
                this.blurEnabled = true;
                this.backgroundLayout.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
                updatePreviews(this.activeMode);
                this.backgroundLayout.setBackground(this.blurDrawable);
                break;
            case R.id.cancel:
                this.topBar.animate().translationY(0.0f);
                this.backgroundLayout.animate().translationY(0.0f);
                this.toolPanel.setVisibility( GONE);
                this.bottomPanel.startAnimation(this.fadeAnimation);
                this.bottomPanel.setVisibility( VISIBLE);
                // This is reset before the flags below, so their updatePreviews calls use mode 0.
                this.activeMode = 0;
                if (this.adShown2) {

                    this.currentBitmap = MirrorContainer_Activity.sharedBitmap;
                    this.overlayImage.setVisibility( GONE);

                    updatePreviews(0);
                    this.adShown2 = false;
                }
                if (this.adShown) {
                    this.overlayImage.setVisibility( GONE);
                    this.adShown = false;

                }
                if (this.effectApplied) {
                    // Clearing processedBitmap sends the next onCreateView back to the shared
                    // bitmap.
                    this.processedBitmap = null;
                    this.currentBitmap =  MirrorContainer_Activity.sharedBitmap;
                    updatePreviews(this.activeMode);
                    if (this.blurEnabled) {
                        // Restores the blurred background if the border is still on.
                        this.backgroundLayout.setBackground(this.blurDrawable);
                    }
                    this.effectApplied = false;
                }
                if (this.cropEnabled) {
                    this.currentTab = 0;
                    updatePreviews(0);
                    this.cropEnabled = false;
                    break;
                }
                break;
            case R.id.cropScale:
                this.bottomLinearLayout.removeAllViews();
                this.cropEnabled = true;
                this.selectedIndex = 0;
                this.textStyleLabel.setText(R.string.crop);
                this.currentTab = 0;
                updatePreviews(this.activeMode);
                // The overlay is made visible only by threeD, or by apply after threeD set
                // adShown. threeD also sets effectBitmap, so effectBitmap is set on this path. It
                // is rescaled to the current viewWidth and viewHeight.
                if (this.overlayImage.getVisibility() == 0) {
                    this.overlayImage.setVisibility(0);
                    this.cachedBitmap = scaleBitmap(this.effectBitmap, this.viewWidth, this.viewHeight);
                    this.overlayImage.setImageBitmap(this.cachedBitmap);
                    this.overlayImage.bringToFront();
                    this.filterAdapter.notifyDataSetChanged();
                }
                this.recyclerView.setAdapter(this.cropAdapter);
                this.backgroundLayout.animate().translationY(-this.topBar.getHeight());
                this.toolPanel.startAnimation(this.fadeAnimation);
                this.toolPanel.setVisibility( VISIBLE);
                this.topBar.animate().translationY(-this.topBar.getHeight());
                this.bottomPanel.setVisibility( GONE);

                showSecondInterstitialAd();

                break;
            case R.id.filter:
                this.bottomLinearLayout.removeAllViews();
                this.effectApplied = true;
                this.selectedIndex = 0;
                this.textStyleLabel.setText(R.string.filters);
                this.recyclerView.setAdapter(this.filterAdapter2);
                // Rebuilds with mode 0 first, then with the active mode.
                updatePreviews(0);
                updatePreviews(this.activeMode);
                this.filterAdapter2.notifyDataSetChanged();
                this.overlayImage.setVisibility(4);
                this.backgroundLayout.animate().translationY(-this.topBar.getHeight());
                this.topBar.animate().translationY(-this.topBar.getHeight());
                this.toolPanel.startAnimation(this.fadeAnimation);
                this.toolPanel.setVisibility( VISIBLE);
                this.bottomPanel.setVisibility( GONE);
                break;
            case R.id.ic_apply:
                this.backgroundLayout.setDrawingCacheEnabled(false);
                this.backgroundLayout.setDrawingCacheEnabled(true);
                // The snapshot is stored in the static EffectResources.resultBitmap before the
                // save task starts.
                EffectResources.resultBitmap = Bitmap.createBitmap(this.backgroundLayout.getDrawingCache());

                new SaveImageTask().execute(new Void[0]);


                break;
            case R.id.ic_back:

                h().finish();
                break;
            case R.id.threeD:
                this.bottomLinearLayout.removeAllViews();
                this.adShown = true;

                this.textStyleLabel.setText(R.string.three_d_style);
                this.selectedIndex = 0;
                // The 3D styles run without a border: both the border width and the padding go
                // back to 0.
                this.currentPosition = 0;
                this.backgroundLayout.setPadding(0, 0, 0, 0);
                this.recyclerView.setAdapter(this.filterAdapter);
                updatePreviews(0);
                // Removing and re-adding the overlay makes it the last child of backgroundLayout,
                // so it is drawn over the tiles.
                this.backgroundLayout.removeView(this.overlayImage);

                this.backgroundLayout.addView(this.overlayImage);
                this.overlayImage.setVisibility( VISIBLE);
                // Starts with the first overlay in drawableIds, scaled to the frame.
                this.effectBitmap = BitmapFactory.decodeResource(p().getResources(), EffectResources.drawableIds[0]);
                this.cachedBitmap = scaleBitmap(this.effectBitmap, this.viewWidth, this.viewHeight);
                this.overlayImage.setImageBitmap(this.cachedBitmap);
                this.overlayImage.bringToFront();
                this.filterAdapter.notifyDataSetChanged();
                this.backgroundLayout.animate().translationY(-this.topBar.getHeight());
                this.toolPanel.startAnimation(this.fadeAnimation);
                this.toolPanel.setVisibility( VISIBLE);
                this.topBar.animate().translationY(-this.topBar.getHeight());
                this.bottomPanel.setVisibility( GONE);

                showFirstInterstitialAd();

                break;
            case R.id.twoD:

                // Any ready ad is shown before a new controller replaces it and starts loading.
                dismissAdController();

                adController = createAdLoader();
                loadAdLoaderRequest();

                this.adShown2 = true;
                this.textStyleLabel.setText(R.string.two_d_style);
                this.selectedIndex = 0;
                this.bottomLinearLayout.removeAllViews();
                updatePreviews(0);
                this.recyclerView.setAdapter(this.adapter);
                this.backgroundLayout.animate().translationY(-this.topBar.getHeight());
                this.topBar.animate().translationY(-this.topBar.getHeight());
                this.toolPanel.startAnimation(this.fadeAnimation);
                this.toolPanel.setVisibility( VISIBLE);
                this.bottomPanel.setVisibility( GONE);
                if (this.overlayImage.getVisibility() == 0) {
                    this.overlayImage.setVisibility(4);
                }
                break;
        }
        // Each click attaches a new BackKeyListener to the clicked view, replacing any earlier
        // one. Focusable-in-touch-mode is on only while focus is requested.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener());
        view.setFocusableInTouchMode(false);
    }
}
