/*
 * Stand-in for the device's RenderScript blur, a renderer that is not rebuilt here: under
 * Robolectric, ScriptIntrinsicBlur does nothing, so this shadow (registered in
 * robolectric.properties) box-blurs the input allocation's bitmap into the output allocation's
 * bitmap with the radius that was set.
 */
package com.sp.photolab.stubs;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private int radius;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        this.radius = Math.round(radius);
    }

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    @Implementation
    protected void forEach(Allocation output) {
        Bitmap in = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap out = ReflectionHelpers.getField(output, "mBitmap");
        int w = in.getWidth(), h = in.getHeight();
        int[] pixels = new int[w * h];
        in.getPixels(pixels, 0, w, 0, 0, w, h);
        out.setPixels(pass(pass(pixels, w, h, 1, w), h, w, w, 1), 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel with the radius pixels before and after it along one axis, clamped at
     * the edges: lines of length n, count of them, step between pixels of a line, step between
     * lines.
     */
    private int[] pass(int[] src, int n, int count, int step, int lineStep) {
        int[] dst = new int[src.length];
        int size = 2 * radius + 1;
        for (int line = 0; line < count; line++) {
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = i - radius; k <= i + radius; k++) {
                    int p = src[line * lineStep + Math.min(n - 1, Math.max(0, k)) * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                }
                dst[line * lineStep + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | b / size;
            }
        }
        return dst;
    }
}
