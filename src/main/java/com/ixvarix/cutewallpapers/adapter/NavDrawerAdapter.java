/*
 * Turns two parallel arrays, icons and labels, into rows of a navigation drawer list. The row
 * count follows the labels array. Each row view is inflated once and then reused through a holder
 * kept in its tag, so recycled rows skip the findViewById lookups.
 */
package com.ixvarix.cutewallpapers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarix.vaporwavewallpapers.R;

public class NavDrawerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int[] icons;
    private String[] labels;

    public NavDrawerAdapter(Context context, int[] icons, String[] labels) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.icons = icons;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // The count comes from labels only, so icons must be at least as long; otherwise the icon
        // lookup in getView fails for the extra rows.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // The position itself serves as the item, so no object is kept per row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        NavRowHolder holder;

        if (convertView == null) {
            holder = new NavRowHolder();

            // With no parent passed, the row root's layout_ attributes are not applied to a
            // parent; the lint warning for this is suppressed above.
            convertView = inflater.inflate(R.layout.nav_drawer_row, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.navbarImage);
            holder.label = (TextView) convertView.findViewById(R.id.navbarText);

            convertView.setTag(holder);
        } else {
            holder = (NavRowHolder) convertView.getTag();
        }

        // A bad index or resource only prints a stack trace, leaving the row showing what the
        // recycled view last held.
        try {
            holder.icon.setImageResource(icons[position]);
            holder.label.setText(labels[position]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    private class NavRowHolder {
        ImageView icon;
        TextView label;
    }
}
