/*
 * Shows one category of news as a two-column grid that loads page by page from the API. initViews
 * reads the category argument, sets up the grid and its scroll listener, clears the list and asks
 * for the first page. The overridden callbacks onLoadStart, onDataLoaded and onDataError then
 * update the loading views, the error layout and the list. newsList is shared by the adapter and
 * the paging code. hasMore works as a gate: the scroll listener clears it before each request and
 * the answer sets it again. A tap calls showAd, and the detail screen opens from the ad's skip or
 * dismiss callback.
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
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.cyvomex.meals.plancooking.BaseActivity
import com.cyvomex.meals.plancooking.BaseFragment
import com.cyvomex.meals.plancooking.MyAppication
import com.cyvomex.meals.plancooking.R
import com.cyvomex.meals.plancooking.activity.NewsDetailsActivity
import com.cyvomex.meals.plancooking.adapter.PageAdapter
import com.cyvomex.meals.plancooking.api.RetrofitClient
import com.cyvomex.meals.plancooking.util.AppKeys
import com.cyvomex.meals.plancooking.util.CommonUtils
import com.cyvomex.meals.plancooking.custom.OnItemClickListener
import com.cyvomex.meals.plancooking.custom.ScrollListener
import com.cyvomex.meals.plancooking.model.ListNewsModel
import com.cyvomex.meals.plancooking.model.NewsModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_home.*

class NewsListFragment : BaseFragment() {
    private var rootView: View? = null
    // Item offset sent with each request. The retry button sends the last one again.
    private var page = 0
    // Starts false, so scrolling before the first answer asks for nothing.
    private var hasMore: Boolean = false
    // The adapter holds this same list. It must only be cleared or added to, never replaced, and
    // notifyDataSetChanged is what makes changes show.
    private val newsList = ArrayList<NewsModel>()
    private val pageSize = 20
    // Set from the fragment arguments in initViews and sent with every request.
    var category = ""
        private set
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    // Appends the parsed page and sets hasMore when toTal is above the count loaded. For example,
    // toTal 45 with 40 loaded gives true, and with 45 loaded gives false. A parse failure, or a
    // null list or toTal, lands in the catch, which sets hasMore to whether anything is loaded
    // yet.
    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        try{
            val model = Gson().fromJson(data, ListNewsModel::class.java)
            val list = model?.list
            this.newsList.addAll(list!!)

            this.hasMore =  (model?.toTal!!.toInt() > this.newsList.size)
            mRecyclerView.adapter?.notifyDataSetChanged()

        }catch (ex : Exception){
            this.hasMore = newsList.isNotEmpty()
        }

        // This also covers a valid answer whose list is empty.
        if (newsList.isNullOrEmpty()) {

            layout_error.visibility = View.VISIBLE
            tvErrorMessage.text = getString(R.string.message_no_recipe_found)

        } else {
            layout_error.visibility = View.GONE
        }

        layoutLoading.visibility = View.GONE // ẩn loading phân trang khi load xong
        loadingDialog.visibility = View.GONE // Ẩn loading ban đầu

        mRecyclerView.adapter?.notifyDataSetChanged()

        mSwipeRefreshLayout.isRefreshing = false
    }

    // With items already shown, the error stays hidden and hasMore turns true, so the next scroll
    // asks for the same offset again. Only a 404 shows the server's own message.
    override fun onDataError(url: String, errorMessage: String, errorCode: Int) {
        super.onDataError(url, errorMessage, errorCode)

        layoutLoading.visibility = View.GONE // ẩn loading phân trang khi load xong
        loadingDialog.visibility = View.GONE // Ẩn loading ban đầu

        mSwipeRefreshLayout.isRefreshing = false
        if (newsList.isNullOrEmpty()) {
            layout_error.visibility = View.VISIBLE

            if (errorCode == 404){
                tvErrorMessage.text = errorMessage
            } else {
                tvErrorMessage.text = getString(R.string.message_no_recipe_found)
            }
        } else {
            layout_error.visibility = View.GONE
            hasMore = true
        }
    }

    // Throws if the arguments hold no category, because of the !! on getString.
    fun initViews() {
        Glide.with(this)
                .load("file:///android_asset/images/ic_loading.gif")
                .into(imvLoading)

        // Resources.getColor with a theme exists only from API 23, so older devices use the
        // deprecated form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressBar.indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary, activity?.theme), android.graphics.PorterDuff.Mode.SRC_IN)
            imvLoading.setColorFilter(resources.getColor(R.color.colorPrimary, activity?.theme), android.graphics.PorterDuff.Mode.SRC_IN)
        } else {
            mProgressBar.indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN)
            imvLoading.setColorFilter(resources.getColor(R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN)
        }

        category = arguments?.getString(AppKeys.recipesCategoryIdKey)!!

        mSwipeRefreshLayout.isRefreshing = false
        // Pull to refresh is turned off. The callbacks still reset isRefreshing.
        mSwipeRefreshLayout.isEnabled = false

        mRecyclerView.layoutManager = GridLayoutManager(activity, 2)

        // Turns off nested scrolling for the grid, so it does not pass scroll events to a
        // nested-scrolling parent.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false)
        CommonUtils.addDivider(mRecyclerView, activity as BaseActivity, LinearLayout.VERTICAL)
        CommonUtils.addDivider(mRecyclerView, activity as BaseActivity, LinearLayout.HORIZONTAL)

        mRecyclerView.adapter = PageAdapter(activity as BaseActivity, newsList, object :
                OnItemClickListener {
            override fun onItemClicked(position: Int) {
                // Items without a pageId do nothing when tapped. The id is sent to the detail
                // screen as an Int.
                if (newsList[position].pageId == null) {
                    return
                }
                // The detail screen opens once the ad is skipped or dismissed, not directly from
                // the tap.
                MyAppication.getAppInstance()?.showAd(object : MyAppication.AdCloseListener {
                    override fun onAdSkipped() {
                        val intent = Intent(activity, NewsDetailsActivity::class.java)
                        intent.putExtra(AppKeys.newsDetailIdKey, newsList[position].pageId!!.toInt())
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
                    // page is an item offset, not a page number: the number of items loaded, so
                    // requests go out at 0, 20, 40 and so on. One page at a time: the answer sets
                    // hasMore again, and a page that failed is asked for again.
                    hasMore = false
                    page = newsList.size
                    loadData(RetrofitClient.getApiService(activity as BaseActivity).getPageCategory(category, pageSize, page), false)
                    layoutLoading.visibility = View.VISIBLE
                }
            }
        })

        // A new view starts the list over.
        newsList.clear()
        page = 0
        loadData(RetrofitClient.getApiService(activity as BaseActivity).getPageCategory(category, pageSize, page), true)

        btnRetry.setOnClickListener(this)
    }

    // Shows the full loading view for every load. onDataLoaded and onDataError both hide it.
    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        loadingDialog.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btnRetry -> {

                    // While the error layout shows, the list is empty, so page is 0 and this asks
                    // for the first page again.
                    loadData(RetrofitClient.getApiService(activity as BaseActivity).getPageCategory(category, pageSize, page), true)

            }
        }
    }
}
