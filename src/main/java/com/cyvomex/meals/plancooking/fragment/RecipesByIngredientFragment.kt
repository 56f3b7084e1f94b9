/*
 * Shows a two-column grid of recipes that match the ingredient ids passed in the arguments, and
 * fetches them one page at a time through the base fragment's loadData and its onLoadStart,
 * onDataLoaded and onDataError callbacks. initViews builds the id string, gives the adapter the
 * shared recipes list and sends the first request. After that, the scroll listener asks for each
 * further page while hasMore is true. Each answer appends to recipes, updates hasMore and hides
 * the loading views, and the error layout shows only while nothing has been loaded. Tapping a
 * recipe goes through the app's showAd call before the detail screen opens.
 */
package com.cyvomex.meals.plancooking.fragment

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cyvomex.meals.plancooking.BaseActivity
import com.cyvomex.meals.plancooking.BaseFragment
import com.cyvomex.meals.plancooking.MyAppication
import com.cyvomex.meals.plancooking.R
import com.cyvomex.meals.plancooking.activity.RecipesDetailActivity
import com.cyvomex.meals.plancooking.adapter.RecipeAdapter
import com.cyvomex.meals.plancooking.api.RetrofitClient
import com.cyvomex.meals.plancooking.custom.LoadingDialog
import com.cyvomex.meals.plancooking.custom.OnItemClickListener
import com.cyvomex.meals.plancooking.custom.ScrollListener
import com.cyvomex.meals.plancooking.model.Ingredient
import com.cyvomex.meals.plancooking.model.Recipes
import com.cyvomex.meals.plancooking.util.AppKeys
import com.google.gson.Gson

class RecipesByIngredientFragment : BaseFragment() {

    /**
     * Index of the first recipe in the next request. It is set to recipes.size before each page
     * request, so after two full pages of 20 it is 40.
     */
    private var offset = 0
    /**
     * Gate for the scroll listener. It is cleared when a page request is sent, so only one page is
     * in flight at a time, and the answer or error sets it again.
     */
    private var hasMore: Boolean = false
    /**
     * The adapter holds this same list, so pages are only appended to it and it is cleared only
     * when a new view starts it over.
     */
    private val recipes = ArrayList<Recipes>()
    private val pageSize: Int = 20
    /**
     * Bracketed, comma-separated ids sent with every request. For example, ids 5 and 9 become
     * "[5,9]".
     */
    var ingredientIds = "["
        private set
    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        try {
            val ingredient = Gson().fromJson(data, Ingredient::class.java)
            // The !! throws when the parsed object or its list is null, and the catch below
            // handles that case.
            recipes.addAll(ingredient?.list!!)
            // For example, with a total of 45 and 40 recipes loaded, 45 > 40 keeps paging. After
            // the third page brings 45 recipes, hasMore turns false.
            hasMore = ingredient?.toTal!! > recipes.size
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
        } catch (ignored: Exception) {
            // Bad JSON or a null field keeps the recipes already shown. If any are shown, hasMore
            // is true, so the next scroll to the bottom asks for the same offset again.
            hasMore = recipes.isNotEmpty()
        }
        // The empty-result message appears only when no page has produced a recipe. A later page
        // that fails leaves the grid visible.
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvErrorMessage).text = getString(R.string.message_no_recipe_found)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
    }

    /**
     * Hides every loading indicator. The server's message is shown only for a 404, and only when
     * the grid is empty. When the grid has items, setting hasMore lets the next scroll retry the
     * failed page.
     */
    override fun onDataError(url: String, errorMessage: String, errorCode: Int) {
        super.onDataError(url, errorMessage, errorCode)
        requireView().findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(
                    R.id.tvErrorMessage).text = if (errorCode == 404) errorMessage else getString(R.string.message_no_recipe_found)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
            hasMore = true
        }
    }

    fun initViews() {
        Glide.with(this)
                .load("file:///android_asset/images/ic_loading.gif")
                .into(requireView().findViewById<ImageView>(R.id.imvLoading))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<ProgressBar>(R.id.mProgressBar).indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary, activity?.theme), PorterDuff.Mode.SRC_IN)
            requireView().findViewById<ImageView>(R.id.imvLoading).setColorFilter(resources.getColor(R.color.colorPrimary, activity?.theme), PorterDuff.Mode.SRC_IN)
        } else {
            requireView().findViewById<ProgressBar>(R.id.mProgressBar).indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
            requireView().findViewById<ImageView>(R.id.imvLoading).setColorFilter(resources.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
        }
        // Restarting from "[" stops a second call from adding to ids left over from earlier. Each
        // id is appended with a trailing comma.
        ingredientIds = "["
        if (arguments != null) {
            val listIds = arguments!!.getStringArrayList(AppKeys.recipesIngredientsKey)
            listIds?.forEach {
                ingredientIds = "$ingredientIds$it,"
            }
        }
        // Drop the trailing separator and close the list
        ingredientIds = ingredientIds.substring(0, ingredientIds.length - 1)
        ingredientIds = "$ingredientIds]"
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
        // Pull-to-refresh is turned off, so the isRefreshing = false lines in the callbacks only
        // keep its indicator hidden.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isEnabled = false
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(activity, 2)
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.mRecyclerView), false)
        // The adapter shares the recipes list, so calling notifyDataSetChanged after addAll is
        // enough to show a new page.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = RecipeAdapter(activity as BaseActivity, recipes, object : OnItemClickListener {
            override fun onItemClicked(position: Int) {
                // The detail screen opens once the ad is skipped, or dismissed when one was
                // shown.
                MyAppication.getAppInstance()?.showAd(object : MyAppication.AdCloseListener {
                    override fun onAdSkipped() {
                        val intent = Intent(activity, RecipesDetailActivity::class.java)
                        // The detail screen receives the tapped recipe's id as an Int and its
                        // missing value, both read from recipes by the adapter position.
                        intent.putExtra(AppKeys.newsDetailIdKey, recipes[position].id?.toInt())
                        intent.putExtra(AppKeys.missingKey, recipes[position].missing)
                        startActivity(intent)
                    }

                    override fun onAdDismissed() {
                        onAdSkipped()
                    }
                })
            }
        })
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : ScrollListener() {
            override fun onScrolledToBottom() {
                super.onScrolledToBottom()
                if (hasMore) {
                    hasMore = false
                    offset = recipes.size
                    // One page at a time, from the items already loaded: the answer sets hasMore
                    // again, and a page that failed is asked for again on the next scroll.
                    loadData(RetrofitClient.getApiService(activity as BaseActivity).searchRecipesByIngredient(ingredientIds, pageSize, offset), false)
                    requireView().findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.VISIBLE
                }
            }
        })
        // Clearing the list and resetting the offset makes a recreated view start again from the
        // first page, rather than appending to recipes kept by the fragment instance.
        recipes.clear()
        offset = 0
        loadData(RetrofitClient.getApiService(activity as BaseActivity).searchRecipesByIngredient(ingredientIds, pageSize, offset), true)
        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener(this)
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        // The loading dialog appears for every request, and both onDataLoaded and onDataError hide
        // it again.
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.btnRetry) {
            // Retry resends with the current offset. That offset is 0 when the first page failed,
            // or the start of the last page that was requested.
            loadData(RetrofitClient.getApiService(activity as BaseActivity).searchRecipesByIngredient(ingredientIds, pageSize, offset), true)
        }
    }
}
