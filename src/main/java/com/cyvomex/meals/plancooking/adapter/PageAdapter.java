/*
 * Shows a list of NewsModel pages in a RecyclerView, one row per page with its name and a square
 * image loaded through Glide. onCreateViewHolder inflates the food row layout through
 * createItemViewHolder, and onBindViewHolder passes each holder to bindPage, which sets the text,
 * works out where the image comes from and attaches the click handler. The activity, the list and
 * the click listener are given once in the constructor and read again on every bind. The adapter
 * never edits the list itself.
 */
package com.cyvomex.meals.plancooking.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyvomex.meals.plancooking.model.NewsModel;
import com.cyvomex.meals.plancooking.util.AppPreferences;

import java.util.List;

public final class PageAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private final Activity activity;
    private final OnItemClickListener listener;
    private final List<NewsModel> pages;
    /**
     * Shared Glide options: the ic_noimage drawable appears while an image is loading and again if
     * the load fails.
     */
    private final RequestOptions options;

    public PageAdapter(Activity mActivity, List<NewsModel> pages, OnItemClickListener customAdapterListener) {
        super();
        this.options = new RequestOptions()
                .placeholder(R.drawable.ic_noimage)
                .error(R.drawable.ic_noimage);
        this.activity = mActivity;
        this.pages = pages;
        // Receives every row tap as a position, through getListener.
        this.listener = customAdapterListener;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindPage(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows.
        return this.pages != null ? this.pages.size() : 0;
    }

    
    /**
     * Fills one row from the page at position. The click listener is set outside the null check,
     * so it is attached even when the page at that position is null.
     */
    public void bindPage(ItemViewHolder holder, final int position) {
        String imageUrl = null;
        NewsModel page = this.pages != null ? this.pages.get(position) : null;
        if (page != null) {
            TextView nameView = (TextView) holder.itemView.findViewById(R2.Id.tv_name);
            NewsModel item;
            String pageName;
            // A missing name is shown as an empty string, so a recycled row does not keep the name
            // of the page it showed before.
            if (this.pages == null || (item = this.pages.get(position)) == null || (pageName = item.getPageName()) == null) {
                pageName = "";
            }

            nameView.setText((CharSequence) pageName);
            CharSequence image = this.pages != null && (item = this.pages.get(position)) != null ? item.getImage() : null;
            RequestBuilder<Drawable> requestBuilder;
            // With no image value at all, no URL is built and the bundled no-image drawable is
            // loaded by its resource id.
            if (image == null || image.length() == 0) {
                requestBuilder = Glide.with(this.activity).applyDefaultRequestOptions(this.options).load(Integer.valueOf(R.drawable.ic_noimage));
            } else {
                String currentImage;
                Boolean startsWithHttp;
                if (this.pages != null && (item = this.pages.get(position)) != null && (currentImage = item.getImage()) != null) {
                    startsWithHttp = currentImage.startsWith("http");
                } else {
                    startsWithHttp = null;
                }

                // Absolute URLs are used as they are, "www." URLs get an "https:" prefix,
                // anything else is prefixed with the stored source value
                RequestManager requestManager;
                StringBuilder urlBuilder;
                if (startsWithHttp) {
                    requestManager = Glide.with(this.activity).applyDefaultRequestOptions(this.options);
                    urlBuilder = new StringBuilder();
                    urlBuilder.append("");
                    if (this.pages != null) {
                        item = this.pages.get(position);
                        if (item != null) {
                            imageUrl = item.getImage();
                        }
                    }
                } else {
                    Boolean containsWww;
                    if (this.pages != null && (item = this.pages.get(position)) != null && (currentImage = item.getImage()) != null) {
                        containsWww = currentImage.contains("www.");
                    } else {
                        containsWww = null;
                    }

                    if (containsWww) {
                        requestManager = Glide.with(this.activity).applyDefaultRequestOptions(this.options);
                        urlBuilder = new StringBuilder();
                        urlBuilder.append("https:");
                        if (this.pages != null) {
                            item = this.pages.get(position);
                            if (item != null) {
                                imageUrl = item.getImage();
                            }
                        }
                    } else {
                        requestManager = Glide.with(this.activity).applyDefaultRequestOptions(this.options);
                        urlBuilder = new StringBuilder();
                        // Any other value, such as "img/a.jpg", is prefixed with the string stored
                        // in AppPreferences under the source key, so the final URL depends on what
                        // was saved there earlier.
                        AppPreferences preferences = AppPreferences.INSTANCE;
                        urlBuilder.append(preferences.getString((Context) this.activity, preferences.getAbiSourceKey()));
                        if (this.pages != null) {
                            item = this.pages.get(position);
                            if (item != null) {
                                imageUrl = item.getImage();
                            }
                        }
                    }
                }

                // Joins the prefix chosen above with the page's image into the one string that
                // Glide loads.
                requestBuilder = requestManager.load(urlBuilder.append(imageUrl).toString());
            }

            // Targets the row's SquareImageView. Glide replaces any earlier request on that view,
            // so a recycled row does not show the image of its old item.
            requestBuilder.into((SquareImageView) holder.itemView.findViewById(R2.Id.imv_recipes));
        }

        // The listener keeps the position this holder was bound with and passes that index to the
        // callback.
        holder.itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PageAdapter.this.getListener().onItemClicked(position);
            }
        }));
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that the RecyclerView attaches the row itself while
        // the parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food_item, parent, false);
        return new ItemViewHolder(view);
    }

    public final OnItemClickListener getListener() {
        return this.listener;
    }
}
