/*
 * Shows a list of strings as row_menu_left rows and reports which row was tapped.
 * onCreateViewHolder inflates rows through createHolder, and onBindViewHolder passes the holder to
 * bindItem, which sets the text and attaches a click handler for that position.
 */
package com.cyvomex.meals.plancooking.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvomex.meals.plancooking.R;
import com.cyvomex.meals.plancooking.R2;
import com.cyvomex.meals.plancooking.custom.ItemViewHolder;
import com.cyvomex.meals.plancooking.custom.OnItemClickListener;

import java.util.List;

public final class MenuLeftAdapter extends RecyclerView.Adapter {

    private final List<String> items;
    private final OnItemClickListener listener;

    public MenuLeftAdapter(Activity mActivity, List<String> items, OnItemClickListener customAdapterListener) {
        super();
        this.items = items;
        this.listener = customAdapterListener;
    }

    public final OnItemClickListener getListener() {
        return this.listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bindItem is never called for it.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder)createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, final int position) {
        // For a null string, setText is skipped and the recycled row keeps its previous text.
        if (this.items != null && this.items.get(position) != null) {
            TextView tvItem = (TextView)holder.itemView.findViewById(R2.Id.tv_item);
            tvItem.setText((CharSequence)this.items.get(position));
        }
        // The handler is replaced on each bind, so a recycled row reports its new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override public final void onClick(View view) {
                OnItemClickListener onItemClickListener = MenuLeftAdapter.this.getListener();
                // A null listener makes taps do nothing instead of throwing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(position);
                }
            }

        });
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the view itself.
     */
    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_left, parent, false);
        return new ItemViewHolder(view);
    }
}
