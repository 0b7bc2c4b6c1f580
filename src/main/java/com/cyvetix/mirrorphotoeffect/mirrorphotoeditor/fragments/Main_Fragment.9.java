package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import com.facebook.ads.InterstitialAd;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.R;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.activity.Share_Activity;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.utils.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.EffectResources;
import unnamed.LoadingDialog;

/**
 * Hosts the source image and its mirror views. Which mirrors follow the source, and on which axis,
 * depends on selectedEffect.
 */
public class Main_Fragment extends Fragment implements View.OnClickListener {

    public TouchImageView imageView1;

    public TouchImageView imageView4;

    public TouchImageView imageView5;

    public TouchImageView imageView6;

    public TouchImageView imageView7;

    /**
     * The view the user zooms and pans. Every mirror copies its zoom from this view, and offsets
     * are derived from its matrix.
     */
    public TouchImageView sourceImageView;

    public TouchImageView imageView8;

    public InterstitialAd interstitialAd;

    /**
     * Scratch value shared by all cases. Each case resets it with a plain assignment before adding
     * to it, so no earlier value carries over.
     */
    public float offsetX;

    public float offsetY;

    /**
     * Added in pixels to each offset. The layouts with quarter-width mirrors add only half of it,
     * truncated, so a gap of 5 adds 2.
     */
    public int imageGap = 0;

    public boolean statusFlag = false;

    /**
     * Halved or quartered with integer division before the float cast, so an odd width loses its
     * remainder: 1081 / 2 is 540.
     */
    public int containerWidth;

    public int containerHeight;

    public TouchImageView imageView2;

    public TouchImageView imageView3;

    public RelativeLayout mainLayout;

    /**
     * Selects the mirror layout that ZoomListener keeps in sync. Values 0 to 27 have a case; any
     * other value leaves every mirror untouched.
     */
    public int selectedEffect = 0;

    /**
     * Must hold at least nine entries because Matrix.getValues fills a 3x3 matrix. Index 2 is the
     * x translation and index 5 is the y translation.
     */
    public float[] matrixValues = new float[9];

    /**
     * Static, so one value is shared by every instance of this fragment. The most recent save
     * overwrites it.
     */
    public static File savedFile;

