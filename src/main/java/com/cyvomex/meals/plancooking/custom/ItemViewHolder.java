/*
 * RecyclerView holder that wraps an item view and adds no fields.
 */
package com.cyvomex.meals.plancooking.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
