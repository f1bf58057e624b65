/*
 * Adapts a list of SharePlatform to a grid. Each cell is a TextView with the platform name and its
 * icon above it; a recycled TextView is reused when one is given.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One cell per platform: its icon above its name.
 */
public class ShareGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<SharePlatform> platforms;

    public ShareGridAdapter(Context context, List<SharePlatform> platforms) {
        this.context = context;
        this.platforms = platforms;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no cells and getItem is not reached.
        return platforms == null ? 0 : platforms.size();
    }

    @Override
    public SharePlatform getItem(int position) {
        return platforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell gets its padding, text and drawable set again below, so it shows nothing
        // of the platform it showed before.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        SharePlatform platform = getItem(position);
        // 12dp of vertical padding in pixels; for example, at density 2.0 it is 24 px, and
        // fractional results are truncated.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setText(platform.getPlatform());
        // A drawable object on the platform takes precedence over its icon resource id.
        if (platform.getDrawable() != null) {
            cell.setCompoundDrawablesWithIntrinsicBounds(null, platform.getDrawable(), null, null);
        } else {
            cell.setCompoundDrawablesWithIntrinsicBounds(0, platform.getPlatform_icon(), 0, 0);
        }
        return cell;
    }
}
