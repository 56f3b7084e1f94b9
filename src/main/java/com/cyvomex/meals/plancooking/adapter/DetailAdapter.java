/*
 * Binds a list of Detail entries to RecyclerView rows, each showing a name, an image fetched with
 * Glide, a badge with the missing count, and a delete icon. RecyclerView calls onCreateViewHolder,
 * which inflates row_food_item through createHolder, and then onBindViewHolder, which hands the
 * holder to bindItem. The list, activity and listener are stored at construction and never
 * replaced, so each bind reads the caller's current list. A row tap reports onItemSelected and a
 * tap on the delete icon reports onItemLongPressed, each with the position the row was bound at.
 */
package com.cyvomex.meals.plancooking.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.cyvomex.meals.plancooking.R;
import com.cyvomex.meals.plancooking.R2;
import com.cyvomex.meals.plancooking.custom.ItemViewHolder;
import com.cyvomex.meals.plancooking.custom.OnItemActionListener;
import com.cyvomex.meals.plancooking.custom.SquareImageView;
import com.cyvomex.meals.plancooking.model.Detail;
import com.cyvomex.meals.plancooking.util.AppPreferences;

import java.util.List;

public final class DetailAdapter extends RecyclerView.Adapter {

    /**
     * Serves as the Glide context for every image load and as the Context for reading the stored
     * image prefix.
     */
    private final Activity activity;
    private final OnItemActionListener listener;
    private final List<Detail> details;
    /**
     * Applied as the default options of each Glide request, so pending and failed loads show
     * ic_noimage.
     */
    private final RequestOptions imageRequest;

    public DetailAdapter(Activity mActivity, List<Detail> details, OnItemActionListener customAdapterListener) {
        super();
        this.activity = mActivity;
        this.details = details;
        this.listener = customAdapterListener;
        // Built once and reused for every row. The ic_noimage drawable is passed to both option setters.
        this.imageRequest = new RequestOptions().placeholder(R.drawable.ic_noimage).error(R.drawable.ic_noimage);
    }

