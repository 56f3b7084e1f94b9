/*
 * Stateless helpers: a connectivity check, a divider decoration for RecyclerView lists, a literal
 * dot splitter and an assertMessage method that does nothing.
 */
package com.cyvomex.meals.plancooking.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import com.cyvomex.meals.plancooking.R

object CommonUtils {
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // Returns false when there is no active network, and true both while connected and while
        // still connecting.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }

    fun addDivider(mRecyclerView: RecyclerView, mContext: Context, orientation: Int) {
        val dividerItemDecoration = DividerItemDecoration(mContext, orientation)
        // From Lollipop on, the drawable is resolved against the context's theme; older releases
        // use the overload without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dividerItemDecoration.setDrawable(mContext.resources.getDrawable(R.drawable.divider_bgr, mContext.theme))
        } else {
            dividerItemDecoration.setDrawable(mContext.resources.getDrawable(R.drawable.divider_bgr))
        }
        mRecyclerView.addItemDecoration(dividerItemDecoration)
    }

    fun splitByDot(string: String): List<String> {
        // Splits on a literal dot, not a regex: "a.b.c" gives [a, b, c], "a." gives [a, ""], and
        // "" gives [""].
        return string.split(".")
    }

    fun assertMessage(msg: String) {
        // Intentionally does nothing.
    }
}
