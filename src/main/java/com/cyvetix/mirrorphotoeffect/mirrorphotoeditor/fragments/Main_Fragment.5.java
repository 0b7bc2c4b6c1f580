package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.ads.InterstitialAd;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.R;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.utils.TouchImageView;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import unnamed.EffectResources;
import unnamed.LinearScroller;

/**
 * Fragment that shows one photo in a grid of up to nine TouchImageViews, each showing either the
 * photo itself or a rotateBitmap result. It also applies GPUImage filters chosen from a thumbnail
 * strip and sizes the frame to one of several aspect ratios.
 */
public class Main_Fragment extends Fragment implements View.OnClickListener {

    public TouchImageView firstTargetView;
    public TouchImageView topRightView;
    public TouchImageView bottomView;
    public TouchImageView fifthTouchImage;
    public TouchImageView fifthTargetView;
    public TouchImageView frameViewF;
    public TouchImageView eighthTouchImage;
    public TouchImageView eighthTargetView;
    public SmoothLinearLayoutManager lm;
    public RecyclerView effectRv;
    /**
     * maxWidth and maxHeight are the inputs to computeFrameSize. viewWidth and viewHeight are its
     * outputs.
     */
    public int maxHeight;
    public int maxWidth;
    public Bitmap currentBitmap;
    public MirrorAdapter mirrorAdapter;
    public ImageView btnBlur;
    public InterstitialAd interstitialAd;
    public Bitmap processedBitmap;
    public int viewHeight;
    public int viewWidth;
    public GPUImage gpuImage;
    public TouchImageView baseView;
    /**
     * Read only by applyFilter. While false, no capture follows a filter change.
     */
    public boolean blurEnabled = false;
    /**
     * Index of the highlighted item in the filter strip. onBindViewHolder compares each position
     * against it.
     */
    public int selectedFilterIndex = 0;
    /**
     * Records the last grid chosen in updatePreviews. An unknown modeIndex leaves it as it was.
     */
    public int currentMode = 0;
    public int activeMode = 0;

    /**
     * applyFilter names each constant explicitly, so reordering this enum does not change which
     * index picks which filter there.
     */
    public enum FilterType {
        CONTRAST,
        GAMMA,
        GAUSSIAN_BLUR,
        GRAYSCALE,
        EXPOSURE,
        HUE,
        CROSSHATCH,
        COLORSPACE,
        MATRIX,
        VIGNETTE,
        DILATION,
        SEPIA,
        RED,
        GREEN,
        BLUE
    }

    /**
     * Index 0 sets no filter on gpuImage and runs only the optional capture. Indexes 1 to 15 pick
     * the FilterType constants in declaration order. Any other index does nothing, including the
     * capture. In every branch the capture comes after the filter call.
     */
    public final void applyFilter(int index) {
        switch (index) {
            case 0:
                if (blurEnabled) captureDrawingCache();
                break;
            case 1:
                gpuImage.m(createFilter(FilterType.CONTRAST));
                if (blurEnabled) captureDrawingCache();
                break;
            case 2:
                gpuImage.m(createFilter(FilterType.GAMMA));
                if (blurEnabled) captureDrawingCache();
                break;
            case 3:
                gpuImage.m(createFilter(FilterType.GAUSSIAN_BLUR));
                if (blurEnabled) captureDrawingCache();
                break;
            case 4:
                gpuImage.m(createFilter(FilterType.GRAYSCALE));
                if (blurEnabled) captureDrawingCache();
                break;
            case 5:
                gpuImage.m(createFilter(FilterType.EXPOSURE));
                if (blurEnabled) captureDrawingCache();
                break;
            case 6:
                gpuImage.m(createFilter(FilterType.HUE));
                if (blurEnabled) captureDrawingCache();
                break;
            case 7:
                gpuImage.m(createFilter(FilterType.CROSSHATCH));
                if (blurEnabled) captureDrawingCache();
                break;
            case 8:
                gpuImage.m(createFilter(FilterType.COLORSPACE));
                if (blurEnabled) captureDrawingCache();
                break;
            case 9:
                gpuImage.m(createFilter(FilterType.MATRIX));
                if (blurEnabled) captureDrawingCache();
                break;
            case 10:
                gpuImage.m(createFilter(FilterType.VIGNETTE));
                if (blurEnabled) captureDrawingCache();
                break;
            case 11:
                gpuImage.m(createFilter(FilterType.DILATION));
                if (blurEnabled) captureDrawingCache();
                break;
            case 12:
                gpuImage.m(createFilter(FilterType.SEPIA));
                if (blurEnabled) captureDrawingCache();
                break;
            case 13:
                gpuImage.m(createFilter(FilterType.RED));
                if (blurEnabled) captureDrawingCache();
                break;
            case 14:
                gpuImage.m(createFilter(FilterType.GREEN));
                if (blurEnabled) captureDrawingCache();
                break;
            case 15:
                gpuImage.m(createFilter(FilterType.BLUE));
                if (blurEnabled) captureDrawingCache();
                break;
        }
    }

