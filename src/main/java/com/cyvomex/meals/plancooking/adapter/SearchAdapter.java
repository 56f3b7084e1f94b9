package com.cyvomex.meals.plancooking.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.cyvomex.meals.plancooking.R;
import com.cyvomex.meals.plancooking.custom.ItemViewHolder;
import com.cyvomex.meals.plancooking.custom.OnItemClickListener;
import com.cyvomex.meals.plancooking.custom.SquareImageView;
import com.cyvomex.meals.plancooking.model.SearchModel;
import com.cyvomex.meals.plancooking.util.AppPreferences;

import java.util.List;

public final class SearchAdapter extends RecyclerView.Adapter {

    private final List<SearchModel> recipes;
    private final Activity activity;
    private final OnItemClickListener listener;
    /**
     * The placeholder and the error image are the same drawable, so a slow load and a failed load
     * look the same.
     */
    private final RequestOptions imageOptions;

    public SearchAdapter(Activity activity, List<SearchModel> recipes,
                          OnItemClickListener customAdapterListener) {
        this.activity = activity;
        this.recipes = recipes;
        this.listener = customAdapterListener;
        this.imageOptions = new RequestOptions().placeholder(R.drawable.ic_noimage)
                .error(R.drawable.ic_noimage);

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows rather than failing.
        return recipes == null ? 0 : recipes.size();
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_food_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * The click listener is attached even when the item at this position is null. The position it
     * reports is the one captured at bind time.
     */
    public void bindRecipe(ItemViewHolder holder, final int position) {

        if (recipes != null && recipes.get(position) != null) {
            String imgUrl;
            // A recipe id of zero or below marks the entry as a page, so its page name and page
            // image are used instead of the recipe fields.
            if (recipes.get(position).getRecipesId() > 0) {
                View itemView = holder.itemView;
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvName.setText(recipes != null && recipes.get(position) != null ? recipes.get(position).getRecipesName() : null);
                imgUrl = recipes.get(position).getRecipesImage();
            } else {
                View itemView = holder.itemView;
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvName.setText(recipes.get(position).getPageName());
                imgUrl = recipes.get(position).getPageImage();
            }
            RequestBuilder<Drawable> item;
            if (imgUrl == null || imgUrl.length() == 0) {
                item = Glide.with(activity).applyDefaultRequestOptions(imageOptions).load(R.drawable.ic_noimage);
            } else {
                boolean isStartsWithHttp;
                if (imgUrl != null) {
                    isStartsWithHttp = imgUrl.startsWith("http");
                } else {
                    isStartsWithHttp = false;
                }

                if (isStartsWithHttp) {
                    item = Glide.with(activity).applyDefaultRequestOptions(imageOptions).load(imgUrl);
                } else {
                    boolean containsWwwStr;
                    if (imgUrl != null) {
                        containsWwwStr = imgUrl.contains("www.");
                    } else {
                        containsWwwStr = false;
                    }
                    if (containsWwwStr) {
                        item = Glide.with(activity).applyDefaultRequestOptions(imageOptions).load("https:" + imgUrl);
                    } else {
                        // Relative paths are prefixed with the base address stored in the preferences
                        item = Glide.with(activity).applyDefaultRequestOptions(imageOptions).load(AppPreferences.INSTANCE.getString(activity, AppPreferences.INSTANCE.getAbiSourceKey()) + imgUrl);
                    }
                }
            }

            View itemView = holder.itemView;
            // Glide.with(activity) ties the load to the activity's lifecycle. Loading into the
            // view also replaces any image left over from a recycled row.
            item.into((SquareImageView) itemView.findViewById(R.id.imv_recipes));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getListener().onItemClicked(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindRecipe((ItemViewHolder) holder, position);
    }

    public final OnItemClickListener getListener() {
        return listener;
    }
}
