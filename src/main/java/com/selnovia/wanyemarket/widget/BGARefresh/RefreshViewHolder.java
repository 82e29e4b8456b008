/*
 * Builds the header and footer for BGARefreshLayout as centered text labels. The layout reads both
 * views once, when the holder is set, and a footer exists only if loading more was enabled here.
 */
package com.selnovia.wanyemarket.widget.BGARefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

/** Makes the views a BGARefreshLayout shows while refreshing and, if enabled, while loading more. */
public class RefreshViewHolder {
    private final Context context;
    /**
     * Decides whether the layout gets a footer, and so whether it can ever load more.
     */
    private final boolean loadingMoreEnabled;

    public RefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        this.context = context;
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    View getRefreshHeaderView() {
        return label(R.string.refresh_refreshing);
    }

    /** Null when loading more is not enabled. */
    View getLoadMoreFooterView() {
        return loadingMoreEnabled ? label(R.string.refresh_loading_more) : null;
    }

    private View label(int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, so its size on screen depends on the display density.
        view.setPadding(0, 24, 0, 24);
        return view;
    }
}
