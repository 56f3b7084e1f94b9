/*
 * Shows a list of Recipes in a RecyclerView. Each row has the recipe name, a square thumbnail
 * loaded through Glide and, when the recipe's missing count is above zero, a section that shows
 * that count. onCreateViewHolder inflates the food row layout through createItemViewHolder, and
 * onBindViewHolder passes each holder to bindRecipe for filling. The activity, the list and the
 * click listener are fixed at construction and read on every bind, and the adapter never edits the
 * list itself.
 */
package com.cyvomex.meals.plancooking.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.cyvomex.meals.plancooking.R;
import com.cyvomex.meals.plancooking.R2;
import com.cyvomex.meals.plancooking.custom.ItemViewHolder;
import com.cyvomex.meals.plancooking.custom.OnItemClickListener;
import com.cyvomex.meals.plancooking.custom.SquareImageView;
import com.cyvomex.meals.plancooking.model.Recipes;
import com.cyvomex.meals.plancooking.util.AppPreferences;

import java.util.List;

public final class RecipeAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private final Activity activity;
    private final OnItemClickListener listener;
    private final List<Recipes> recipes;
    /**
     * Shared Glide options: ic_noimage is shown as the placeholder while loading and as the error
     * image when a load fails.
     */
    private final RequestOptions options;

    public RecipeAdapter(Activity mActivity, List<Recipes> recipes, OnItemClickListener customAdapterListener) {
        super();
        this.options = new RequestOptions().placeholder(R.drawable.ic_noimage)
                .error(R.drawable.ic_noimage);
        this.activity = mActivity;
        this.recipes = recipes;
        // Gets the adapter position of each tapped row through getListener.
        this.listener = customAdapterListener;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindRecipe(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return recipes == null ? 0 : recipes.size();
    }

    /**
     * Fills one row from the recipe at position: name, thumbnail, then the missing section. The
     * click handler is attached outside the null check, so it is set even when the recipe at that
     * position is null.
     */
    public void bindRecipe(ItemViewHolder holder, final int position) {
        // Stays null unless a missing count is found below, and the count label is then set to
        // this value.
        String missingText = null;
        Recipes recipe = recipes == null ? null : recipes.get(position);
        if (recipe != null) {
            TextView nameView = (TextView) holder.itemView.findViewById(R2.Id.tv_name);
            Recipes item;
            String name;
            // A null name becomes an empty string, so a reused row never keeps text from the
            // recipe it showed before.
            if (recipes == null || (item = recipes.get(position)) == null || (name = item.getName()) == null) {
                name = "";
            }

            nameView.setText((CharSequence) name);

            CharSequence imageThumb = recipes != null && (item = recipes.get(position)) != null ? item.getImageThumb() : null;

            RequestBuilder<Drawable> requestBuilder;
            // An empty or absent thumbnail skips URL building and loads the bundled no-image
            // drawable directly.
            if (imageThumb == null || imageThumb.length() == 0) {
                requestBuilder = Glide.with(activity).applyDefaultRequestOptions(options).load(Integer.valueOf(R.drawable.ic_noimage));
            } else {
                String currentThumb;
                Boolean startsWithHttp;
                if (recipes != null && (item = recipes.get(position)) != null && (currentThumb = item.getImageThumb()) != null) {
                    startsWithHttp = currentThumb.startsWith("http");
                } else {
                    startsWithHttp = null;
                }

                // Absolute URLs are used as they are, "www." URLs get an "https:" prefix,
                // anything else is prefixed with the stored source value
                RequestManager requestManager;
                StringBuilder urlBuilder;
                String imageUrl;

                if (startsWithHttp) {
                    requestManager = Glide.with(activity).applyDefaultRequestOptions(options);
                    urlBuilder = new StringBuilder();
                    urlBuilder.append("");

                    if (recipes == null) {
                        imageUrl = null;
                    } else {
                        item = recipes.get(position);
                        if (item == null) {
                            imageUrl = null;
                        } else {
                            imageUrl = item.getImageThumb();
                        }
                    }
                } else {
                    Boolean containsWww;
                    if (recipes != null && (item = recipes.get(position)) != null && (currentThumb = item.getImageThumb()) != null) {
                        containsWww = currentThumb.contains("www.");
                    } else {
                        containsWww = null;
                    }

                    if (containsWww) {
                        requestManager = Glide.with(activity).applyDefaultRequestOptions(options);
                        urlBuilder = new StringBuilder();
                        urlBuilder.append("https:");

                        if (recipes == null) {
                            imageUrl = null;
                        } else {
                            item = recipes.get(position);
                            if (item == null) {
                                imageUrl = null;
                            } else {
                                imageUrl = item.getImageThumb();
                            }
                        }
                    } else {
                        requestManager = Glide.with(activity).applyDefaultRequestOptions(options);
                        urlBuilder = new StringBuilder();
                        // Any other value, such as "thumbs/t.jpg", gets the string stored in
                        // AppPreferences under the source key placed in front of it, so the
                        // address depends on that stored value.
                        AppPreferences preferences = AppPreferences.INSTANCE;
                        urlBuilder.append(preferences.getString((Context) activity, preferences.getAbiSourceKey()));

                        if (recipes == null) {
                            imageUrl = null;
                        } else {
                            item = recipes.get(position);
                            if (item == null) {
                                imageUrl = null;
                            } else {
                                imageUrl = item.getImageThumb();
                            }
                        }
                    }
                }

                // Joins the prefix with the thumbnail to form the address that Glide loads.
                requestBuilder = requestManager.load(urlBuilder.append(imageUrl).toString());
            }

            // Glide replaces any earlier request on this SquareImageView, so a recycled row does
            // not end up with the previous recipe's thumbnail.
            requestBuilder.into((SquareImageView) holder.itemView.findViewById(R2.Id.imv_recipes));

            // The missing count decides whether the row shows its missing section.
            Integer missing = (recipes != null ? recipes.get(position) : null).getMissing();
            // For example, a count of 3 makes the section visible and sets the label to "3". A
            // count of 0 takes the else branch and hides the section.
            if (missing > 0) {
                LinearLayout missingLayout = (LinearLayout) holder.itemView.findViewById(R2.Id.layoutMissing);
                missingLayout.setVisibility(View.VISIBLE);

                TextView missingView = (TextView) holder.itemView.findViewById(R2.Id.tvMissing);

                if (recipes != null) {
                    item = recipes.get(position);
                    if (item != null) {
                        Integer missingCount = item.getMissing();
                        if (missingCount != null) {
                            missingText = String.valueOf(missingCount.intValue());
                        }
                    }
                }
                missingView.setText((CharSequence) missingText);
            } else {
                // The section must be hidden again on each bind, because a row reused from a
                // recipe with missing items would otherwise still show that section and its old
                // count.
                LinearLayout missingLayout = (LinearLayout) holder.itemView.findViewById(R2.Id.layoutMissing);
                missingLayout.setVisibility(View.GONE);
            }
        }

        // The listener captures the position given to this bind and passes that index to the
        // callback.
        holder.itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RecipeAdapter.this.getListener().onItemClicked(position);
            }
        }));
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that the RecyclerView can attach the row itself
        // while the parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food_item, parent, false);
        return new ItemViewHolder(view);
    }

    public final OnItemClickListener getListener() {
        return this.listener;
    }
}
