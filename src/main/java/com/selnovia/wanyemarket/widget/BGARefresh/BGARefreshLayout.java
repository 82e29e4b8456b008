/*
 * Stacks a header, the child RecyclerView and an optional footer vertically, and drives two states
 * from user input. A downward pull past the touch slop while the list is at its top is
 * intercepted, reported as a moved distance, and starts refreshing on release if it went far
 * enough. Scrolling down to the list's end starts loading more. The delegate is told when each
 * state begins and ends it by calling endRefreshing or endLoadingMore. setRefreshViewHolder and
 * setDelegate must be called before either state can begin, because both are used without checks.
 */
package com.selnovia.wanyemarket.widget.BGARefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout around a RecyclerView: pulling down at its top begins refreshing, scrolling
 * down to its end begins loading more. The delegate does the work and ends each state.
 */
public class BGARefreshLayout extends LinearLayout {

    public interface Delegate {
        void onBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returns whether loading more began. */
        boolean onBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    public interface MoveEventListener {
        void onMoved(BGARefreshLayout refreshLayout, int movedDis);
    }

    /**
     * Called at the start of each state and asked whether loading more may start.
     */
    private Delegate delegate;
    private MoveEventListener moveEventListener;
    private View headerView, footerView;
    private RecyclerView recyclerView;
    /**
     * Each flag stops its own state from starting twice, and refreshing also blocks loading more.
     */
    private boolean refreshing, loadingMore;
    /**
     * Y of the last ACTION_DOWN seen while intercepting; every pull distance is measured from it.
     */
    private float downY;
    /**
     * The smallest move the system treats as a drag, in pixels for this display.
     */
    private final int touchSlop;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If there are several RecyclerView children, the last one is used.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                recyclerView = (RecyclerView) getChildAt(i);
            }
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only a downward scroll that leaves the list unable to scroll further down
                // triggers this; beginLoadingMore drops any repeats.
                if (dy > 0 && !view.canScrollVertically(1)) {
                    beginLoadingMore();
                }
            }
        });
    }

    public void setRefreshViewHolder(RefreshViewHolder holder) {
        headerView = holder.getRefreshHeaderView();
        headerView.setVisibility(GONE);
        // Index 0 puts the header above the list, and the footer is appended last, below it.
        addView(headerView, 0);
        footerView = holder.getLoadMoreFooterView();
        if (footerView != null) {
            footerView.setVisibility(GONE);
            addView(footerView);
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setMoveEventListener(MoveEventListener moveEventListener) {
        this.moveEventListener = moveEventListener;
    }

    public void beginRefreshing() {
        if (!refreshing) {
            refreshing = true;
            headerView.setVisibility(VISIBLE);
            delegate.onBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void beginLoadingMore() {
        // Short-circuits: the delegate is asked only when no state is active and a footer exists,
        // and the state starts only if the delegate returns true.
        if (!loadingMore && !refreshing && footerView != null && delegate.onBeginLoadingMore(this)) {
            loadingMore = true;
            footerView.setVisibility(VISIBLE);
        }
    }

    public void endLoadingMore() {
        loadingMore = false;
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        // Takes over a move only when it goes downward past the slop while the list is already at
        // its top, so ordinary scrolling stays with the RecyclerView.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && event.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Distance from the down point. For example, with an 8 px slop, releasing after 40 px
        // (more than 32) starts refreshing, while releasing after 30 px does not.
        int moved = (int) (event.getY() - downY);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && moveEventListener != null) {
            moveEventListener.onMoved(this, moved);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && moved > 4 * touchSlop) {
            beginRefreshing();
        }
        // Returning true keeps the rest of the gesture coming here once it has been intercepted.
        return true;
    }
}
