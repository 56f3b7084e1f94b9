/*
 * Shows a two-column grid of recipes for one category and loads it in pages of 20 from
 * getEatCategory through the base class's loadData. The answers come back through onLoadStart,
 * onDataLoaded and onDataError, which fill the shared recipes list and set the loading, error and
 * refresh views. initViews must run first. It sets up the adapter over recipes and starts the
 * first request at offset 0. Later requests come from the scroll listener, only while hasMore is
 * true, and from the retry button.
 */
package com.cyvomex.meals.plancooking.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.cyvomex.meals.plancooking.BaseActivity
import com.cyvomex.meals.plancooking.BaseFragment
import com.cyvomex.meals.plancooking.MyAppication
import com.cyvomex.meals.plancooking.R
import com.cyvomex.meals.plancooking.activity.RecipesDetailActivity
import com.cyvomex.meals.plancooking.adapter.RecipesAdapter
import com.cyvomex.meals.plancooking.api.RetrofitClient
import com.cyvomex.meals.plancooking.custom.OnItemClickListener
import com.cyvomex.meals.plancooking.custom.ScrollListener
import com.cyvomex.meals.plancooking.model.ListRecipesModel
import com.cyvomex.meals.plancooking.model.RecipesModel
import com.cyvomex.meals.plancooking.util.AppKeys
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment() {

    private var rootView: View? = null
    // Items asked for per request, so successive scroll loads start at offsets 0, 20, 40 and so
    // on.
    private val pageSize = 20
    // Despite the name, this is the item offset sent to getEatCategory, not a page index: the
    // number of items loaded.
    private var page = 0
    // Gates scroll loading. It stays false until an answer arrives, so reaching the bottom before
    // then sends nothing.
    private var hasMore = false
    // The same list object is handed to RecipesAdapter and read by the click handler, so the grid
    // changes by adding here and calling notifyDataSetChanged.
    private val recipes = ArrayList<RecipesModel>()
    // Set once in initViews from the fragment arguments and reused for every request.
    private var categoryId = 0


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }



    // Puts up the overlay for each request. Both result callbacks hide it again.
    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        loadingDialog.visibility = View.VISIBLE
    }

    // Appends each page and compares the running count with the reported total. With toTal 45, the
    // counts 20 and 40 leave hasMore true, while 45 sets it false.
    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        try {
            val recipesListModel = Gson().fromJson(data, ListRecipesModel::class.java)
            recipes.addAll(recipesListModel?.list!!)

            hasMore = recipesListModel?.toTal!! > recipes.size
            mRecyclerView.adapter?.notifyDataSetChanged()

        } catch (ex: Exception) {
            // A null list or total fails the !! checks, and bad JSON fails in Gson; both land
            // here. If anything was loaded before, hasMore turns true, so the next bottom-reach
            // asks for the same offset again.
            hasMore = recipes.isNotEmpty()
        }

        // The empty-state message shows only while nothing at all has been loaded. A page that
        // adds nothing to a filled grid leaves the grid as it is.
        if (recipes.isEmpty()) {
            layout_error.visibility = View.VISIBLE
            tvErrorMessage.text = getString(R.string.message_no_recipe_found)
        } else {
            layout_error.visibility = View.GONE
        }

        // close loading dialog
        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE


        mRecyclerView.adapter?.notifyDataSetChanged()
        mSwipeRefreshLayout.isRefreshing = false

    }


    override fun onDataError(url: String, errorMessage: String, statusCode: Int) {
        super.onDataError(url, errorMessage, statusCode)

        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE

        mSwipeRefreshLayout.isRefreshing = false




        if (recipes.isEmpty()) {
            layout_error.visibility = View.VISIBLE
            // A 404 shows the server's own message. Every other status falls back to the generic
            // no-recipe text.
            tvErrorMessage.text = if (statusCode == 404)
                errorMessage
            else
                getString(R.string.message_no_recipe_found)
        } else
            layout_error.visibility = View.GONE
        // A later page that failed is asked for again on the next scroll.
        hasMore = recipes.isNotEmpty()

    }


    fun initViews() {

        Glide.with(this).load("file:///android_asset/images/ic_loading.gif").into(imvLoading)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressBar.indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary, activity?.theme), android.graphics.PorterDuff.Mode.SRC_IN)
            imvLoading.setColorFilter(resources.getColor(R.color.colorPrimary, activity?.theme), android.graphics.PorterDuff.Mode.SRC_IN)
        } else {
            mProgressBar.indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN)
            imvLoading.setColorFilter(resources.getColor(R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN)
        }

        // Without arguments the !! throws. A bundle that lacks the key gives category 0.
        categoryId = arguments?.getInt(AppKeys.getRecipesCategoryIdKey())!!

        mSwipeRefreshLayout.isRefreshing = false
        // Pull-to-refresh is switched off, so isRefreshing is only ever cleared, by the callbacks.
        mSwipeRefreshLayout.isEnabled = false
        mRecyclerView.layoutManager = GridLayoutManager(activity, 2)
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false)
        mRecyclerView.adapter = RecipesAdapter(activity as BaseActivity, recipes, object : OnItemClickListener {
            override fun onItemClicked(position: Int) {
                // The detail screen opens once the ad is skipped, or dismissed when one was
                // shown.
                MyAppication.getAppInstance()?.showAd(object : MyAppication.AdCloseListener {
                    override fun onAdSkipped() {
                        val intent = Intent(activity, RecipesDetailActivity::class.java)
                        // position indexes recipes directly, which is valid because the adapter
                        // shows this same list.
                        intent.putExtra(AppKeys.getNewsDetailIdKey(), recipes[position]?.recipesId!!)
                        startActivity(intent)
                    }

                    override fun onAdDismissed() {
                        onAdSkipped()
                    }

                })
            }
        })

        mRecyclerView.addOnScrollListener(object : ScrollListener() {
            override fun onScrolledToBottom() {
                super.onScrolledToBottom()
                if (hasMore) {
                    // One page at a time, from the number of items loaded: the answer sets
                    // hasMore again, so the second bottom-reach asks for offset 40.
                    hasMore = false
                    page = recipes.size
                    loadData(RetrofitClient.getApiService(activity as BaseActivity).getEatCategory(getCategoryId(), pageSize, page), false)

                    // Hidden again by both onDataLoaded and onDataError.
                    layoutLoading.visibility = View.VISIBLE
                }
            }
        })

        // call data home, from the start: a new view starts the list over
        recipes.clear()
        // Brings the offset back to 0 together with the cleared list, so a recreated view does not
        // request from an old offset.
        page = 0
        loadData(RetrofitClient.getApiService(activity as BaseActivity).getEatCategory( categoryId, pageSize, page), true)

        btnRetry.setOnClickListener(this)
    }

    // Read by the scroll listener when it builds the next-page request.
    fun getCategoryId():Int{
        return categoryId
    }
    override fun onClick(v: View) {
        super.onClick(v)
        when {
            // Retries with the current offset and the same true flag as the first load.
            v.id == R.id.btnRetry -> loadData(RetrofitClient.getApiService(activity as BaseActivity).getEatCategory( categoryId, pageSize, page), true)

        }
    }


}
