package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.fragments;

import android.graphics.Matrix;
import android.view.View;

import androidx.fragment.app.Fragment;
import com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.utils.TouchImageView;

/**
 * Fragment whose fields hold every view a mirror layout can use; the inner listener copies the
 * zoom of firstTargetView onto them according to currentMode.
 */
public class Main_Fragment extends Fragment implements View.OnClickListener {
    public TouchImageView firstTargetView;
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
    public TouchImageView baseView;
    /**
     * Scratch buffer reused on every zoom change. Matrix.getValues needs at least 9 slots, so this
     * length must not shrink.
     */
    public float[] matrixValues = new float[9];
    /**
     * Added unscaled to every offset below, and halved with integer division in modes 14, 15, 17
     * and 18.
     */
    public int currentPosition = 0;
    public int currentMode = 0;

    // Keeps the mirrored views in step with the zoom and pan of the source view.
    public class ZoomChangeListener implements TouchImageView.OnZoomChangeListener {

        /**
         * Runs on each zoom change of firstTargetView. Any currentMode without a case, such as a
         * negative value or one above 27, updates no view.
         */
        @Override
        public void onZoomChanged() {
            switch (currentMode) {
                case 0:
                    // The translation must be read before computing offsetX, because matrixValues
                    // still holds whatever the previous call left in it.
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(firstTargetView);
                    // viewWidth / 2 is integer division before the float sum. With image width
                    // 1500, viewWidth 1081, currentPosition 0 and MTRANS_X -210, this gives 1500 -
                    // 540 + 0 - 210 = 750.
                    offsetX = firstTargetView.getImageWidth() - viewWidth / 2 + currentPosition + matrixValues[Matrix.MTRANS_X];
                    baseView.setOffsetX(offsetX);
                    break;
                case 1:
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(firstTargetView);
                    offsetX = firstTargetView.getImageWidth() - viewWidth / 2 + currentPosition + matrixValues[Matrix.MTRANS_X];
                    baseView.setOffsetX(offsetX);
                    break;
                case 2:
                    // Modes 2, 3 and 7 copy only the zoom and leave the pan of baseView unchanged.
                    baseView.setZoom(firstTargetView);
                    break;
                case 4:
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(firstTargetView);
                    offsetX = firstTargetView.getImageWidth() - viewWidth / 2 + currentPosition + matrixValues[Matrix.MTRANS_X];
                    baseView.setOffsetX(offsetX);
                    break;
                case 7:
                    baseView.setZoom(firstTargetView);
                    break;
                case 3:
                    baseView.setZoom(firstTargetView);
                    break;
                case 5:
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(firstTargetView);
                    // Modes 5, 6 and 8 shift vertically instead, using image height, viewHeight
                    // and MTRANS_Y in place of the width terms.
                    offsetY = firstTargetView.getImageHeight() - viewHeight / 2 + currentPosition + matrixValues[Matrix.MTRANS_Y];
                    baseView.setOffsetY(offsetY);
                    break;
                case 6:
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(firstTargetView);
                    offsetY = firstTargetView.getImageHeight() - viewHeight / 2 + currentPosition + matrixValues[Matrix.MTRANS_Y];
                    baseView.setOffsetY(offsetY);
                    break;
                case 8:
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(firstTargetView);
                    offsetY = firstTargetView.getImageHeight() - viewHeight / 2 + currentPosition + matrixValues[Matrix.MTRANS_Y];
                    baseView.setOffsetY(offsetY);
                    break;
                case 9:
                    // Modes 9 to 13 copy the zoom to two views and set no offset.
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    break;
                case 10:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    break;
                case 12:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    break;
                case 13:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    break;
                case 11:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    break;
                case 14:
                    baseView.setZoom(firstTargetView);
                    // The translation is read after baseView.setZoom. offsetX takes its width from
                    // baseView rather than firstTargetView, so that zoom is applied before the
                    // width is read.
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    // Both divisions are integer. With image width 1500, viewWidth 1080,
                    // currentPosition 5 and MTRANS_X -210, this gives 1500 - 270 + 2 - 210 = 1022.
                    offsetX = baseView.getImageWidth() - viewWidth / 4 + currentPosition / 2 + matrixValues[Matrix.MTRANS_X];
                    // In modes 14 and 15 the offset goes to mirrorTopRight and bottomImage, and
                    // baseView keeps its own pan.
                    mirrorTopRight.setOffsetX(offsetX);
                    bottomImage.setOffsetX(offsetX);
                    break;
                case 15:
                    baseView.setZoom(firstTargetView);
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    offsetX = baseView.getImageWidth() - viewWidth / 4 + currentPosition / 2 + matrixValues[Matrix.MTRANS_X];
                    mirrorTopRight.setOffsetX(offsetX);
                    bottomImage.setOffsetX(offsetX);
                    break;
                case 16:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    break;
                case 17:
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    offsetX = baseView.getImageWidth() - viewWidth / 4 + currentPosition / 2 + matrixValues[Matrix.MTRANS_X];
                    // In modes 17 and 18 the offset goes to baseView and mirrorTopRight instead,
                    // and bottomImage is only zoomed.
                    baseView.setOffsetX(offsetX);
                    mirrorTopRight.setOffsetX(offsetX);
                    break;
                case 18:
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    offsetX = baseView.getImageWidth() - viewWidth / 4 + currentPosition / 2 + matrixValues[Matrix.MTRANS_X];
                    baseView.setOffsetX(offsetX);
                    mirrorTopRight.setOffsetX(offsetX);
                    break;
                case 19:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    // The same currentPosition is added on both axes. offsetX takes its width from
                    // baseView, while offsetY takes its height from firstTargetView.
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + currentPosition + matrixValues[Matrix.MTRANS_X];
                    offsetY = firstTargetView.getImageHeight() - viewHeight / 2 + currentPosition + matrixValues[Matrix.MTRANS_Y];
                    // mirrorTopRight receives both offsets, baseView only X and bottomImage only
                    // Y.
                    baseView.setOffsetX(offsetX);
                    mirrorTopRight.setOffsetX(offsetX);
                    mirrorTopRight.setOffsetY(offsetY);
                    bottomImage.setOffsetY(offsetY);
                    break;
                case 20:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + currentPosition + matrixValues[Matrix.MTRANS_X];
                    offsetY = firstTargetView.getImageHeight() - viewHeight / 2 + currentPosition + matrixValues[Matrix.MTRANS_Y];
                    baseView.setOffsetX(offsetX);
                    mirrorTopRight.setOffsetX(offsetX);
                    mirrorTopRight.setOffsetY(offsetY);
                    bottomImage.setOffsetY(offsetY);
                    break;
                case 21:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + currentPosition + matrixValues[Matrix.MTRANS_X];
                    offsetY = firstTargetView.getImageHeight() - viewHeight / 2 + currentPosition + matrixValues[Matrix.MTRANS_Y];
                    baseView.setOffsetX(offsetX);
                    mirrorTopRight.setOffsetX(offsetX);
                    mirrorTopRight.setOffsetY(offsetY);
                    bottomImage.setOffsetY(offsetY);
                    break;
                case 22:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + currentPosition + matrixValues[Matrix.MTRANS_X];
                    offsetY = firstTargetView.getImageHeight() - viewHeight / 2 + currentPosition + matrixValues[Matrix.MTRANS_Y];
                    baseView.setOffsetX(offsetX);
                    mirrorTopRight.setOffsetX(offsetX);
                    mirrorTopRight.setOffsetY(offsetY);
                    bottomImage.setOffsetY(offsetY);
                    break;
                case 23:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    break;
                case 24:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    break;
                case 25:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    firstTargetView.getImageMatrix().getValues(matrixValues);
                    offsetX = baseView.getImageWidth() - viewWidth / 2 + currentPosition + matrixValues[Matrix.MTRANS_X];
                    // Mode 25 pans baseView and bottomImage horizontally, and mirrorTopRight is
                    // only zoomed.
                    baseView.setOffsetX(offsetX);
                    bottomImage.setOffsetX(offsetX);
                    break;
                case 26:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    // Modes 26 and 27 are the only ones that touch all eight target views. Each of
                    // those fields must be set before either mode fires.
                    fifthTouchImage.setZoom(firstTargetView);
                    fifthTargetView.setZoom(firstTargetView);
                    frameViewF.setZoom(firstTargetView);
                    eighthTouchImage.setZoom(firstTargetView);
                    eighthTargetView.setZoom(firstTargetView);
                    break;
                case 27:
                    baseView.setZoom(firstTargetView);
                    mirrorTopRight.setZoom(firstTargetView);
                    bottomImage.setZoom(firstTargetView);
                    fifthTouchImage.setZoom(firstTargetView);
                    fifthTargetView.setZoom(firstTargetView);
                    frameViewF.setZoom(firstTargetView);
                    eighthTouchImage.setZoom(firstTargetView);
                    eighthTargetView.setZoom(firstTargetView);
                    break;
            }

        }
    }

}
