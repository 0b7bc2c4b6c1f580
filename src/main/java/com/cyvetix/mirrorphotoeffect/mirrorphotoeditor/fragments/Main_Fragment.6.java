package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.ads.InterstitialAd;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.R;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity.MirrorContainer_Activity;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import unnamed.EffectResources;

/**
 * Three lists share selectedIndex, so a click in any one of them moves the highlight in all three
 * when they rebind. activeMode holds the mode that the crop and filter clicks pass on to
 * selectTab.
 */
public class Main_Fragment extends Fragment implements View.OnClickListener {


    public boolean effectApplied = false;
    public HighlightAdapter filterAdapter;
    public SmoothLinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public GPUImage gpuImage;
    public ImageView overlayImage;
    public Bitmap currentBitmap;
    public Bitmap processedBitmap;
    public Bitmap effectBitmap;
    public InterstitialAd interstitialAd;
    public Bitmap drawingCacheBitmap;
    public RelativeLayout backgroundLayout;
    public Bitmap cachedBitmap;

    public int viewWidth,viewHeight;

    public boolean blurEnabled = false;
    public int currentTab = 0;
    public int selectedIndex = 0;
    public int activeMode = 0;

    public class HighlightAdapter extends RecyclerView.Adapter<HighlightAdapter.HighlightViewHolder> {

