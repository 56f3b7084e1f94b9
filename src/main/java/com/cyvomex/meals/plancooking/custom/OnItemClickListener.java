/*
 * Callback for a click on the item at a list position.
 */
package com.cyvomex.meals.plancooking.custom;

public interface OnItemClickListener {
    void onItemClicked(int position);
}