    public final OnItemActionListener getListener() {
        return this.listener;
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * A null list yields zero rows, so RecyclerView never asks bindItem for a position.
     */
    @Override public int getItemCount() {
        if (this.details == null) {
            return 0;
        }
        return this.details.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder)createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    /**
     * position is final so that the two click handlers can capture it. If the list or the entry is
     * null, the row's views keep whatever the recycled row last showed, but both handlers are
     * still attached.
     */
    public void bindItem(ItemViewHolder holder, final int position) {
        if(this.details != null && this.details.get(position) != null) {
            TextView tvName = (TextView)holder.itemView.findViewById(R2.Id.tv_name);
            String name = null;
            Detail detail = this.details.get(position);
            if( detail != null){
                name = detail.getName();
            }
            // An empty string replaces a null name, so a recycled row cannot keep the previous
            // entry's text.
            if (name == null) {
                name = "";
            }
            tvName.setText(name);

            Detail detailImg = this.details.get(position);
            String image = null;
            if(detailImg != null){
                image = detailImg.getImage();
            }

            RequestBuilder<Drawable> urlApi;

            // With no image value, the request loads the ic_noimage resource itself, so no network
            // fetch happens.
            if (image == null || image.isEmpty()){
                urlApi = Glide.with(this.activity).applyDefaultRequestOptions(this.imageRequest).load(Integer.valueOf(R.drawable.ic_noimage));
            }else{
                Detail detail2;
                String image3;
                Boolean startsWithHttp = null;
                if(this.details != null){
                      detail2 = this.details.get(position);
                      if(detail2 != null){
                          image3 = detail2.getImage();
                          if(image3 != null){
                              startsWithHttp = image3.startsWith("http");
                          }
                      }
                }
                if(startsWithHttp)
                {
                    RequestManager requestManager = Glide.with(this.activity).applyDefaultRequestOptions(this.imageRequest);

                    // Appending an empty string first leaves the URL equal to the stored image
                    // value.
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    List<Detail> listDetail = this.details;
                    String image4 = null;
                    if(listDetail != null){
                        detail2 = this.details.get(position);
                        if(detail2 != null){
                            image4 = detail2.getImage();
                        }
                    }
                    sb.append(image4);
                    String url = sb.toString();
                    urlApi = requestManager.load(url);
                }else{
                    Boolean containsWww = null;
                    if(this.details !=null){
                        detail2 = this.details.get(position);
                        if(detail2 != null){
                            image3 = detail2.getImage();
                            if(image3 != null){
                                containsWww = image3.contains("www.");
                            }
                        }
                    }

                    // URLs without a scheme: "www." hosts get "https:", anything else the stored prefix
                    if(containsWww)
                    {
                        RequestManager requestManager = Glide.with(this.activity).applyDefaultRequestOptions(this.imageRequest);
                        StringBuilder sb = new StringBuilder();
                        sb.append("https:");
                        sb.append(this.details != null && this.details.get(position) != null ? this.details.get(position).getImage() : null);
                        String url = sb.toString();
                        urlApi = requestManager.load(url);

                    }else{
                        RequestManager requestManager = Glide.with(this.activity).applyDefaultRequestOptions(this.imageRequest);
                        StringBuilder sb = new StringBuilder();
                        // The prefix stored under the getAbiSourceKey key is joined with no
                        // separator, so the prefix or the image value must carry the slash between
                        // them. A prefix P ending in a slash plus the value img/a.jpg gives P
                        // followed by img/a.jpg.
                        sb.append(AppPreferences.INSTANCE.getString((Context)this.activity, AppPreferences.INSTANCE.getAbiSourceKey()));
                        sb.append(this.details != null && this.details.get(position) != null ? this.details.get(position).getImage() : null);
                        String url = sb.toString();
                        urlApi = requestManager.load(url);
                    }
                }
            }

            SquareImageView imageRecipes = (SquareImageView)holder.itemView.findViewById(R2.Id.imv_recipes);
            // Starts the asynchronous load into the square image view. Glide ties the request to
            // that view, so this load replaces any earlier load on a recycled row.
            urlApi.into(imageRecipes);

            // A null or zero count hides the badge. For example, 0 takes the GONE branch, and 3
            // shows the layout with the text 3.
            Integer missing = this.details.get(position).getMissing();
            // Both branches set visibility because rows are recycled. A row reused from an item
            // with missing entries would otherwise keep showing the count.
            if(missing != null && missing>0){
                LinearLayout layoutMissing = (LinearLayout)holder.itemView.findViewById(R2.Id.layoutMissing);
                layoutMissing.setVisibility(View.VISIBLE);

                TextView tvMissing = (TextView)holder.itemView.findViewById(R2.Id.tvMissing);

                // The nested checks repeat the ones above and resolve to String.valueOf of the
                // same count.
                tvMissing.setText(
                        this.details!=null?
                               (this.details.get(position)!=null?
                                        (this.details.get(position).getMissing()!=null?
                                                String.valueOf(this.details.get(position).getMissing())
                                                : null)
                                        :null)
                            : null
                );
            }else{
                LinearLayout layoutMissing = (LinearLayout)holder.itemView.findViewById(R2.Id.layoutMissing);
                layoutMissing.setVisibility(View.GONE);

            }
        }
        // A new click listener is set on every bind, replacing the one from the row's previous
        // item so the reported position is current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override public final void onClick(View view) {
                DetailAdapter.this.getListener().onItemSelected(position);
            }

        });
        // The delete icon is made visible on every bind, even when the entry was null and the rest
        // of the row was skipped.
        ImageView imvDelete = (ImageView)holder.itemView.findViewById(R2.Id.imv_delete);
        imvDelete.setVisibility(View.VISIBLE);

        ((ImageView)holder.itemView.findViewById(R2.Id.imv_delete)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {

            @Override public final void onClick(View view) {
                // A delete tap is reported through onItemLongPressed with the bound position.
                DetailAdapter.this.getListener().onItemLongPressed(position);
            }

        });
    }
}
