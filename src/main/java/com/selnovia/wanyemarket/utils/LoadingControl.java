/*
 * Wraps a LinearLayout so that exactly one of three states shows: the layout's original children,
 * a loading view, or an error view whose retry button calls the listener. Both state views are
 * appended after the content at construction, and every switch sets all the visibilities together.
 */
package com.selnovia.wanyemarket.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.R;

/**
 * Switches a screen's content between a loading view, the content itself and an error view with
 * a retry button.
 */
public class LoadingControl {

    /**
     * Called each time the error view's retry button is clicked.
     */
    public interface RetryListener {
        void onRetry();
    }

    /** Adds the loading and error views to the layout; its own children are the content. */
    public static class LoadingLayout {
        private final LinearLayout layout;
        /**
         * Counted before the state views are added, so the content holds indices 0 to contentCount
         * − 1 and the two added views come after it.
         */
        private final int contentCount;
        private final View loadingView;
        private final View errorView;

        public LoadingLayout(LinearLayout layout, final RetryListener listener) {
            this.layout = layout;
            contentCount = layout.getChildCount();
            // Inflated with the layout as parent, which supplies the layout params without
            // attaching the view; the addView calls below attach both views.
            loadingView = LayoutInflater.from(layout.getContext()).inflate(R.layout.view_loading, layout, false);
            errorView = LayoutInflater.from(layout.getContext()).inflate(R.layout.view_load_error, layout, false);
            errorView.findViewById(R.id.bt_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRetry();
                }
            });
            layout.addView(loadingView);
            layout.addView(errorView);
            // Starts on the content, which also hides the two state views just added.
            showContent();
        }

        public void showLoading() {
            show(loadingView);
        }

        public void showContent() {
            show(null);
        }

        public void showError() {
            show(errorView);
        }

        /**
         * A null state means the content. For example, show(loadingView) hides every content child
         * and the error view and shows only the loading view. Children added to the layout after
         * construction sit past contentCount and are never touched.
         */
        private void show(View state) {
            for (int i = 0; i < contentCount; i++) {
                layout.getChildAt(i).setVisibility(state == null ? View.VISIBLE : View.GONE);
            }
            loadingView.setVisibility(state == loadingView ? View.VISIBLE : View.GONE);
            errorView.setVisibility(state == errorView ? View.VISIBLE : View.GONE);
        }
    }
}
