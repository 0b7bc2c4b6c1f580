package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments;
import android.view.View;

import androidx.fragment.app.Fragment;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.utils.TouchImageView;

public class Main_Fragment extends Fragment implements View.OnClickListener {
    public TouchImageView firstTargetIV;
    public TouchImageView mirrorTopRight;
    public TouchImageView bottomImage;
    public TouchImageView fifthTouchImage;
    public TouchImageView fifthTargetView;
    public TouchImageView frameViewF;
    public TouchImageView eighthTouchImage;
    public TouchImageView eighthTargetView;
    public float offsetX;
    public float offsetY;
    public int viewHeight;
    public int viewWidth;
    public TouchImageView firstTargetView;
    /**
     * Nine slots because Matrix.getValues fills a 3x3 matrix, where index 2 is the x translation
     * and index 5 the y translation. The array is reused and overwritten on every zoom change.
     */
    public float[] matrixValues = new float[9];
    public int currentPosition = 0;
    /**
     * Starts at 0, which the zoom listener treats as no mode, so nothing is kept in step until a
     * mode from 9 to 27 is set.
     */
    public int currentMode = 0;

    // Keeps the mirrored views zoomed and shifted in step with the source view for the current mode.
    public class ZoomSyncListener implements TouchImageView.ZoomListener {
        @Override
        public void onZoomChanged() {
            // Every view a case touches must be assigned before currentMode is set to that case,
            // or the call throws NullPointerException. mirrorTopRight is the source in every case.
            switch (currentMode) {
                case 9 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                }
                case 10 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                }
                case 11 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                }
                case 12 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                }
                case 13 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                }
                case 14 -> {
                    // The source matrix is read before any target is zoomed, and only
                    // matrixValues[2] is used below.
                    mirrorTopRight.getImageMatrix().getValues(matrixValues);
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                    // Horizontal shift from the image width and the source's current translation
                    offsetX = firstTargetView.getImageWidth() - viewWidth / 4 + currentPosition / 2 + matrixValues[2];
                    firstTargetView.setOffsetX(offsetX);
                    firstTargetIV.setOffsetX(offsetX);
                }
                case 15 -> {
                    mirrorTopRight.getImageMatrix().getValues(matrixValues);
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                    offsetX = firstTargetView.getImageWidth() - viewWidth / 4 + currentPosition / 2 + matrixValues[2];
                    firstTargetView.setOffsetX(offsetX);
                    firstTargetIV.setOffsetX(offsetX);
                }
                case 16 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                }
                case 17 -> {
                    mirrorTopRight.getImageMatrix().getValues(matrixValues);
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                    offsetX = firstTargetView.getImageWidth() - viewWidth / 4 + currentPosition / 2 + matrixValues[2];
                    // Unlike modes 14 and 15, these modes shift firstTargetIV and bottomImage, and
                    // firstTargetView gets only the copied zoom.
                    firstTargetIV.setOffsetX(offsetX);
                    bottomImage.setOffsetX(offsetX);
                }
                case 18 -> {
                    mirrorTopRight.getImageMatrix().getValues(matrixValues);
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                    offsetX = firstTargetView.getImageWidth() - viewWidth / 4 + currentPosition / 2 + matrixValues[2];
                    firstTargetIV.setOffsetX(offsetX);
                    bottomImage.setOffsetX(offsetX);
                }
                case 19 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                    // Here the matrix is read after the targets are zoomed. The formula uses half
                    // the view size and the full currentPosition instead of the quarter and half
                    // used in modes 14 to 18.
                    mirrorTopRight.getImageMatrix().getValues(matrixValues);
                    // With image width 600, viewWidth 1080, currentPosition 10 and x translation
                    // -40, offsetX = 600 - 540 + 10 - 40 = 30. An odd viewWidth still truncates on
                    // the division.
                    offsetX = firstTargetView.getImageWidth() - viewWidth / 2 + currentPosition + matrixValues[2];
                    // The y shift uses image height, viewHeight and matrixValues[5] in the same
                    // way. offsetY goes only to firstTargetView and firstTargetIV, and offsetX
                    // only to firstTargetIV and bottomImage.
                    offsetY = firstTargetView.getImageHeight() - viewHeight / 2 + currentPosition + matrixValues[5];
                    firstTargetView.setOffsetY(offsetY);
                    firstTargetIV.setOffsetX(offsetX);
                    firstTargetIV.setOffsetY(offsetY);
                    bottomImage.setOffsetX(offsetX);
                }
                case 20 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                    mirrorTopRight.getImageMatrix().getValues(matrixValues);
                    offsetX = firstTargetView.getImageWidth() - viewWidth / 2 + currentPosition + matrixValues[2];
                    offsetY = firstTargetView.getImageHeight() - viewHeight / 2 + currentPosition + matrixValues[5];
                    firstTargetView.setOffsetY(offsetY);
                    firstTargetIV.setOffsetX(offsetX);
                    firstTargetIV.setOffsetY(offsetY);
                    bottomImage.setOffsetX(offsetX);
                }
                case 21 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                    mirrorTopRight.getImageMatrix().getValues(matrixValues);
                    offsetX = firstTargetView.getImageWidth() - viewWidth / 2 + currentPosition + matrixValues[2];
                    offsetY = firstTargetView.getImageHeight() - viewHeight / 2 + currentPosition + matrixValues[5];
                    firstTargetView.setOffsetY(offsetY);
                    firstTargetIV.setOffsetX(offsetX);
                    firstTargetIV.setOffsetY(offsetY);
                    bottomImage.setOffsetX(offsetX);
                }
                case 22 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                    mirrorTopRight.getImageMatrix().getValues(matrixValues);
                    offsetX = firstTargetView.getImageWidth() - viewWidth / 2 + currentPosition + matrixValues[2];
                    offsetY = firstTargetView.getImageHeight() - viewHeight / 2 + currentPosition + matrixValues[5];
                    firstTargetView.setOffsetY(offsetY);
                    firstTargetIV.setOffsetX(offsetX);
                    firstTargetIV.setOffsetY(offsetY);
                    bottomImage.setOffsetX(offsetX);
                }
                case 23 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                }
                case 24 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                }
                case 25 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                    mirrorTopRight.getImageMatrix().getValues(matrixValues);
                    // Same half-width formula as modes 19 to 22, but horizontal only, and applied
                    // to firstTargetView and bottomImage.
                    offsetX = firstTargetView.getImageWidth() - viewWidth / 2 + currentPosition + matrixValues[2];
                    firstTargetView.setOffsetX(offsetX);
                    bottomImage.setOffsetX(offsetX);
                }
                case 26 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                    // Modes 26 and 27 copy the zoom to eight views and apply no offsets, so all
                    // eight fields must be assigned before either mode is set.
                    fifthTouchImage.setZoom(mirrorTopRight);
                    fifthTargetView.setZoom(mirrorTopRight);
                    frameViewF.setZoom(mirrorTopRight);
                    eighthTouchImage.setZoom(mirrorTopRight);
                    eighthTargetView.setZoom(mirrorTopRight);
                }
                case 27 -> {
                    firstTargetView.setZoom(mirrorTopRight);
                    firstTargetIV.setZoom(mirrorTopRight);
                    bottomImage.setZoom(mirrorTopRight);
                    fifthTouchImage.setZoom(mirrorTopRight);
                    fifthTargetView.setZoom(mirrorTopRight);
                    frameViewF.setZoom(mirrorTopRight);
                    eighthTouchImage.setZoom(mirrorTopRight);
                    eighthTargetView.setZoom(mirrorTopRight);
                }
                // Any other mode, including the initial 0, leaves every view unchanged, and
                // offsetX and offsetY keep their last values.
                default -> {
                }
            }
        }
    }
}
