/*
 * Lists RecipesModel entries by recipe name in row_category_item rows and forwards taps to the
 * listener with the row's position. onCreateViewHolder creates holders through createHolder, and
 * onBindViewHolder delegates to bindItem, which writes the name and attaches the click handler.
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
import com.cyvomex.meals.plancooking.model.RecipesModel;

import java.util.List;

public final class RecipesNameAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final List<RecipesModel> items;
    private final OnItemClickListener listener;

    public RecipesNameAdapter(Activity mActivity, List<RecipesModel> items, OnItemClickListener customAdapterListener) {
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
        // A null list gives zero rows, so no bind is requested.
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
        // The name is written only when the entry exists. A null entry leaves the recycled row's
        // previous text.
        if (this.items != null && this.items.get(position) != null) {
            TextView tvRecipesName = (TextView)holder.itemView.findViewById(R2.Id.tv_item);
            RecipesModel viewModel = this.items.get(position);
            String pageName = null;
            if(viewModel!=null){
                pageName = viewModel.getRecipesName();
            }
            // A missing recipe name shows as empty text rather than leaving old text in place.
            if (pageName == null) {
                pageName = "";
            }
            tvRecipesName.setText(pageName);
        }
        // A fresh handler on each bind keeps the reported position matched to the current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {

                // Reports the position captured at bind time, read through getListener when the
                // tap occurs.
                RecipesNameAdapter.this.getListener().onItemClicked(position);
            }

        });
    }

    /**
     * Shares its row layout and tv_item text view with NewsAdapter, with attachToRoot false
     * because RecyclerView attaches the view.
     */
    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_item, parent, false);
        return new ItemViewHolder(view);
    }
}
