package com.sp.photolab.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The part that the three tool galleries share: one square ImageView an item, each showing the
 * int at its position through show.
 */
abstract class GalleryAdapter extends BaseAdapter {
    private final Context context;

    GalleryAdapter(Context context) {
        this.context = context;
    }

    /** The items, in gallery order; DesignActivity indexes the same array by position. */
    abstract int[] items();

    /** Shows a drawable resource; PhotoEffectAdapter shows a colour instead. */
    void show(ImageView view, int item) {
        view.setImageResource(item);
    }

    @Override
    public int getCount() {
        return items().length;
    }

    @Override
    public Object getItem(int position) {
        return items()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = new ImageView(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new Gallery.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        show(view, items()[position]);
        return view;
    }
}
