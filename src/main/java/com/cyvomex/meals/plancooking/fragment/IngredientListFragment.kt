/*
 * Shows a two-column grid of checkable recipes, loaded from the cookbook list in pages of 40, and
 * passes the ids of the checked ones on to another screen. setupViews builds the grid and starts
 * the first request. The base class's loadData then drives onLoadStart, onDataLoaded and
 * onDataError, which append results, update hasMore and switch the loading and error layouts. A
 * scroll listener asks for the next page only while hasMore is true. The recipes list is shared
 * with the adapter by reference, so it is changed in place and the adapter is then notified.
 */
package com.cyvomex.meals.plancooking.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.cyvomex.meals.plancooking.BaseActivity
import com.cyvomex.meals.plancooking.BaseFragment
import com.cyvomex.meals.plancooking.R
import com.cyvomex.meals.plancooking.activity.MainActivity
import com.cyvomex.meals.plancooking.adapter.RecipesCheckAdapter
import com.cyvomex.meals.plancooking.api.RetrofitClient
import com.cyvomex.meals.plancooking.util.AppKeys
import com.cyvomex.meals.plancooking.util.CommonUtils
import com.cyvomex.meals.plancooking.custom.AlertDialogFragment
import com.cyvomex.meals.plancooking.custom.OnItemClickListener
import com.cyvomex.meals.plancooking.custom.ScrollListener
import com.cyvomex.meals.plancooking.model.Ingredient
import com.cyvomex.meals.plancooking.model.Recipes
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_ingredient.*
import java.util.ArrayList

class IngredientListFragment : BaseFragment() {


    private var rootView: View? = null
    /**
     * An item offset, not a page index: the number of items loaded, 0, 40, 80 as pages come.
     */
    private var page = 0
    /**
     * Gates the scroll listener. A successful load sets it by comparing the server total with the
     * loaded count, and an error on a non-empty list sets it back to true so that scrolling
     * retries.
     */
    private var hasMore = false
    private val pageSize : Int = 40

    /**
     * Handed to RecipesCheckAdapter, so it must be changed in place with clear and addAll, never
     * reassigned, or the grid would keep showing the old list.
     */
    private var recipes: ArrayList<Recipes> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_ingredient, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        try {
            val ingredients = Gson().fromJson(data, Ingredient::class.java)
            // A missing list or total makes the !! throw, which the catch below handles.
            recipes.addAll(ingredients?.list!!)
            // Paging stays open while the total exceeds what is loaded: with a total of 90 and 80
            // loaded, hasMore is true and the next request uses offset 80; once 90 are loaded it
            // turns false.
            hasMore = ingredients?.toTal!! > recipes.size
            mRecyclerView.adapter?.notifyDataSetChanged()
        }
        catch (e: Exception){
            // After a bad or incomplete answer, paging stays open only if something is already
            // shown, so an empty list stops scroll loads.
            hasMore = recipes.isNotEmpty()
        }

        // The error layout appears only when nothing has loaded at all; a failed later page leaves
        // the grid visible.
        if (recipes.isEmpty()) {
            layout_error.visibility = View.VISIBLE
            tvErrorMessage.text = getString(R.string.message_no_recipe_found)
        } else {
            layout_error.visibility = View.GONE
        }

        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE
        mRecyclerView.adapter?.notifyDataSetChanged()
        mSwipeRefreshLayout.isRefreshing = false
    }

    override fun onDataError(url: String, errorMessage: String, errorCode: Int) {
        super.onDataError(url, errorMessage, errorCode)
        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE
        mSwipeRefreshLayout.isRefreshing = false
        if (recipes.isEmpty()) {
            layout_error.visibility = View.VISIBLE
            // A 404 shows the server's own message; any other code falls back to the generic
            // no-recipe text.
            tvErrorMessage.text = if (errorCode == 404) {
                errorMessage
            } else {
                getString(R.string.message_no_recipe_found)
            }
        } else {
            layout_error.visibility = View.GONE
            // This reopens paging so the next scroll to the bottom retries the same offset, since
            // page is worked out again from recipes.size.
            hasMore = true
        }
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        // loadingDialog is shown for every request, while layoutLoading is shown only by scroll
        // loads; both callbacks hide both.
        loadingDialog.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setupViews() {
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif").into(imvLoading)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mProgressBar.indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary, activity?.theme), PorterDuff.Mode.SRC_IN)
            imvLoading.setColorFilter(resources.getColor(R.color.colorPrimary, activity?.theme), PorterDuff.Mode.SRC_IN)
        } else {
            mProgressBar.indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
            imvLoading.setColorFilter(resources.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
        }

        mSwipeRefreshLayout.isRefreshing = false
        // Swipe refresh is turned off here, and the callbacks only reset its spinner.
        mSwipeRefreshLayout.isEnabled = false
        mRecyclerView.layoutManager = GridLayoutManager((activity as BaseActivity), 2)
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false)
        CommonUtils.addDivider(mRecyclerView, (activity as BaseActivity), DividerItemDecoration.VERTICAL)
        CommonUtils.addDivider(mRecyclerView, (activity as BaseActivity), DividerItemDecoration.HORIZONTAL)
        mRecyclerView.adapter = RecipesCheckAdapter(activity as BaseActivity, recipes, object : OnItemClickListener {
            override fun onItemClicked(position: Int) {
                // The checked count is recounted over the whole list on each click, so three
                // checked recipes show "(3)" and none clears the label.
                val total = recipes.count { it.check }
                tvIngredientNumber2.text = if (total == 0) "" else "($total)"
            }
        })
        mRecyclerView.addOnScrollListener(object : ScrollListener() {
            override fun onScrolledToBottom() {
                super.onScrolledToBottom()
                // load the next page when the end of the list is reached
                if (hasMore) {
                    // One page at a time, from the items already loaded, e.g. the second call is
                    // getCookbookList(40, 40); the answer sets hasMore again.
                    hasMore = false
                    page = recipes.size
                    val api = RetrofitClient.getApiService(activity as BaseActivity)
                    loadData(api.getCookbookList(pageSize, page), false)
                    layoutLoading.visibility = View.VISIBLE
                }
            }
        })
        // A new view starts the list over.
        recipes.clear()
        page = 0
        val api = RetrofitClient.getApiService((activity as BaseActivity))
        // The first load and Retry pass true to loadData, while scroll loads pass false.
        loadData(api.getCookbookList(pageSize, page), true)

        btnRetry.setOnClickListener(this)
        btnFind.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btnRetry -> {
                val api = RetrofitClient.getApiService((activity as BaseActivity))
                // Retry reuses the current offset, so after a failed scroll load it asks for that
                // same page again, and with nothing loaded it asks from 0.
                loadData(api.getCookbookList(pageSize, page), true)
            }

            R.id.btnFind -> {
                val selectedRecipes = recipes.filter {
                    it.check
                }
                // With nothing checked, a dialog is shown and navigation does not happen.
                if (selectedRecipes.isEmpty()) {
                    AlertDialogFragment.newInstance("", getString(R.string.message_select_ingredient), "", getString(R.string.title_close)).show(fragmentManager, "dialog")
                    return
                }
                val bundle = Bundle()
                // Only the ids of the checked recipes are passed on, as a string list under
                // recipesIngredientsKey.
                bundle.putStringArrayList(AppKeys.recipesIngredientsKey, ArrayList(selectedRecipes.map { it.id }))
                (activity as MainActivity).showScreen(5, bundle, getString(R.string.app_name))
            }
        }

    }
}
