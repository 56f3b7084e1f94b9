/*
 * Turns RecyclerView scroll events into edge and direction hooks that subclasses override; every
 * hook does nothing by default.
 */
package com.cyvomex.meals.plancooking.custom;

import android.support.v7.widget.RecyclerView;

public abstract class ScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The top is checked first, so a list too short to scroll reports the top and never the
        // bottom.
        if (!recyclerView.canScrollVertically(-1)) {
            onScrolledToTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        }
        if (dy < 0) {
            onScrollUp(dy);
        } else if (dy > 0) {
            onScrollDown(dy);
        }
        // Runs on every scroll event, including calls where dy is 0.
        onScrollChanged(dy);
    }

    public void onScrolledToBottom() {
    }

    public void onScrolledToTop() {
    }

    public void onScrollUp(int dy) {
    }

    public void onScrollDown(int dy) {
    }

    public void onScrollChanged(int dy) {
    }
}
