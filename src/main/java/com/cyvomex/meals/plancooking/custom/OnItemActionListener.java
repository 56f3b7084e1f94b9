/*
 * Callback for a long press or a selection at a list position.
 */
package com.cyvomex.meals.plancooking.custom;

public interface OnItemActionListener {
    void onItemLongPressed(int position);

    void onItemSelected(int position);
}
