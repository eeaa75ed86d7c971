package com.sp.photolab.Adapter;

import android.content.Context;

import com.sp.photolab.R;

/** The sticker gallery: drawables that DesignActivity adds to the photo as stickers. */
public class StickerPhotoAdapter extends GalleryAdapter {
    public int[] msticker = {R.drawable.sticker_sun, R.drawable.sticker_triangle, R.drawable.sticker_square};

    public StickerPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    int[] items() {
        return msticker;
    }
}
