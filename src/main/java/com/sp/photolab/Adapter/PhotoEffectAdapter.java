/*
 * Supplies the effect gallery's ARGB colours through items and overrides show, so each item draws
 * as a plain ColorDrawable; the tests read the same int back through getItem.
 */
package com.sp.photolab.Adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

/** The effect gallery: colours that DesignActivity multiplies the photo with. */
public class PhotoEffectAdapter extends GalleryAdapter {
    public int[] mimageeffect = {0xFFFF8A80, 0xFF82B1FF, 0xFFB9F6CA, 0xFFFFE57F, 0xFF9E9E9E};

    public PhotoEffectAdapter(Context context) {
        super(context);
    }

    @Override
    int[] items() {
        return mimageeffect;
    }

    @Override
    void show(ImageView view, int color) {
        view.setImageDrawable(new ColorDrawable(color));
    }
}
