package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.ads.InterstitialAd;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.R;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.utils.TouchImageView;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import unnamed.AdController;
import unnamed.ColorMatrixFilter;
import unnamed.ColorspaceFilter;
import unnamed.ContrastFilter;
import unnamed.CrosshatchFilter;
import unnamed.DilationFilter;
import unnamed.EffectResources;
import unnamed.ExposureFilter;
import unnamed.GammaFilter;
import unnamed.GaussianBlurFilter;
import unnamed.GrayscaleFilter;
import unnamed.HueFilter;
import unnamed.ImageFilter;
import unnamed.RgbFilter;
import unnamed.SepiaFilter;
import unnamed.VignetteFilter;

/**
 * The fragment is the click listener for the tab, apply, cancel, back and apply-icon views
 * registered in bindViews.
 */
public class Main_Fragment extends Fragment implements View.OnClickListener {
   /**
    * Static, so every instance of this fragment sees the same file.
    */
   public static File savedFile;
   public Bitmap cachedBitmap;
   public Bitmap currentBitmap;
   public Bitmap drawingCacheBitmap;
   public InterstitialAd firstInterstitialAd;
   public InterstitialAd secondInterstitialAd;
   public TouchImageView firstTargetView;
   public GPUImage gpuImage;
   public InterstitialAd interstitialAd;
   public Bitmap processedBitmap;
   public FilterAdapter adapter;
   public Animation fadeAnimation;
   public Bitmap effectBitmap;
   public CropModeAdapter cropAdapter;
   public FilterAdapter2 filterAdapter2;
   public HighlightAdapter filterAdapter;
   /**
    * Nine entries match the 3x3 layout used by Matrix.getValues and setValues.
    */
   public float[] matrixValues = new float[9];
   public RelativeLayout backgroundLayout;
   public RelativeLayout cancelLayout;
   public RelativeLayout containerLayout;
   public RelativeLayout cropScaleLayout;
   public RelativeLayout filterLayout;
   public RelativeLayout previewLayout;
   public RelativeLayout twoDLayout;
   public SmoothLinearLayoutManager layoutManager;
   public TextView textStyleLabel;
   public TouchImageView baseView;
   public TouchImageView bottomImage;
   public TouchImageView eighthTargetView;
   public TouchImageView eighthTouchImage;
   public TouchImageView fifthTargetView;
   public TouchImageView fifthTouchImage;
   public TouchImageView frameViewF;
   public TouchImageView mirrorTopRight;

   public ImageView applyIcon, backIcon;
   public int currentTab = 0;

   public int maxHeight, maxWidth;
   public int viewHeight, viewWidth;
   public float offsetY, offsetX;
   public DisplayMetrics displayMetrics;


   public AdController adController;
   public boolean adShown = false;
   public boolean adShown2 = false;


   public boolean blurEnabled = false;
   public boolean cropEnabled = false;
   public RelativeLayout gridLayout;
   public boolean effectApplied = false;
   public LinearLayout bottomLinearLayout;
   public ImageView overlayImage;
   public Drawable blurDrawable;
   public RelativeLayout applyTopRelativeLayout;
   public LinearLayout bottomPanel;
   public LinearLayout topBar;
   public LinearLayout toolPanel;
   public int selectedIndex = 0;
   public int currentPosition = 0;
   public ImageView blurImage;
   public RecyclerView recyclerView;
   public int currentMode = 0;
   public int activeMode = 0;

   public class SmoothLinearLayoutManager extends LinearLayoutManager {
      public Context context;

      public SmoothLinearLayoutManager(Context context) {
         super(context);
         this.context = context;
      }

      @Override
      public void C2(int position) {
         super.C2(0);
      }

