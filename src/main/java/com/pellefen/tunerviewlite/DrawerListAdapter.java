/*
 * Supplies navigation drawer rows by pairing each label with the icon resource at the same index.
 * The row count comes from the labels array, so icons must be at least as long. getView inflates
 * drawer_list_item fresh for every row and never reuses the recycled view it is given.
 */
package com.pellefen.tunerviewlite;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class DrawerListAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final String[] labels;
    private final Integer[] icons;

    /**
     * The base adapter gets no item list; getCount and getView read the arrays held here instead.
     */
    DrawerListAdapter(Activity activity, String[] labels, Integer[] icons) {
        super(activity, R.layout.drawer_list_item);

        this.activity = activity;
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return this.labels.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View myView = inflater.inflate(R.layout.drawer_list_item, parent, false);
        ImageView imageView = (ImageView) myView.findViewById(R.id.row_image);
        TextView txtTitle = (TextView) myView.findViewById(R.id.row_text);
        txtTitle.setText(labels[position]);
        imageView.setImageResource(icons[position]);
        return myView;
    }
}
