/*
 * Runs a photo-mirroring editor screen. onCreateView sizes a square frame from the display and
 * shows the activity's bitmap next to its rotateBitmap result. onClick then opens one tool strip
 * at a time in a single RecyclerView. Strip clicks end in updatePreviews, which picks a builder by
 * mode; the builder clears the old tiles, calls computeFrameSize with cropMode and lays out fresh
 * TouchImageViews before they are filled. Zoom listeners copy one tile's zoom, and in some modes a
 * computed pan, onto the other tiles. Filters go through GPUImage into processedBitmap, and saving
 * captures backgroundLayout and writes a PNG on a background thread.
 */
package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.ComponentCallbacks2;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView.ScaleType;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.R;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity.MirrorContainer_Activity;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity.Share_Activity;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.utils.TouchImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import java.io.File;
import java.io.FileOutputStream;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import unnamed.AdController;
import unnamed.EffectResources;
import unnamed.LoadingDialog;
import unnamed.bt;
import unnamed.zs;

/**
 * Fragment that shows one photo in a grid of up to nine TouchImageViews, each showing either the
 * photo itself or a rotateBitmap result. It also applies GPUImage filters chosen from a thumbnail
 * strip and sizes the frame to one of several aspect ratios.
 * <p>
 * Builds 3x3 or 2x2 grids of TouchImageView tiles inside backgroundLayout, can rebuild a blurred
 * background from the grid on touch, and sets up interstitial ads.
 * <p>
 * Hosts the source image and its mirror views. Which mirrors follow the source, and on which axis,
 * depends on currentMode.
 * <p>
 * Fragment whose fields hold every view a mirror layout can use; the inner listener copies the
 * zoom of imageView1 onto them according to currentMode.
 * <p>
 * Three lists share selectedIndex, so a click in any one of them moves the highlight in all three
 * when they rebind. activeMode holds the mode that the crop and filter clicks pass on to
 * updatePreviews.
 * <p>
 * The fragment is the click listener for the tab, apply, cancel, back and apply-icon views
 * registered in bindViews.
 */
public class Main_Fragment extends Fragment implements View.OnClickListener {
   /**
    * Static, so it belongs to the class and not to one fragment instance. SaveImageTask assigns
    * the target PNG path before opening the stream, so after a failed write it still names the
    * file that was attempted, while the task itself returns null.
    */
   public static File savedFile;
   /**
    * The current overlay scaled to exactly viewWidth by viewHeight through scaleBitmap. It is
    * rebuilt from effectBitmap whenever the frame may have changed size: on the threeD tab, on a
    * 3D item click, on a crop item click, and on the crop tab while the overlay is visible.
    */
   public Bitmap cachedBitmap;
   /**
    * The bitmap that updatePreviews puts into the tiles. It starts as
    * MirrorContainer_Activity.sharedBitmap, and the first line of updatePreviews swaps in
    * processedBitmap whenever that is non-null, so a kept filter result wins over whatever was
    * assigned here.
    */
   public Bitmap currentBitmap;
   /**
    * Written only by captureDrawingCache, which stores what backgroundLayout.getDrawingCache
    * returns with no createBitmap around it. The filter click recycles it while blurEnabled is
    * true, after applyFilter has refreshed it earlier in the same click.
    */
   public Bitmap drawingCacheBitmap;
   /**
    * Interstitial for the interstitial_fb3 placement, created by initFbInterstitial3 and shown by
    * showFirstInterstitialAd when the threeD tab opens.
    */
   public InterstitialAd firstInterstitialAd;
   /**
    * Interstitial for the interstitial_fb2 placement, shown by showSecondInterstitialAd when the
    * crop tab opens.
    */
   public InterstitialAd secondInterstitialAd;
   /**
    * Second tile in every layout. Its zoom changes drive ZoomChangeListener, and every builder
    * replaces it with a new view.
    */
   public TouchImageView imageView1;
   /**
    * Assigned in the constructors of FilterViewHolder and CropModeViewHolder, so it stays null
    * until the first such holder is created. applyFilter and the filter click use whichever
    * instance was assigned last.
    */
   public GPUImage gpuImage;
   /**
    * Interstitial for the interstitial_fb4 placement, shown by showThirdInterstitialAd after a
    * successful save has started the share screen.
    */
   public InterstitialAd interstitialAd;
   /**
    * Result of the last filter click, or null when no filter is kept. Cancel and back clear it
    * when effectApplied is set, and updatePreviews then falls back to the activity's bitmap.
    */
   public Bitmap processedBitmap;
   public TwoDAdapter twoDAdapter;
   /**
    * Loaded from the slide_up animation. It is reused for the tool strip when a tab opens, and for
    * the bottom tabs when apply, cancel or back closes the strip.
    */
   public Animation fadeAnimation;
   /**
    * Full-size overlay decoded from EffectResources.effectImages, at index 0 on the threeD tab or
    * at the clicked position in ThreeDAdapter. It is never drawn directly; cachedBitmap is its
    * frame-sized copy.
    */
   public Bitmap effectBitmap;
   public CropModeAdapter cropAdapter;
   public FilterAdapter filterAdapter;
   public ThreeDAdapter threeDAdapter;
   /**
    * Scratch output for Matrix.getValues, shared by ZoomListener, ZoomChangeListener and
    * ZoomSyncListener. In the nine-value layout index 2 is the x translation and index 5 the y
    * translation, which is why some listeners read matrixValues[2] and matrixValues[5] directly.
    */
   public float[] matrixValues = new float[9];
   /**
    * The frame whose size comes from computeFrameSize. It holds the tile container, the overlay
    * once threeD has added it, and the blurred background. Its drawing cache is what blurScale
    * blurs and what ic_apply saves.
    */
   public RelativeLayout backgroundLayout;
   /**
    * Cancel button of the tool strip. Its branch in onClick undoes what the open strip changed, as
    * far as the flags record it.
    */
   public RelativeLayout cancelLayout;
   /**
    * Tab that toggles the blurred border around the tiles.
    */
   public RelativeLayout blurScaleLayout;
   /**
    * Tab that opens the aspect-ratio strip backed by CropModeAdapter.
    */
   public RelativeLayout cropScaleLayout;
   /**
    * Tab that opens the filter strip backed by FilterAdapter.
    */
   public RelativeLayout filterLayout;
   /**
    * Tab that opens the 3D overlay strip.
    */
   public RelativeLayout threeDLayout;
   /**
    * Tab that opens the 2D layout strip.
    */
   public RelativeLayout twoDLayout;
   /**
    * Layout manager of recyclerView. The item click handlers read its first and last visible
    * positions to decide whether to scroll one item further.
    */
   public SmoothLinearLayoutManager layoutManager;
   /**
    * Caption above the tool strip, set to the name of the tab that opened it.
    */
   public TextView textStyleLabel;
   /**
    * First tile in every layout, placed at the top-left. Its zoom changes drive ZoomListener, and
    * onCreateView and every builder replace it with a new view.
    */
   public TouchImageView baseView;
   /**
    * Fourth tile, created by the four-column, 2x2 and 3x3 builders. It drives the listener from
    * attachSourceZoomSync, whose cases start at mode 14, the first mode whose builder creates it.
    */
   public TouchImageView imageView3;
   /**
    * imageView4 to imageView8 are created only by buildTileGrid. They stay null until mode 26 or
    * 27 has been drawn, and they keep their old views after another layout replaces the grid.
    */
   public TouchImageView imageView8;
   public TouchImageView imageView7;
   public TouchImageView imageView5;
   public TouchImageView imageView4;
   public TouchImageView imageView6;
   /**
    * Third tile, created by the three-row, three-column, four-column, 2x2 and 3x3 builders; its
    * zoom changes go to ZoomSyncListener.
    */
   public TouchImageView imageView2;

   public ImageView applyIcon, backIcon;
   /**
    * Aspect-ratio index that every builder passes to computeFrameSize. The crop strip sets it to
    * the clicked position, and opening the crop tab, cancel and back reset it to 0, the square
    * frame.
    */
   public int cropMode = 0;

   /**
    * maxWidth and maxHeight are the inputs to computeFrameSize. viewWidth and viewHeight are its
    * outputs.
    * Halved or quartered with integer division before the float cast, so an odd width loses its
    * remainder: 1081 / 2 is 540.
    */
   public int maxHeight;
   public int maxWidth;
   public int viewHeight;
   public int viewWidth;
   /**
    * Last horizontal pan offset computed by any zoom listener. Each listener overwrites it before
    * using it, so between events it only holds the previous result.
    */
   public float offsetX;
   /**
    * Vertical counterpart of offsetX, computed only in the modes that pan on the y axis.
    */
   public float offsetY;
   /**
    * Filled from the default display in onCreateView; only its pixel sizes are read, into maxWidth
    * and maxHeight.
    */
   public DisplayMetrics displayMetrics;


   /**
    * Full-screen ad controller. onCreateView creates it and sends one request, and each twoD click
    * shows it if it is ready, then replaces it with a new controller and sends a new request.
    */
   public AdController adController;
   /**
    * Set when the threeD tab opens; apply, cancel and back clear it. Apply uses it to keep the
    * overlay visible above the rebuilt tiles.
    */
   public boolean threeDOpen = false;
   /**
    * Set when the twoD tab opens; apply, cancel and back clear it, and cancel or back also reset
    * currentBitmap to the activity's bitmap.
    */
   public boolean twoDOpen = false;


   /**
    * True while the blurred border is on. Every tile touch listener checks it before capturing the
    * grid, and the filter click checks it before blurring the filtered bitmap. Apply after threeD
    * sets it back to false.
    */
   public boolean blurEnabled = false;
   /**
    * Set when the crop tab opens; cancel and back use it to reset cropMode to 0 and rebuild layout
    * 0.
    */
   public boolean cropEnabled = false;
   /**
    * Container for the tiles of the current layout. bindViews gives it an empty instance, and each
    * builder detaches the old one through clearTileGrid before creating a new one.
    */
   public RelativeLayout gridLayout;
   /**
    * Set when the filter tab opens and again on each filter click. Cancel and back use it to drop
    * processedBitmap and redraw with the activity's bitmap.
    */
   public boolean effectApplied = false;
   /**
    * Holds the two tiles that onCreateView shows before any tab is used. Each tab click calls
    * removeAllViews on it, but the empty row stays a child of backgroundLayout.
    */
   public LinearLayout bottomLinearLayout;
   /**
    * Overlay for the 3D effects, created in bindViews and added to backgroundLayout by the threeD
    * branch. The other branches only change its visibility and z-order.
    */
   public ImageView overlayImage;
   /**
    * Blurred snapshot taken when blurScale is clicked. Cancel and back put it back as the frame
    * background after redrawing the tiles with the original bitmap.
    */
   public Drawable blurDrawable;
   public RelativeLayout applyTopRelativeLayout;
   /**
    * Row of main tabs, shown while no tool strip is open. BackKeyListener takes its visibility as
    * the sign that no strip is open.
    */
   public LinearLayout bottomPanel;
   /**
    * Header row. Tab branches slide it up by its own height, and apply, cancel and back slide it
    * back.
    */
   public LinearLayout topBar;
   /**
    * Container for the tool strip, its caption and the apply and cancel buttons; visible only
    * while a tab is open.
    */
   public LinearLayout toolPanel;
   /**
    * Index of the highlighted item in the tool strip. onBindViewHolder compares each position
    * against it.
    */
   public int selectedIndex = 0;
   /**
    * Either 0 or dpToPx(32), set only by the blurScale and threeD branches. The builders subtract
    * a share of it from every tile, and the same value is used as the frame padding.
    */
   public int borderWidth = 0;
   /**
    * Icon of the blur tab; reset to the normal icon when the blur border is switched off.
    */
   public ImageView blurImage;
   /**
    * Single strip whose adapter is swapped between the 2D, 3D, filter and crop adapters as tabs
    * open.
    */
   public RecyclerView recyclerView;
   /**
    * Records the last grid chosen in updatePreviews. An unknown modeIndex leaves it as it was.
    * Selects the mirror layout that ZoomListener keeps in sync. Values 0 to 27 have a case; any
    * other value leaves every mirror untouched.
    */
   public int currentMode = 0;
   /**
    * Layout index that the crop and filter clicks pass back to updatePreviews, so they keep the
    * layout chosen in the 2D or 3D strip. Cancel and back reset it to 0.
    */
   public int activeMode = 0;
   public InterstitialAd mInterstitialAd;
   /**
    * Separate scratch array for Matrix.getValues, used only by the imageView3 listener set in
    * attachSourceZoomSync, so its reads never share a buffer with matrixValues.
    */
   public float[] imageMatrixValue = new float[9];

   /**
    * Layout manager for the tool strip. Smooth scrolls go through LinearSmoothScroller at a speed
    * tied to screen density.
    */
   public class SmoothLinearLayoutManager extends LinearLayoutManager {
      /**
       * Kept so that each smooth scroll can build its LinearSmoothScroller with the same context.
       */
      public Context context;

      public SmoothLinearLayoutManager(Context context) {
         super(context);
         this.context = context;
      }

      /**
       * Only direct jumps are redirected. smoothScrollToPosition below keeps the requested target,
       * so the item clicks that scroll one item past the selection are not affected.
       */
      @Override
      public void scrollToPosition(int position) {
         // Any requested position is replaced by the first one
         super.scrollToPosition(0);
      }

