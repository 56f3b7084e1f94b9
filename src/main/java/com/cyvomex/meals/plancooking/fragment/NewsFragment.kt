/*
 * Shows a vertical list of news items for the category named in the fragment's arguments. The
 * items are fetched with getListCategory and parsed from JSON into newsList, which NewsAdapter
 * reads directly. setupViews wires the list and starts the load, and the overridden load callbacks
 * then switch between the loading indicator, the error layout and the list. newsList is shared by
 * the adapter, the click handler and those callbacks, so it is cleared only when a new view is set
 * up.
 */
package com.cyvomex.meals.plancooking.fragment

import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvomex.meals.plancooking.BaseActivity
import com.cyvomex.meals.plancooking.BaseFragment
import com.cyvomex.meals.plancooking.R
import com.cyvomex.meals.plancooking.activity.MainActivity
import com.cyvomex.meals.plancooking.adapter.NewsAdapter
import com.cyvomex.meals.plancooking.api.RetrofitClient
import com.cyvomex.meals.plancooking.custom.OnItemClickListener
import com.cyvomex.meals.plancooking.model.NewsModel
import com.cyvomex.meals.plancooking.util.AppKeys
import com.cyvomex.meals.plancooking.util.CommonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_home.*

class NewsFragment : BaseFragment() {
    private var rootView: View? = null
    // This list object is handed to NewsAdapter, so change it in place and then call
    // notifyDataSetChanged to keep the rows in step.
    private val newsList = ArrayList<NewsModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)

        try {
            // An anonymous TypeToken subclass keeps the generic element type that erasure would
            // drop, so Gson builds NewsModel objects rather than plain maps.
            val newsListType = object : TypeToken<ArrayList<NewsModel?>?>() {}.type
            // Results are appended to what is already held. Any exception here is swallowed, so
            // bad data simply falls through to the empty check below.
            newsList.addAll(Gson().fromJson<Collection<NewsModel>>(data, newsListType))

            val adapter = mRecyclerView.adapter
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {

        }
        // This check covers both a failed parse and a valid empty array such as [] when nothing
        // was held before: either way the no-recipe message is shown.
        if (newsList.isEmpty()) {
            layout_error.visibility = View.VISIBLE
            tvErrorMessage.text=getString(R.string.message_no_recipe_found)

        } else {
            layout_error.visibility = View.GONE
        }
        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE
        // This runs whether or not parsing succeeded, so the list redraws even if the try block
        // stopped before its own notify.
        mRecyclerView.adapter?.notifyDataSetChanged()
        mSwipeRefreshLayout.isRefreshing = false
    }

    override fun onDataError(url: String, errorMessage: String, errorCode: Int) {
        super.onDataError(url, errorMessage, errorCode)
        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE
        mSwipeRefreshLayout.isRefreshing = false
        if (newsList.isEmpty()) {
            layout_error.visibility = View.VISIBLE
            // Only a 404 shows the server's own message; any other code, such as 500, shows the
            // generic no-recipe text.
            tvErrorMessage.text= if (errorCode == 404) errorMessage else getString(R.string.message_no_recipe_found)
        } else {
            layout_error.visibility = View.GONE
        }
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        loadingDialog.visibility = View.VISIBLE
    }

    fun setupViews() {
        mSwipeRefreshLayout.isRefreshing = false
        // Pull-to-refresh is switched off, so the refresh indicator is only ever reset here, never
        // started by the user.
        mSwipeRefreshLayout.isEnabled = false
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false)
        CommonUtils.addDivider(mRecyclerView, activity as BaseActivity, LinearLayoutManager.VERTICAL)

        mRecyclerView.adapter = NewsAdapter(activity as BaseActivity, newsList, object : OnItemClickListener {
            override fun onItemClicked(position: Int) {
                val bundle = Bundle()
                // The tapped item's pageId is passed under the category id key, and its pageName
                // becomes the title of screen 4; a null pageName throws.
                bundle.putString(AppKeys.recipesCategoryIdKey, newsList?.get(position)?.pageId)
                (activity as MainActivity).showScreen(4, bundle,newsList?.get(position)?.pageName!!)
            }

        })

        // A new view starts the list over.
        newsList.clear()
        // The category name argument must be set, or the !! throws.
        loadData(RetrofitClient.getApiService((activity as BaseActivity)).getListCategory(arguments?.getString(AppKeys.cateNameKey)!!), true)
        btnRetry.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnRetry ->{
                // Retry repeats the same request without clearing newsList, so new results are
                // added after anything already held.
                loadData(RetrofitClient.getApiService((activity as BaseActivity)).getListCategory(arguments?.getString(AppKeys.cateNameKey)!!), true)
            }
        }
    }

}
