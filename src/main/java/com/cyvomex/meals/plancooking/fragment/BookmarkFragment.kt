/*
 * Shows the saved details from the app's store in a two-column grid, or an empty-state message
 * when there are none. onViewCreated calls initViews, which turns off pull-to-refresh, fills items
 * from the store and attaches an adapter whose listener handles taps and long presses. A tap shows
 * an ad and, once it is skipped or dismissed, opens a recipe or news detail screen chosen by the
 * item's type. A long press asks for confirmation, deletes the item from the store, reloads items
 * and refreshes the adapter.
 */
package com.cyvomex.meals.plancooking.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvomex.meals.plancooking.BaseActivity
import com.cyvomex.meals.plancooking.BaseFragment
import com.cyvomex.meals.plancooking.MyAppication
import com.cyvomex.meals.plancooking.R
import com.cyvomex.meals.plancooking.activity.NewsDetailsActivity
import com.cyvomex.meals.plancooking.activity.RecipesDetailActivity
import com.cyvomex.meals.plancooking.adapter.DetailAdapter
import com.cyvomex.meals.plancooking.custom.AlertDialogFragment
import com.cyvomex.meals.plancooking.custom.OnItemActionListener
import com.cyvomex.meals.plancooking.model.Detail
import com.cyvomex.meals.plancooking.util.AppKeys
import com.cyvomex.meals.plancooking.util.CommonUtils
import kotlinx.android.synthetic.main.fragment_home.*

class BookmarkFragment : BaseFragment() {
    private var rootView: View? = null
    // The adapter gets this same list instance, so the handlers refill it in place rather than
    // replacing it and notifyDataSetChanged then sees the new contents.
    private val items = ArrayList<Detail>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    // Runs from onViewCreated because the synthetic view properties used here are looked up in the
    // inflated layout, which does not exist before onCreateView returns.
    fun initViews() {
        mSwipeRefreshLayout.isRefreshing = false
        // Refreshing is switched off and disabled because the list only changes through deletion
        // here.
        mSwipeRefreshLayout.isEnabled = false
        mRecyclerView.layoutManager = GridLayoutManager(activity, 2)
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false)
        CommonUtils.addDivider(mRecyclerView, activity as BaseActivity, 1)
        val myAppication = MyAppication.getAppInstance()
        // The list is read anew from the store. The `!!` throws if the app instance, its store or
        // the list is null.
        items.clear()
        items.addAll(myAppication?.store?.allDetails!!)

        if (!items.isEmpty()) {
            layout_error.visibility = View.GONE
        } else {
            layout_error.visibility = View.VISIBLE
            // INVISIBLE hides the retry button while keeping its space in the layout.
            btnRetry.visibility = View.INVISIBLE
            tvErrorMessage.text = getString(R.string.message_bookmark_empty)
        }

        mRecyclerView.adapter = DetailAdapter(activity as BaseActivity, items, object: OnItemActionListener {
            override fun onItemSelected(position: Int) {

                // Opening the detail screen waits for the ad to be skipped or dismissed rather
                // than following the selection directly.
                MyAppication.getAppInstance()?.showAd(object : MyAppication.AdCloseListener {
                    override fun onAdSkipped() {
                        // An item whose type equals AppKeys.getZeroValue() opens the recipe screen
                        // and any other type opens the news screen. Both get the item id under the
                        // same extra key.
                        val intent: Intent = if (items[position].type == AppKeys.getZeroValue()) {
                            Intent(activity, RecipesDetailActivity::class.java)
                        } else {
                            Intent(activity, NewsDetailsActivity::class.java)
                        }
                        intent.putExtra(AppKeys.getNewsDetailIdKey(), items[position].id)
                        startActivity(intent)
                    }

                    override fun onAdDismissed() {
                        // Dismissing behaves like skipping, so the screen opens in both cases.
                        onAdSkipped()
                    }
                })

            }

            override fun onItemLongPressed(position: Int) {
                val msg = getString(R.string.message_delete_topic)
                val ok = getString(R.string.title_ok)
                val cancel = getString(R.string.title_cancel)

                val dialog = AlertDialogFragment.newInstance("", msg, ok, cancel)
                dialog.setListener(object : AlertDialogFragment.ButtonListener {
                    override fun onPositiveClick() {
                        val store = MyAppication.getAppInstance()?.store
                        // The id is turned into an Int and then into a String, and that string is
                        // the key passed to deleteDetail.
                        store?.deleteDetail(items[position].id.toInt().toString() + "")
                        items.clear()
                        // The list is reloaded from the store instead of removing one entry, so it
                        // matches whatever the store now holds.
                        items.addAll(MyAppication.getAppInstance()?.store?.allDetails!!)
                        mRecyclerView.adapter?.notifyDataSetChanged()
                        // Only the empty case changes the error layout here. A list that still has
                        // items leaves it as it was.
                        if (items.isEmpty()) {
                            layout_error.visibility = View.VISIBLE
                            btnRetry.visibility = View.INVISIBLE
                            tvErrorMessage.text = getString(R.string.message_bookmark_empty)
                        }
                    }
                    override fun onNegativeClick() {
                    }
                })
                // The child fragment manager attaches the dialog to this fragment rather than to
                // the activity.
                dialog.show(this@BookmarkFragment.childFragmentManager, "dialog")
            }

        })

        btnRetry.setOnClickListener(this)
    }
}
