/*
 * Shows Recipes entries as toggleable rows. Each tap flips the entry's check flag in the shared
 * list, redraws every row, and then tells the listener the position. Binding reads getCheck to
 * choose the row style, so the list itself holds the selection state, and getItems lets the owner
 * read it back. onCreateViewHolder inflates row_home_item through createHolder, and
 * onBindViewHolder hands off to bindItem.
 */
package com.cyvomex.meals.plancooking.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvomex.meals.plancooking.R;
import com.cyvomex.meals.plancooking.R2;
import com.cyvomex.meals.plancooking.custom.ItemViewHolder;
import com.cyvomex.meals.plancooking.custom.OnItemClickListener;
import com.cyvomex.meals.plancooking.model.Recipes;

import java.util.List;

public final class RecipesCheckAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    /**
     * The click handler changes entries in place, so the changes are visible to whoever supplied
     * the list.
     */
    private final List<Recipes> items;
    private final OnItemClickListener listener;

    public RecipesCheckAdapter(Activity mActivity, List<Recipes> items, OnItemClickListener customAdapterListener) {
        super();
        this.activity = mActivity;
        this.items = items;
        this.listener = customAdapterListener;
    }

    /**
     * Returns the same list the adapter changes, and the click handler reads through it.
     */
    public final List<Recipes> getItems() {
        return this.items;
    }

    public final OnItemClickListener getListener() {
        return this.listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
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
        // Styling runs only for a non-null entry. Otherwise the recycled row keeps its last look,
        // but the click handler is still attached.
        if (this.items != null && this.items.get(position) != null ) {
            TextView tvName = (TextView)holder.itemView.findViewById(R2.Id.tvName);

            Recipes recipesName = this.items.get(position);
            String name = null;
            if(recipesName!=null){
                name = recipesName.getName();
            }
            // A null name is shown as empty text so that old text does not linger.
            if (name == null) {
                name = "";
            }
            tvName.setText(name);

            ImageView imvCheck;
            // Both styles are set explicitly because rows are recycled. Checked rows get
            // colorPrimary with white text and the check icon. Unchecked rows get white with dark
            // grey text, and the icon is gone.
            if (this.items!=null && this.items.get(position).getCheck()) {
                ((TextView)holder.itemView.findViewById(R2.Id.tvName)).setBackgroundResource(R.color.colorPrimary);
                ((TextView)holder.itemView.findViewById(R2.Id.tvName)).setTextColor(Color.parseColor("#ffffff"));
                imvCheck = (ImageView)holder.itemView.findViewById(R2.Id.imvCheck);
                imvCheck.setVisibility(View.VISIBLE);
            } else {
                ((TextView)holder.itemView.findViewById(R2.Id.tvName)).setBackgroundResource(android.R.color.white);
                ((TextView)holder.itemView.findViewById(R2.Id.tvName)).setTextColor(Color.parseColor("#3b3b3b"));
                imvCheck = (ImageView)holder.itemView.findViewById(R2.Id.imvCheck);
                imvCheck.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override public final void onClick(View view) {

                // Each tap toggles the flag. An entry with check false becomes true, and the next
                // bind paints it colorPrimary with the icon. Tapping again restores the white
                // style.
                List<Recipes> list1 = RecipesCheckAdapter.this.getItems();
                if (list1 != null) {
                    Recipes recipes = list1.get(position);
                    if (recipes != null) {
                        List<Recipes> list2 = RecipesCheckAdapter.this.getItems();
                        Boolean check = null;
                        if(list2!=null){
                            Recipes recipesInside = list2.get(position);
                            if(recipesInside!=null){
                                check = recipesInside.getCheck();
                            }
                        }
                        // XOR with true negates the current flag.
                        recipes.setCheck(check.booleanValue() ^ true);
                    }
                }
                // Rebinds every row so the new style appears, and the flag is already updated when
                // the listener is called.
                RecipesCheckAdapter.this.notifyDataSetChanged();
                OnItemClickListener onItemClickListener = RecipesCheckAdapter.this.getListener();
                // A null listener is allowed, and the toggle still happens.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(position);
                }
            }
        });

    }

    /**
     * attachToRoot is false because RecyclerView attaches row views itself.
     */
    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_item, parent,false);
        return new ItemViewHolder(view);
    }
}