    /**
     * Lays out the grid for modeIndex and fills its views. Builder by range: 0–4 buildTwoTileGrid,
     * 5–8 buildSecondTwoTileGrid, 9–10 buildThreeTileGrid, 11–13 buildSecondThreeTileGrid, 14–18
     * buildSecondFourTileGrid, 19–25 buildFourTileGrid, 26–27 buildTileGrid. Only the views in
     * that grid get a new bitmap; the others keep what they last showed. An index outside 0–27
     * changes neither currentMode nor any view.
     */
    public final void updatePreviews(int modeIndex) {
        // This runs before the switch, even for an unknown index. Whenever processedBitmap is set,
        // it replaces currentBitmap, and that replacement stays after this call returns.
        if (processedBitmap != null) currentBitmap = processedBitmap;

        switch (modeIndex) {
            case 0:
                currentMode = 0;
                // Every case keeps the same order: build the grid, set each bitmap, then call
                // refreshImage on each view. A new case should follow that order.
                buildTwoTileGrid();
                baseView.setImageBitmap(currentBitmap);
                // rotateBitmap is called once per view. A mode that transforms several tiles makes
                // a separate call for each tile instead of sharing one result.
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                break;
            case 1:
                currentMode = 1;
                buildTwoTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                firstTargetView.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                firstTargetView.refreshImage();
                break;
            case 2:
                currentMode = 2;
                buildTwoTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                firstTargetView.refreshImage();
                break;
            case 3:
                currentMode = 3;
                buildTwoTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                break;
            case 4:
                currentMode = 4;
                buildTwoTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                break;
            case 5:
                currentMode = 5;
                buildSecondTwoTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                break;
            case 6:
                currentMode = 6;
                buildSecondTwoTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                firstTargetView.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                firstTargetView.refreshImage();
                break;
            case 7:
                currentMode = 7;
                buildSecondTwoTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                firstTargetView.refreshImage();
                break;
            case 8:
                currentMode = 8;
                buildSecondTwoTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                break;
            case 9:
                currentMode = 9;
                buildThreeTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(currentBitmap);
                topRightView.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                break;
            case 10:
                currentMode = 10;
                buildThreeTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                topRightView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                break;
            case 11:
                currentMode = 11;
                buildSecondThreeTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(currentBitmap);
                topRightView.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                break;
            case 12:
                currentMode = 12;
                buildSecondThreeTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                topRightView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                break;
            case 13:
                currentMode = 13;
                buildSecondThreeTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                topRightView.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                break;
            case 14:
                currentMode = 14;
                buildSecondFourTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(currentBitmap);
                topRightView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                bottomView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                break;
            case 15:
                currentMode = 15;
                buildSecondFourTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                topRightView.setImageBitmap(currentBitmap);
                bottomView.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                break;
            case 16:
                currentMode = 16;
                buildSecondFourTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(currentBitmap);
                topRightView.setImageBitmap(currentBitmap);
                bottomView.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                break;
            case 17:
                currentMode = 17;
                buildSecondFourTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                topRightView.setImageBitmap(currentBitmap);
                bottomView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                break;
            case 18:
                currentMode = 18;
                buildSecondFourTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                firstTargetView.setImageBitmap(currentBitmap);
                topRightView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                bottomView.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                break;
            case 19:
                currentMode = 19;
                buildFourTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                topRightView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                // The transforms are nested with 1 applied first and 2 applied to its result.
                // Modes 20 and 22 nest them the other way round, so the nesting order is part of
                // each mode's look.
                bottomView.setImageBitmap(EffectResources.rotateBitmap(EffectResources.rotateBitmap(currentBitmap, 1), 2));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                break;
            case 20:
                currentMode = 20;
                buildFourTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                firstTargetView.setImageBitmap(currentBitmap);
                topRightView.setImageBitmap(EffectResources.rotateBitmap(EffectResources.rotateBitmap(currentBitmap, 2), 1));
                bottomView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                break;
            case 21:
                currentMode = 21;
                buildFourTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(EffectResources.rotateBitmap(currentBitmap, 1), 2));
                topRightView.setImageBitmap(currentBitmap);
                bottomView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                break;
            case 22:
                currentMode = 22;
                buildFourTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(EffectResources.rotateBitmap(currentBitmap, 2), 1));
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                topRightView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                bottomView.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                break;
            case 23:
                currentMode = 23;
                buildFourTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(currentBitmap);
                topRightView.setImageBitmap(currentBitmap);
                bottomView.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                break;
            case 24:
                currentMode = 24;
                buildFourTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                topRightView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                bottomView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                break;
            case 25:
                currentMode = 25;
                buildFourTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                topRightView.setImageBitmap(currentBitmap);
                bottomView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                break;
            case 26:
                currentMode = 26;
                buildTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                firstTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                topRightView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                bottomView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                // All nine tiles receive their own rotateBitmap(currentBitmap, 2) call. Mode 27
                // uses the same nine-tile grid with currentBitmap unchanged.
                fifthTouchImage.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                fifthTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                frameViewF.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                eighthTouchImage.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                eighthTargetView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                fifthTouchImage.refreshImage();
                fifthTargetView.refreshImage();
                frameViewF.refreshImage();
                eighthTouchImage.refreshImage();
                eighthTargetView.refreshImage();
                break;
            case 27:
                currentMode = 27;
                buildTileGrid();
                baseView.setImageBitmap(currentBitmap);
                firstTargetView.setImageBitmap(currentBitmap);
                topRightView.setImageBitmap(currentBitmap);
                bottomView.setImageBitmap(currentBitmap);
                fifthTouchImage.setImageBitmap(currentBitmap);
                fifthTargetView.setImageBitmap(currentBitmap);
                frameViewF.setImageBitmap(currentBitmap);
                eighthTouchImage.setImageBitmap(currentBitmap);
                eighthTargetView.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                firstTargetView.refreshImage();
                topRightView.refreshImage();
                bottomView.refreshImage();
                fifthTouchImage.refreshImage();
                fifthTargetView.refreshImage();
                frameViewF.refreshImage();
                eighthTouchImage.refreshImage();
                eighthTargetView.refreshImage();
                break;
        }
    }

    /**
     * Filter strip with one item per entry in EffectResources.thumbnailResIds. That array's length
     * alone sets the item count.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        @Override
        public int getItemCount() {
            return EffectResources.thumbnailResIds.length;
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item, null);
            return new FilterViewHolder(v);
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int pos) {
            holder.thumbnail.setImageResource(EffectResources.thumbnailResIds[pos]);
            // pos is captured when the holder is bound. notifyDataSetChanged at the end rebinds
            // the visible rows, so each listener is given its row's current position again.
            holder.container.setOnClickListener(v -> {
                // selectTab runs before selectedFilterIndex and activeMode change. Through the
                // fragment it still sees the previous selection.
                selectTab(Main_Fragment.this, pos);
                // Both fields take the clicked adapter position, so after a click they are always
                // equal.
                selectedFilterIndex = activeMode = pos;
                int first = lm.Z1();
                int last = lm.c2();
                // keep the neighbouring item visible when an edge item is picked
                if (selectedFilterIndex == first || selectedFilterIndex == first + 1) {
                    // Picking item 0 skips the call, so the index passed is never negative.
                    if (selectedFilterIndex != 0) effectRv.p1(selectedFilterIndex - 1);
                } else if (selectedFilterIndex == last || selectedFilterIndex == last - 1) {
                    // When a position matches both ranges, the first branch wins. This happens,
                    // for example, when the strip shows only two items.
                    effectRv.p1(selectedFilterIndex + 1);
                }
                notifyDataSetChanged();
            });
            // Both branches set a background. This way a recycled holder never keeps the highlight
            // from an earlier position.
            if (selectedFilterIndex == pos)
                holder.container.setBackgroundResource(R.drawable.background);
            else holder.container.setBackgroundColor(C()
                    .getColor(R.color.lightprimary));
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public RelativeLayout container;

            public FilterViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.recycleImage);
                container = itemView.findViewById(R.id.backtoHighlight);
            }
        }
    }

    /**
     * Sets viewWidth and viewHeight for an aspect ratio. Odd modes fix the height and derive the
     * width. Even modes from 2 fix the width and derive the height. Each odd/even pair shares one
     * ratio: 2:3, 3:4, 3:5, 5:7, 9:16. Any unlisted mode leaves both sizes as they were.
     */
    public final void computeFrameSize(int mode) {
        int widthPx = maxWidth;
        // The usable height is the screen height less a fixed 190 dp. Every mode except 0 reads
        // this value.
        int heightPx = maxHeight - EffectResources.dpToPx(190);
        switch (mode) {
            case 0:
                // Mode 0 is a square with side maxWidth. heightPx is overwritten, so the 190 dp
                // reduction has no effect here.
                viewHeight = heightPx = maxWidth;
                viewWidth = heightPx;
                break;
            case 1:
                viewHeight = heightPx;
                // This case multiplies before dividing, so a height of 1000 gives 666. All the
                // other cases divide first.
                viewWidth = heightPx * 2 / 3;
                break;
            case 2:
                // A width of 1080 gives 1080 / 3 * 2 = 720.
                viewHeight = (widthPx / 3 * 2);
                viewWidth = widthPx;
                break;
            case 3:
                viewHeight = heightPx;
                // Integer division runs before the multiply, so the result snaps to a multiple of
                // the ratio term. 1000 / 4 * 3 = 750, and 1003 also gives 750.
                viewWidth = heightPx / 4 * 3;
                break;
            case 4:
                viewHeight = (widthPx / 4 * 3);
                viewWidth = widthPx;
                break;
            case 5:
                viewHeight = heightPx;
                viewWidth = heightPx / 5 * 3;
                break;
            case 6:
                viewHeight = (widthPx / 5 * 3);
                viewWidth = widthPx;
                break;
            case 7:
                viewHeight = heightPx;
                viewWidth = heightPx / 7 * 5;
                break;
            case 8:
                viewHeight = (widthPx / 7 * 5);
                viewWidth = widthPx;
                break;
            case 9:
                viewHeight = heightPx;
                // A height of 1600 gives 1600 / 16 * 9 = 900. Every height from 1600 to 1615 gives
                // the same 900.
                viewWidth = heightPx / 16 * 9;
                break;
            case 10:
                viewHeight = (widthPx / 16 * 9);
                viewWidth = widthPx;
                break;
        }
    }

    /**
     * Layout manager for the filter strip. Smooth scrolls go through LinearScroller at a speed
     * tied to screen density.
     */
    public class SmoothLinearLayoutManager extends LinearLayoutManager {
        public Context context;

        public SmoothLinearLayoutManager(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void C2(int position) {
            // The requested position is ignored; super always receives 0.
            super.C2(0);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller linearSmoothScroller = new LinearScroller(this.context) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // The direction comes from LinearLayoutManager's own calculation, so the
                    // scroller follows this manager's orientation and reverse-layout setting.
                    return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // time per pixel, scaled by screen density
                    return 350f / displayMetrics.densityDpi;
                }
            };
            linearSmoothScroller.p(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

}