      @Override
      public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
         // A new scroller is built on every call, so each smooth scroll starts from the current
         // position.
         RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this.context) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics metrics) {
               // Returns milliseconds per pixel. At 420 dpi this is 350 / 420, about 0.83 ms, so a
               // 600 px scroll takes about 500 ms; a denser screen gives fewer ms per pixel for
               // the same physical distance.
               return 350.0F / metrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
               // The scroller asks which way the target lies, and LinearLayoutManager answers from
               // its orientation and the position of its first child.
               return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
         };
         // The target must be set before startSmoothScroll hands the scroller to the RecyclerView.
         smoothScroller.setTargetPosition(position);
         this.startSmoothScroll(smoothScroller);
      }
   }

   /**
    * Refreshes drawingCacheBitmap from backgroundLayout. Switching the cache off discards any
    * earlier capture, so the following getDrawingCache call renders the frame as it is now.
    * applyFilter calls this only while blurEnabled is true.
    */
   public void captureDrawingCache() {
      this.backgroundLayout.setDrawingCacheEnabled(false);
      this.backgroundLayout.setDrawingCacheEnabled(true);
      this.drawingCacheBitmap = this.backgroundLayout.getDrawingCache();
   }

   /**
    * Looks up every view the fragment uses in the inflated layout and registers this fragment as
    * their click listener. onCreateView calls it right after inflating, and every other method
    * here assumes these fields are set.
    */
   public final void bindViews(View rootView) {
      this.backgroundLayout = rootView.findViewById(R.id.imageContainerLayout);
      this.twoDLayout = rootView.findViewById(R.id.twoD);
      this.threeDLayout = rootView.findViewById(R.id.threeD);
      this.filterLayout = rootView.findViewById(R.id.filter);
      this.blurScaleLayout = rootView.findViewById(R.id.blurScale);
      this.cropScaleLayout = rootView.findViewById(R.id.cropScale);
      this.topBar= rootView.findViewById(R.id.topHeaderLayOut);

      this.bottomPanel = rootView.findViewById(R.id.mainBottomLayout);
      this.toolPanel = rootView.findViewById(R.id.bottomTab);
      this.recyclerView = rootView.findViewById(R.id.bottomRecyclerView);
      this.applyTopRelativeLayout = rootView.findViewById(R.id.apply);
      this.cancelLayout = rootView.findViewById(R.id.cancel);
      this.textStyleLabel = rootView.findViewById(R.id.textStyle);

      this.backIcon = rootView.findViewById(R.id.ic_back);
      this.applyIcon = rootView.findViewById(R.id.ic_apply);
      // Created here rather than looked up, so clearTileGrid and the blur handlers have a
      // container to work on before the first builder replaces it.
      this.gridLayout = new RelativeLayout(this.getContext());
      // Not yet attached to any parent; the threeD branch adds it to backgroundLayout.
      this.overlayImage = new ImageView(this.getContext());
      this.blurImage = rootView.findViewById(R.id.blurImg);
      // All nine registrations send clicks to onClick, which picks its branch from the view id.
      this.twoDLayout.setOnClickListener(this);
      this.threeDLayout.setOnClickListener(this);
      this.filterLayout.setOnClickListener(this);
      this.blurScaleLayout.setOnClickListener(this);
      this.cropScaleLayout.setOnClickListener(this);
      this.applyTopRelativeLayout.setOnClickListener(this);
      this.cancelLayout.setOnClickListener(this);
      this.applyIcon.setOnClickListener(this);
      this.backIcon.setOnClickListener(this);
   }

   /**
    * Scales each axis separately, so the aspect ratio is not kept. For example, a 1000 by 500
    * overlay scaled to 1080 by 1080 gets factors 1.08 and 2.16. Filtering is off, so pixels are
    * sampled without smoothing.
    */
   public final Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      Matrix matrix = new Matrix();
      matrix.postScale((float)targetWidth / (float)width, (float)targetHeight / (float)height);
      // The whole source rectangle goes through the scale matrix, so the result is targetWidth by
      // targetHeight up to rounding.
      return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
   }

   /**
    * Registers a saved file with the media store by inserting a row whose data column holds the
    * absolute path, so gallery apps can list it without a scan.
    */
   public static void addImageToGallery(String filePath, Context context) {
      ContentValues values = new ContentValues();
      // Epoch milliseconds at the moment of insertion, not at capture.
      values.put("datetaken", System.currentTimeMillis());
      values.put("mime_type", "image/jpeg");
      values.put("_data", filePath);
      // The returned content URI is not used.
      context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
   }

   // Downscales the bitmap to 40% and blurs it with RenderScript.
   public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
      // Math.round is applied per axis, so a 1081 by 1081 capture becomes 432 by 432 (432.4
      // rounded down). Because the blur runs on the smaller copy, the 9.5 px radius set below
      // spreads over about 9.5 / 0.4, roughly 24 px, once the result is stretched back over the
      // frame.
      Bitmap halfSizeBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.4F), Math.round(bitmap.getHeight() * 0.4F), false);
      // Destination of the same size as the reduced input; the blur result is copied into it at
      // the end.
      Bitmap outputBitmap = Bitmap.createBitmap(halfSizeBitmap);
      // A new RenderScript context is created on every call and destroyed before returning, so
      // each touch that rebuilds the background pays that setup cost.
      RenderScript renderScript = RenderScript.create(context);
      // U8_4 is four unsigned bytes per pixel, one for each ARGB channel.
      ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
      Allocation inputAllocation = Allocation.createFromBitmap(renderScript, halfSizeBitmap);
      Allocation outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
      // The blur intrinsic accepts radii above 0 and up to 25; 9.5 lies inside that range.
      blurScript.setRadius(9.5F);
      blurScript.setInput(inputAllocation);
      // forEach writes the blurred pixels into the output allocation, and copyTo moves them into
      // outputBitmap; without the copy the bitmap would keep the unblurred pixels.
      blurScript.forEach(outputAllocation);
      outputAllocation.copyTo(outputBitmap);
      // The allocations, the script and the context are released here, in reverse order of
      // creation.
      inputAllocation.destroy();
      outputAllocation.destroy();
      blurScript.destroy();
      renderScript.destroy();
      return outputBitmap;
   }

   /**
    * applyFilter names each constant explicitly, so reordering this enum does not change which
    * index picks which filter there.
    * The constant order fixes each ordinal. Inserting or reordering entries changes any value
    * keyed by ordinal.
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
    * Builds a fresh GPUImage filter for the given constant. Parameterized filters read
    * EffectResources.filterStrength when this runs, so a later change of that value affects only
    * filters created afterwards. For example, a strength of 3 gives the hue filter 30.
    */
   public static GPUImageFilter createFilter(FilterType type) {
      switch (type) {
         case CONTRAST:
            // Contrast and gamma receive the strength unchanged; exposure divides it by 4 and hue
            // multiplies it by 10.
            return new GPUImageContrastFilter(EffectResources.filterStrength);
         case GAMMA:
            return new GPUImageGammaFilter(EffectResources.filterStrength);
         case GAUSSIAN_BLUR:
            return new GPUImageGaussianBlurFilter();
         case GRAYSCALE:
            return new GPUImageGrayscaleFilter();
         case EXPOSURE:
            return new GPUImageExposureFilter(EffectResources.filterStrength / 4);
         case HUE:
            return new GPUImageHueFilter(EffectResources.filterStrength * 10);
         case CROSSHATCH:
            return new GPUImageCrosshatchFilter();
         case COLORSPACE:
            return new GPUImageCGAColorspaceFilter();
         case MATRIX:
            // The first argument is the mix between the original and the transformed colour. Row
            // by row, the 4x4 matrix scales red and alpha by half the strength and green and blue
            // by the full strength, with no cross-channel terms.
            return new GPUImageColorMatrixFilter(EffectResources.filterStrength / 2, new float[]{
                    EffectResources.filterStrength / 2, 0.0f, 0.0f, 0.0f,
                    0.0f, EffectResources.filterStrength, 0.0f, 0.0f,
                    0.0f, 0.0f, EffectResources.filterStrength, 0.0f,
                    0.0f, 0.0f, 0.0f, EffectResources.filterStrength / 2});
         case VIGNETTE:
            // Vignette centred at a quarter of the strength on both axes, with a dark red colour
            // of 0.3 red and start and end distances of 0.1 and 0.7.
            return new GPUImageVignetteFilter(new PointF(EffectResources.filterStrength / 4, EffectResources.filterStrength / 4), new float[]{0.3f, 0.0f, 0.0f}, 0.1f, 0.7f);
         case DILATION:
            // Dilation with radius 1.
            return new GPUImageDilationFilter(1);
         case SEPIA:
            return new GPUImageSepiaToneFilter();
         case RED:
            // Each colour cast multiplies one channel by 1.2 and leaves the other two at 1.0.
            return new GPUImageRGBFilter(1.2f, 1.0f, 1.0f);
         case GREEN:
            return new GPUImageRGBFilter(1.0f, 1.2f, 1.0f);
         case BLUE:
            return new GPUImageRGBFilter(1.0f, 1.0f, 1.2f);
         // Every constant has a case, so this is reached only if a constant is added without one.
         // A null argument throws NullPointerException at the switch before any case is tested.
         default:
            return null;
      }
   }


   /**
    * Binds the blur-refresh touch handler and ZoomListener to baseView. Every builder calls it
    * after creating a new baseView, since a fresh view has no listeners.
    */
   public void setupMainTouchListeners() {
      this.baseView.setOnTouchListener(new PreviewTouchListenerFourth());
      this.baseView.setOnTouchImageViewListener(new ZoomListener());
   }

   /**
    * Same for imageView1, whose zoom changes go to ZoomChangeListener.
    */
   public void setupSecondTouchListeners() {
      this.imageView1.setOnTouchListener(new PreviewTouchListenerThird());
      this.imageView1.setOnTouchImageViewListener(new ZoomChangeListener());
   }

   /**
    * Same for imageView2, whose zoom changes go to ZoomSyncListener. Only the builders that create
    * imageView2 call it; the two-tile builders skip it.
    */
   public void setupThirdTouchListeners() {
      this.imageView2.setOnTouchListener(new PreviewTouchListenerSecond());
      this.imageView2.setOnTouchImageViewListener(new ZoomSyncListener());
   }

    /**
     * Gives imageView4 a background refresh on press and release when blur is on. In modes 26
     * and 27 it also becomes the zoom source for the other eight views.
     */
    public void attachHoldListenerFirst() {
        imageView4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public boolean onTouch(View v, MotionEvent event) {
                // getAction is read without masking, so a second finger's pointer down or up
                // carries index bits and matches neither case. Only the first finger down and the
                // last finger up trigger a refresh.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (blurEnabled) {
                            gridLayout.setDrawingCacheEnabled(false);
                            gridLayout.setDrawingCacheEnabled(true);
                            // The blurred capture becomes the frame background, which shows in the
                            // padding the blur toggle adds around the tiles.
                            backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getContext(), Bitmap.createBitmap(gridLayout.getDrawingCache()))));

                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (blurEnabled) {
                            // A Handler built with no arguments posts to the looper of the current
                            // thread, here the UI thread that delivered the touch.
                            Handler handler = new Handler();
                            handler.postDelayed(new DelayedBackgroundRefresh(), 500);
                        }
                        break;
                }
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
        // Registered only by buildTileGrid, so this view exists only in the 3x3 layouts; any other
        // currentMode leaves the other views alone.
        imageView4.setOnTouchImageViewListener(new TouchImageView.ZoomListener() {
            @Override
            public void onZoomChanged() {
                // Both branches copy the same zoom to the same eight views.
                if (currentMode == 26) {
                    baseView.setZoom(imageView4);
                    imageView1.setZoom(imageView4);
                    imageView2.setZoom(imageView4);
                    imageView3.setZoom(imageView4);
                    imageView5.setZoom(imageView4);
                    imageView6.setZoom(imageView4);
                    imageView7.setZoom(imageView4);
                    imageView8.setZoom(imageView4);
                } else if (currentMode == 27) {
                    baseView.setZoom(imageView4);
                    imageView1.setZoom(imageView4);
                    imageView2.setZoom(imageView4);
                    imageView3.setZoom(imageView4);
                    imageView5.setZoom(imageView4);
                    imageView6.setZoom(imageView4);
                    imageView7.setZoom(imageView4);
                    imageView8.setZoom(imageView4);
                }
            }
        });
    }

    /**
     * Makes imageView3 the zoom source. Each mode decides which views copy its zoom and which
     * also get a computed offset.
     */
    public void attachSourceZoomSync() {
        // Touch handler that refreshes the blurred background; zoom syncing is done by the
        // listener below.
        imageView3.setOnTouchListener(new PreviewTouchListener());
        // Mirror the source view's zoom and pan onto the other views of the current layout
        imageView3.setOnTouchImageViewListener(new TouchImageView.ZoomListener() {
            @Override
            public void onZoomChanged() {
                // Modes 0 to 13 have no case. Their builders do not create imageView3, and only
                // the builders for modes 14 to 27 attach this listener.
                switch (currentMode) {
                    case 14:
                        // The source's matrix is read first, so MTRANS_X below is the source's own
                        // x translation.
                        imageView3.getImageMatrix().getValues(imageMatrixValue);
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);

                        // Integer division truncates viewWidth / 4 and borderWidth / 2 before
                        // the float sum. For example, image width 800, viewWidth 1080,
                        // borderWidth 5 and MTRANS_X -40 give 800 - 270 + 2 - 40 = 492.
                        offsetX = baseView.getImageWidth() - viewWidth / 4 + borderWidth / 2 + imageMatrixValue[Matrix.MTRANS_X];
                        // Mode 14 pans baseView and imageView1 by the computed offset; imageView2
                        // only takes the zoom.
                        baseView.setOffsetX(offsetX);
                        imageView1.setOffsetX(offsetX);

                        break;

                    // Same zoom targets and offsets as mode 14. updatePreviews fills the columns
                    // in the reverse pattern for this mode, so only the bitmaps differ.
                    case 15:
                        imageView3.getImageMatrix().getValues(imageMatrixValue);
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);

                        offsetX = baseView.getImageWidth() - viewWidth / 4 + borderWidth / 2 + imageMatrixValue[Matrix.MTRANS_X];
                        baseView.setOffsetX(offsetX);
                        imageView1.setOffsetX(offsetX);

                        break;

                    // Mode 16 shows four unchanged copies, so the zoom is copied without any pan
                    // offset.
                    case 16:
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);


                        break;

                    case 17:
                        imageView3.getImageMatrix().getValues(imageMatrixValue);
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);

                        offsetX = baseView.getImageWidth() - viewWidth / 4 + borderWidth / 2 + imageMatrixValue[Matrix.MTRANS_X];
                        // In this mode the horizontal offset goes to baseView and imageView2,
                        // and imageView1 keeps the plain zoom.
                        baseView.setOffsetX(offsetX);
                        imageView2.setOffsetX(offsetX);


                        break;

                    // Same as mode 17: the offset goes to baseView and imageView2, and imageView1
                    // is only zoomed.
                    case 18:
                        imageView3.getImageMatrix().getValues(imageMatrixValue);
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);

                        offsetX = baseView.getImageWidth() - viewWidth / 4 + borderWidth / 2 + imageMatrixValue[Matrix.MTRANS_X];
                        baseView.setOffsetX(offsetX);
                        imageView2.setOffsetX(offsetX);


                        break;

                    case 19:
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);
                        imageView3.getImageMatrix().getValues(imageMatrixValue);

                        // These modes shift by half the view and the full borderWidth. For
                        // example, image width 800, viewWidth 1080, borderWidth 10 and
                        // MTRANS_X -40 give 800 - 540 + 10 - 40 = 230. offsetY is built the same
                        // way from the heights and MTRANS_Y.
                        offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + imageMatrixValue[Matrix.MTRANS_X];
                        offsetY = baseView.getImageHeight() - viewHeight / 2 + borderWidth + imageMatrixValue[Matrix.MTRANS_Y];

                        // baseView takes both offsets, imageView1 takes only the vertical one
                        // and imageView2 takes only the horizontal one.
                        baseView.setOffsetX(offsetX);
                        baseView.setOffsetY(offsetY);
                        imageView1.setOffsetY(offsetY);
                        imageView2.setOffsetX(offsetX);


                        break;

                    // Modes 20, 21 and 22 repeat mode 19 exactly; updatePreviews only arranges the
                    // four quadrants differently.
                    case 20:
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);
                        imageView3.getImageMatrix().getValues(imageMatrixValue);

                        offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + imageMatrixValue[Matrix.MTRANS_X];
                        offsetY = baseView.getImageHeight() - viewHeight / 2 + borderWidth + imageMatrixValue[Matrix.MTRANS_Y];

                        baseView.setOffsetX(offsetX);
                        baseView.setOffsetY(offsetY);
                        imageView1.setOffsetY(offsetY);
                        imageView2.setOffsetX(offsetX);


                        break;

                    case 21:
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);
                        imageView3.getImageMatrix().getValues(imageMatrixValue);

                        offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + imageMatrixValue[Matrix.MTRANS_X];
                        offsetY = baseView.getImageHeight() - viewHeight / 2 + borderWidth + imageMatrixValue[Matrix.MTRANS_Y];

                        baseView.setOffsetX(offsetX);
                        baseView.setOffsetY(offsetY);
                        imageView1.setOffsetY(offsetY);
                        imageView2.setOffsetX(offsetX);


                        break;

                    case 22:
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);
                        imageView3.getImageMatrix().getValues(imageMatrixValue);

                        offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + imageMatrixValue[Matrix.MTRANS_X];
                        offsetY = baseView.getImageHeight() - viewHeight / 2 + borderWidth + imageMatrixValue[Matrix.MTRANS_Y];

                        baseView.setOffsetX(offsetX);
                        baseView.setOffsetY(offsetY);
                        imageView1.setOffsetY(offsetY);
                        imageView2.setOffsetX(offsetX);


                        break;

                    // Modes 23 and 24 fill all four quadrants with the same bitmap, unchanged in
                    // 23 and the rotateBitmap result with argument 2 in 24, so no offset is
                    // applied.
                    case 23:
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);


                        break;

                    case 24:
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);

                        break;

                    // Mode 25 computes only the horizontal half-frame offset and gives it to
                    // imageView1 and imageView2; baseView keeps just the zoom.
                    case 25:
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);
                        imageView3.getImageMatrix().getValues(imageMatrixValue);

                        offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + imageMatrixValue[Matrix.MTRANS_X];

                        imageView1.setOffsetX(offsetX);
                        imageView2.setOffsetX(offsetX);


                        break;

                    case 26:
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);

                        // Modes 26 and 27 also carry the zoom to the five extra views, which no
                        // other mode syncs from imageView3.
                        imageView4.setZoom(imageView3);
                        imageView5.setZoom(imageView3);
                        imageView6.setZoom(imageView3);
                        imageView7.setZoom(imageView3);
                        imageView8.setZoom(imageView3);


                        break;

                    // Identical to mode 26.
                    case 27:
                        baseView.setZoom(imageView3);
                        imageView1.setZoom(imageView3);
                        imageView2.setZoom(imageView3);

                        imageView4.setZoom(imageView3);
                        imageView5.setZoom(imageView3);
                        imageView6.setZoom(imageView3);
                        imageView7.setZoom(imageView3);
                        imageView8.setZoom(imageView3);

                        break;

                }
            }
        });
    }

    /**
     * Same behaviour as attachHoldListenerFirst, with imageView5 as the touch and zoom
     * source.
     */
    public void attachHoldListenerSecond() {
        imageView5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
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

                public void run() {
                    gridLayout.setDrawingCacheEnabled(false);
                    gridLayout.setDrawingCacheEnabled(true);
                    // The first test is implied by the second, so the delayed refresh sets a
                    // background only on API 17 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getContext(), Bitmap.createBitmap(gridLayout.getDrawingCache()))));
                    }
                }
            }

        });
        imageView5.setOnTouchImageViewListener(new TouchImageView.ZoomListener() {
            @Override
            public void onZoomChanged() {
                if (currentMode == 26) {
                    baseView.setZoom(imageView5);
                    imageView1.setZoom(imageView5);
                    imageView2.setZoom(imageView5);
                    imageView3.setZoom(imageView5);
                    imageView4.setZoom(imageView5);
                    imageView6.setZoom(imageView5);
                    imageView7.setZoom(imageView5);
                    imageView8.setZoom(imageView5);
                } else if (currentMode == 27) {
                    baseView.setZoom(imageView5);
                    imageView1.setZoom(imageView5);
                    imageView2.setZoom(imageView5);
                    imageView3.setZoom(imageView5);
                    imageView4.setZoom(imageView5);
                    imageView6.setZoom(imageView5);
                    imageView7.setZoom(imageView5);
                    imageView8.setZoom(imageView5);
                }
            }
        });
    }


    /**
     * Wires imageView6, bottom-left in the 3x3 grid, the same way as imageView4: blur refresh on
     * press and after release, and in modes 26 and 27 its zoom is copied to the other eight views.
     */
    public void bindBottomLeftTile() {
        imageView6.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public boolean onTouch(View v, MotionEvent event) {
                // The up check comes before the down check, but an event has a single action, so
                // at most one of the two blocks runs.
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    if (Main_Fragment.this.blurEnabled) {
                        // The blurred background is rebuilt again 500 ms
                        // after release, from the grid as it is by then.
                        new Handler().postDelayed(new RefreshBackgroundTask(), 500);
                    }
                }
                // Rebuild the blurred background from a snapshot of the grid
                if (action == MotionEvent.ACTION_DOWN && Main_Fragment.this.blurEnabled) {
                    // Turning the drawing cache off and then on discards
                    // the old cache, so getDrawingCache builds a fresh bitmap of the tiles as they
                    // are now.
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(false);
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(true);
                    Main_Fragment.this.backgroundLayout.setBackground(
                            new BitmapDrawable(getResources(), blurBitmap(Main_Fragment.this.getContext(), Bitmap.createBitmap(Main_Fragment.this.gridLayout.getDrawingCache()))));
                }
                return true;
            }

            // Posted from the up branch; it captures the grid again when it runs, after the touch
            // has ended.
            class RefreshBackgroundTask implements Runnable {
                RefreshBackgroundTask() {
                }

                public void run() {
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(false);
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(true);
                    // Together the nested version checks require API 17; below that the delayed
                    // refresh does nothing.
                    if (VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Main_Fragment.this.backgroundLayout.setBackground(
                                    new BitmapDrawable(Main_Fragment.this.getResources(),
                                            blurBitmap(Main_Fragment.this.getContext(), Bitmap.createBitmap(Main_Fragment.this.gridLayout.getDrawingCache()))));
                        }
                    }
                }
            }
        });

        // Registered only here, so zoom syncing from this tile exists only after buildTileGrid.
        imageView6.setOnTouchImageViewListener(new TouchImageView.ZoomListener() {
            @Override
            public void onZoomChanged() {
                if (currentMode == 26 ||
                        currentMode == 27) {
                    baseView.setZoom(imageView6);
                    imageView1.setZoom(imageView6);
                    imageView2.setZoom(imageView6);
                    imageView3.setZoom(imageView6);
                    imageView4.setZoom(imageView6);
                    imageView5.setZoom(imageView6);
                    imageView7.setZoom(imageView6);
                    imageView8.setZoom(imageView6);
                }
            }
        });
    }

    /**
     * Wires imageView7, bottom-centre in the 3x3 grid, with the same press, delayed release and
     * zoom behaviour as imageView6.
     */
    public void bindBottomCenterTile() {
        imageView7.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    if (Main_Fragment.this.blurEnabled) {
                        // Runs 500 ms after release and rebuilds the blurred background from the
                        // grid as it is then.
                        new Handler().postDelayed(new DelayedBackgroundRefresh(), 500);
                    }
                }
                if (action == MotionEvent.ACTION_DOWN && Main_Fragment.this.blurEnabled) {
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(false);
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(true);
                    Main_Fragment.this.backgroundLayout.setBackground(
                            new BitmapDrawable(getResources(), blurBitmap(Main_Fragment.this.getContext(), Bitmap.createBitmap(Main_Fragment.this.gridLayout.getDrawingCache()))));
                }
                return true;
            }

            class DelayedBackgroundRefresh implements Runnable {
                DelayedBackgroundRefresh() {
                }

                public void run() {
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(false);
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(true);
                    if (VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Main_Fragment.this.backgroundLayout.setBackground(
                                    new BitmapDrawable(Main_Fragment.this.getResources(),
                                            blurBitmap(Main_Fragment.this.getContext(), Bitmap.createBitmap(Main_Fragment.this.gridLayout.getDrawingCache()))));
                        }
                    }
                }
            }
        });

        imageView7.setOnTouchImageViewListener(new TouchImageView.ZoomListener() {
            @Override
            public void onZoomChanged() {
                // Same sync as the bottom-left tile, with imageView7 as the source.
                if (currentMode == 26 ||
                        currentMode == 27) {
                    baseView.setZoom(imageView7);
                    imageView1.setZoom(imageView7);
                    imageView2.setZoom(imageView7);
                    imageView3.setZoom(imageView7);
                    imageView4.setZoom(imageView7);
                    imageView5.setZoom(imageView7);
                    imageView6.setZoom(imageView7);
                    imageView8.setZoom(imageView7);
                }
            }
        });
    }

    /**
     * Wires imageView8, bottom-right in the 3x3 grid, with the same behaviour as the other two
     * bottom tiles.
     */
    public void bindBottomRightTile() {
        imageView8.setOnTouchListener(new View.OnTouchListener() {

            // Declared before onTouch but used the same way: posted on release to refresh the
            // background 500 ms later.
            class RefreshBackgroundTask implements Runnable {
                RefreshBackgroundTask() {
                }

                public void run() {
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(false);
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(true);
                    if (VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Main_Fragment.this.backgroundLayout.setBackground(
                                    new BitmapDrawable(Main_Fragment.this.getResources(),
                                            blurBitmap(Main_Fragment.this.getContext(), Bitmap.createBitmap(Main_Fragment.this.gridLayout.getDrawingCache()))));
                        }
                    }
                }
            }

            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    if (Main_Fragment.this.blurEnabled) {
                        new Handler().postDelayed(new RefreshBackgroundTask(), 500);
                    }
                }
                if (action == MotionEvent.ACTION_DOWN && Main_Fragment.this.blurEnabled) {
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(false);
                    Main_Fragment.this.gridLayout.setDrawingCacheEnabled(true);
                    Main_Fragment.this.backgroundLayout.setBackground(
                            new BitmapDrawable(getResources(), blurBitmap(Main_Fragment.this.getContext(), Bitmap.createBitmap(Main_Fragment.this.gridLayout.getDrawingCache()))));
                }
                return true;
            }
        });

        imageView8.setOnTouchImageViewListener(new TouchImageView.ZoomListener() {
            @Override
            public void onZoomChanged() {
                // Same sync, with imageView8 as the source.
                if (currentMode == 26 ||
                        currentMode == 27) {
                    baseView.setZoom(imageView8);
                    imageView1.setZoom(imageView8);
                    imageView2.setZoom(imageView8);
                    imageView3.setZoom(imageView8);
                    imageView4.setZoom(imageView8);
                    imageView5.setZoom(imageView8);
                    imageView6.setZoom(imageView8);
                    imageView7.setZoom(imageView8);
                }
            }
        });
    }

    // Lays out nine tiles in a 3x3 grid
    public void buildTileGrid() {
        // Must run before the fields are reassigned, because it removes the current tile objects
        // from the current gridLayout by reference and then detaches that container.
        clearTileGrid();
        // Fresh views every time, so zoom and listeners from the previous layout are dropped; the
        // listener calls at the end rebind them.
        baseView = new TouchImageView(getContext());
        baseView.setScaleType(ScaleType.CENTER_CROP);

        imageView1 = new TouchImageView(getContext());
        imageView1.setScaleType(ScaleType.CENTER_CROP);

        imageView2 = new TouchImageView(getContext());
        imageView2.setScaleType(ScaleType.CENTER_CROP);

        imageView3 = new TouchImageView(getContext());
        imageView3.setScaleType(ScaleType.CENTER_CROP);

        imageView4 = new TouchImageView(getContext());
        imageView4.setScaleType(ScaleType.CENTER_CROP);

        imageView5 = new TouchImageView(getContext());
        imageView5.setScaleType(ScaleType.CENTER_CROP);

        imageView6 = new TouchImageView(getContext());
        imageView6.setScaleType(ScaleType.CENTER_CROP);

        imageView7 = new TouchImageView(getContext());
        imageView7.setScaleType(ScaleType.CENTER_CROP);

        imageView8 = new TouchImageView(getContext());
        imageView8.setScaleType(ScaleType.CENTER_CROP);

        // New container for the nine tiles; clearTileGrid has detached the old one.
        gridLayout = new RelativeLayout(getContext());
        // The grid takes the size of its tiles and sits centered in backgroundLayout.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gridLayout.setLayoutParams(layoutParams);
        // viewWidth and viewHeight are read only after computeFrameSize(cropMode) has run.
        computeFrameSize(cropMode);
        // The frame is resized to the ratio's size, and the tiles inside are sized from the same
        // values.
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundLayout.setLayoutParams(backgroundParams);

        // Each tile is viewWidth / 3 minus (borderWidth * 2) / 3. With viewWidth 900 and
        // borderWidth 30 that is 300 - 20 = 280, so three tiles span 840 and the centered grid
        // leaves 30 px on each side. Integer division rounds each term down, so with
        // borderWidth 10 the tile is 294 and the grid 882. borderWidth must stay small
        // enough for every size to be positive, because a result of -1 or -2 would be read as
        // MATCH_PARENT or WRAP_CONTENT.
        LayoutParams baseParams = new LayoutParams(viewWidth / 3 - ((borderWidth * 2) / 3), viewHeight / 3 - ((borderWidth * 2) / 3));
        // The other tiles are placed by margins measured from the parent's top-left corner.
        baseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        baseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        baseView.setLayoutParams(baseParams);

        LayoutParams params1 = new LayoutParams(viewWidth / 3 - ((borderWidth * 2) / 3), viewHeight / 3 - ((borderWidth * 2) / 3));
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // With viewWidth 900 and borderWidth 30 the second column starts at 280 and the third at
        // 600 - 40 = 560, so the 280-wide columns touch with no gap and span 840.
        params1.setMargins(viewWidth / 3 - ((borderWidth * 2) / 3), 0, 0, 0);
        imageView1.setLayoutParams(params1);

        LayoutParams params2 = new LayoutParams(viewWidth / 3 - ((borderWidth * 2) / 3), viewHeight / 3 - ((borderWidth * 2) / 3));
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.setMargins(((viewWidth / 3) * 2) - ((((borderWidth * 2) / 3) * 2)), 0, 0, 0);
        imageView2.setLayoutParams(params2);

        LayoutParams params3 = new LayoutParams(viewWidth / 3 - ((borderWidth * 2) / 3), viewHeight / 3 - ((borderWidth * 2) / 3));
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Rows follow the same pattern as columns, using viewHeight.
        params3.setMargins(0, (viewHeight / 3) - ((borderWidth * 2) / 3), 0, 0);
        imageView3.setLayoutParams(params3);

        LayoutParams params4 = new LayoutParams(viewWidth / 3 - ((borderWidth * 2) / 3), viewHeight / 3 - ((borderWidth * 2) / 3));
        // The centre tile has no alignment rules; both margins are measured from the top-left
        // corner of gridLayout.
        params4.setMargins((viewWidth / 3) - ((borderWidth * 2) / 3), (viewHeight / 3) - ((borderWidth * 2) / 3), 0, 0);
        imageView4.setLayoutParams(params4);

        LayoutParams params5 = new LayoutParams(viewWidth / 3 - ((borderWidth * 2) / 3), viewHeight / 3 - ((borderWidth * 2) / 3));
        params5.setMargins(((viewWidth / 3) * 2) - ((((borderWidth * 2) / 3) * 2)), (viewHeight / 3) - ((borderWidth * 2) / 3), 0, 0);
        imageView5.setLayoutParams(params5);

        LayoutParams params6 = new LayoutParams(viewWidth / 3 - ((borderWidth * 2) / 3), viewHeight / 3 - ((borderWidth * 2) / 3));
        params6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params6.setMargins(0, ((viewHeight / 3) * 2) - ((((borderWidth * 2) / 3) * 2)), 0, 0);
        imageView6.setLayoutParams(params6);

        LayoutParams params7 = new LayoutParams(viewWidth / 3 - ((borderWidth * 2) / 3), viewHeight / 3 - ((borderWidth * 2) / 3));
        params7.setMargins((viewWidth / 3) - ((borderWidth * 2) / 3), ((viewHeight / 3) * 2) - ((((borderWidth * 2) / 3) * 2)), 0, 0);
        imageView7.setLayoutParams(params7);

        LayoutParams params8 = new LayoutParams(viewWidth / 3 - ((borderWidth * 2) / 3), viewHeight / 3 - ((borderWidth * 2) / 3));
        params8.setMargins(((viewWidth / 3) * 2) - ((((borderWidth * 2) / 3) * 2)), ((viewHeight / 3) * 2) - ((((borderWidth * 2) / 3) * 2)), 0, 0);
        imageView8.setLayoutParams(params8);

        // Children are added in row order, so baseView is child 0 and imageView8 is child 8.
        gridLayout.addView(baseView);
        gridLayout.addView(imageView1);
        gridLayout.addView(imageView2);
        gridLayout.addView(imageView3);
        gridLayout.addView(imageView4);
        gridLayout.addView(imageView5);
        gridLayout.addView(imageView6);
        gridLayout.addView(imageView7);
        gridLayout.addView(imageView8);

        baseView.initialize();
        imageView1.initialize();
        imageView2.initialize();
        imageView3.initialize();
        imageView4.initialize();
        imageView5.initialize();
        imageView6.initialize();
        imageView7.initialize();
        imageView8.initialize();

        backgroundLayout.addView(gridLayout);
        // All nine tiles get listeners: baseView, imageView1 and imageView2 through the shared
        // listener classes, imageView3 through attachSourceZoomSync, and imageView4 to imageView8
        // through their own methods. Each zoom listener picks its targets from currentMode.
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
     * Removes the current tiles from the current container, then the container from the frame.
     * Removing a view that is not a child does nothing, so this works whether the grid held two,
     * three, four or nine tiles.
     */
    public void clearTileGrid() {
        gridLayout.removeView(baseView);
        gridLayout.removeView(imageView1);
        gridLayout.removeView(imageView2);
        gridLayout.removeView(imageView3);
        gridLayout.removeView(imageView4);
        gridLayout.removeView(imageView5);
        gridLayout.removeView(imageView6);
        gridLayout.removeView(imageView7);
        gridLayout.removeView(imageView8);
        // The tiles were removed one by one above, so they no longer have this container as their
        // parent.
        backgroundLayout.removeView(gridLayout);
    }

    // Lays out four tiles in a 2x2 grid
    public void buildFourTileGrid() {
        // Same steps as buildTileGrid, with four tiles in two rows and two columns.
        clearTileGrid();
        baseView = new TouchImageView(getContext());
        baseView.setScaleType(ScaleType.CENTER_CROP);
        imageView1 = new TouchImageView(getContext());
        imageView1.setScaleType(ScaleType.CENTER_CROP);
        imageView2 = new TouchImageView(getContext());
        imageView2.setScaleType(ScaleType.CENTER_CROP);
        imageView3 = new TouchImageView(getContext());
        imageView3.setScaleType(ScaleType.CENTER_CROP);
        gridLayout = new RelativeLayout(getContext());
        LayoutParams gridParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gridParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gridLayout.setLayoutParams(gridParams);
        computeFrameSize(cropMode);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundLayout.setLayoutParams(backgroundParams);

        // Here each tile is half the frame minus borderWidth. With viewWidth 800 and
        // borderWidth 20 the tiles are 380 wide and the grid is 760, leaving 20 px on each
        // side.
        LayoutParams baseParams = new LayoutParams(viewWidth / 2 - borderWidth, viewHeight / 2 - borderWidth);
        baseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        baseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        baseView.setLayoutParams(baseParams);

        LayoutParams params1 = new LayoutParams(viewWidth / 2 - borderWidth, viewHeight / 2 - borderWidth);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // With viewWidth 800 and borderWidth 20 the right column starts at 380, right where the
        // 380-wide left tile ends.
        params1.setMargins(viewWidth / 2 - borderWidth, 0, 0, 0);
        imageView1.setLayoutParams(params1);

        LayoutParams params2 = new LayoutParams(viewWidth / 2 - borderWidth, viewHeight / 2 - borderWidth);
        // In this layout imageView2 sits bottom-left and imageView3 bottom-right.
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Rows repeat the same arithmetic on viewHeight.
        params2.setMargins(0, (viewHeight / 2) - borderWidth, 0, 0);
        imageView2.setLayoutParams(params2);

        LayoutParams params3 = new LayoutParams(viewWidth / 2 - borderWidth, viewHeight / 2 - borderWidth);
        params3.setMargins((viewWidth / 2) - borderWidth, (viewHeight / 2) - borderWidth, 0, 0);
        imageView3.setLayoutParams(params3);

        gridLayout.addView(baseView);
        gridLayout.addView(imageView1);
        gridLayout.addView(imageView2);
        gridLayout.addView(imageView3);

        baseView.initialize();
        imageView1.initialize();
        imageView2.initialize();
        imageView3.initialize();

        backgroundLayout.addView(gridLayout);
        setupMainTouchListeners();
        setupSecondTouchListeners();
        setupThirdTouchListeners();
        // imageView3 exists here, so it gets the source sync; imageView4 to imageView8 get no
        // listeners in this layout.
        attachSourceZoomSync();
    }

    /**
     * Creates the interstitial for the interstitial_fb3 placement without loading it. Only
     * dismissal does any work, loading this placement's next ad.
     */
    public final void initFbInterstitial3(Context context) {
        // Resources come from the context argument, while the ad itself is built on the hosting
        // activity.
        firstInterstitialAd = new InterstitialAd(getActivity(),
                context.getResources().getString(R.string.interstitial_fb3));
        firstInterstitialAd.setAdListener(new InterstitialAdListener() {
            public void onAdLoaded(Ad ad) {

            }

            // Load errors are ignored. Another load is tried only when reloadFbInterstitial3 is
            // called again, which happens on dismissal.
            public void onError(Ad ad, AdError adError) {

            }

            public void onAdClicked(Ad ad) {

            }

            public void onInterstitialDismissed(Ad ad) {
                reloadFbInterstitial3();
            }

            public void onInterstitialDisplayed(Ad ad) {

            }

            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Same setup for interstitial_fb2; dismissal loads its next ad.
     */
    public final void initFbInterstitial2(Context context) {
        secondInterstitialAd = new InterstitialAd(getActivity(),
                context.getResources().getString(R.string.interstitial_fb2));
        secondInterstitialAd.setAdListener(new InterstitialAdListener() {
            public void onAdLoaded(Ad ad) {

            }

            public void onError(Ad ad, AdError adError) {

            }

            public void onAdClicked(Ad ad) {

            }

            public void onInterstitialDismissed(Ad ad) {
                reloadFbInterstitial2();
            }

            public void onInterstitialDisplayed(Ad ad) {

            }

            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Same setup for interstitial_fb4; dismissal loads its next ad.
     */
    public final void initFbInterstitial4(Context context) {
        interstitialAd = new InterstitialAd(getActivity(),
                context.getResources().getString(R.string.interstitial_fb4));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onAdLoaded(Ad ad) {

            }

            public void onError(Ad ad, AdError adError) {

            }

            public void onAdClicked(Ad ad) {

            }

            public void onInterstitialDismissed(Ad ad) {
                reloadFbInterstitial4();
            }

            public void onInterstitialDisplayed(Ad ad) {

            }

            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Starts a load for the interstitial_fb3 placement unless the ad is missing or already loaded,
     * so repeated calls do not replace a ready ad.
     */
    public final void reloadFbInterstitial3() {
        if (firstInterstitialAd != null && !firstInterstitialAd.isAdLoaded()) {
            firstInterstitialAd.loadAd();
        }
    }

    /**
     * Same guard for interstitial_fb2.
     */
    public final void reloadFbInterstitial2() {
        if (secondInterstitialAd != null && !secondInterstitialAd.isAdLoaded()) {
            secondInterstitialAd.loadAd();
        }
    }

    /**
     * Same guard for interstitial_fb4.
     */
    public final void reloadFbInterstitial4() {
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Builds a request with the builder type shown and passes it to adController. adController
     * must be set first, which is why onCreateView and the twoD branch call createAdLoader right
     * before this.
     */
    public final void loadAdLoaderRequest() {
        bt.a builder = new bt.a();
        String messageId = "android_studio:ad_template";
        builder.i(messageId);
        bt adRequest = builder.d();
        adController.c(adRequest);
    }

    /**
     * Creates a new controller for the interstitial_full_screen placement and attaches a listener
     * whose three callbacks have empty bodies. The caller stores the result in adController.
     */
    public final AdController createAdLoader() {
        AdController adLoader = new AdController(getActivity());
        adLoader.f(getString(R.string.interstitial_full_screen));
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

    /**
     * Builds four equal columns side by side in a new centred grid, sized from the frame and the
     * border width, borderWidth.
     */
    public void setupFourImageLayout() {
        // Same order as the other builders: clear, create the views, size the frame, then size and
        // place the tiles.
        clearTileGrid();
        baseView = new TouchImageView( getContext());
        baseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView1 = new TouchImageView( getContext());
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView2 = new TouchImageView( getContext());
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView3 = new TouchImageView( getContext());
        imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gridLayout = new RelativeLayout( getContext());
        // The grid sizes to its tiles and sits centred in the frame.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gridLayout.setLayoutParams(layoutParams);
        computeFrameSize(cropMode);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundLayout.setLayoutParams(backgroundParams);
         // With viewWidth 1080 and borderWidth 10 each column is 270 - 5 = 265 wide, and the
         // columns start at 0, 265, 530 and 810 - 15 = 795, so they touch and span 1060.
         LayoutParams rp1 = new LayoutParams((viewWidth / 4) - (borderWidth / 2), viewHeight - (borderWidth / 2));
        // The other columns are placed by their left margin from the parent's left edge.
        rp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        baseView.setLayoutParams(rp1);
        LayoutParams rp2 = new LayoutParams((viewWidth / 4) - (borderWidth / 2), viewHeight - (borderWidth / 2));
        rp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rp2.setMargins((viewWidth / 4) - (borderWidth / 2), 0, 0, 0);
        imageView1.setLayoutParams(rp2);
        LayoutParams lp3 = new LayoutParams((viewWidth / 4) - (borderWidth / 2), viewHeight - (borderWidth / 2));
        lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp3.setMargins((viewWidth / 4) - (borderWidth / 2) + ((viewWidth / 4) - (borderWidth / 2)), 0, 0, 0);
        imageView2.setLayoutParams(lp3);
        LayoutParams lp4 = new LayoutParams((viewWidth / 4) - (borderWidth / 2), viewHeight - (borderWidth / 2));
        lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp4.setMargins(((viewWidth / 4) * 3) - ((((borderWidth*3) )/ 2)), 0, 0, 0);
        imageView3.setLayoutParams(lp4);
        gridLayout.addView(baseView);
        gridLayout.addView(imageView1);
        gridLayout.addView(imageView2);
        gridLayout.addView(imageView3);
        baseView.initialize();
        imageView1.initialize();
        imageView2.initialize();
        imageView3.initialize();
        backgroundLayout.addView(gridLayout);
        setupMainTouchListeners();
        setupSecondTouchListeners();
        // setupThirdTouchListeners is called only by the builders that create imageView2.
        setupThirdTouchListeners();
        attachSourceZoomSync();
    }

    /**
     * Builds two stacked rows, each shrunk by the border width, borderWidth.
     */
    public void setupTwoImageVertical() {
        clearTileGrid();
        baseView = new TouchImageView( getContext());
        baseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView1 = new TouchImageView( getContext());
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gridLayout = new RelativeLayout( getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gridLayout.setLayoutParams(layoutParams);
        computeFrameSize(cropMode);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundLayout.setLayoutParams(backgroundParams);
         // With viewHeight 1080 and borderWidth 20 each row is 520 high and the second starts at
         // 520, so the rows touch and span 1040; each row is viewWidth - 20 wide.
         LayoutParams rp1 = new LayoutParams(viewWidth - borderWidth, (viewHeight / 2) - borderWidth);
        // The lower row is placed by its top margin.
        rp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        baseView.setLayoutParams(rp1);
        LayoutParams rp2 = new LayoutParams(viewWidth - borderWidth, (viewHeight / 2) - borderWidth);
        rp2.setMargins(0, (viewHeight / 2) - borderWidth, 0, 0);
        imageView1.setLayoutParams(rp2);
        gridLayout.addView(baseView);
        gridLayout.addView(imageView1);
        baseView.initialize();
        imageView1.initialize();
        backgroundLayout.addView(gridLayout);
        setupMainTouchListeners();
        // Only baseView and imageView1 exist in this layout, so only their listeners are bound;
        // imageView2 and imageView3 still point at views that are no longer attached.
        setupSecondTouchListeners();
    }

    /**
     * Builds two side-by-side columns, each shrunk by borderWidth, in a new centred container.
     */
    public void setupTwoImageHorizontal() {
        clearTileGrid();
        baseView = new TouchImageView( getContext());
        baseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView1 = new TouchImageView( getContext());
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gridLayout = new RelativeLayout( getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gridLayout.setLayoutParams(layoutParams);
        computeFrameSize(cropMode);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundLayout.setLayoutParams(backgroundParams);
         // With viewWidth 1080 and borderWidth 20 each column is 520 wide and viewHeight - 20
         // high, and the second starts at 520.
         LayoutParams rp1 = new LayoutParams((viewWidth / 2) - borderWidth, viewHeight - borderWidth);
        rp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        baseView.setLayoutParams(rp1);
        LayoutParams rp2 = new LayoutParams((viewWidth / 2) - borderWidth, viewHeight - borderWidth);
        rp2.setMargins((viewWidth / 2) - borderWidth, 0, 0, 0);
        imageView1.setLayoutParams(rp2);
        gridLayout.addView(baseView);
        gridLayout.addView(imageView1);
        baseView.initialize();
        imageView1.initialize();
        backgroundLayout.addView(gridLayout);
        setupMainTouchListeners();
        setupSecondTouchListeners();
    }

    /**
     * Builds three stacked full-width rows in a new centred container.
     */
    public void setupThreeImageVertical() {
        clearTileGrid();
        baseView = new TouchImageView( getContext());
        baseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView1 = new TouchImageView( getContext());
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView2 = new TouchImageView( getContext());
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gridLayout = new RelativeLayout( getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gridLayout.setLayoutParams(layoutParams);
        computeFrameSize(cropMode);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundLayout.setLayoutParams(backgroundParams);
         // With viewHeight 900 and borderWidth 30 each row is 300 - 20 = 280 high, starting at 0,
         // 280 and 560.
         LayoutParams lp1 = new LayoutParams(viewWidth, (viewHeight / 3) - ((borderWidth *2) / 3));
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        baseView.setLayoutParams(lp1);
        LayoutParams lp2 = new LayoutParams(viewWidth, (viewHeight / 3) - ((borderWidth *2) / 3));
        lp2.setMargins(0, (viewHeight / 3) - ((borderWidth * 2) / 3), 0, 0);
        imageView1.setLayoutParams(lp2);
        LayoutParams lp3 = new LayoutParams(viewWidth, (viewHeight / 3) - ((borderWidth  *2) / 3));
        lp3.setMargins(0, ((viewHeight / 3) * 2) - (((borderWidth  *2) / 3) * 2), 0, 0);
        imageView2.setLayoutParams(lp3);
        gridLayout.addView(baseView);
        gridLayout.addView(imageView1);
        gridLayout.addView(imageView2);
        baseView.initialize();
        imageView1.initialize();
        imageView2.initialize();
        backgroundLayout.addView(gridLayout);
        setupMainTouchListeners();
        setupSecondTouchListeners();
        setupThirdTouchListeners();
    }

    /**
     * Inflates the editor layout and sets up its starting state: a square frame as wide as the
     * screen, two tiles showing the activity's bitmap and its rotateBitmap result, and the ad
     * objects. updatePreviews is not called here; the first call comes from a later tab or strip
     * click.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public  View onCreateView( LayoutInflater layoutInflater,  ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.mirror_layout, viewGroup, false);
        // TRIM_MEMORY_RUNNING_LOW was added in API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Calls the activity's own onTrimMemory with the running-low level, so the activity
            // runs its memory-trim handling before the editor builds its bitmaps.
            getActivity().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        }
        bindViews(rootView);
        this.displayMetrics = new DisplayMetrics();
        this.twoDAdapter = new TwoDAdapter();
        this.threeDAdapter = new ThreeDAdapter();
        this.filterAdapter = new FilterAdapter();
        this.cropAdapter = new CropModeAdapter();
        AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        // Only the slide_up animation is kept; it is reused for every strip and tab transition.
        this.fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        // The overlay keeps its place in the layout but is not drawn until threeD
        // shows it.
        this.overlayImage.setVisibility(View.INVISIBLE);
        // Full display size in pixels; computeFrameSize later takes 190 dp off the height.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.maxHeight = this.displayMetrics.heightPixels;
        this.maxWidth = this.displayMetrics.widthPixels;
        // Starts with the main tabs shown and the tool strip hidden, the pairing that
        // BackKeyListener relies on.
        this.toolPanel.setVisibility( GONE);
        this.topBar.setVisibility( VISIBLE);
        this.bottomPanel.setVisibility(VISIBLE);

        // Adapter changes never change the strip's own size, so RecyclerView can skip resizing
        // itself when adapters notify.
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new SmoothLinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);

        // Static bitmap handed over by the hosting activity.
        currentBitmap =  MirrorContainer_Activity.sharedBitmap;
        // A filter result kept on this instance takes precedence, so a recreated view shows the
        // filtered image.
        if (this.processedBitmap != null) {
            this.currentBitmap = this.processedBitmap;
        }
        this.baseView = new TouchImageView( getContext());
        this.baseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.imageView1 = new TouchImageView( getContext());
        this.imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.bottomLinearLayout = new LinearLayout(getContext());
        this.bottomLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 16.0f));
        // The frame is always sized for crop mode 0 (1:1) here, whatever cropMode holds.
        computeFrameSize(0);


         LayoutParams layoutParams = new LayoutParams(viewWidth, viewHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.backgroundLayout.setLayoutParams(layoutParams);
        // On a 1080 px wide screen with borderWidth 0 this gives two 540 by 1080 tiles side by
        // side in the horizontal LinearLayout.
        int halfWidth = this.viewWidth / 2;
        int border = this.borderWidth;
        int tileWidth = halfWidth - border;
        int height = this.viewHeight;
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(tileWidth, height - border));
        this.imageView1.setLayoutParams(new LinearLayout.LayoutParams(halfWidth - border, height - border));
        this.bottomLinearLayout.addView(this.baseView);
        this.bottomLinearLayout.addView(this.imageView1);
        this.baseView.initialize();
        this.imageView1.initialize();
        this.backgroundLayout.addView(this.bottomLinearLayout);
        this.baseView.setImageBitmap(this.currentBitmap);
        // Only the second column shows the result of rotateBitmap with argument 2. The first
        // shows the bitmap unchanged.
        Bitmap mirrored = EffectResources.rotateBitmap(this.currentBitmap, 2);
        this.imageView1.setImageBitmap(mirrored);
        // currentMode starts at 0, so ZoomListener and ZoomChangeListener use their mode 0 cases
        // for this first pair.
        setupMainTouchListeners();
        setupSecondTouchListeners();
        // All five transition types are disabled, so children are added to and removed
        // from backgroundLayout without animation.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGING);
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        this.backgroundLayout.setLayoutTransition(layoutTransition);

        // One full-screen request is sent now, and each of the three interstitials is created and
        // then loaded.
        adController = createAdLoader();
        loadAdLoaderRequest();
        initFbInterstitial3(getActivity());
        reloadFbInterstitial3();

        initFbInterstitial2(getActivity());
        reloadFbInterstitial2();

        initFbInterstitial4(getActivity());
        reloadFbInterstitial4();

        return rootView;
    }

    /**
     * Builds three side-by-side columns in a new centred container; the arithmetic matches
     * setupThreeImageVertical, with widths in place of heights.
     */
    public void setupThreeImageHorizontal() {
        clearTileGrid();
        baseView = new TouchImageView( getContext());
        baseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView1 = new TouchImageView( getContext());
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView2 = new TouchImageView( getContext());
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gridLayout = new RelativeLayout( getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gridLayout.setLayoutParams(layoutParams);
        computeFrameSize(cropMode);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundLayout.setLayoutParams(backgroundParams);
         // With viewWidth 900 and borderWidth 30 each column is 280 wide and viewHeight - 30 high,
         // starting at 0, 280 and 560.
         LayoutParams lp1 = new LayoutParams((viewWidth / 3) - ((borderWidth *2) / 3), viewHeight - borderWidth);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        baseView.setLayoutParams(lp1);
        LayoutParams lp2 = new LayoutParams((viewWidth / 3) - ((borderWidth * 2) / 3), viewHeight - borderWidth);
        lp2.setMargins((viewWidth / 3) - ((borderWidth * 2) / 3), 0, 0, 0);
        imageView1.setLayoutParams(lp2);
        LayoutParams lp3 = new LayoutParams((viewWidth / 3) - ((borderWidth * 2) / 3), viewHeight - borderWidth);
        lp3.setMargins(((viewWidth / 3) * 2) - (((borderWidth * 2) / 3)* 2), 0, 0, 0);
        imageView2.setLayoutParams(lp3);
        gridLayout.addView(baseView);
        gridLayout.addView(imageView1);
        gridLayout.addView(imageView2);
        baseView.initialize();
        imageView1.initialize();
        imageView2.initialize();
        backgroundLayout.addView(gridLayout);
        setupMainTouchListeners();
        setupSecondTouchListeners();
        setupThirdTouchListeners();
    }


    /**
     * Shows the threeD-tab interstitial only when it has finished loading; otherwise the click
     * goes on without an ad.
     */
    public void showFirstInterstitialAd() {
        if (firstInterstitialAd != null && firstInterstitialAd.isAdLoaded()) {
            firstInterstitialAd.show();
        }
    }

    /**
     * Same check for the crop-tab interstitial.
     */
    public void showSecondInterstitialAd() {
        if (secondInterstitialAd != null && secondInterstitialAd.isAdLoaded()) {
            secondInterstitialAd.show();
        }
    }

    /**
     * Same check for the interstitial shown after saving.
     */
    public void showThirdInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }



    /**
     * Shows the full-screen ad only if the controller exists and reports that it is ready.
     */
    public final void showAdController() {
        if (adController != null && adController.isReady()) {
            adController.show();
        }
    }


    /**
     * Dispatches on the id of the clicked view. Tab branches empty the starting row, set their
     * flag and selectedIndex, rebuild the tiles, swap the strip's adapter and slide the header up.
     * Apply and cancel slide it back and keep or undo the work according to the flags.
     */
    @Override
    public void onClick( View view) {
        switch (view.getId()) {
            case R.id.apply:
                // Undoes the upward shift that the tab branches apply to the header and the frame.
                this.topBar.animate().translationY(0.0f);
                this.backgroundLayout.animate().translationY(0.0f);
                this.toolPanel.setVisibility(GONE);
                this.bottomPanel.startAnimation(this.fadeAnimation);
                this.bottomPanel.setVisibility(VISIBLE);
                // The 2D strip already drew activeMode on click; apply draws it once more.
                if (this.twoDOpen) {
                    updatePreviews(this.activeMode);
                    this.twoDOpen = false;
                }
                // updatePreviews attaches a new grid after the overlay, so the overlay is shown
                // and raised again to stay on top.
                if (this.threeDOpen) {
                    updatePreviews(this.activeMode);
                    this.overlayImage.setVisibility(VISIBLE);
                    this.overlayImage.bringToFront();
                    this.threeDOpen = false;
                    // The threeD branch set borderWidth and the padding to 0 when it opened, and
                    // clearing the flag here keeps it in step with that.
                    this.blurEnabled = false;
                }
                // The flag can still be true here only when threeDOpen was false, because the
                // branch above clears it.
                if (this.blurEnabled) {
                    updatePreviews(this.activeMode);
                    this.blurEnabled = false;
                }
                if (this.cropEnabled) {
                    updatePreviews(this.activeMode);
                    // The overlay is raised again after the previews are rebuilt, so
                    // it stays the last child.
                    if (this.overlayImage.getVisibility() == VISIBLE) {
                        this.overlayImage.bringToFront();
                    }
                    this.cropEnabled = false;
                    break;
                }
                break;
            // Hides the overlay and captures the whole frame, so the snapshot holds the tiles
            // without the 3D overlay.
            case R.id.blurScale:
                this.overlayImage.setVisibility(View.INVISIBLE);
                this.backgroundLayout.setDrawingCacheEnabled(false);
                this.backgroundLayout.setDrawingCacheEnabled(true);
                Bitmap snapshot = Bitmap.createBitmap(this.backgroundLayout.getDrawingCache());

                // Blurred before the toggle, so the drawable shows the tiles as they were at the
                // click.
                this.blurDrawable = new BitmapDrawable(getResources(), blurBitmap(getContext(), snapshot));
                // Empties the starting two-tile row if it is still shown.
                this.bottomLinearLayout.removeAllViews();

                // Draws layout 0 before the border changes; both branches below then draw the
                // activeMode layout again.
                updatePreviews(0);

                // Toggles the blurred border: a non-zero border turns it off, otherwise a 32dp border is added.
                if (this.borderWidth != 0) {
                    // Switching off: the tiles get the whole frame again and the background
                    // returns to white.
                    this.borderWidth = 0;
                    this.blurEnabled = false;
                    this.backgroundLayout.setPadding(0, 0, 0, 0);
                    updatePreviews(this.activeMode);
                    this.backgroundLayout.setBackgroundColor(Color.WHITE);
                    this.blurImage.setImageResource(R.drawable.icon_edit_blur_normal);
                    break;
                }
                // Switching on: the same pixel value becomes borderWidth and the padding on all
                // four sides.
                int dpToPx = EffectResources.dpToPx(32);
                this.borderWidth = dpToPx;
                this.blurEnabled = true;
                // The tile formulas subtract exactly the padding, so the grid fills the padded
                // area. For example, in the 2x2 grid with viewWidth 1080 and a border of 84, two
                // tiles of 456 span 912, which is 1080 - 2 * 84.
                this.backgroundLayout.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
                updatePreviews(this.activeMode);
                // Set after updatePreviews so that the blurred snapshot shows in the new padding.
                this.backgroundLayout.setBackground(this.blurDrawable);
                break;
            // Leaves the strip like apply, but resets activeMode to 0 first, so every redraw below
            // uses layout 0.
            case R.id.cancel:
                this.topBar.animate().translationY(0.0f);
                this.backgroundLayout.animate().translationY(0.0f);
                this.toolPanel.setVisibility( GONE);
                this.bottomPanel.startAnimation(this.fadeAnimation);
                this.bottomPanel.setVisibility( VISIBLE);
                this.activeMode = 0;
                if (this.twoDOpen) {

                    // Goes back to the activity's bitmap; processedBitmap, if set, still takes
                    // precedence in updatePreviews.
                    this.currentBitmap = MirrorContainer_Activity.sharedBitmap;
                    this.overlayImage.setVisibility( GONE);

                    updatePreviews(0);
                    this.twoDOpen = false;
                }
                if (this.threeDOpen) {
                    this.overlayImage.setVisibility( GONE);
                    this.threeDOpen = false;

                }
                // Drops the filter result so that the redraw uses the original bitmap.
                if (this.effectApplied) {
                    this.processedBitmap = null;
                    this.currentBitmap =  MirrorContainer_Activity.sharedBitmap;
                    updatePreviews(this.activeMode);
                    // Restores the drawable saved by the blur toggle.
                    if (this.blurEnabled) {
                        this.backgroundLayout.setBackground(this.blurDrawable);
                    }
                    this.effectApplied = false;
                }
                if (this.cropEnabled) {
                    // The frame goes back to the square ratio before layout 0 is drawn.
                    this.cropMode = 0;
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
                this.cropMode = 0;
                // cropMode was just set to 0, so this draws the current layout in the square
                // frame.
                updatePreviews(this.activeMode);
                // The overlay is made visible only by threeD, or by apply after threeD set
                // threeDOpen. threeD also sets effectBitmap, so effectBitmap is set on this path. It
                // is rescaled to the current viewWidth and viewHeight.
                if (this.overlayImage.getVisibility() == VISIBLE) {
                    this.overlayImage.setVisibility(VISIBLE);
                    this.cachedBitmap = scaleBitmap(this.effectBitmap, this.viewWidth, this.viewHeight);
                    this.overlayImage.setImageBitmap(this.cachedBitmap);
                    this.overlayImage.bringToFront();
                    this.threeDAdapter.notifyDataSetChanged();
                }
                // selectedIndex is 0, so the first ratio is highlighted when the strip binds.
                this.recyclerView.setAdapter(this.cropAdapter);
                // The header and the frame move up by the header's height to make room for the
                // strip.
                this.backgroundLayout.animate().translationY(-this.topBar.getHeight());
                this.toolPanel.startAnimation(this.fadeAnimation);
                this.toolPanel.setVisibility( VISIBLE);
                this.topBar.animate().translationY(-this.topBar.getHeight());
                this.bottomPanel.setVisibility( GONE);

                // Shows the crop-tab interstitial if it has loaded.
                showSecondInterstitialAd();

                break;
            case R.id.filter:
                this.bottomLinearLayout.removeAllViews();
                // Set on opening, so cancel and back drop any filter result even when no filter
                // was clicked.
                this.effectApplied = true;
                this.selectedIndex = 0;
                this.textStyleLabel.setText(R.string.filters);
                this.recyclerView.setAdapter(this.filterAdapter);
                // Layout 0 is drawn first and then activeMode, so the tiles end in the layout
                // chosen earlier.
                updatePreviews(0);
                updatePreviews(this.activeMode);
                // Rebinds the items so the highlight moves to position 0.
                this.filterAdapter.notifyDataSetChanged();
                this.overlayImage.setVisibility(View.INVISIBLE);
                this.backgroundLayout.animate().translationY(-this.topBar.getHeight());
                this.topBar.animate().translationY(-this.topBar.getHeight());
                this.toolPanel.startAnimation(this.fadeAnimation);
                this.toolPanel.setVisibility( VISIBLE);
                this.bottomPanel.setVisibility( GONE);
                break;
            case R.id.ic_apply:
                // Captures the frame, with border, blurred background and overlay, into
                // EffectResources.resultBitmap, which SaveImageTask reads on its background
                // thread.
                this.backgroundLayout.setDrawingCacheEnabled(false);
                this.backgroundLayout.setDrawingCacheEnabled(true);
                EffectResources.resultBitmap = Bitmap.createBitmap(this.backgroundLayout.getDrawingCache());

                // execute takes no parameters here; doInBackground ignores its argument, and
                // onPreExecute and onPostExecute run on the UI thread around the write.
                new SaveImageTask().execute(new Void[0]);


                break;
            case R.id.ic_back:

                // Closes the hosting activity without saving.
                getActivity().finish();
                break;
            case R.id.threeD:
                this.bottomLinearLayout.removeAllViews();
                this.threeDOpen = true;

                this.textStyleLabel.setText(R.string.three_d_style);
                this.selectedIndex = 0;
                // Removes the blur border while the 3D strip is open; blurEnabled stays as it is
                // until apply clears it.
                this.borderWidth = 0;
                this.backgroundLayout.setPadding(0, 0, 0, 0);
                this.recyclerView.setAdapter(this.threeDAdapter);
                // Draws layout 0, the layout for the first 3D overlay.
                updatePreviews(0);
                // Removing first guarantees the overlay has no parent, because adding a view that
                // already has one throws IllegalStateException; removing a view that is not a
                // child does nothing.
                this.backgroundLayout.removeView(this.overlayImage);

                this.backgroundLayout.addView(this.overlayImage);
                this.overlayImage.setVisibility( VISIBLE);
                // Starts with the first overlay in effectImages, scaled to the frame.
                this.effectBitmap = BitmapFactory.decodeResource(getContext().getResources(), EffectResources.effectImages[0]);
                // Scaled to the frame that updatePreviews has just sized.
                this.cachedBitmap = scaleBitmap(this.effectBitmap, this.viewWidth, this.viewHeight);
                this.overlayImage.setImageBitmap(this.cachedBitmap);
                // Raised above the grid that updatePreviews has just attached.
                this.overlayImage.bringToFront();
                this.threeDAdapter.notifyDataSetChanged();
                this.backgroundLayout.animate().translationY(-this.topBar.getHeight());
                this.toolPanel.startAnimation(this.fadeAnimation);
                this.toolPanel.setVisibility( VISIBLE);
                this.topBar.animate().translationY(-this.topBar.getHeight());
                this.bottomPanel.setVisibility( GONE);

                // Shows the 3D-tab interstitial if it has loaded.
                showFirstInterstitialAd();

                break;
            case R.id.twoD:

                // Shows the current full-screen ad if it is ready, then replaces the controller
                // and requests a new ad, so each visit to this tab gets a fresh controller.
                showAdController();

                adController = createAdLoader();
                loadAdLoaderRequest();

                this.twoDOpen = true;
                this.textStyleLabel.setText(R.string.two_d_style);
                this.selectedIndex = 0;
                this.bottomLinearLayout.removeAllViews();
                // Layout 0 is drawn, and activeMode stays unchanged until a 2D item is clicked.
                updatePreviews(0);
                this.recyclerView.setAdapter(this.twoDAdapter);
                this.backgroundLayout.animate().translationY(-this.topBar.getHeight());
                this.topBar.animate().translationY(-this.topBar.getHeight());
                this.toolPanel.startAnimation(this.fadeAnimation);
                this.toolPanel.setVisibility( VISIBLE);
                this.bottomPanel.setVisibility( GONE);
                // Hidden while the 2D strip is open; it stays a child of backgroundLayout.
                if (this.overlayImage.getVisibility() == VISIBLE) {
                    this.overlayImage.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // Runs after every branch. The clicked view is made focusable, takes focus and gets a new
        // BackKeyListener that replaces any earlier one, and then its touch-mode focusability is
        // switched back off.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener());
        view.setFocusableInTouchMode(false);
    }

    /**
     * Sets the GPUImage filter for a strip position. Positions 1 to 15 map to the FilterType
     * constants in declaration order, so position n uses ordinal n - 1; for example, 9 is MATRIX.
     * Position 0 leaves the previous filter in place, and any other value does nothing.
     */
    public final void applyFilter(int index) {
        switch (index) {
            case 0:
                // When blur is on, every branch refreshes drawingCacheBitmap, so the filter click
                // can recycle a capture taken earlier in the same click.
                if (blurEnabled) captureDrawingCache();
                break;
            case 1:
                // gpuImage must be non-null here; it is assigned when a filter or crop item holder
                // is created.
                gpuImage.setFilter(createFilter(FilterType.CONTRAST));
                if (blurEnabled) captureDrawingCache();
                break;
            case 2:
                gpuImage.setFilter(createFilter(FilterType.GAMMA));
                if (blurEnabled) captureDrawingCache();
                break;
            case 3:
                gpuImage.setFilter(createFilter(FilterType.GAUSSIAN_BLUR));
                if (blurEnabled) captureDrawingCache();
                break;
            case 4:
                gpuImage.setFilter(createFilter(FilterType.GRAYSCALE));
                if (blurEnabled) captureDrawingCache();
                break;
            case 5:
                gpuImage.setFilter(createFilter(FilterType.EXPOSURE));
                if (blurEnabled) captureDrawingCache();
                break;
            case 6:
                gpuImage.setFilter(createFilter(FilterType.HUE));
                if (blurEnabled) captureDrawingCache();
                break;
            case 7:
                gpuImage.setFilter(createFilter(FilterType.CROSSHATCH));
                if (blurEnabled) captureDrawingCache();
                break;
            case 8:
                gpuImage.setFilter(createFilter(FilterType.COLORSPACE));
                if (blurEnabled) captureDrawingCache();
                break;
            case 9:
                gpuImage.setFilter(createFilter(FilterType.MATRIX));
                if (blurEnabled) captureDrawingCache();
                break;
            case 10:
                gpuImage.setFilter(createFilter(FilterType.VIGNETTE));
                if (blurEnabled) captureDrawingCache();
                break;
            case 11:
                gpuImage.setFilter(createFilter(FilterType.DILATION));
                if (blurEnabled) captureDrawingCache();
                break;
            case 12:
                gpuImage.setFilter(createFilter(FilterType.SEPIA));
                if (blurEnabled) captureDrawingCache();
                break;
            case 13:
                gpuImage.setFilter(createFilter(FilterType.RED));
                if (blurEnabled) captureDrawingCache();
                break;
            case 14:
                gpuImage.setFilter(createFilter(FilterType.GREEN));
                if (blurEnabled) captureDrawingCache();
                break;
            case 15:
                gpuImage.setFilter(createFilter(FilterType.BLUE));
                if (blurEnabled) captureDrawingCache();
                break;
        }
    }

    /**
     * Lays out the grid for modeIndex and fills its views. Builder by range: 0–4 setupTwoImageHorizontal,
     * 5–8 setupTwoImageVertical, 9–10 setupThreeImageVertical, 11–13 setupThreeImageHorizontal,
     * 14–18 setupFourImageLayout, 19–25 buildFourTileGrid, 26–27 buildTileGrid. Only the views in
     * that grid get a new bitmap; the others keep what they last showed. An index outside 0–27
     * changes neither currentMode nor any view.
     */
    public final void updatePreviews(int modeIndex) {
        // A kept filter result replaces currentBitmap before any case runs, so every layout shows
        // the filtered image until cancel or back clears processedBitmap.
        if (processedBitmap != null) currentBitmap = processedBitmap;

        switch (modeIndex) {
            // Modes 0 to 4 use two side-by-side columns. Here baseView shows the bitmap and
            // imageView1 its rotateBitmap result with argument 2.
            case 0:
                currentMode = 0;
                setupTwoImageHorizontal();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                imageView1.refreshImage();
                break;
            // Mode 1 swaps the two columns of mode 0.
            case 1:
                currentMode = 1;
                setupTwoImageHorizontal();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView1.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                break;
            // Mode 2 shows the unchanged bitmap in both columns.
            case 2:
                currentMode = 2;
                setupTwoImageHorizontal();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                break;
            // Mode 3 shows the argument-2 result in both columns.
            case 3:
                currentMode = 3;
                setupTwoImageHorizontal();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                imageView1.refreshImage();
                break;
            // Mode 4 uses rotateBitmap with argument 1 for the right column.
            case 4:
                currentMode = 4;
                setupTwoImageHorizontal();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                baseView.refreshImage();
                imageView1.refreshImage();
                break;
            // Modes 5 to 8 use two stacked rows; mode 5 puts the argument-1 result below the
            // bitmap.
            case 5:
                currentMode = 5;
                setupTwoImageVertical();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                baseView.refreshImage();
                imageView1.refreshImage();
                break;
            // Mode 6 swaps the rows of mode 5.
            case 6:
                currentMode = 6;
                setupTwoImageVertical();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                imageView1.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                break;
            // Mode 7 shows the unchanged bitmap in both rows.
            case 7:
                currentMode = 7;
                setupTwoImageVertical();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                break;
            // Mode 8 puts the argument-2 result below the bitmap.
            case 8:
                currentMode = 8;
                setupTwoImageVertical();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                imageView1.refreshImage();
                break;
            // Modes 9 and 10 use three stacked rows: all unchanged in 9, all argument-2 results in
            // 10.
            case 9:
                currentMode = 9;
                setupThreeImageVertical();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(currentBitmap);
                imageView2.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                break;
            case 10:
                currentMode = 10;
                setupThreeImageVertical();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView2.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                break;
            // Modes 11 to 13 use three columns. 11 and 12 match 9 and 10, and 13 puts the
            // argument-2 result only in the middle.
            case 11:
                currentMode = 11;
                setupThreeImageHorizontal();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(currentBitmap);
                imageView2.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                break;
            case 12:
                currentMode = 12;
                setupThreeImageHorizontal();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView2.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                break;
            case 13:
                currentMode = 13;
                setupThreeImageHorizontal();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView2.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                break;
            // Modes 14 to 18 use four columns. Mode 14 has two unchanged columns on the left and
            // two argument-2 results on the right.
            case 14:
                currentMode = 14;
                setupFourImageLayout();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(currentBitmap);
                imageView2.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView3.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                break;
            // Mode 15 is mode 14 with the halves swapped.
            case 15:
                currentMode = 15;
                setupFourImageLayout();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView2.setImageBitmap(currentBitmap);
                imageView3.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                break;
            // Mode 16 shows four unchanged columns.
            case 16:
                currentMode = 16;
                setupFourImageLayout();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(currentBitmap);
                imageView2.setImageBitmap(currentBitmap);
                imageView3.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                break;
            // Modes 17 and 18 alternate unchanged and argument-2 columns, starting with the
            // unchanged one in 17.
            case 17:
                currentMode = 17;
                setupFourImageLayout();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView2.setImageBitmap(currentBitmap);
                imageView3.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                break;
            case 18:
                currentMode = 18;
                setupFourImageLayout();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView1.setImageBitmap(currentBitmap);
                imageView2.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView3.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                break;
            // Modes 19 to 25 use the 2x2 grid. In mode 19 baseView shows the bitmap, and the
            // bottom-right tile applies argument 1 and then argument 2.
            case 19:
                currentMode = 19;
                buildFourTileGrid();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView2.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                imageView3.setImageBitmap(EffectResources.rotateBitmap(EffectResources.rotateBitmap(currentBitmap, 1), 2));
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                break;
            // In mode 20 the unchanged bitmap is top-right, and the bottom-left tile applies
            // argument 2 and then argument 1.
            case 20:
                currentMode = 20;
                buildFourTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView1.setImageBitmap(currentBitmap);
                imageView2.setImageBitmap(EffectResources.rotateBitmap(EffectResources.rotateBitmap(currentBitmap, 2), 1));
                imageView3.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                break;
            // In mode 21 the unchanged bitmap is bottom-left, and the top-right tile applies
            // argument 1 and then argument 2.
            case 21:
                currentMode = 21;
                buildFourTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                imageView1.setImageBitmap(EffectResources.rotateBitmap(EffectResources.rotateBitmap(currentBitmap, 1), 2));
                imageView2.setImageBitmap(currentBitmap);
                imageView3.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                break;
            // In mode 22 the unchanged bitmap is bottom-right, and the top-left tile applies
            // argument 2 and then argument 1.
            case 22:
                currentMode = 22;
                buildFourTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(EffectResources.rotateBitmap(currentBitmap, 2), 1));
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 1));
                imageView2.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView3.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                break;
            // Modes 23 and 24 repeat one bitmap in all four tiles, unchanged in 23 and the
            // argument-2 result in 24.
            case 23:
                currentMode = 23;
                buildFourTileGrid();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(currentBitmap);
                imageView2.setImageBitmap(currentBitmap);
                imageView3.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                break;
            case 24:
                currentMode = 24;
                buildFourTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView2.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView3.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                break;
            // Mode 25 puts unchanged tiles on one diagonal and argument-2 results on the other.
            case 25:
                currentMode = 25;
                buildFourTileGrid();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView2.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView3.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                break;
            // Modes 26 and 27 use the 3x3 grid; in mode 26 rotateBitmap is called once per tile,
            // nine times in all.
            case 26:
                currentMode = 26;
                buildTileGrid();
                baseView.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView1.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView2.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView3.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView4.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView5.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView6.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView7.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                imageView8.setImageBitmap(EffectResources.rotateBitmap(currentBitmap, 2));
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                imageView4.refreshImage();
                imageView5.refreshImage();
                imageView6.refreshImage();
                imageView7.refreshImage();
                imageView8.refreshImage();
                break;
            // Mode 27 shows the unchanged bitmap in all nine tiles.
            case 27:
                currentMode = 27;
                buildTileGrid();
                baseView.setImageBitmap(currentBitmap);
                imageView1.setImageBitmap(currentBitmap);
                imageView2.setImageBitmap(currentBitmap);
                imageView3.setImageBitmap(currentBitmap);
                imageView4.setImageBitmap(currentBitmap);
                imageView5.setImageBitmap(currentBitmap);
                imageView6.setImageBitmap(currentBitmap);
                imageView7.setImageBitmap(currentBitmap);
                imageView8.setImageBitmap(currentBitmap);
                baseView.refreshImage();
                imageView1.refreshImage();
                imageView2.refreshImage();
                imageView3.refreshImage();
                imageView4.refreshImage();
                imageView5.refreshImage();
                imageView6.refreshImage();
                imageView7.refreshImage();
                imageView8.refreshImage();
                break;
        }
    }

    /**
     * 2D style strip with one item per entry in EffectResources.thumbnailResIds. That array's length
     * alone sets the item count.
     */
    public class TwoDAdapter extends RecyclerView.Adapter<TwoDAdapter.TwoDViewHolder> {
        @Override
        public int getItemCount() {
            return EffectResources.thumbnailResIds.length;
        }

        @Override
        public TwoDViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's layout_ attributes are not applied and
            // RecyclerView supplies the layout params.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item, null);
            return new TwoDViewHolder(v);
        }

        @Override
        public void onBindViewHolder(TwoDViewHolder holder, int pos) {
            holder.thumbnail.setImageResource(EffectResources.thumbnailResIds[pos]);
            // The listener is replaced on every bind and captures the bound position.
            holder.container.setOnClickListener(v -> {
                // updatePreviews runs before selectedIndex and activeMode change. Through the
                // fragment it still sees the previous selection.
                updatePreviews(pos);
                selectedIndex = activeMode = pos;
                // Example: if items 3 to 8 are visible, tapping 3 or 4 scrolls toward the item
                // before it, tapping 7 or 8 scrolls toward the item after it, and tapping 5 or 6
                // does not scroll.
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // keep the neighbouring item visible when an edge item is picked
                if (selectedIndex == first || selectedIndex == first + 1) {
                    if (selectedIndex != 0) recyclerView.smoothScrollToPosition(selectedIndex - 1);
                } else if (selectedIndex == last || selectedIndex == last - 1) {
                    recyclerView.smoothScrollToPosition(selectedIndex + 1);
                }
                // Rebinds every item so that the highlight follows selectedIndex.
                notifyDataSetChanged();
            });
            // Set on every bind so that a recycled holder does not keep the highlight of the item
            // it showed before.
            if (selectedIndex == pos)
                holder.container.setBackgroundResource(R.drawable.background);
            else holder.container.setBackgroundColor(getResources()
                    .getColor(R.color.lightprimary));
        }

        public class TwoDViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public RelativeLayout container;

            public TwoDViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.recycleImage);
                container = itemView.findViewById(R.id.backtoHighlight);
            }
        }
    }

    /**
     * Sets viewWidth and viewHeight for an aspect-ratio index. The square and width-bound ratios
     * use the full screen width; the others take the screen height minus 190 dp as height and
     * derive the width from it. Indices outside 0 to 10 leave both values as they were.
     */
    public final void computeFrameSize(int mode) {
        int widthPx = maxWidth;
        int heightPx = maxHeight - EffectResources.dpToPx(190);
        switch (mode) {
            case 0:
                // Square with the screen width as side; the chained assignment also overwrites
                // heightPx, which is not read again.
                viewHeight = heightPx = maxWidth;
                viewWidth = heightPx;
                break;
            case 1:
                viewHeight = heightPx;
                // Multiplies before dividing, unlike the other cases: with heightPx 1200 this
                // gives 800.
                viewWidth = heightPx * 2 / 3;
                break;
            case 2:
                // Each width-bound case divides before multiplying, so the remainder is dropped
                // first. With a width of 1080, case 2 gives 720 and case 4 gives 810.
                viewHeight = (widthPx / 3 * 2);
                viewWidth = widthPx;
                break;
            case 3:
                viewHeight = heightPx;
                // With heightPx 1200 this gives 300 * 3 = 900.
                viewWidth = heightPx / 4 * 3;
                break;
            case 4:
                viewHeight = (widthPx / 4 * 3);
                viewWidth = widthPx;
                break;
            case 5:
                viewHeight = heightPx;
                // With heightPx 1200 this gives 240 * 3 = 720.
                viewWidth = heightPx / 5 * 3;
                break;
            case 6:
                viewHeight = (widthPx / 5 * 3);
                viewWidth = widthPx;
                break;
            case 7:
                viewHeight = heightPx;
                // With heightPx 1400 this gives 200 * 5 = 1000.
                viewWidth = heightPx / 7 * 5;
                break;
            case 8:
                // With a width of 1080 this gives 154 * 5 = 770, where exact arithmetic would give
                // about 771.4.
                viewHeight = (widthPx / 7 * 5);
                viewWidth = widthPx;
                break;
            case 9:
                viewHeight = heightPx;
                // With heightPx 1600 this gives 100 * 9 = 900.
                viewWidth = heightPx / 16 * 9;
                break;
            case 10:
                // With a width of 1080 this gives 67 * 9 = 603 instead of 607.5.
                viewHeight = (widthPx / 16 * 9);
                viewWidth = widthPx;
                break;
        }
    }



    /**
     * 3D overlay strip. Each item decodes its overlay, switches to the layout that goes with it,
     * and draws the overlay scaled over the frame.
     */
    public class ThreeDAdapter extends RecyclerView.Adapter<ThreeDAdapter.ThreeDViewHolder> {

        @Override
        public ThreeDViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Inflated without a parent, like the other strips.
            return new ThreeDViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item, null));
        }

        @Override
        public void onBindViewHolder(final ThreeDViewHolder holder, final int position) {
            // effectThumbnails sets the item count, and the click reads effectImages at the same
            // index, so that array must be at least as long.
            holder.image.setImageResource(EffectResources.effectThumbnails[position]);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Decoded at full size on every click; only the scaled copy is drawn.
                    effectBitmap = BitmapFactory.decodeResource(getContext().getResources(), EffectResources.effectImages[position]);
                    selectedIndex = position;
                    // Positions 0 to 19 alternate between layouts 0 and 1; for example, position 7
                    // gives layout 1. Positions 20 to 25 pick four-column layouts: 20 and 23 give
                    // 17, 21 and 24 give 14, and 22 and 25 give 15. Any higher position keeps the
                    // current layout.
                    if (position <= 19) {
                        if (position % 2 == 0) {
                            updatePreviews(0);
                            activeMode = 0;
                        } else {
                            updatePreviews(1);
                            activeMode = 1;
                        }
                    }
                    if (position == 20 || position == 23) {
                        updatePreviews(17);
                        activeMode = 17;
                    }
                    if (position == 21 || position == 24) {
                        updatePreviews(14);
                        activeMode = 14;
                    }
                    if (position == 22 || position == 25) {
                        updatePreviews(15);
                        activeMode = 15;
                    }
                    // Shown and raised after the rebuild, since the new grid is attached after the
                    // overlay.
                    overlayImage.setVisibility(View.VISIBLE);
                    overlayImage.bringToFront();

                    // Scaled to the frame that the rebuild has just sized from cropMode.
                    cachedBitmap = scaleBitmap(effectBitmap, viewWidth, viewHeight);

                    overlayImage.setImageBitmap(cachedBitmap);

                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();

// Scroll logic
                    if (selectedIndex == firstVisible || selectedIndex == firstVisible + 1) {
                        if (selectedIndex != 0) {
                            recyclerView.smoothScrollToPosition(selectedIndex - 1);
                        }
                    } else if (selectedIndex == lastVisible || selectedIndex == lastVisible - 1) {
                        recyclerView.smoothScrollToPosition(selectedIndex + 1);
                    }

                    // Rebinds all items to move the highlight.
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


        public class ThreeDViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public RelativeLayout container;

            public ThreeDViewHolder(View v) {
                super(v);
                image = v.findViewById(R.id.recycleImage);
                container = v.findViewById(R.id.backtoHighlight);
            }
        }
    }


    /**
     * Aspect-ratio strip. A click stores the position as cropMode and redraws activeMode, so the
     * chosen layout is kept in the new frame.
     */
    public class CropModeAdapter extends RecyclerView.Adapter<CropModeAdapter.CropModeViewHolder> {

        @Override
        public CropModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CropModeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_crop_mode, null));
        }

        @Override
        public void onBindViewHolder(final CropModeViewHolder holder, final int position) {
            // Positions index cropModeNames. computeFrameSize handles 0 to 10, so any later
            // position keeps the previous frame size.
            holder.label.setText(EffectResources.cropModeNames[position]);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Assigned before updatePreviews, because the builder reads cropMode when it
                    // calls computeFrameSize.
                    cropMode = selectedIndex = position;
                    updatePreviews(activeMode);
                    // Raised whether or not it is visible, so it stays the last child after the
                    // rebuild.
                    overlayImage.bringToFront();

                    if (overlayImage.getVisibility() == View.VISIBLE) {
                        // Refitted to the new frame size from the full-size overlay.
                        cachedBitmap = scaleBitmap(effectBitmap, viewWidth, viewHeight);
                        overlayImage.setImageBitmap(cachedBitmap);
                    }
                    // The 3D strip is rebound too, although it is not the current adapter.
                    threeDAdapter.notifyDataSetChanged();


                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();

// Scroll logic
                    if (selectedIndex == firstVisible || selectedIndex == firstVisible + 1) {
                        if (selectedIndex != 0) {
                            recyclerView.smoothScrollToPosition(selectedIndex - 1);
                        }
                    } else if (selectedIndex == lastVisible || selectedIndex == lastVisible - 1) {
                        recyclerView.smoothScrollToPosition(selectedIndex + 1);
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
                label = v.findViewById(R.id.tv_cropMode);
                container = v.findViewById(R.id.tv_backgraound);
                // Each crop holder also creates a GPUImage and stores it in the fragment field.
                gpuImage = new GPUImage(Main_Fragment.this.getContext());
            }
        }
    }

    /**
     * Filter strip. A click applies the chosen filter with GPUImage, keeps the result in
     * processedBitmap and redraws activeMode with it.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_recycle_layout, null));
        }

        @Override
        public void onBindViewHolder(final FilterViewHolder holder, final int position) {
            // filterThumbnails and filterNames are read at the same index; the item count comes
            // from filterThumbnails, so filterNames must be at least as long.
            holder.image.setImageResource(EffectResources.filterThumbnails[position]);
            holder.label.setText(EffectResources.filterNames[position]);
            // Only the thumbnail image is clickable, not the whole item.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // selectedIndex is assigned inside the argument, so it already holds the new
                    // position while applyFilter runs.
                    applyFilter(selectedIndex = position);

                    // Opening the tab may have left an earlier filter result in currentBitmap
                    // through updatePreviews; for position 0 the input goes back to the activity's
                    // bitmap.
                    if (position == 0) {
                        currentBitmap = MirrorContainer_Activity.sharedBitmap;

                    }

                    // Renders the current filter over currentBitmap and keeps the result, which
                    // the first line of updatePreviews then picks up.
                    processedBitmap = gpuImage.getBitmapWithFilterApplied(currentBitmap);
                    currentBitmap = processedBitmap;

                    updatePreviews(activeMode);

                    // This resets to the source after updatePreviews, so the next filter is applied to
                    // the original and not stacked on this result.
                    currentBitmap = MirrorContainer_Activity.sharedBitmap;
                    effectApplied = true;

                    if (blurEnabled) {
                        // While blur is on, the background becomes the filtered bitmap blurred
                        // directly, not a capture of the grid.
                        backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getContext(), processedBitmap)));
                        // For positions 0 to 15, applyFilter refreshed drawingCacheBitmap at the
                        // start of this click, since it checks blurEnabled too.
                        drawingCacheBitmap.recycle();
                    }
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    if (selectedIndex == firstVisible || selectedIndex == firstVisible + 1) {
                        if (selectedIndex != 0) {
                            recyclerView.smoothScrollToPosition(selectedIndex - 1);
                        }
                    } else if (selectedIndex == lastVisible || selectedIndex == lastVisible - 1) {
                        recyclerView.smoothScrollToPosition(selectedIndex + 1);
                    }
                    notifyDataSetChanged();
                }
            });
            // The highlight goes on highlightLayout, the container id the other strips also use.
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
                image = v.findViewById(R.id.recycleImage);
                label = v.findViewById(R.id.txt_effect);
                cropModeText = v.findViewById(R.id.tv_cropMode);
                backgroundLayout = v.findViewById(R.id.tv_backgraound);
                highlightLayout = v.findViewById(R.id.backtoHighlight);
                // Every filter holder creates a new GPUImage and stores it in the fragment, so
                // clicks use the one from the last holder created.
                gpuImage = new GPUImage(getContext());
            }


        }
    }

    // Keeps the mirrored views zoomed and shifted in step with the source view for the current mode.
    public class ZoomSyncListener implements TouchImageView.ZoomListener {

        @Override
        public void onZoomChanged() {
            // Every view a case touches must be assigned before currentMode is set to that case,
            // or the call throws NullPointerException. imageView2 is the source in every case.
            switch (currentMode) {
                // Modes 9 to 13 are three-tile layouts in which imageView2 is the last tile; zoom
                // is copied without offsets.
                case 9 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                }
                case 10 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                }
                case 11 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                }
                case 12 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                }
                case 13 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                }
                case 14 -> {
                    imageView2.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                    // Horizontal shift from the image width and the source's current translation
                    offsetX = baseView.getImageWidth() - viewWidth / 4 + borderWidth / 2 + matrixValues[2];
                    baseView.setOffsetX(offsetX);
                    imageView1.setOffsetX(offsetX);
                }
                case 15 -> {
                    imageView2.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                    offsetX = baseView.getImageWidth() - viewWidth / 4 + borderWidth / 2 + matrixValues[2];
                    baseView.setOffsetX(offsetX);
                    imageView1.setOffsetX(offsetX);
                }
                // Mode 16 shows four unchanged columns, so zoom alone is copied.
                case 16 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                }
                case 17 -> {
                    imageView2.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                    offsetX = baseView.getImageWidth() - viewWidth / 4 + borderWidth / 2 + matrixValues[2];
                    // Unlike modes 14 and 15, these modes shift imageView1 and imageView3, and
                    // baseView gets only the copied zoom.
                    imageView1.setOffsetX(offsetX);
                    imageView3.setOffsetX(offsetX);
                }
                // Same targets as mode 17.
                case 18 -> {
                    imageView2.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                    offsetX = baseView.getImageWidth() - viewWidth / 4 + borderWidth / 2 + matrixValues[2];
                    imageView1.setOffsetX(offsetX);
                    imageView3.setOffsetX(offsetX);
                }
                case 19 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                    // Here the matrix is read after the targets are zoomed. The formula uses half
                    // the view size and the full borderWidth instead of the quarter and half
                    // used in modes 14 to 18.
                    imageView2.getImageMatrix().getValues(matrixValues);
                    // With image width 600, viewWidth 1080, borderWidth 10 and x translation
                    // -40, offsetX = 600 - 540 + 10 - 40 = 30. An odd viewWidth still truncates on
                    // the division.
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + matrixValues[2];
                    // The y shift uses image height, viewHeight and matrixValues[5] in the same
                    // way. offsetY goes only to baseView and imageView1, and offsetX
                    // only to imageView1 and imageView3.
                    offsetY = baseView.getImageHeight() - viewHeight / 2 + borderWidth + matrixValues[5];
                    baseView.setOffsetY(offsetY);
                    imageView1.setOffsetX(offsetX);
                    imageView1.setOffsetY(offsetY);
                    imageView3.setOffsetX(offsetX);
                }
                // Modes 20, 21 and 22 repeat mode 19 exactly.
                case 20 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                    imageView2.getImageMatrix().getValues(matrixValues);
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + matrixValues[2];
                    offsetY = baseView.getImageHeight() - viewHeight / 2 + borderWidth + matrixValues[5];
                    baseView.setOffsetY(offsetY);
                    imageView1.setOffsetX(offsetX);
                    imageView1.setOffsetY(offsetY);
                    imageView3.setOffsetX(offsetX);
                }
                case 21 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                    imageView2.getImageMatrix().getValues(matrixValues);
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + matrixValues[2];
                    offsetY = baseView.getImageHeight() - viewHeight / 2 + borderWidth + matrixValues[5];
                    baseView.setOffsetY(offsetY);
                    imageView1.setOffsetX(offsetX);
                    imageView1.setOffsetY(offsetY);
                    imageView3.setOffsetX(offsetX);
                }
                case 22 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                    imageView2.getImageMatrix().getValues(matrixValues);
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + matrixValues[2];
                    offsetY = baseView.getImageHeight() - viewHeight / 2 + borderWidth + matrixValues[5];
                    baseView.setOffsetY(offsetY);
                    imageView1.setOffsetX(offsetX);
                    imageView1.setOffsetY(offsetY);
                    imageView3.setOffsetX(offsetX);
                }
                // Modes 23 and 24 copy zoom only, since all four tiles show the same bitmap.
                case 23 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                }
                case 24 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                }
                case 25 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                    imageView2.getImageMatrix().getValues(matrixValues);
                    // Same half-width formula as modes 19 to 22, but horizontal only, and applied
                    // to baseView and imageView3.
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + matrixValues[2];
                    baseView.setOffsetX(offsetX);
                    imageView3.setOffsetX(offsetX);
                }
                // Modes 26 and 27 copy the zoom to the eight other tiles of the 3x3 grid, with no
                // offsets.
                case 26 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                    imageView4.setZoom(imageView2);
                    imageView5.setZoom(imageView2);
                    imageView6.setZoom(imageView2);
                    imageView7.setZoom(imageView2);
                    imageView8.setZoom(imageView2);
                }
                case 27 -> {
                    baseView.setZoom(imageView2);
                    imageView1.setZoom(imageView2);
                    imageView3.setZoom(imageView2);
                    imageView4.setZoom(imageView2);
                    imageView5.setZoom(imageView2);
                    imageView6.setZoom(imageView2);
                    imageView7.setZoom(imageView2);
                    imageView8.setZoom(imageView2);
                }
                // Modes 0 to 8 have no case; their layouts do not include imageView2.
                default -> {
                }
            }
        }
    }

    // Keeps the mirrored views in step with the zoom and pan of the source view.
    public class ZoomChangeListener implements TouchImageView.ZoomListener {

        /**
         * Runs on each zoom change of imageView1. Any currentMode without a case, such as a
         * negative value or one above 27, updates no view.
         */
        @Override
        public void onZoomChanged() {
            switch (currentMode) {
                // In mode 0 only baseView, the other column, gets the zoom and a horizontal
                // offset.
                case 0:
                    imageView1.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(imageView1);
                    // viewWidth / 2 is integer division before the float sum. With image width
                    // 1500, viewWidth 1081, borderWidth 0 and MTRANS_X -210, this gives 1500 -
                    // 540 + 0 - 210 = 750.
                    offsetX = imageView1.getImageWidth() - viewWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    baseView.setOffsetX(offsetX);
                    break;
                // Mode 1 is handled like mode 0.
                case 1:
                    imageView1.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(imageView1);
                    offsetX = imageView1.getImageWidth() - viewWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    baseView.setOffsetX(offsetX);
                    break;
                // Modes 2, 3 and 7 show the same image in both tiles, so zoom alone is copied.
                case 2:
                    baseView.setZoom(imageView1);
                    break;
                // Mode 4 uses the same horizontal offset as modes 0 and 1.
                case 4:
                    imageView1.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(imageView1);
                    offsetX = imageView1.getImageWidth() - viewWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    baseView.setOffsetX(offsetX);
                    break;
                case 7:
                    baseView.setZoom(imageView1);
                    break;
                case 3:
                    baseView.setZoom(imageView1);
                    break;
                // Modes 5, 6 and 8 stack the tiles, so the offset is vertical, built from the
                // image height, viewHeight and the y translation.
                case 5:
                    imageView1.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(imageView1);
                    offsetY = imageView1.getImageHeight() - viewHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    baseView.setOffsetY(offsetY);
                    break;
                case 6:
                    imageView1.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(imageView1);
                    offsetY = imageView1.getImageHeight() - viewHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    baseView.setOffsetY(offsetY);
                    break;
                case 8:
                    imageView1.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(imageView1);
                    offsetY = imageView1.getImageHeight() - viewHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    baseView.setOffsetY(offsetY);
                    break;
                // Modes 9 to 13 copy zoom to the other two tiles without offsets.
                case 9:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    break;
                case 10:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    break;
                case 12:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    break;
                case 13:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    break;
                case 11:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    break;
                case 14:
                    baseView.setZoom(imageView1);
                    // The translation is read after baseView.setZoom. offsetX takes its width from
                    // baseView rather than imageView1, so that zoom is applied before the
                    // width is read.
                    imageView1.getImageMatrix().getValues(matrixValues);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    // Both divisions are integer. With image width 1500, viewWidth 1080,
                    // borderWidth 5 and MTRANS_X -210, this gives 1500 - 270 + 2 - 210 = 1022.
                    offsetX = baseView.getImageWidth() - viewWidth / 4 + borderWidth / 2 + matrixValues[Matrix.MTRANS_X];
                    // In modes 14 and 15 the offset goes to imageView2 and imageView3, and
                    // baseView keeps its own pan.
                    imageView2.setOffsetX(offsetX);
                    imageView3.setOffsetX(offsetX);
                    break;
                case 15:
                    baseView.setZoom(imageView1);
                    imageView1.getImageMatrix().getValues(matrixValues);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    offsetX = baseView.getImageWidth() - viewWidth / 4 + borderWidth / 2 + matrixValues[Matrix.MTRANS_X];
                    imageView2.setOffsetX(offsetX);
                    imageView3.setOffsetX(offsetX);
                    break;
                // Mode 16 copies zoom only.
                case 16:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    break;
                case 17:
                    imageView1.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    offsetX = baseView.getImageWidth() - viewWidth / 4 + borderWidth / 2 + matrixValues[Matrix.MTRANS_X];
                    // In modes 17 and 18 the offset goes to baseView and imageView2 instead,
                    // and imageView3 is only zoomed.
                    baseView.setOffsetX(offsetX);
                    imageView2.setOffsetX(offsetX);
                    break;
                case 18:
                    imageView1.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    offsetX = baseView.getImageWidth() - viewWidth / 4 + borderWidth / 2 + matrixValues[Matrix.MTRANS_X];
                    baseView.setOffsetX(offsetX);
                    imageView2.setOffsetX(offsetX);
                    break;
                case 19:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    imageView1.getImageMatrix().getValues(matrixValues);
                    // The same borderWidth is added on both axes. offsetX takes its width from
                    // baseView, while offsetY takes its height from imageView1.
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    offsetY = imageView1.getImageHeight() - viewHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    // imageView2 receives both offsets, baseView only X and imageView3 only
                    // Y.
                    baseView.setOffsetX(offsetX);
                    imageView2.setOffsetX(offsetX);
                    imageView2.setOffsetY(offsetY);
                    imageView3.setOffsetY(offsetY);
                    break;
                // Modes 20 to 22 repeat mode 19.
                case 20:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    imageView1.getImageMatrix().getValues(matrixValues);
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    offsetY = imageView1.getImageHeight() - viewHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    baseView.setOffsetX(offsetX);
                    imageView2.setOffsetX(offsetX);
                    imageView2.setOffsetY(offsetY);
                    imageView3.setOffsetY(offsetY);
                    break;
                case 21:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    imageView1.getImageMatrix().getValues(matrixValues);
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    offsetY = imageView1.getImageHeight() - viewHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    baseView.setOffsetX(offsetX);
                    imageView2.setOffsetX(offsetX);
                    imageView2.setOffsetY(offsetY);
                    imageView3.setOffsetY(offsetY);
                    break;
                case 22:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    imageView1.getImageMatrix().getValues(matrixValues);
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    offsetY = imageView1.getImageHeight() - viewHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    baseView.setOffsetX(offsetX);
                    imageView2.setOffsetX(offsetX);
                    imageView2.setOffsetY(offsetY);
                    imageView3.setOffsetY(offsetY);
                    break;
                // Modes 23 and 24 copy zoom only.
                case 23:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    break;
                case 24:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    break;
                case 25:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    imageView1.getImageMatrix().getValues(matrixValues);
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    // Mode 25 pans baseView and imageView3 horizontally, and imageView2 is
                    // only zoomed.
                    baseView.setOffsetX(offsetX);
                    imageView3.setOffsetX(offsetX);
                    break;
                // Modes 26 and 27 copy zoom to the eight other tiles.
                case 26:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    imageView4.setZoom(imageView1);
                    imageView5.setZoom(imageView1);
                    imageView6.setZoom(imageView1);
                    imageView7.setZoom(imageView1);
                    imageView8.setZoom(imageView1);
                    break;
                case 27:
                    baseView.setZoom(imageView1);
                    imageView2.setZoom(imageView1);
                    imageView3.setZoom(imageView1);
                    imageView4.setZoom(imageView1);
                    imageView5.setZoom(imageView1);
                    imageView6.setZoom(imageView1);
                    imageView7.setZoom(imageView1);
                    imageView8.setZoom(imageView1);
                    break;
            }

        }
    }


    public boolean statusFlag = false;

    public RelativeLayout mainLayout;


    // Saves the edited bitmap to external storage, then opens the share screen.
    public class SaveImageTask extends AsyncTask<Void, Void, File> {

        @Override
        public void onPreExecute() {
            // Shows the progress dialog on the UI thread before the write starts.
            LoadingDialog.showDialog(Main_Fragment.this.getContext());
        }

        @Override
        public File doInBackground(Void... params) {
            // Creates the folder before the file is opened. Without it, FileOutputStream fails on
            // a fresh device and the save fails.
            File file = new File(Environment.getExternalStorageDirectory(), "/" + Main_Fragment.this.getResources().getString(R.string.app_name));
            if (!file.exists()) {
                // The result of mkdirs is not checked; a failure shows up as an exception when the
                // stream opens.
                file.mkdirs();
            }
            // Set by the ic_apply branch just before execute.
            Bitmap bitmap = EffectResources.resultBitmap;
            // The name carries the current time in milliseconds, so each save creates a new file
            // next to the earlier ones.
            Main_Fragment.savedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Main_Fragment.this.getResources().getString(R.string.app_name) + "/", "Image" + System.currentTimeMillis() + ".png");
            // try-with-resources closes the stream even when compress or the gallery insert
            // throws. The explicit close inside the block runs first and the automatic one repeats
            // it, which FileOutputStream allows.
            try (FileOutputStream fileOutputStream = new FileOutputStream(Main_Fragment.savedFile)) {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                // Registers the file with the media store so that it can appear in the gallery.
                Main_Fragment.addImageToGallery(Main_Fragment.savedFile.getAbsolutePath(), Main_Fragment.this.getContext());
                fileOutputStream.close();
            } catch (Exception e) {
                e.getMessage();
                // No file to share: onPostExecute reports the failure.
                return null;
            }
            return Main_Fragment.savedFile;
        }

        @Override
        public void onPostExecute(File file) {
            // Runs on the UI thread with the value returned by doInBackground.
            super.onPostExecute(file);
            if (file == null) {
                LoadingDialog.dismissDialog();
                Toast.makeText(Main_Fragment.this.getContext(), R.string.save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Main_Fragment.this.getContext(), Share_Activity.class);
            // Share_Activity receives the absolute path under the key path.
            intent.putExtra("path", file.getAbsolutePath());
            Main_Fragment.this.startActivity(intent);
            // The save interstitial is shown after the share screen has been started.
            Main_Fragment.this.showThirdInterstitialAd();
            // The dialog is dismissed on both the success path and the failure path.
            LoadingDialog.dismissDialog();
        }
    }


    // Keeps the mirrored image views in step with the zoom and position of the source image.
    public class ZoomListener implements TouchImageView.ZoomListener {

        @Override
        public void onZoomChanged() {
            // Reads currentMode on each event, so a layout change takes effect at the next zoom
            // without rebinding.
            switch (Main_Fragment.this.currentMode) {
                // Horizontal mirror at half width. Example: viewWidth 1081, imageWidth 800,
                // borderWidth 10, x translation -50 gives 800 - 540 + 10 - 50 = 220 for imageView1.
                case 0:
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    // The repeated local aliases all refer to this fragment. The steps build
                    // offsetX as the image width minus half of viewWidth, plus borderWidth, plus
                    // the x translation.
                    Main_Fragment main_Fragment = Main_Fragment.this;
                    main_Fragment.imageView1.setZoom(main_Fragment.baseView);
                    Main_Fragment main_Fragment2 = Main_Fragment.this;
                    float imageWidth = main_Fragment2.baseView.getImageWidth();
                    Main_Fragment main_Fragment3 = Main_Fragment.this;
                    main_Fragment2.offsetX = imageWidth - ((float) (main_Fragment3.viewWidth / 2));
                    Main_Fragment main_Fragment4 = Main_Fragment.this;
                    main_Fragment4.offsetX = main_Fragment4.offsetX + ((float) main_Fragment3.borderWidth);
                    Main_Fragment main_Fragment5 = Main_Fragment.this;
                    main_Fragment5.offsetX = main_Fragment5.offsetX + main_Fragment5.matrixValues[2];
                    main_Fragment5.imageView1.setOffsetX(main_Fragment5.offsetX);
                    return;
                // Mode 1 repeats mode 0.
                case 1:
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment6 = Main_Fragment.this;
                    main_Fragment6.imageView1.setZoom(main_Fragment6.baseView);
                    Main_Fragment main_Fragment7 = Main_Fragment.this;
                    float imageWidth2 = main_Fragment7.baseView.getImageWidth();
                    Main_Fragment main_Fragment8 = Main_Fragment.this;
                    main_Fragment7.offsetX = imageWidth2 - ((float) (main_Fragment8.viewWidth / 2));
                    Main_Fragment main_Fragment9 = Main_Fragment.this;
                    main_Fragment9.offsetX = main_Fragment9.offsetX + ((float) main_Fragment8.borderWidth);
                    Main_Fragment main_Fragment10 = Main_Fragment.this;
                    main_Fragment10.offsetX = main_Fragment10.offsetX + main_Fragment10.matrixValues[2];
                    main_Fragment10.imageView1.setOffsetX(main_Fragment10.offsetX);
                    return;
                // Modes 2 and 3 copy zoom only.
                case 2:
                    Main_Fragment main_Fragment11 = Main_Fragment.this;
                    main_Fragment11.imageView1.setZoom(main_Fragment11.baseView);
                    return;
                case 3:
                    Main_Fragment main_Fragment12 = Main_Fragment.this;
                    main_Fragment12.imageView1.setZoom(main_Fragment12.baseView);
                    return;
                // Mode 4 repeats mode 0.
                case 4:
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment13 = Main_Fragment.this;
                    main_Fragment13.imageView1.setZoom(main_Fragment13.baseView);
                    Main_Fragment main_Fragment14 = Main_Fragment.this;
                    float imageWidth3 = main_Fragment14.baseView.getImageWidth();
                    Main_Fragment main_Fragment15 = Main_Fragment.this;
                    main_Fragment14.offsetX = imageWidth3 - ((float) (main_Fragment15.viewWidth / 2));
                    Main_Fragment main_Fragment16 = Main_Fragment.this;
                    main_Fragment16.offsetX = main_Fragment16.offsetX + ((float) main_Fragment15.borderWidth);
                    Main_Fragment main_Fragment17 = Main_Fragment.this;
                    main_Fragment17.offsetX = main_Fragment17.offsetX + main_Fragment17.matrixValues[2];
                    main_Fragment17.imageView1.setOffsetX(main_Fragment17.offsetX);
                    return;
                // Vertical variant of case 0 on the y axis, using index 5. Example:
                // viewHeight 1200, imageHeight 900, borderWidth 0, y translation -30 gives 900 -
                // 600 + 0 - 30 = 270.
                case 5:
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment18 = Main_Fragment.this;
                    main_Fragment18.imageView1.setZoom(main_Fragment18.baseView);
                    Main_Fragment main_Fragment19 = Main_Fragment.this;
                    float imageHeight = main_Fragment19.baseView.getImageHeight();
                    Main_Fragment main_Fragment20 = Main_Fragment.this;
                    main_Fragment19.offsetY = imageHeight - ((float) (main_Fragment20.viewHeight / 2));
                    Main_Fragment main_Fragment21 = Main_Fragment.this;
                    main_Fragment21.offsetY = main_Fragment21.offsetY + ((float) main_Fragment20.borderWidth);
                    Main_Fragment main_Fragment22 = Main_Fragment.this;
                    main_Fragment22.offsetY = main_Fragment22.offsetY + main_Fragment22.matrixValues[5];
                    main_Fragment22.imageView1.setOffsetY(main_Fragment22.offsetY);
                    return;
                // Mode 6 repeats mode 5.
                case 6:
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment23 = Main_Fragment.this;
                    main_Fragment23.imageView1.setZoom(main_Fragment23.baseView);
                    Main_Fragment main_Fragment24 = Main_Fragment.this;
                    float imageHeight2 = main_Fragment24.baseView.getImageHeight();
                    Main_Fragment main_Fragment25 = Main_Fragment.this;
                    main_Fragment24.offsetY = imageHeight2 - ((float) (main_Fragment25.viewHeight / 2));
                    Main_Fragment main_Fragment26 = Main_Fragment.this;
                    main_Fragment26.offsetY = main_Fragment26.offsetY + ((float) main_Fragment25.borderWidth);
                    Main_Fragment main_Fragment27 = Main_Fragment.this;
                    main_Fragment27.offsetY = main_Fragment27.offsetY + main_Fragment27.matrixValues[5];
                    main_Fragment27.imageView1.setOffsetY(main_Fragment27.offsetY);
                    return;
                // Mode 7 copies zoom only.
                case 7:
                    Main_Fragment main_Fragment28 = Main_Fragment.this;
                    main_Fragment28.imageView1.setZoom(main_Fragment28.baseView);
                    return;
                // Mode 8 repeats mode 5.
                case 8:
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment29 = Main_Fragment.this;
                    main_Fragment29.imageView1.setZoom(main_Fragment29.baseView);
                    Main_Fragment main_Fragment30 = Main_Fragment.this;
                    float imageHeight3 = main_Fragment30.baseView.getImageHeight();
                    Main_Fragment main_Fragment31 = Main_Fragment.this;
                    main_Fragment30.offsetY = imageHeight3 - ((float) (main_Fragment31.viewHeight / 2));
                    Main_Fragment main_Fragment32 = Main_Fragment.this;
                    main_Fragment32.offsetY = main_Fragment32.offsetY + ((float) main_Fragment31.borderWidth);
                    Main_Fragment main_Fragment33 = Main_Fragment.this;
                    main_Fragment33.offsetY = main_Fragment33.offsetY + main_Fragment33.matrixValues[5];
                    main_Fragment33.imageView1.setOffsetY(main_Fragment33.offsetY);
                    return;
                // Modes 9 to 13 copy zoom to the other two tiles without offsets.
                case 9:
                    Main_Fragment main_Fragment34 = Main_Fragment.this;
                    main_Fragment34.imageView1.setZoom(main_Fragment34.baseView);
                    Main_Fragment main_Fragment35 = Main_Fragment.this;
                    main_Fragment35.imageView2.setZoom(main_Fragment35.baseView);
                    return;
                case 10:
                    Main_Fragment main_Fragment36 = Main_Fragment.this;
                    main_Fragment36.imageView1.setZoom(main_Fragment36.baseView);
                    Main_Fragment main_Fragment37 = Main_Fragment.this;
                    main_Fragment37.imageView2.setZoom(main_Fragment37.baseView);
                    return;
                case 11:
                    Main_Fragment main_Fragment38 = Main_Fragment.this;
                    main_Fragment38.imageView1.setZoom(main_Fragment38.baseView);
                    Main_Fragment main_Fragment39 = Main_Fragment.this;
                    main_Fragment39.imageView2.setZoom(main_Fragment39.baseView);
                    return;
                case 12:
                    Main_Fragment main_Fragment40 = Main_Fragment.this;
                    main_Fragment40.imageView1.setZoom(main_Fragment40.baseView);
                    Main_Fragment main_Fragment41 = Main_Fragment.this;
                    main_Fragment41.imageView2.setZoom(main_Fragment41.baseView);
                    return;
                case 13:
                    Main_Fragment main_Fragment42 = Main_Fragment.this;
                    main_Fragment42.imageView1.setZoom(main_Fragment42.baseView);
                    Main_Fragment main_Fragment43 = Main_Fragment.this;
                    main_Fragment43.imageView2.setZoom(main_Fragment43.baseView);
                    return;
                case 14:
                    Main_Fragment main_Fragment44 = Main_Fragment.this;
                    main_Fragment44.imageView1.setZoom(main_Fragment44.baseView);
                    // Here the matrix is read after imageView1 is zoomed but before the other two.
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment45 = Main_Fragment.this;
                    main_Fragment45.imageView2.setZoom(main_Fragment45.baseView);
                    Main_Fragment main_Fragment46 = Main_Fragment.this;
                    main_Fragment46.imageView3.setZoom(main_Fragment46.baseView);
                    Main_Fragment main_Fragment47 = Main_Fragment.this;
                    float imageWidth4 = main_Fragment47.baseView.getImageWidth();
                    Main_Fragment main_Fragment48 = Main_Fragment.this;
                    // Example: viewWidth 1080, imageWidth 700, borderWidth 6, x translation -20
                    // gives 700 - 270 + 3 - 20 = 413.
                    main_Fragment47.offsetX = imageWidth4 - ((float) (main_Fragment48.viewWidth / 4));
                    Main_Fragment main_Fragment49 = Main_Fragment.this;
                    main_Fragment49.offsetX = main_Fragment49.offsetX + ((float) (main_Fragment49.borderWidth / 2));
                    Main_Fragment main_Fragment50 = Main_Fragment.this;
                    main_Fragment50.offsetX = main_Fragment50.offsetX + main_Fragment50.matrixValues[2];
                    main_Fragment50.imageView2.setOffsetX(main_Fragment50.offsetX);
                    Main_Fragment main_Fragment51 = Main_Fragment.this;
                    main_Fragment51.imageView3.setOffsetX(main_Fragment51.offsetX);
                    return;
                // Mode 15 repeats mode 14, with the offset going to imageView2 and imageView3.
                case 15:
                    Main_Fragment main_Fragment52 = Main_Fragment.this;
                    main_Fragment52.imageView1.setZoom(main_Fragment52.baseView);
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment53 = Main_Fragment.this;
                    main_Fragment53.imageView2.setZoom(main_Fragment53.baseView);
                    Main_Fragment main_Fragment54 = Main_Fragment.this;
                    main_Fragment54.imageView3.setZoom(main_Fragment54.baseView);
                    Main_Fragment main_Fragment55 = Main_Fragment.this;
                    float imageWidth5 = main_Fragment55.baseView.getImageWidth();
                    Main_Fragment main_Fragment56 = Main_Fragment.this;
                    main_Fragment55.offsetX = imageWidth5 - ((float) (main_Fragment56.viewWidth / 4));
                    Main_Fragment main_Fragment57 = Main_Fragment.this;
                    main_Fragment57.offsetX = main_Fragment57.offsetX + ((float) (main_Fragment57.borderWidth / 2));
                    Main_Fragment main_Fragment58 = Main_Fragment.this;
                    main_Fragment58.offsetX = main_Fragment58.offsetX + main_Fragment58.matrixValues[2];
                    main_Fragment58.imageView2.setOffsetX(main_Fragment58.offsetX);
                    Main_Fragment main_Fragment59 = Main_Fragment.this;
                    main_Fragment59.imageView3.setOffsetX(main_Fragment59.offsetX);
                    return;
                // Mode 16 copies zoom only.
                case 16:
                    Main_Fragment main_Fragment60 = Main_Fragment.this;
                    main_Fragment60.imageView1.setZoom(main_Fragment60.baseView);
                    Main_Fragment main_Fragment61 = Main_Fragment.this;
                    main_Fragment61.imageView2.setZoom(main_Fragment61.baseView);
                    Main_Fragment main_Fragment62 = Main_Fragment.this;
                    main_Fragment62.imageView3.setZoom(main_Fragment62.baseView);
                    return;
                // Modes 17 and 18 read the matrix first and give the quarter-width offset to
                // imageView1 and imageView3, leaving imageView2 with zoom only.
                case 17:
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment63 = Main_Fragment.this;
                    main_Fragment63.imageView1.setZoom(main_Fragment63.baseView);
                    Main_Fragment main_Fragment64 = Main_Fragment.this;
                    main_Fragment64.imageView2.setZoom(main_Fragment64.baseView);
                    Main_Fragment main_Fragment65 = Main_Fragment.this;
                    main_Fragment65.imageView3.setZoom(main_Fragment65.baseView);
                    Main_Fragment main_Fragment66 = Main_Fragment.this;
                    float imageWidth6 = main_Fragment66.baseView.getImageWidth();
                    Main_Fragment main_Fragment67 = Main_Fragment.this;
                    main_Fragment66.offsetX = imageWidth6 - ((float) (main_Fragment67.viewWidth / 4));
                    Main_Fragment main_Fragment68 = Main_Fragment.this;
                    main_Fragment68.offsetX = main_Fragment68.offsetX + ((float) (main_Fragment68.borderWidth / 2));
                    Main_Fragment main_Fragment69 = Main_Fragment.this;
                    main_Fragment69.offsetX = main_Fragment69.offsetX + main_Fragment69.matrixValues[2];
                    main_Fragment69.imageView1.setOffsetX(main_Fragment69.offsetX);
                    Main_Fragment main_Fragment70 = Main_Fragment.this;
                    main_Fragment70.imageView3.setOffsetX(main_Fragment70.offsetX);
                    return;
                case 18:
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment71 = Main_Fragment.this;
                    main_Fragment71.imageView1.setZoom(main_Fragment71.baseView);
                    Main_Fragment main_Fragment72 = Main_Fragment.this;
                    main_Fragment72.imageView2.setZoom(main_Fragment72.baseView);
                    Main_Fragment main_Fragment73 = Main_Fragment.this;
                    main_Fragment73.imageView3.setZoom(main_Fragment73.baseView);
                    Main_Fragment main_Fragment74 = Main_Fragment.this;
                    float imageWidth7 = main_Fragment74.baseView.getImageWidth();
                    Main_Fragment main_Fragment75 = Main_Fragment.this;
                    main_Fragment74.offsetX = imageWidth7 - ((float) (main_Fragment75.viewWidth / 4));
                    Main_Fragment main_Fragment76 = Main_Fragment.this;
                    main_Fragment76.offsetX = main_Fragment76.offsetX + ((float) (main_Fragment76.borderWidth / 2));
                    Main_Fragment main_Fragment77 = Main_Fragment.this;
                    main_Fragment77.offsetX = main_Fragment77.offsetX + main_Fragment77.matrixValues[2];
                    main_Fragment77.imageView1.setOffsetX(main_Fragment77.offsetX);
                    Main_Fragment main_Fragment78 = Main_Fragment.this;
                    main_Fragment78.imageView3.setOffsetX(main_Fragment78.offsetX);
                    return;
                // Modes 19 to 22 read the matrix after all three targets are zoomed. imageView1
                // gets only the x offset, imageView2 only the y offset, and imageView3, diagonal
                // to baseView, gets both. With imageWidth 600, viewWidth 1080, borderWidth 0 and x
                // translation -30, offsetX is 600 - 540 + 0 - 30 = 30.
                case 19:
                    Main_Fragment main_Fragment79 = Main_Fragment.this;
                    main_Fragment79.imageView1.setZoom(main_Fragment79.baseView);
                    Main_Fragment main_Fragment80 = Main_Fragment.this;
                    main_Fragment80.imageView2.setZoom(main_Fragment80.baseView);
                    Main_Fragment main_Fragment81 = Main_Fragment.this;
                    main_Fragment81.imageView3.setZoom(main_Fragment81.baseView);
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment82 = Main_Fragment.this;
                    float imageWidth8 = main_Fragment82.baseView.getImageWidth();
                    Main_Fragment main_Fragment83 = Main_Fragment.this;
                    main_Fragment82.offsetX = imageWidth8 - ((float) (main_Fragment83.viewWidth / 2));
                    Main_Fragment main_Fragment84 = Main_Fragment.this;
                    main_Fragment84.offsetX = main_Fragment84.offsetX + ((float) main_Fragment83.borderWidth);
                    Main_Fragment main_Fragment85 = Main_Fragment.this;
                    main_Fragment85.offsetX = main_Fragment85.offsetX + main_Fragment85.matrixValues[2];
                    Main_Fragment main_Fragment86 = Main_Fragment.this;
                    float imageHeight4 = main_Fragment86.baseView.getImageHeight();
                    Main_Fragment main_Fragment87 = Main_Fragment.this;
                    main_Fragment86.offsetY = imageHeight4 - ((float) (main_Fragment87.viewHeight / 2));
                    Main_Fragment main_Fragment88 = Main_Fragment.this;
                    main_Fragment88.offsetY = main_Fragment88.offsetY + ((float) main_Fragment87.borderWidth);
                    Main_Fragment main_Fragment89 = Main_Fragment.this;
                    main_Fragment89.offsetY = main_Fragment89.offsetY + main_Fragment89.matrixValues[5];
                    main_Fragment89.imageView1.setOffsetX(main_Fragment89.offsetX);
                    Main_Fragment main_Fragment90 = Main_Fragment.this;
                    main_Fragment90.imageView2.setOffsetY(main_Fragment90.offsetY);
                    Main_Fragment main_Fragment91 = Main_Fragment.this;
                    main_Fragment91.imageView3.setOffsetX(main_Fragment91.offsetX);
                    Main_Fragment main_Fragment92 = Main_Fragment.this;
                    main_Fragment92.imageView3.setOffsetY(main_Fragment92.offsetY);
                    return;
                // Mode 20 repeats mode 19.
                case 20:
                    Main_Fragment main_Fragment93 = Main_Fragment.this;
                    main_Fragment93.imageView1.setZoom(main_Fragment93.baseView);
                    Main_Fragment main_Fragment94 = Main_Fragment.this;
                    main_Fragment94.imageView2.setZoom(main_Fragment94.baseView);
                    Main_Fragment main_Fragment95 = Main_Fragment.this;
                    main_Fragment95.imageView3.setZoom(main_Fragment95.baseView);
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment96 = Main_Fragment.this;
                    float imageWidth9 = main_Fragment96.baseView.getImageWidth();
                    Main_Fragment main_Fragment97 = Main_Fragment.this;
                    main_Fragment96.offsetX = imageWidth9 - ((float) (main_Fragment97.viewWidth / 2));
                    Main_Fragment main_Fragment98 = Main_Fragment.this;
                    main_Fragment98.offsetX = main_Fragment98.offsetX + ((float) main_Fragment97.borderWidth);
                    Main_Fragment main_Fragment99 = Main_Fragment.this;
                    main_Fragment99.offsetX = main_Fragment99.offsetX + main_Fragment99.matrixValues[2];
                    Main_Fragment main_Fragment100 = Main_Fragment.this;
                    float imageHeight5 = main_Fragment100.baseView.getImageHeight();
                    Main_Fragment main_Fragment101 = Main_Fragment.this;
                    main_Fragment100.offsetY = imageHeight5 - ((float) (main_Fragment101.viewHeight / 2));
                    Main_Fragment main_Fragment102 = Main_Fragment.this;
                    main_Fragment102.offsetY = main_Fragment102.offsetY + ((float) main_Fragment101.borderWidth);
                    Main_Fragment main_Fragment103 = Main_Fragment.this;
                    main_Fragment103.offsetY = main_Fragment103.offsetY + main_Fragment103.matrixValues[5];
                    main_Fragment103.imageView1.setOffsetX(main_Fragment103.offsetX);
                    Main_Fragment main_Fragment104 = Main_Fragment.this;
                    main_Fragment104.imageView2.setOffsetY(main_Fragment104.offsetY);
                    Main_Fragment main_Fragment105 = Main_Fragment.this;
                    main_Fragment105.imageView3.setOffsetX(main_Fragment105.offsetX);
                    Main_Fragment main_Fragment106 = Main_Fragment.this;
                    main_Fragment106.imageView3.setOffsetY(main_Fragment106.offsetY);
                    return;
                // Mode 21 repeats mode 19.
                case 21:
                    Main_Fragment main_Fragment107 = Main_Fragment.this;
                    main_Fragment107.imageView1.setZoom(main_Fragment107.baseView);
                    Main_Fragment main_Fragment108 = Main_Fragment.this;
                    main_Fragment108.imageView2.setZoom(main_Fragment108.baseView);
                    Main_Fragment main_Fragment109 = Main_Fragment.this;
                    main_Fragment109.imageView3.setZoom(main_Fragment109.baseView);
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment110 = Main_Fragment.this;
                    float imageWidth10 = main_Fragment110.baseView.getImageWidth();
                    Main_Fragment main_Fragment111 = Main_Fragment.this;
                    main_Fragment110.offsetX = imageWidth10 - ((float) (main_Fragment111.viewWidth / 2));
                    Main_Fragment main_Fragment112 = Main_Fragment.this;
                    main_Fragment112.offsetX = main_Fragment112.offsetX + ((float) main_Fragment111.borderWidth);
                    Main_Fragment main_Fragment113 = Main_Fragment.this;
                    main_Fragment113.offsetX = main_Fragment113.offsetX + main_Fragment113.matrixValues[2];
                    Main_Fragment main_Fragment114 = Main_Fragment.this;
                    float imageHeight6 = main_Fragment114.baseView.getImageHeight();
                    Main_Fragment main_Fragment115 = Main_Fragment.this;
                    main_Fragment114.offsetY = imageHeight6 - ((float) (main_Fragment115.viewHeight / 2));
                    Main_Fragment main_Fragment116 = Main_Fragment.this;
                    main_Fragment116.offsetY = main_Fragment116.offsetY + ((float) main_Fragment115.borderWidth);
                    Main_Fragment main_Fragment117 = Main_Fragment.this;
                    main_Fragment117.offsetY = main_Fragment117.offsetY + main_Fragment117.matrixValues[5];
                    main_Fragment117.imageView1.setOffsetX(main_Fragment117.offsetX);
                    Main_Fragment main_Fragment118 = Main_Fragment.this;
                    main_Fragment118.imageView2.setOffsetY(main_Fragment118.offsetY);
                    Main_Fragment main_Fragment119 = Main_Fragment.this;
                    main_Fragment119.imageView3.setOffsetX(main_Fragment119.offsetX);
                    Main_Fragment main_Fragment120 = Main_Fragment.this;
                    main_Fragment120.imageView3.setOffsetY(main_Fragment120.offsetY);
                    return;
                // Mode 22 repeats mode 19.
                case 22:
                    Main_Fragment main_Fragment121 = Main_Fragment.this;
                    main_Fragment121.imageView1.setZoom(main_Fragment121.baseView);
                    Main_Fragment main_Fragment122 = Main_Fragment.this;
                    main_Fragment122.imageView2.setZoom(main_Fragment122.baseView);
                    Main_Fragment main_Fragment123 = Main_Fragment.this;
                    main_Fragment123.imageView3.setZoom(main_Fragment123.baseView);
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment124 = Main_Fragment.this;
                    float imageWidth11 = main_Fragment124.baseView.getImageWidth();
                    Main_Fragment main_Fragment125 = Main_Fragment.this;
                    main_Fragment124.offsetX = imageWidth11 - ((float) (main_Fragment125.viewWidth / 2));
                    Main_Fragment main_Fragment126 = Main_Fragment.this;
                    main_Fragment126.offsetX = main_Fragment126.offsetX + ((float) main_Fragment125.borderWidth);
                    Main_Fragment main_Fragment127 = Main_Fragment.this;
                    main_Fragment127.offsetX = main_Fragment127.offsetX + main_Fragment127.matrixValues[2];
                    Main_Fragment main_Fragment128 = Main_Fragment.this;
                    float imageHeight7 = main_Fragment128.baseView.getImageHeight();
                    Main_Fragment main_Fragment129 = Main_Fragment.this;
                    main_Fragment128.offsetY = imageHeight7 - ((float) (main_Fragment129.viewHeight / 2));
                    Main_Fragment main_Fragment130 = Main_Fragment.this;
                    main_Fragment130.offsetY = main_Fragment130.offsetY + ((float) main_Fragment129.borderWidth);
                    Main_Fragment main_Fragment131 = Main_Fragment.this;
                    main_Fragment131.offsetY = main_Fragment131.offsetY + main_Fragment131.matrixValues[5];
                    main_Fragment131.imageView1.setOffsetX(main_Fragment131.offsetX);
                    Main_Fragment main_Fragment132 = Main_Fragment.this;
                    main_Fragment132.imageView2.setOffsetY(main_Fragment132.offsetY);
                    Main_Fragment main_Fragment133 = Main_Fragment.this;
                    main_Fragment133.imageView3.setOffsetX(main_Fragment133.offsetX);
                    Main_Fragment main_Fragment134 = Main_Fragment.this;
                    main_Fragment134.imageView3.setOffsetY(main_Fragment134.offsetY);
                    return;
                // Modes 23 and 24 copy zoom only.
                case 23:
                    Main_Fragment main_Fragment135 = Main_Fragment.this;
                    main_Fragment135.imageView1.setZoom(main_Fragment135.baseView);
                    Main_Fragment main_Fragment136 = Main_Fragment.this;
                    main_Fragment136.imageView2.setZoom(main_Fragment136.baseView);
                    Main_Fragment main_Fragment137 = Main_Fragment.this;
                    main_Fragment137.imageView3.setZoom(main_Fragment137.baseView);
                    return;
                case 24:
                    Main_Fragment main_Fragment138 = Main_Fragment.this;
                    main_Fragment138.imageView1.setZoom(main_Fragment138.baseView);
                    Main_Fragment main_Fragment139 = Main_Fragment.this;
                    main_Fragment139.imageView2.setZoom(main_Fragment139.baseView);
                    Main_Fragment main_Fragment140 = Main_Fragment.this;
                    main_Fragment140.imageView3.setZoom(main_Fragment140.baseView);
                    return;
                // Mode 25 gives the half-width x offset to imageView1 and imageView2; imageView3
                // gets zoom only.
                case 25:
                    Main_Fragment main_Fragment141 = Main_Fragment.this;
                    main_Fragment141.imageView1.setZoom(main_Fragment141.baseView);
                    Main_Fragment main_Fragment142 = Main_Fragment.this;
                    main_Fragment142.imageView2.setZoom(main_Fragment142.baseView);
                    Main_Fragment main_Fragment143 = Main_Fragment.this;
                    main_Fragment143.imageView3.setZoom(main_Fragment143.baseView);
                    Main_Fragment.this.baseView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment144 = Main_Fragment.this;
                    float imageWidth12 = main_Fragment144.baseView.getImageWidth();
                    Main_Fragment main_Fragment145 = Main_Fragment.this;
                    main_Fragment144.offsetX = imageWidth12 - ((float) (main_Fragment145.viewWidth / 2));
                    Main_Fragment main_Fragment146 = Main_Fragment.this;
                    main_Fragment146.offsetX = main_Fragment146.offsetX + ((float) main_Fragment145.borderWidth);
                    Main_Fragment main_Fragment147 = Main_Fragment.this;
                    main_Fragment147.offsetX = main_Fragment147.offsetX + main_Fragment147.matrixValues[2];
                    Main_Fragment main_Fragment148 = Main_Fragment.this;
                    main_Fragment148.imageView1.setOffsetX(main_Fragment148.offsetX);
                    Main_Fragment main_Fragment149 = Main_Fragment.this;
                    main_Fragment149.imageView2.setOffsetX(main_Fragment149.offsetX);
                    return;
                // Modes 26 and 27 copy zoom to the eight other tiles.
                case 26:
                    Main_Fragment main_Fragment150 = Main_Fragment.this;
                    main_Fragment150.imageView1.setZoom(main_Fragment150.baseView);
                    Main_Fragment main_Fragment151 = Main_Fragment.this;
                    main_Fragment151.imageView2.setZoom(main_Fragment151.baseView);
                    Main_Fragment main_Fragment152 = Main_Fragment.this;
                    main_Fragment152.imageView3.setZoom(main_Fragment152.baseView);
                    Main_Fragment main_Fragment153 = Main_Fragment.this;
                    main_Fragment153.imageView4.setZoom(main_Fragment153.baseView);
                    Main_Fragment main_Fragment154 = Main_Fragment.this;
                    main_Fragment154.imageView5.setZoom(main_Fragment154.baseView);
                    Main_Fragment main_Fragment155 = Main_Fragment.this;
                    main_Fragment155.imageView6.setZoom(main_Fragment155.baseView);
                    Main_Fragment main_Fragment156 = Main_Fragment.this;
                    main_Fragment156.imageView7.setZoom(main_Fragment156.baseView);
                    Main_Fragment main_Fragment165 = Main_Fragment.this;
                    main_Fragment165.imageView8.setZoom(main_Fragment165.baseView);
                    return;
                case 27:
                    Main_Fragment main_Fragment157 = Main_Fragment.this;
                    main_Fragment157.imageView1.setZoom(main_Fragment157.baseView);
                    Main_Fragment main_Fragment158 = Main_Fragment.this;
                    main_Fragment158.imageView2.setZoom(main_Fragment158.baseView);
                    Main_Fragment main_Fragment159 = Main_Fragment.this;
                    main_Fragment159.imageView3.setZoom(main_Fragment159.baseView);
                    Main_Fragment main_Fragment160 = Main_Fragment.this;
                    main_Fragment160.imageView4.setZoom(main_Fragment160.baseView);
                    Main_Fragment main_Fragment161 = Main_Fragment.this;
                    main_Fragment161.imageView5.setZoom(main_Fragment161.baseView);
                    Main_Fragment main_Fragment162 = Main_Fragment.this;
                    main_Fragment162.imageView6.setZoom(main_Fragment162.baseView);
                    Main_Fragment main_Fragment163 = Main_Fragment.this;
                    main_Fragment163.imageView7.setZoom(main_Fragment163.baseView);
                    Main_Fragment main_Fragment164 = Main_Fragment.this;
                    main_Fragment164.imageView8.setZoom(main_Fragment164.baseView);
                    return;
                // Any currentMode outside 0 to 27 leaves every mirror unchanged.
                default:
                    return;
            }
        }
    }

    /**
     * While background blur is on, this rebuilds the blurred preview background from a fresh
     * capture of gridLayout on touch down and again 500 ms after touch up.
     */
    public class PreviewTouchListener implements View.OnTouchListener {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (blurEnabled) {
                        // Turning the cache off and on again drops the old capture, so
                        // getDrawingCache returns the current contents of gridLayout.
                        gridLayout.setDrawingCacheEnabled(false);
                        gridLayout.setDrawingCacheEnabled(true);
                        backgroundLayout.setBackground(new BitmapDrawable(getResources(), Main_Fragment.blurBitmap(getContext(),
                                Bitmap.createBitmap(gridLayout.getDrawingCache()))));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (blurEnabled) {

                        // Posted for 500 ms after release, so a second capture shows the tiles as
                        // they are by then.
                        PreviewRefreshTask task = new PreviewRefreshTask();
                        Handler handler = new Handler();
                        handler.postDelayed(task, 500L);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }


        /**
         * Repeats the capture of the down branch; it runs on the UI thread through the Handler
         * created in onTouch.
         */
        public class PreviewRefreshTask implements Runnable {


            @Override
            public void run() {
                gridLayout.setDrawingCacheEnabled(false);
                gridLayout.setDrawingCacheEnabled(true);

                // Together the two checks require API 17.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        backgroundLayout.setBackground(new BitmapDrawable(getResources(), Main_Fragment.blurBitmap(getContext(),
                                Bitmap.createBitmap(gridLayout.getDrawingCache()))));
                    }
                }
            }
        }
    }

    /**
     * Same behaviour as PreviewTouchListener; setupThirdTouchListeners attaches it to imageView2.
     */
    public class PreviewTouchListenerSecond implements View.OnTouchListener {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (blurEnabled) {
                        gridLayout.setDrawingCacheEnabled(false);
                        gridLayout.setDrawingCacheEnabled(true);
                        backgroundLayout.setBackground(new BitmapDrawable(getResources(), Main_Fragment.blurBitmap(getContext(),
                                Bitmap.createBitmap(gridLayout.getDrawingCache()))));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (blurEnabled) {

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
                gridLayout.setDrawingCacheEnabled(false);
                gridLayout.setDrawingCacheEnabled(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        backgroundLayout.setBackground(new BitmapDrawable(getResources(), Main_Fragment.blurBitmap(getContext(),
                                Bitmap.createBitmap(gridLayout.getDrawingCache()))));
                    }
                }
            }
        }
    }

    /**
     * Same behaviour; setupSecondTouchListeners attaches it to imageView1.
     */
    public class PreviewTouchListenerThird implements View.OnTouchListener {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (blurEnabled) {
                        gridLayout.setDrawingCacheEnabled(false);
                        gridLayout.setDrawingCacheEnabled(true);
                        backgroundLayout.setBackground(new BitmapDrawable(getResources(), Main_Fragment.blurBitmap(getContext(),
                                Bitmap.createBitmap(gridLayout.getDrawingCache()))));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (blurEnabled) {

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
                gridLayout.setDrawingCacheEnabled(false);
                gridLayout.setDrawingCacheEnabled(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        backgroundLayout.setBackground(new BitmapDrawable(getResources(), Main_Fragment.blurBitmap(getContext(),
                                Bitmap.createBitmap(gridLayout.getDrawingCache()))));
                    }
                }
            }
        }
    }

    /**
     * Same behaviour; setupMainTouchListeners attaches it to baseView. Its delayed task checks
     * only the API 17 level.
     */
    public class PreviewTouchListenerFourth implements View.OnTouchListener {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (blurEnabled) {
                        gridLayout.setDrawingCacheEnabled(false);
                        gridLayout.setDrawingCacheEnabled(true);
                        backgroundLayout.setBackground(new BitmapDrawable(getResources(), Main_Fragment.blurBitmap(getContext(),
                                Bitmap.createBitmap(gridLayout.getDrawingCache()))));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (blurEnabled) {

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
                gridLayout.setDrawingCacheEnabled(false);
                gridLayout.setDrawingCacheEnabled(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), Main_Fragment.blurBitmap(getContext(),
                            Bitmap.createBitmap(gridLayout.getDrawingCache()))));
                }
            }
        }
    }


    /**
     * Back key handling for the clicked tab views. With no strip open, back closes the activity;
     * with a strip open it resets the screen much like the cancel button.
     */
    public class BackKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // MotionEvent.ACTION_UP has the same value as KeyEvent.ACTION_UP, so only key releases
            // are handled.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Other keys reach the final return and are consumed.
                if (keyCode != KeyEvent.KEYCODE_BACK) {

                } else if (bottomPanel.getVisibility() == View.VISIBLE) {
                    getActivity().finish();
                } else {
                    // Same reset as the cancel branch of onClick.
                    topBar.animate().translationY(0.0f);
                    backgroundLayout.animate().translationY(0.0f);

                    toolPanel.setVisibility(View.GONE);
                    bottomPanel.startAnimation(fadeAnimation);
                    bottomPanel.setVisibility(View.VISIBLE);
                    // The tab is reset before the flag checks, so the updatePreviews(activeMode)
                    // call in the filter branch always selects tab 0.
                    activeMode = 0;

                    // These flags are checked independently, so several can be set at once and
                    // updatePreviews may run more than once for a single back press.
                    if (twoDOpen) {

                        currentBitmap = MirrorContainer_Activity.sharedBitmap;
                        overlayImage.setVisibility(View.GONE);
                        updatePreviews(0);
                        twoDOpen = false;
                    }
                    if (threeDOpen) {
                        overlayImage.setVisibility(View.GONE);
                        threeDOpen = false;
                    }
                    if (effectApplied) {
                        // Dropping processedBitmap and reloading currentBitmap from the activity discards
                        // the unapplied filter result.
                        processedBitmap = null;
                        currentBitmap = MirrorContainer_Activity.sharedBitmap;
                        updatePreviews(activeMode);
                        if (blurEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // This restores the blurred background drawable held in
                            // blurDrawable, replacing whatever the touch refreshes set while
                            // filtering.
                            backgroundLayout.setBackground(blurDrawable);
                        }
                        effectApplied = false;
                    }
                    // Returns the frame to the square ratio and draws layout 0.
                    if (cropEnabled) {
                        cropMode = 0;
                        updatePreviews(0);
                        cropEnabled = false;
                    }


                }
            }
            // Returns true for every key event, down or up, back key or not.
            return true;
        }
    }
}