    // Saves the edited bitmap to external storage, then opens the share screen.
    public class SaveImageTask extends AsyncTask<Void, Void, File> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public File doInBackground(Void... voidArr) {
            // Creates the folder before the file is opened. Without it, FileOutputStream fails on
            // a fresh device and the catch below swallows the error.
            File file = new File(Environment.getExternalStorageDirectory(), "/" + Main_Fragment.this.C().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            // Read once, when the task runs. Later changes to the shared bitmap do not reach this
            // save.
            Bitmap bitmap = EffectResources.editedBitmap;
            // The millisecond timestamp keeps each name distinct. Two saves in the same
            // millisecond would share a name, and the later one replaces the earlier.
            Main_Fragment.savedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Main_Fragment.this.C().getString(R.string.app_name) + "/", "Image" + System.currentTimeMillis() + ".png");
            try {
                // Opening the stream creates the file. If anything below throws, an empty or
                // partial file remains at this path.
                FileOutputStream fileOutputStream = new FileOutputStream(Main_Fragment.savedFile);
                // PNG is lossless, so the quality argument of 100 does not change the output. A
                // null bitmap throws here and falls into the catch.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                // Registers the path with the gallery using the fragment's context while still on
                // the background thread.
                Main_Fragment.addImageToGallery(Main_Fragment.savedFile.getAbsolutePath(), Main_Fragment.this.p());
                fileOutputStream.close();
            } catch (Exception e) {
                e.getMessage();
            }
            // Returns the same file stored in the static field, so onPostExecute and other readers
            // of savedFile see one path.
            return Main_Fragment.savedFile;
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            // Runs on the main thread after the save. The path extra is read by the share screen.
            Intent intent = new Intent(Main_Fragment.this.p(), Share_Activity.class);
            intent.putExtra("path", file.getAbsolutePath());
            Main_Fragment.this.startActivity(intent);
            // The ad is requested after the share activity is started.
            Main_Fragment.this.showThirdInterstitialAd();
            // The loading dialog is dismissed only after navigation and the ad call, so it stays
            // up for the whole save.
            LoadingDialog.dismissDialog();
        }
    }

    /**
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

    // Keeps the mirrored image views in step with the zoom and position of the source image.
    public class ZoomListener implements TouchImageView.ZoomListener {

        /**
         * Called whenever the source view's zoom changes. It copies the zoom to each mirror used
         * by the current layout, then shifts the mirrors that need it so their content lines up
         * with the source.
         */
        @Override
        public void onZoomChanged() {
            // Cases that share a body are kept separate, so each layout can be changed on its own.
            switch (Main_Fragment.this.selectedEffect) {
                // Horizontal mirror at half width. Example: containerWidth 1081, imageWidth 800,
                // imageGap 10, x translation -50 gives 800 - 540 + 10 - 50 = 220 for imageView1.
                case 0:
                    // Refreshes matrixValues before index 2 is read. Without this call, a stale
                    // translation from an earlier zoom would be used.
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment = Main_Fragment.this;
                    main_Fragment.imageView1.setZoom(main_Fragment.sourceImageView);
                    Main_Fragment main_Fragment2 = Main_Fragment.this;
                    float imageWidth = main_Fragment2.sourceImageView.getImageWidth();
                    Main_Fragment main_Fragment3 = Main_Fragment.this;
                    // This plain assignment resets offsetX. The two additions below must follow
                    // it; putting them first would let values from the last call accumulate.
                    main_Fragment2.offsetX = imageWidth - ((float) (main_Fragment3.containerWidth / 2));
                    Main_Fragment main_Fragment4 = Main_Fragment.this;
                    main_Fragment4.offsetX = main_Fragment4.offsetX + ((float) main_Fragment3.imageGap);
                    Main_Fragment main_Fragment5 = Main_Fragment.this;
                    // Adds the source's current x translation, so panning the source moves the
                    // mirror by the same amount.
                    main_Fragment5.offsetX = main_Fragment5.offsetX + main_Fragment5.matrixValues[2];
                    main_Fragment5.imageView1.setOffsetX(main_Fragment5.offsetX);
                    return;
                case 1:
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment6 = Main_Fragment.this;
                    main_Fragment6.imageView1.setZoom(main_Fragment6.sourceImageView);
                    Main_Fragment main_Fragment7 = Main_Fragment.this;
                    float imageWidth2 = main_Fragment7.sourceImageView.getImageWidth();
                    Main_Fragment main_Fragment8 = Main_Fragment.this;
                    main_Fragment7.offsetX = imageWidth2 - ((float) (main_Fragment8.containerWidth / 2));
                    Main_Fragment main_Fragment9 = Main_Fragment.this;
                    main_Fragment9.offsetX = main_Fragment9.offsetX + ((float) main_Fragment8.imageGap);
                    Main_Fragment main_Fragment10 = Main_Fragment.this;
                    main_Fragment10.offsetX = main_Fragment10.offsetX + main_Fragment10.matrixValues[2];
                    main_Fragment10.imageView1.setOffsetX(main_Fragment10.offsetX);
                    return;
                // Cases 2, 3 and 7 copy the zoom only. No offset is computed or set for them.
                case 2:
                    Main_Fragment main_Fragment11 = Main_Fragment.this;
                    main_Fragment11.imageView1.setZoom(main_Fragment11.sourceImageView);
                    return;
                case 3:
                    Main_Fragment main_Fragment12 = Main_Fragment.this;
                    main_Fragment12.imageView1.setZoom(main_Fragment12.sourceImageView);
                    return;
                case 4:
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment13 = Main_Fragment.this;
                    main_Fragment13.imageView1.setZoom(main_Fragment13.sourceImageView);
                    Main_Fragment main_Fragment14 = Main_Fragment.this;
                    float imageWidth3 = main_Fragment14.sourceImageView.getImageWidth();
                    Main_Fragment main_Fragment15 = Main_Fragment.this;
                    main_Fragment14.offsetX = imageWidth3 - ((float) (main_Fragment15.containerWidth / 2));
                    Main_Fragment main_Fragment16 = Main_Fragment.this;
                    main_Fragment16.offsetX = main_Fragment16.offsetX + ((float) main_Fragment15.imageGap);
                    Main_Fragment main_Fragment17 = Main_Fragment.this;
                    main_Fragment17.offsetX = main_Fragment17.offsetX + main_Fragment17.matrixValues[2];
                    main_Fragment17.imageView1.setOffsetX(main_Fragment17.offsetX);
                    return;
                // Vertical variant of case 0 on the y axis, using index 5. Example:
                // containerHeight 1200, imageHeight 900, imageGap 0, y translation -30 gives 900 -
                // 600 + 0 - 30 = 270.
                case 5:
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment18 = Main_Fragment.this;
                    main_Fragment18.imageView1.setZoom(main_Fragment18.sourceImageView);
                    Main_Fragment main_Fragment19 = Main_Fragment.this;
                    float imageHeight = main_Fragment19.sourceImageView.getImageHeight();
                    Main_Fragment main_Fragment20 = Main_Fragment.this;
                    // Plain assignment resets offsetY before the gap and translation are added.
                    main_Fragment19.offsetY = imageHeight - ((float) (main_Fragment20.containerHeight / 2));
                    Main_Fragment main_Fragment21 = Main_Fragment.this;
                    main_Fragment21.offsetY = main_Fragment21.offsetY + ((float) main_Fragment20.imageGap);
                    Main_Fragment main_Fragment22 = Main_Fragment.this;
                    main_Fragment22.offsetY = main_Fragment22.offsetY + main_Fragment22.matrixValues[5];
                    main_Fragment22.imageView1.setOffsetY(main_Fragment22.offsetY);
                    return;
                case 6:
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment23 = Main_Fragment.this;
                    main_Fragment23.imageView1.setZoom(main_Fragment23.sourceImageView);
                    Main_Fragment main_Fragment24 = Main_Fragment.this;
                    float imageHeight2 = main_Fragment24.sourceImageView.getImageHeight();
                    Main_Fragment main_Fragment25 = Main_Fragment.this;
                    main_Fragment24.offsetY = imageHeight2 - ((float) (main_Fragment25.containerHeight / 2));
                    Main_Fragment main_Fragment26 = Main_Fragment.this;
                    main_Fragment26.offsetY = main_Fragment26.offsetY + ((float) main_Fragment25.imageGap);
                    Main_Fragment main_Fragment27 = Main_Fragment.this;
                    main_Fragment27.offsetY = main_Fragment27.offsetY + main_Fragment27.matrixValues[5];
                    main_Fragment27.imageView1.setOffsetY(main_Fragment27.offsetY);
                    return;
                case 7:
                    Main_Fragment main_Fragment28 = Main_Fragment.this;
                    main_Fragment28.imageView1.setZoom(main_Fragment28.sourceImageView);
                    return;
                case 8:
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment29 = Main_Fragment.this;
                    main_Fragment29.imageView1.setZoom(main_Fragment29.sourceImageView);
                    Main_Fragment main_Fragment30 = Main_Fragment.this;
                    float imageHeight3 = main_Fragment30.sourceImageView.getImageHeight();
                    Main_Fragment main_Fragment31 = Main_Fragment.this;
                    main_Fragment30.offsetY = imageHeight3 - ((float) (main_Fragment31.containerHeight / 2));
                    Main_Fragment main_Fragment32 = Main_Fragment.this;
                    main_Fragment32.offsetY = main_Fragment32.offsetY + ((float) main_Fragment31.imageGap);
                    Main_Fragment main_Fragment33 = Main_Fragment.this;
                    main_Fragment33.offsetY = main_Fragment33.offsetY + main_Fragment33.matrixValues[5];
                    main_Fragment33.imageView1.setOffsetY(main_Fragment33.offsetY);
                    return;
                // Cases 9 to 13 copy the zoom to imageView1 and imageView2 and set no offsets.
                case 9:
                    Main_Fragment main_Fragment34 = Main_Fragment.this;
                    main_Fragment34.imageView1.setZoom(main_Fragment34.sourceImageView);
                    Main_Fragment main_Fragment35 = Main_Fragment.this;
                    main_Fragment35.imageView2.setZoom(main_Fragment35.sourceImageView);
                    return;
                case 10:
                    Main_Fragment main_Fragment36 = Main_Fragment.this;
                    main_Fragment36.imageView1.setZoom(main_Fragment36.sourceImageView);
                    Main_Fragment main_Fragment37 = Main_Fragment.this;
                    main_Fragment37.imageView2.setZoom(main_Fragment37.sourceImageView);
                    return;
                case 11:
                    Main_Fragment main_Fragment38 = Main_Fragment.this;
                    main_Fragment38.imageView1.setZoom(main_Fragment38.sourceImageView);
                    Main_Fragment main_Fragment39 = Main_Fragment.this;
                    main_Fragment39.imageView2.setZoom(main_Fragment39.sourceImageView);
                    return;
                case 12:
                    Main_Fragment main_Fragment40 = Main_Fragment.this;
                    main_Fragment40.imageView1.setZoom(main_Fragment40.sourceImageView);
                    Main_Fragment main_Fragment41 = Main_Fragment.this;
                    main_Fragment41.imageView2.setZoom(main_Fragment41.sourceImageView);
                    return;
                case 13:
                    Main_Fragment main_Fragment42 = Main_Fragment.this;
                    main_Fragment42.imageView1.setZoom(main_Fragment42.sourceImageView);
                    Main_Fragment main_Fragment43 = Main_Fragment.this;
                    main_Fragment43.imageView2.setZoom(main_Fragment43.sourceImageView);
                    return;
                // Quarter-width layout. imageView1 copies the zoom only; imageView2 and imageView3
                // get the same x offset.
                case 14:
                    Main_Fragment main_Fragment44 = Main_Fragment.this;
                    main_Fragment44.imageView1.setZoom(main_Fragment44.sourceImageView);
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment45 = Main_Fragment.this;
                    main_Fragment45.imageView2.setZoom(main_Fragment45.sourceImageView);
                    Main_Fragment main_Fragment46 = Main_Fragment.this;
                    main_Fragment46.imageView3.setZoom(main_Fragment46.sourceImageView);
                    Main_Fragment main_Fragment47 = Main_Fragment.this;
                    float imageWidth4 = main_Fragment47.sourceImageView.getImageWidth();
                    Main_Fragment main_Fragment48 = Main_Fragment.this;
                    // Example: containerWidth 1080, imageWidth 700, imageGap 6, x translation -20
                    // gives 700 - 270 + 3 - 20 = 413.
                    main_Fragment47.offsetX = imageWidth4 - ((float) (main_Fragment48.containerWidth / 4));
                    Main_Fragment main_Fragment49 = Main_Fragment.this;
                    // Half the gap, truncated in int before the cast, matching the quarter-width
                    // split.
                    main_Fragment49.offsetX = main_Fragment49.offsetX + ((float) (main_Fragment49.imageGap / 2));
                    Main_Fragment main_Fragment50 = Main_Fragment.this;
                    main_Fragment50.offsetX = main_Fragment50.offsetX + main_Fragment50.matrixValues[2];
                    // Both views receive the same offsetX, so their horizontal positions stay
                    // equal.
                    main_Fragment50.imageView2.setOffsetX(main_Fragment50.offsetX);
                    Main_Fragment main_Fragment51 = Main_Fragment.this;
                    main_Fragment51.imageView3.setOffsetX(main_Fragment51.offsetX);
                    return;
                case 15:
                    Main_Fragment main_Fragment52 = Main_Fragment.this;
                    main_Fragment52.imageView1.setZoom(main_Fragment52.sourceImageView);
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment53 = Main_Fragment.this;
                    main_Fragment53.imageView2.setZoom(main_Fragment53.sourceImageView);
                    Main_Fragment main_Fragment54 = Main_Fragment.this;
                    main_Fragment54.imageView3.setZoom(main_Fragment54.sourceImageView);
                    Main_Fragment main_Fragment55 = Main_Fragment.this;
                    float imageWidth5 = main_Fragment55.sourceImageView.getImageWidth();
                    Main_Fragment main_Fragment56 = Main_Fragment.this;
                    main_Fragment55.offsetX = imageWidth5 - ((float) (main_Fragment56.containerWidth / 4));
                    Main_Fragment main_Fragment57 = Main_Fragment.this;
                    main_Fragment57.offsetX = main_Fragment57.offsetX + ((float) (main_Fragment57.imageGap / 2));
                    Main_Fragment main_Fragment58 = Main_Fragment.this;
                    main_Fragment58.offsetX = main_Fragment58.offsetX + main_Fragment58.matrixValues[2];
                    main_Fragment58.imageView2.setOffsetX(main_Fragment58.offsetX);
                    Main_Fragment main_Fragment59 = Main_Fragment.this;
                    main_Fragment59.imageView3.setOffsetX(main_Fragment59.offsetX);
                    return;
                // Cases 16, 23 and 24 copy the zoom to three mirrors without any offset.
                case 16:
                    Main_Fragment main_Fragment60 = Main_Fragment.this;
                    main_Fragment60.imageView1.setZoom(main_Fragment60.sourceImageView);
                    Main_Fragment main_Fragment61 = Main_Fragment.this;
                    main_Fragment61.imageView2.setZoom(main_Fragment61.sourceImageView);
                    Main_Fragment main_Fragment62 = Main_Fragment.this;
                    main_Fragment62.imageView3.setZoom(main_Fragment62.sourceImageView);
                    return;
                // Quarter-width layout like case 14, except that imageView1 and imageView3 get the
                // x offset. imageView2 copies the zoom only.
                case 17:
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment63 = Main_Fragment.this;
                    main_Fragment63.imageView1.setZoom(main_Fragment63.sourceImageView);
                    Main_Fragment main_Fragment64 = Main_Fragment.this;
                    main_Fragment64.imageView2.setZoom(main_Fragment64.sourceImageView);
                    Main_Fragment main_Fragment65 = Main_Fragment.this;
                    main_Fragment65.imageView3.setZoom(main_Fragment65.sourceImageView);
                    Main_Fragment main_Fragment66 = Main_Fragment.this;
                    float imageWidth6 = main_Fragment66.sourceImageView.getImageWidth();
                    Main_Fragment main_Fragment67 = Main_Fragment.this;
                    main_Fragment66.offsetX = imageWidth6 - ((float) (main_Fragment67.containerWidth / 4));
                    Main_Fragment main_Fragment68 = Main_Fragment.this;
                    main_Fragment68.offsetX = main_Fragment68.offsetX + ((float) (main_Fragment68.imageGap / 2));
                    Main_Fragment main_Fragment69 = Main_Fragment.this;
                    main_Fragment69.offsetX = main_Fragment69.offsetX + main_Fragment69.matrixValues[2];
                    main_Fragment69.imageView1.setOffsetX(main_Fragment69.offsetX);
                    Main_Fragment main_Fragment70 = Main_Fragment.this;
                    main_Fragment70.imageView3.setOffsetX(main_Fragment70.offsetX);
                    return;
                case 18:
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment71 = Main_Fragment.this;
                    main_Fragment71.imageView1.setZoom(main_Fragment71.sourceImageView);
                    Main_Fragment main_Fragment72 = Main_Fragment.this;
                    main_Fragment72.imageView2.setZoom(main_Fragment72.sourceImageView);
                    Main_Fragment main_Fragment73 = Main_Fragment.this;
                    main_Fragment73.imageView3.setZoom(main_Fragment73.sourceImageView);
                    Main_Fragment main_Fragment74 = Main_Fragment.this;
                    float imageWidth7 = main_Fragment74.sourceImageView.getImageWidth();
                    Main_Fragment main_Fragment75 = Main_Fragment.this;
                    main_Fragment74.offsetX = imageWidth7 - ((float) (main_Fragment75.containerWidth / 4));
                    Main_Fragment main_Fragment76 = Main_Fragment.this;
                    main_Fragment76.offsetX = main_Fragment76.offsetX + ((float) (main_Fragment76.imageGap / 2));
                    Main_Fragment main_Fragment77 = Main_Fragment.this;
                    main_Fragment77.offsetX = main_Fragment77.offsetX + main_Fragment77.matrixValues[2];
                    main_Fragment77.imageView1.setOffsetX(main_Fragment77.offsetX);
                    Main_Fragment main_Fragment78 = Main_Fragment.this;
                    main_Fragment78.imageView3.setOffsetX(main_Fragment78.offsetX);
                    return;
                // Two-axis layout shared by cases 19 to 22. offsetX and offsetY are both computed
                // from the same matrix read. imageView1 takes only x, imageView2 only y, and
                // imageView3 both.
                case 19:
                    Main_Fragment main_Fragment79 = Main_Fragment.this;
                    main_Fragment79.imageView1.setZoom(main_Fragment79.sourceImageView);
                    Main_Fragment main_Fragment80 = Main_Fragment.this;
                    main_Fragment80.imageView2.setZoom(main_Fragment80.sourceImageView);
                    Main_Fragment main_Fragment81 = Main_Fragment.this;
                    main_Fragment81.imageView3.setZoom(main_Fragment81.sourceImageView);
                    // This one read supplies both index 2 and index 5. It must come before either
                    // offset is computed.
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment82 = Main_Fragment.this;
                    float imageWidth8 = main_Fragment82.sourceImageView.getImageWidth();
                    Main_Fragment main_Fragment83 = Main_Fragment.this;
                    main_Fragment82.offsetX = imageWidth8 - ((float) (main_Fragment83.containerWidth / 2));
                    Main_Fragment main_Fragment84 = Main_Fragment.this;
                    main_Fragment84.offsetX = main_Fragment84.offsetX + ((float) main_Fragment83.imageGap);
                    Main_Fragment main_Fragment85 = Main_Fragment.this;
                    main_Fragment85.offsetX = main_Fragment85.offsetX + main_Fragment85.matrixValues[2];
                    Main_Fragment main_Fragment86 = Main_Fragment.this;
                    float imageHeight4 = main_Fragment86.sourceImageView.getImageHeight();
                    Main_Fragment main_Fragment87 = Main_Fragment.this;
                    // offsetY uses the half container height and the full gap, the same as the x
                    // axis above.
                    main_Fragment86.offsetY = imageHeight4 - ((float) (main_Fragment87.containerHeight / 2));
                    Main_Fragment main_Fragment88 = Main_Fragment.this;
                    main_Fragment88.offsetY = main_Fragment88.offsetY + ((float) main_Fragment87.imageGap);
                    Main_Fragment main_Fragment89 = Main_Fragment.this;
                    main_Fragment89.offsetY = main_Fragment89.offsetY + main_Fragment89.matrixValues[5];
                    // Only the x offset goes to imageView1. Giving it offsetY as well would also
                    // shift it vertically.
                    main_Fragment89.imageView1.setOffsetX(main_Fragment89.offsetX);
                    Main_Fragment main_Fragment90 = Main_Fragment.this;
                    // Only the y offset goes to imageView2.
                    main_Fragment90.imageView2.setOffsetY(main_Fragment90.offsetY);
                    Main_Fragment main_Fragment91 = Main_Fragment.this;
                    // imageView3 takes both offsets, so it is the one shifted on both axes.
                    main_Fragment91.imageView3.setOffsetX(main_Fragment91.offsetX);
                    Main_Fragment main_Fragment92 = Main_Fragment.this;
                    main_Fragment92.imageView3.setOffsetY(main_Fragment92.offsetY);
                    return;
                case 20:
                    Main_Fragment main_Fragment93 = Main_Fragment.this;
                    main_Fragment93.imageView1.setZoom(main_Fragment93.sourceImageView);
                    Main_Fragment main_Fragment94 = Main_Fragment.this;
                    main_Fragment94.imageView2.setZoom(main_Fragment94.sourceImageView);
                    Main_Fragment main_Fragment95 = Main_Fragment.this;
                    main_Fragment95.imageView3.setZoom(main_Fragment95.sourceImageView);
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment96 = Main_Fragment.this;
                    float imageWidth9 = main_Fragment96.sourceImageView.getImageWidth();
                    Main_Fragment main_Fragment97 = Main_Fragment.this;
                    main_Fragment96.offsetX = imageWidth9 - ((float) (main_Fragment97.containerWidth / 2));
                    Main_Fragment main_Fragment98 = Main_Fragment.this;
                    main_Fragment98.offsetX = main_Fragment98.offsetX + ((float) main_Fragment97.imageGap);
                    Main_Fragment main_Fragment99 = Main_Fragment.this;
                    main_Fragment99.offsetX = main_Fragment99.offsetX + main_Fragment99.matrixValues[2];
                    Main_Fragment main_Fragment100 = Main_Fragment.this;
                    float imageHeight5 = main_Fragment100.sourceImageView.getImageHeight();
                    Main_Fragment main_Fragment101 = Main_Fragment.this;
                    main_Fragment100.offsetY = imageHeight5 - ((float) (main_Fragment101.containerHeight / 2));
                    Main_Fragment main_Fragment102 = Main_Fragment.this;
                    main_Fragment102.offsetY = main_Fragment102.offsetY + ((float) main_Fragment101.imageGap);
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
                case 21:
                    Main_Fragment main_Fragment107 = Main_Fragment.this;
                    main_Fragment107.imageView1.setZoom(main_Fragment107.sourceImageView);
                    Main_Fragment main_Fragment108 = Main_Fragment.this;
                    main_Fragment108.imageView2.setZoom(main_Fragment108.sourceImageView);
                    Main_Fragment main_Fragment109 = Main_Fragment.this;
                    main_Fragment109.imageView3.setZoom(main_Fragment109.sourceImageView);
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment110 = Main_Fragment.this;
                    float imageWidth10 = main_Fragment110.sourceImageView.getImageWidth();
                    Main_Fragment main_Fragment111 = Main_Fragment.this;
                    main_Fragment110.offsetX = imageWidth10 - ((float) (main_Fragment111.containerWidth / 2));
                    Main_Fragment main_Fragment112 = Main_Fragment.this;
                    main_Fragment112.offsetX = main_Fragment112.offsetX + ((float) main_Fragment111.imageGap);
                    Main_Fragment main_Fragment113 = Main_Fragment.this;
                    main_Fragment113.offsetX = main_Fragment113.offsetX + main_Fragment113.matrixValues[2];
                    Main_Fragment main_Fragment114 = Main_Fragment.this;
                    float imageHeight6 = main_Fragment114.sourceImageView.getImageHeight();
                    Main_Fragment main_Fragment115 = Main_Fragment.this;
                    main_Fragment114.offsetY = imageHeight6 - ((float) (main_Fragment115.containerHeight / 2));
                    Main_Fragment main_Fragment116 = Main_Fragment.this;
                    main_Fragment116.offsetY = main_Fragment116.offsetY + ((float) main_Fragment115.imageGap);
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
                case 22:
                    Main_Fragment main_Fragment121 = Main_Fragment.this;
                    main_Fragment121.imageView1.setZoom(main_Fragment121.sourceImageView);
                    Main_Fragment main_Fragment122 = Main_Fragment.this;
                    main_Fragment122.imageView2.setZoom(main_Fragment122.sourceImageView);
                    Main_Fragment main_Fragment123 = Main_Fragment.this;
                    main_Fragment123.imageView3.setZoom(main_Fragment123.sourceImageView);
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment124 = Main_Fragment.this;
                    float imageWidth11 = main_Fragment124.sourceImageView.getImageWidth();
                    Main_Fragment main_Fragment125 = Main_Fragment.this;
                    main_Fragment124.offsetX = imageWidth11 - ((float) (main_Fragment125.containerWidth / 2));
                    Main_Fragment main_Fragment126 = Main_Fragment.this;
                    main_Fragment126.offsetX = main_Fragment126.offsetX + ((float) main_Fragment125.imageGap);
                    Main_Fragment main_Fragment127 = Main_Fragment.this;
                    main_Fragment127.offsetX = main_Fragment127.offsetX + main_Fragment127.matrixValues[2];
                    Main_Fragment main_Fragment128 = Main_Fragment.this;
                    float imageHeight7 = main_Fragment128.sourceImageView.getImageHeight();
                    Main_Fragment main_Fragment129 = Main_Fragment.this;
                    main_Fragment128.offsetY = imageHeight7 - ((float) (main_Fragment129.containerHeight / 2));
                    Main_Fragment main_Fragment130 = Main_Fragment.this;
                    main_Fragment130.offsetY = main_Fragment130.offsetY + ((float) main_Fragment129.imageGap);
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
                case 23:
                    Main_Fragment main_Fragment135 = Main_Fragment.this;
                    main_Fragment135.imageView1.setZoom(main_Fragment135.sourceImageView);
                    Main_Fragment main_Fragment136 = Main_Fragment.this;
                    main_Fragment136.imageView2.setZoom(main_Fragment136.sourceImageView);
                    Main_Fragment main_Fragment137 = Main_Fragment.this;
                    main_Fragment137.imageView3.setZoom(main_Fragment137.sourceImageView);
                    return;
                case 24:
                    Main_Fragment main_Fragment138 = Main_Fragment.this;
                    main_Fragment138.imageView1.setZoom(main_Fragment138.sourceImageView);
                    Main_Fragment main_Fragment139 = Main_Fragment.this;
                    main_Fragment139.imageView2.setZoom(main_Fragment139.sourceImageView);
                    Main_Fragment main_Fragment140 = Main_Fragment.this;
                    main_Fragment140.imageView3.setZoom(main_Fragment140.sourceImageView);
                    return;
                // Half-width layout. imageView1 and imageView2 share the x offset, and imageView3
                // copies the zoom only.
                case 25:
                    Main_Fragment main_Fragment141 = Main_Fragment.this;
                    main_Fragment141.imageView1.setZoom(main_Fragment141.sourceImageView);
                    Main_Fragment main_Fragment142 = Main_Fragment.this;
                    main_Fragment142.imageView2.setZoom(main_Fragment142.sourceImageView);
                    Main_Fragment main_Fragment143 = Main_Fragment.this;
                    main_Fragment143.imageView3.setZoom(main_Fragment143.sourceImageView);
                    Main_Fragment.this.sourceImageView.getImageMatrix().getValues(Main_Fragment.this.matrixValues);
                    Main_Fragment main_Fragment144 = Main_Fragment.this;
                    float imageWidth12 = main_Fragment144.sourceImageView.getImageWidth();
                    Main_Fragment main_Fragment145 = Main_Fragment.this;
                    main_Fragment144.offsetX = imageWidth12 - ((float) (main_Fragment145.containerWidth / 2));
                    Main_Fragment main_Fragment146 = Main_Fragment.this;
                    main_Fragment146.offsetX = main_Fragment146.offsetX + ((float) main_Fragment145.imageGap);
                    Main_Fragment main_Fragment147 = Main_Fragment.this;
                    main_Fragment147.offsetX = main_Fragment147.offsetX + main_Fragment147.matrixValues[2];
                    Main_Fragment main_Fragment148 = Main_Fragment.this;
                    main_Fragment148.imageView1.setOffsetX(main_Fragment148.offsetX);
                    Main_Fragment main_Fragment149 = Main_Fragment.this;
                    main_Fragment149.imageView2.setOffsetX(main_Fragment149.offsetX);
                    return;
                // Cases 26 and 27 drive all eight mirrors by zoom alone. No matrix read or offset
                // is needed.
                case 26:
                    Main_Fragment main_Fragment150 = Main_Fragment.this;
                    main_Fragment150.imageView1.setZoom(main_Fragment150.sourceImageView);
                    Main_Fragment main_Fragment151 = Main_Fragment.this;
                    main_Fragment151.imageView2.setZoom(main_Fragment151.sourceImageView);
                    Main_Fragment main_Fragment152 = Main_Fragment.this;
                    main_Fragment152.imageView3.setZoom(main_Fragment152.sourceImageView);
                    Main_Fragment main_Fragment153 = Main_Fragment.this;
                    main_Fragment153.imageView4.setZoom(main_Fragment153.sourceImageView);
                    Main_Fragment main_Fragment154 = Main_Fragment.this;
                    main_Fragment154.imageView5.setZoom(main_Fragment154.sourceImageView);
                    Main_Fragment main_Fragment155 = Main_Fragment.this;
                    main_Fragment155.imageView6.setZoom(main_Fragment155.sourceImageView);
                    Main_Fragment main_Fragment156 = Main_Fragment.this;
                    main_Fragment156.imageView7.setZoom(main_Fragment156.sourceImageView);
                    Main_Fragment main_Fragment165 = Main_Fragment.this;
                    main_Fragment165.imageView8.setZoom(main_Fragment165.sourceImageView);
                    return;
                case 27:
                    Main_Fragment main_Fragment157 = Main_Fragment.this;
                    main_Fragment157.imageView1.setZoom(main_Fragment157.sourceImageView);
                    Main_Fragment main_Fragment158 = Main_Fragment.this;
                    main_Fragment158.imageView2.setZoom(main_Fragment158.sourceImageView);
                    Main_Fragment main_Fragment159 = Main_Fragment.this;
                    main_Fragment159.imageView3.setZoom(main_Fragment159.sourceImageView);
                    Main_Fragment main_Fragment160 = Main_Fragment.this;
                    main_Fragment160.imageView4.setZoom(main_Fragment160.sourceImageView);
                    Main_Fragment main_Fragment161 = Main_Fragment.this;
                    main_Fragment161.imageView5.setZoom(main_Fragment161.sourceImageView);
                    Main_Fragment main_Fragment162 = Main_Fragment.this;
                    main_Fragment162.imageView6.setZoom(main_Fragment162.sourceImageView);
                    Main_Fragment main_Fragment163 = Main_Fragment.this;
                    main_Fragment163.imageView7.setZoom(main_Fragment163.sourceImageView);
                    Main_Fragment main_Fragment164 = Main_Fragment.this;
                    main_Fragment164.imageView8.setZoom(main_Fragment164.sourceImageView);
                    return;
                // Any selectedEffect outside 0 to 27 leaves every mirror unchanged.
                default:
                    return;
            }
        }
    }
}
