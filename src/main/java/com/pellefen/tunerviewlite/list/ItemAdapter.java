/*
 * Supplies list rows for a list of ListItem objects. getView reuses the recycled row view when one
 * is passed in, and otherwise inflates the layout resource given to the constructor. It then
 * writes the item's title and detail into the row's two text views.
 */
package com.pellefen.tunerviewlite.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellefen.tunerviewlite.R;

import java.util.List;

public class ItemAdapter extends ArrayAdapter<ListItem> {
    private final Context context;
    private final int layoutResource;

    private final List<ListItem> items;

    public ItemAdapter(Context context, int layoutResource, List<ListItem> items) {
        super(context, layoutResource, items);
        this.context = context;
        this.layoutResource = layoutResource;
        this.items = items;
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A null convertView means no recycled row is available, so a new one is inflated. A
        // reused row keeps its old text until it is overwritten below.
        if (view == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(layoutResource, null);
        }

        ListItem item = items.get(position);

        if (item != null) {

            // Either text view may be absent from the layout, and a missing one is simply skipped.
            TextView textView1 = (TextView) view.findViewById(R.id.TextView01);
            TextView textView2 = (TextView) view.findViewById(R.id.TextView02);

            if (textView1 != null) {
                textView1.setText(item.getTitle());
            }

            if (textView2 != null) {
                textView2.setText(item.getDetail());
            }
        }

        return view;
    }
}
