/*
 * Lists NewsModel entries by page name in row_category_item rows and forwards row taps to the
 * listener by position. onCreateViewHolder inflates rows through createHolder, and
 * onBindViewHolder delegates to bindItem, which fills in the text and sets the click handler.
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
import com.cyvomex.meals.plancooking.model.NewsModel;

import java.util.List;

public final class NewsAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final List<NewsModel> items;
    private final OnItemClickListener listener;

    public NewsAdapter(Activity mActivity, List<NewsModel> items, OnItemClickListener customAdapterListener) {
        super();
        this.activity = mActivity;
        this.items = items;
        this.listener = customAdapterListener;
    }

    public final OnItemClickListener getListener() {
        return this.listener;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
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
        // Text is set only for a non-null entry. A null entry leaves the recycled row's old page
        // name.
        if (this.items != null && this.items.get(position) != null) {
            TextView tvPageName = (TextView)holder.itemView.findViewById(R2.Id.tv_item);
            NewsModel viewModel = this.items.get(position);
            String pageName = null;
            if(viewModel!=null){
                pageName = viewModel.getPageName();
            }
            // A null page name is shown as an empty string, clearing any previous text.
            if (pageName == null) {
                pageName = "";
            }

            tvPageName.setText(pageName);
        }
        // Set anew on every bind, so the captured position matches the row's current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override public final void onClick(View view) {

                // The listener is read at click time, and the position is the one captured when
                // the row was bound.
                NewsAdapter.this.getListener().onItemClicked(position);
            }

        });
    }

    /**
     * Uses the same row layout as RecipesNameAdapter, with attachToRoot false because RecyclerView
     * adds the view itself.
     */
    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_item, parent, false);
        return new ItemViewHolder(view);
    }
}
