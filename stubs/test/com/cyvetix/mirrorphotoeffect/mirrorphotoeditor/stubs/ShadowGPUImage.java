// Stand-in for GPUImage's OpenGL drawing, which Robolectric lacks: it claims OpenGL ES 2.0 and
// hands back a bitmap of the input's size and pixels. The filters are still made and set.
package com.cyvetix.mirrorphotoeffect.mirrorphotoeditor.stubs;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