      @Override
      public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
         RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this.context) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics metrics) {
               // Milliseconds per pixel: at 420 dpi this is about 0.83 ms, so a 1000 px scroll
               // takes roughly 833 ms. Higher density gives a lower per-pixel time.
               return 350.0F / (float)metrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
               // Delegating to the layout manager gives the scroller the direction toward the
               // target for this manager's orientation.
               return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
         };
         smoothScroller.setTargetPosition(position);
         this.startSmoothScroll(smoothScroller);
      }
   }

   /**
    * Static forwarders to the instance methods; the fragment argument must not be null.
    */
   public static void callSelectOption(Main_Fragment fragment, int option) {
      fragment.selectOption(option);
   }

   public static Bitmap callScaleBitmap(Main_Fragment fragment, Bitmap bitmap, int targetWidth, int targetHeight) {
      return fragment.scaleBitmap(bitmap, targetWidth, targetHeight);
   }

   public static void callApplyOption(Main_Fragment fragment, int option) {
      fragment.applyOption(option);
   }

   public static void callRefreshPreview(Main_Fragment fragment) {
      fragment.refreshPreview();
   }

   public static void callResetPreview(Main_Fragment fragment) {
      fragment.resetPreview();
   }

   public static void callUpdatePreview(Main_Fragment fragment) {
      fragment.updatePreview();
   }

   public void captureDrawingCache() {
      // Turning the cache off first discards any earlier cache, so getDrawingCache rebuilds it
      // from the layout's current content.
      this.backgroundLayout.setDrawingCacheEnabled(false);
      this.backgroundLayout.setDrawingCacheEnabled(true);
      // The bitmap belongs to the view's drawing cache; the next capture replaces it.
      this.drawingCacheBitmap = this.backgroundLayout.getDrawingCache();
   }

   /**
    * Each id used here must exist in the inflated layout. A missing one leaves its field null, and
    * for the views given listeners it fails right here.
    */
   public final void bindViews(View rootView) {
      this.backgroundLayout = (RelativeLayout)rootView.findViewById(R.id.imageContainerLayout);
      this.twoDLayout = (RelativeLayout)rootView.findViewById(R.id.twoD);
      this.previewLayout = (RelativeLayout)rootView.findViewById(R.id.threeD);
      this.filterLayout = (RelativeLayout)rootView.findViewById(R.id.filter);
      this.containerLayout = (RelativeLayout)rootView.findViewById(R.id.blurScale);
      this.cropScaleLayout = (RelativeLayout)rootView.findViewById(R.id.cropScale);
      this.topBar= (LinearLayout) rootView.findViewById(R.id.topHeaderLayOut);

      this.bottomPanel = (LinearLayout)rootView.findViewById(R.id.mainBottomLayout);
      this.toolPanel = (LinearLayout)rootView.findViewById(R.id.bottomTab);
      this.recyclerView = (RecyclerView)rootView.findViewById(R.id.bottomRecyclerView);
      this.applyTopRelativeLayout = (RelativeLayout)rootView.findViewById(R.id.apply);
      this.cancelLayout = (RelativeLayout)rootView.findViewById(R.id.cancel);
      this.textStyleLabel = (TextView)rootView.findViewById(R.id.textStyle);

      this.backIcon = (ImageView) rootView.findViewById(R.id.ic_back);
      this.applyIcon = (ImageView)rootView.findViewById(R.id.ic_apply);
      // These two views are built in code, not taken from the layout.
      this.gridLayout = new RelativeLayout(this.p());
      this.overlayImage = new ImageView(this.p());
      this.blurImage = (ImageView)rootView.findViewById(R.id.blurImg);
      this.twoDLayout.setOnClickListener(this);
      this.previewLayout.setOnClickListener(this);
      this.filterLayout.setOnClickListener(this);
      this.containerLayout.setOnClickListener(this);
      this.cropScaleLayout.setOnClickListener(this);
      this.applyTopRelativeLayout.setOnClickListener(this);
      this.cancelLayout.setOnClickListener(this);
      this.applyIcon.setOnClickListener(this);
      this.backIcon.setOnClickListener(this);
   }

   public final Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      Matrix matrix = new Matrix();
      // Width and height are scaled independently, so the aspect ratio changes unless the targets
      // match it. Example: 800x600 to 400x400 uses factors 0.5 and about 0.667.
      matrix.postScale((float)targetWidth / (float)width, (float)targetHeight / (float)height);
      // Passing false skips bilinear filtering, giving nearest-neighbour sampling.
      return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
   }

   public static void addImageToGallery(String filePath, Context context) {
      ContentValues values = new ContentValues();
      // The time is in milliseconds since the epoch.
      values.put("datetaken", System.currentTimeMillis());
      values.put("mime_type", "image/jpeg");
      // Only the file path is recorded; the file itself must already exist at filePath.
      values.put("_data", filePath);
      context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
   }

   // Downscales the bitmap to 40% and blurs it with RenderScript.
   public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
      // Worked example: a 1000x750 source becomes 400x300 before blurring. Rounding keeps very
      // small inputs at least 1 px wide only when the side is 2 px or more; a 1 px side rounds to
      // 0 and bitmap creation fails.
      Bitmap halfSizeBitmap = Bitmap.createScaledBitmap(bitmap, Math.round((float)bitmap.getWidth() * 0.4F), Math.round((float)bitmap.getHeight() * 0.4F), false);
      // The output copies the downscaled bitmap so both allocations share size and config, which
      // forEach requires.
      Bitmap outputBitmap = Bitmap.createBitmap(halfSizeBitmap);
      RenderScript renderScript = RenderScript.create(context);
      ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
      Allocation inputAllocation = Allocation.createFromBitmap(renderScript, halfSizeBitmap);
      Allocation outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
      // ScriptIntrinsicBlur accepts radii above 0 and up to 25; 9.5 applies to the downscaled
      // pixels, so the blur looks stronger on the full-size image.
      blurScript.setRadius(9.5F);
      blurScript.setInput(inputAllocation);
      blurScript.forEach(outputAllocation);
      outputAllocation.copyTo(outputBitmap);
      return outputBitmap;
   }

   public enum FilterType {
      CONTRAST, GAMMA, GAUSSIAN_BLUR, GRAYSCALE, EXPOSURE, HUE, CROSSHATCH, COLORSPACE, MATRIX, VIGNETTE, DILATION, SEPIA, RED, GREEN, BLUE
   }
   public static ImageFilter createFilter(FilterType type) {
      // Every current FilterType has a case, so the default is reached only by a constant added
      // without one. A null type throws before the switch.
      switch (type) {
         case CONTRAST:
            return new ContrastFilter(EffectResources.b);
         case GAMMA:
            return new GammaFilter(EffectResources.b);
         case GAUSSIAN_BLUR:
            return new GaussianBlurFilter();
         case GRAYSCALE:
            return new GrayscaleFilter();
         case EXPOSURE:
            return new ExposureFilter(EffectResources.b / 4);
         case HUE:
            return new HueFilter(EffectResources.b * 10);
         case CROSSHATCH:
            return new CrosshatchFilter();
         case COLORSPACE:
            return new ColorspaceFilter();
         case MATRIX:
            // Each call builds a new filter instance, so instances are never shared between
            // images.
            return new ColorMatrixFilter(EffectResources.b / 2, new float[]{
                    EffectResources.b / 2, 0.0f, 0.0f, 0.0f,
                    0.0f, EffectResources.b, 0.0f, 0.0f,
                    0.0f, 0.0f, EffectResources.b, 0.0f,
                    0.0f, 0.0f, 0.0f, EffectResources.b / 2});
         case VIGNETTE:
            return new VignetteFilter(new PointF(EffectResources.b / 4, EffectResources.b / 4), new float[]{0.3f, 0.0f, 0.0f}, 0.1f, 0.7f);
         case DILATION:
            return new DilationFilter(1);
         case SEPIA:
            return new SepiaFilter();
         case RED:
            return new RgbFilter(1.2f, 1.0f, 1.0f);
         case GREEN:
            return new RgbFilter(1.0f, 1.2f, 1.0f);
         case BLUE:
            return new RgbFilter(1.0f, 1.0f, 1.2f);
         default:
            return null;
      }
   }


   public void setupMainTouchListeners() {
      // The touch listener and the zoom callback are set together on the same view.
      this.baseView.setOnTouchListener(new PreviewTouchListenerFourth());
      this.baseView.setOnTouchImageViewListener(new ZoomListener());
   }

   public void setupSecondTouchListeners() {
      this.firstTargetView.setOnTouchListener(new PreviewTouchListenerThird());
      this.firstTargetView.setOnTouchImageViewListener(new ZoomSyncListenerSecond());
   }

   public void setupThirdTouchListeners() {
      this.mirrorTopRight.setOnTouchListener(new PreviewTouchListenerSecond());
      this.mirrorTopRight.setOnTouchImageViewListener(new ZoomSyncListener());
   }
}
