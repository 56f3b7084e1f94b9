/*
 * Shows a vertical list of recipes fetched with getListCategory, using the title_healthy_reicpes
 * string as the request value, so this screen needs no fragment arguments. setupViews binds
 * recipesList to RecipesNameAdapter, clears it and starts the load. The overridden load callbacks
 * then switch between the loading indicator, the error layout and the list. recipesList is the
 * single store shared by the adapter, the click handler and those callbacks.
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
import com.cyvomex.meals.plancooking.adapter.RecipesNameAdapter
import com.cyvomex.meals.plancooking.api.RetrofitClient
import com.cyvomex.meals.plancooking.custom.OnItemClickListener
import com.cyvomex.meals.plancooking.model.RecipesModel
import com.cyvomex.meals.plancooking.util.AppKeys
import com.cyvomex.meals.plancooking.util.CommonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_home.*

class RecipesFragment : BaseFragment() {
    private var rootView: View? = null
    // This list object is given to RecipesNameAdapter, so change it in place and then notify the
    // adapter so the rows match.
    private val recipesList = ArrayList<RecipesModel>()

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
            // The anonymous TypeToken subclass keeps the element type past erasure, so Gson
            // creates RecipesModel objects instead of plain maps.
            val recipesListType = object : TypeToken<ArrayList<RecipesModel?>?>() {}.type
            // Parsed items are appended, not swapped in. Any exception is swallowed, so malformed
            // data ends up at the empty check below.
            recipesList.addAll(Gson().fromJson<Collection<RecipesModel>>(data, recipesListType))

            val adapter = mRecyclerView.adapter
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {

        }
        // The error layout appears when nothing is held, whether parsing failed or returned an
        // empty array like [] on a fresh list.
        if (recipesList.isEmpty()) {
            layout_error.visibility = View.VISIBLE
            tvErrorMessage.text=getString(R.string.message_no_recipe_found)

        } else {
            layout_error.visibility = View.GONE
        }
        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE
        // This notify runs even when the try block threw before its own call, so the view always
        // reflects the list.
        mRecyclerView.adapter?.notifyDataSetChanged()
        mSwipeRefreshLayout.isRefreshing = false
    }

    override fun onDataError(url: String, errorMessage: String, errorCode: Int) {
        super.onDataError(url, errorMessage, errorCode)
        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE
        mSwipeRefreshLayout.isRefreshing = false
        if (recipesList.isEmpty()) {
            layout_error.visibility = View.VISIBLE
            // A 404 shows the message from the response; any other code, such as 500, falls back
            // to the no-recipe string.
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
        // Pull-to-refresh is disabled, so the indicator is only ever set to false by this
        // fragment.
        mSwipeRefreshLayout.isEnabled = false
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false)
        CommonUtils.addDivider(mRecyclerView, activity as BaseActivity, LinearLayoutManager.VERTICAL)

        mRecyclerView.adapter = RecipesNameAdapter(activity as BaseActivity, recipesList, object : OnItemClickListener {
            override fun onItemClicked(position: Int) {
                val bundle = Bundle()
                // Both recipesId and recipesName of the tapped item must be non-null, or the !!
                // throws. The id goes into the bundle as an Int and the name becomes the title of
                // screen 3.
                bundle.putInt(AppKeys.recipesCategoryIdKey, recipesList?.get(position)?.recipesId!!)
                (activity as MainActivity).showScreen(3, bundle,recipesList?.get(position)?.recipesName!!)
            }

        })

        // This is read from resources each time, so the request value follows the string for the
        // current locale.
        val endpoint = getString(R.string.title_healthy_reicpes)

        // A new view starts the list over.
        recipesList.clear()
        loadData(RetrofitClient.getApiService((activity as BaseActivity)).getListCategory(endpoint), true)
        btnRetry.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnRetry ->{
                val endpoint = getString(R.string.title_healthy_reicpes)
                // Retry sends the same request but does not clear recipesList, so results are
                // appended to anything already loaded.
                loadData(RetrofitClient.getApiService((activity as BaseActivity)).getListCategory(endpoint), true)
            }
        }
    }

}
