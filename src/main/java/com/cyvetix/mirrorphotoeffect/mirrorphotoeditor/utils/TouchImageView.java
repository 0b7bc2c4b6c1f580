package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image tile that shows its bitmap through its own image matrix: it first fills the tile as
 * CENTER_CROP would, then a pinch zooms and a drag pans, never past the image's edges. Each such
 * user change is reported to the ZoomListener, so that Main_Fragment can keep the mirrored tiles in
 * step; setZoom and setOffsetX/Y, which the fragment uses for that, report nothing.
 */
public class TouchImageView extends ImageView {

    public interface ZoomListener {
        void onZoomChanged();
    }

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private float fillScale = 1f;
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private ZoomListener zoomListener;
    private OnTouchListener touchListener;

    public TouchImageView(Context context) {
        super(context);
    }

    public void initialize() {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.getValues(values);
                float scale = values[Matrix.MSCALE_X];
                float target = Math.max(fillScale, Math.min(scale * detector.getScaleFactor(), fillScale * MAX_ZOOM));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
        refreshImage();
    }

    public void setOnTouchImageViewListener(ZoomListener listener) {
        zoomListener = listener;
    }

    /**
     * The listener sees every event; the view's own pinch and drag still run after it.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(this, event);
        }
        if (scaleDetector == null || getDrawable() == null) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                lastX = event.getX(0);
                lastY = event.getY(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on from a finger that stays down.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                }
                lastX = event.getX(0);
                lastY = event.getY(0);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Fills the tile with the image, centred, as CENTER_CROP would.
     */
    public void refreshImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0 || scaleDetector == null) {
            return;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        fillScale = Math.max((float) getWidth() / width, (float) getHeight() / height);
        matrix.setScale(fillScale, fillScale);
        matrix.postTranslate((getWidth() - width * fillScale) / 2f, (getHeight() - height * fillScale) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshImage();
    }

    /**
     * Copies the other tile's scale and translation.
     */
    public void setZoom(TouchImageView other) {
        other.matrix.getValues(values);
        matrix.setValues(values);
        setImageMatrix(matrix);
    }

    public void setOffsetX(float offset) {
        setTranslation(Matrix.MTRANS_X, -offset);
    }

    public void setOffsetY(float offset) {
        setTranslation(Matrix.MTRANS_Y, -offset);
    }

    public float getImageWidth() {
        matrix.getValues(values);
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
    }

    public float getImageHeight() {
        matrix.getValues(values);
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight() * values[Matrix.MSCALE_Y];
    }

    @Override
    public Matrix getImageMatrix() {
        return matrix;
    }

    private void setTranslation(int index, float value) {
        matrix.getValues(values);
        values[index] = value;
        matrix.setValues(values);
        setImageMatrix(matrix);
    }

    /**
     * Keeps the image over the whole tile, then reports the user's change.
     */
    private void keepInside() {
        float minX = getWidth() - getImageWidth();
        float minY = getHeight() - getImageHeight();
        matrix.getValues(values);
        values[Matrix.MTRANS_X] = Math.min(0, Math.max(values[Matrix.MTRANS_X], minX));
        values[Matrix.MTRANS_Y] = Math.min(0, Math.max(values[Matrix.MTRANS_Y], minY));
        matrix.setValues(values);
        setImageMatrix(matrix);
        if (zoomListener != null) {
            zoomListener.onZoomChanged();
        }
    }
}
