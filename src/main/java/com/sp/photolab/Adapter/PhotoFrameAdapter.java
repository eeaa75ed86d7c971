package com.sp.photolab.Adapter;

import android.content.Context;

import com.sp.photolab.R;

/** The frame gallery: drawables with a clear middle that DesignActivity lays over the photo. */
public class PhotoFrameAdapter extends GalleryAdapter {
    public int[] mImageframe = {R.drawable.frame_gold, R.drawable.frame_teal, R.drawable.frame_pink};

    public PhotoFrameAdapter(Context context) {
        super(context);
    }

    @Override
    int[] items() {
        return mImageframe;
    }
}