        @Override
        public HighlightViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return new HighlightViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item, null));
        }

        @Override
        public void onBindViewHolder(final HighlightViewHolder holder, final int position) {
            holder.image.setImageResource(EffectResources.effectThumbnails[position]);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // effectImages is indexed by the same position as effectThumbnails, so it
                    // needs at least as many entries.
                    effectBitmap = BitmapFactory.decodeResource(p().getResources(), EffectResources.effectImages[position]);
                    selectedIndex = position;
                    // Positions 0 to 19 alternate between mode 0 (even) and mode 1 (odd); for
                    // example, 7 gives mode 1. Positions 20 to 25 map in pairs three apart to 17,
                    // 14 and 15. Any position above 25 keeps the previous activeMode.
                    if (position <= 19) {
                        if (position % 2 == 0) {
                            selectTab(Main_Fragment.this, 0);
                            activeMode = 0;
                        } else {
                            selectTab(Main_Fragment.this, 1);
                            activeMode = 1;
                        }
                    }
                    if (position == 20 || position == 23) {
                        selectTab(Main_Fragment.this, 17);
                        activeMode = 17;
                    }
                    if (position == 21 || position == 24) {
                        selectTab(Main_Fragment.this, 14);
                        activeMode = 14;
                    }
                    if (position == 22 || position == 25) {
                        selectTab(Main_Fragment.this, 15);
                        activeMode = 15;
                    }
                    overlayImage.setVisibility(View.VISIBLE);
                    overlayImage.bringToFront();

                    // viewWidth and viewHeight must be set before the first click, because the
                    // overlay bitmap is sized from them.
                    cachedBitmap = scaleBitmapStatic(Main_Fragment.this, effectBitmap, viewWidth, viewHeight);

                    overlayImage.setImageBitmap(cachedBitmap);

                    int firstVisible = layoutManager.Z1();
                    int lastVisible = layoutManager.c2();

// Scroll logic
                    if (selectedIndex == firstVisible || selectedIndex == firstVisible + 1) {
                        if (selectedIndex != 0) {
                            recyclerView.p1(selectedIndex - 1);
                        }
                    } else if (selectedIndex == lastVisible || selectedIndex == lastVisible - 1) {
                        recyclerView.p1(selectedIndex + 1);
                    }

                    // Rebinding every row is what moves the highlight, because the background is
                    // chosen from selectedIndex at bind time.
                    notifyDataSetChanged();

                }
            });
            if (selectedIndex == position) {
                holder.container.setBackgroundResource(R.drawable.background);
            } else {
                holder.container.setBackgroundColor(getResources().getColor(R.color.lightprimary));
            }
        }

        @Override
        public int getItemCount() {
            return EffectResources.effectThumbnails.length;
        }


        public class HighlightViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public RelativeLayout container;

            public HighlightViewHolder(View v) {
                super(v);
                image = (ImageView) v.findViewById(R.id.recycleImage);
                container = (RelativeLayout) v.findViewById(R.id.backtoHighlight);
            }
        }
    }

    public class SmoothLinearLayoutManager extends LinearLayoutManager {
        public Context context;

        public SmoothLinearLayoutManager(Context context) {
            super(context);
            this.context = context;
        }

        // Any requested position is replaced by the first one
        @Override
        public void C2(int position) {
            super.C2(0);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(this.context) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // This value is milliseconds per pixel; at 160 dpi it is about 2.19 ms, and a
                    // larger numerator gives a slower scroll.
                    return 350.0f / ((float) displayMetrics.densityDpi);
                }
            };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    public class CropModeAdapter extends RecyclerView.Adapter<CropModeAdapter.CropModeViewHolder> {

        @Override
        public CropModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CropModeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_crop_mode, null));
        }

        @Override
        public void onBindViewHolder(final CropModeViewHolder holder, final int position) { // Use final for position
            holder.label.setText(EffectResources.cropModeNames[position]);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A crop click overwrites the shared selectedIndex, so the effect list's
                    // highlight also jumps to this position.
                    currentTab = selectedIndex = position;
                    // This passes the mode from the last effect click, not the crop position.
                    selectTab(Main_Fragment.this, activeMode);
                    overlayImage.bringToFront();

                    // In this class, only an effect click makes the overlay visible, and that
                    // click also sets effectBitmap. Rescaling is therefore limited to the case
                    // where an effect has been chosen.
                    if (overlayImage.getVisibility() == View.VISIBLE) {
                        cachedBitmap = scaleBitmapStatic(Main_Fragment.this, effectBitmap, viewWidth, viewHeight);
                        overlayImage.setImageBitmap(cachedBitmap);
                    }
                    // The effect list is rebound too, because its highlight depends on the
                    // selectedIndex that was just changed.
                    filterAdapter.notifyDataSetChanged();


                    int firstVisible = layoutManager.Z1();
                    int lastVisible = layoutManager.c2();

// Scroll logic
                    if (selectedIndex == firstVisible || selectedIndex == firstVisible + 1) {
                        if (selectedIndex != 0) {
                            recyclerView.p1(selectedIndex - 1);
                        }
                    } else if (selectedIndex == lastVisible || selectedIndex == lastVisible - 1) {
                        recyclerView.p1(selectedIndex + 1);
                    }

                    notifyDataSetChanged();
                }
            });

            // Highlight logic — should remain outside the click listener
            if (selectedIndex == position) {
                holder.container.setBackgroundResource(R.drawable.background);
            } else {
                holder.container.setBackgroundColor(getResources().getColor(R.color.lightprimary));
            }
        }

        @Override
        public int getItemCount() {
            return EffectResources.cropModeNames.length;
        }


        public class CropModeViewHolder extends RecyclerView.ViewHolder {
            public TextView label;
            public RelativeLayout container;

            public CropModeViewHolder(View v) {
                super(v);
                label = (TextView) v.findViewById(R.id.tv_cropMode);
                container = (RelativeLayout) v.findViewById(R.id.tv_backgraound);
                // Each new holder replaces the fragment's gpuImage, so the most recently created
                // holder's instance is the one used by the filter clicks.
                gpuImage = new GPUImage(Main_Fragment.this.p());
            }
        }
    }

    public class FilterAdapter2 extends RecyclerView.Adapter<FilterAdapter2.FilterViewHolder> {

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_recycle_layout, null));
        }

        @Override
        public void onBindViewHolder(final FilterViewHolder holder, final int position) {
            holder.image.setImageResource(EffectResources.filterThumbnails[position]);
            holder.label.setText(EffectResources.filterNames[position]);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // selectedIndex is assigned inside the argument, so it already holds the new
                    // position while updateFilterValue runs.
                    updateFilterValue(Main_Fragment.this, selectedIndex = position);

                    // Position 0 starts filtering from the activity's source bitmap.
                    if (position == 0) {
                        currentBitmap = MirrorContainer_Activity.sourceBitmap;

                    }

                    // processedBitmap keeps the filtered result for the blur step below.
                    processedBitmap = gpuImage.getBitmapWithFilterApplied(currentBitmap);
                    currentBitmap = processedBitmap;

                    selectTab(Main_Fragment.this, activeMode);

                    // This resets to the source after selectTab, so the next filter is applied to
                    // the original and not stacked on this result.
                    currentBitmap = MirrorContainer_Activity.sourceBitmap;
                    effectApplied = true;

                    if (blurEnabled) {
                        backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(p(), gpuImage.getBitmapWithFilterApplied(processedBitmap))));
                        // drawingCacheBitmap is recycled after the new background is set, so it
                        // must not be drawn again.
                        drawingCacheBitmap.recycle();
                    }
                    int firstVisible = layoutManager.Z1();
                    int lastVisible = layoutManager.c2();
                    if (selectedIndex == firstVisible || selectedIndex == firstVisible + 1) {
                        if (selectedIndex != 0) {
                            recyclerView.p1(selectedIndex - 1);
                        }
                    } else if (selectedIndex == lastVisible || selectedIndex == lastVisible - 1) {
                        recyclerView.p1(selectedIndex + 1);
                    }
                    notifyDataSetChanged();
                }
            });
            if (selectedIndex == position) {
                holder.highlightLayout.setBackgroundResource(R.drawable.background);
            } else {
                holder.highlightLayout.setBackgroundColor(getResources().getColor(R.color.lightprimary));
            }
        }

        @Override
        public int getItemCount() {
            return EffectResources.filterThumbnails.length;
        }



        public class FilterViewHolder extends RecyclerView.ViewHolder {
            public TextView cropModeText;
            public TextView label;
            public ImageView image;
            public RelativeLayout backgroundLayout;
            public RelativeLayout highlightLayout;


            public FilterViewHolder(View v) {
                super(v);
                image = (ImageView) v.findViewById(R.id.recycleImage);
                label = (TextView) v.findViewById(R.id.txt_effect);
                cropModeText = (TextView) v.findViewById(R.id.tv_cropMode);
                backgroundLayout = (RelativeLayout) v.findViewById(R.id.tv_backgraound);
                highlightLayout = (RelativeLayout) v.findViewById(R.id.backtoHighlight);
                // This also replaces the fragment's gpuImage for every filter row that is created.
                gpuImage = new GPUImage(p());
            }


        }
    }
}
