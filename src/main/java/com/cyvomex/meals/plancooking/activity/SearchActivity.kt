/*
 * Runs a paged recipe search: a keyword typed into the search box, or a tag passed in the intent,
 * is sent to searchEatByName in pages of pageSize, and results fill a two-column grid. The fields
 * offset, hasMore, searchResults and keyword are shared by the new-search, scroll-paging and retry
 * paths. A new search resets offset and clears the list before loading. Scrolling to the bottom
 * asks for the next page only while hasMore is set. The overridden onLoadStart, onDataLoaded and
 * onDataError callbacks append results, recompute hasMore and switch the loading, list and error
 * views.
 */
package com.cyvomex.meals.plancooking.activity

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson

import com.cyvomex.meals.plancooking.BaseActivity
import com.cyvomex.meals.plancooking.MyAppication
import com.cyvomex.meals.plancooking.R
import com.cyvomex.meals.plancooking.adapter.SearchAdapter
import com.cyvomex.meals.plancooking.api.RetrofitClient
import com.cyvomex.meals.plancooking.custom.OnItemClickListener
import com.cyvomex.meals.plancooking.custom.ScrollListener
import com.cyvomex.meals.plancooking.model.ListSearchModel
import com.cyvomex.meals.plancooking.model.SearchModel
import com.cyvomex.meals.plancooking.util.AppKeys

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {
    // Start position sent with each request: 0 for a new search, otherwise the number of results
    // already held.
    private var offset = 0
    // Gate for scroll paging, cleared while a page is being fetched so repeated bottom-scroll
    // events start only one request.
    private var hasMore = false
    // The adapter is built on this same list, so every change to it is followed by
    // notifyDataSetChanged.
    private val searchResults = ArrayList<SearchModel>()
    private val pageSize = 20
    // Trimmed query reused by paging and retry, so later pages match the first one even if the box
    // is edited.
    private var keyword = ""

    private fun setupViews() {
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif").into(imvLoading)

        // The getColor overload that takes a theme only exists from API 23, so older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressBar.indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary, theme), PorterDuff.Mode.SRC_IN)
            imvLoading.setColorFilter(resources.getColor(R.color.colorPrimary, theme), PorterDuff.Mode.SRC_IN)
        } else {
            mProgressBar.indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
            imvLoading.setColorFilter(resources.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
        }
        // Pull-to-refresh is switched off; loading happens only through search, scrolling or
        // retry.
        mSwipeRefreshLayout.isRefreshing = false
        mSwipeRefreshLayout.isEnabled = false
        mRecyclerView.layoutManager = GridLayoutManager(this, 2)
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false)
        mRecyclerView.adapter = SearchAdapter(this, searchResults, object : OnItemClickListener {
            override fun onItemClicked(position: Int) {
                // Opening the detail screen waits for the ad to be skipped or dismissed.
                MyAppication.getAppInstance()?.showAd(object : MyAppication.AdCloseListener {
                    override fun onAdDismissed() {
                        onAdSkipped()
                    }

                    override fun onAdSkipped() {
                        // A positive recipesId opens the recipe detail screen, otherwise pageId
                        // opens the news screen; both travel under the same extra key.
                        if (searchResults[position].recipesId>0) {
                            val intent = Intent(this@SearchActivity, RecipesDetailActivity::class.java)
                            intent.putExtra(AppKeys.newsDetailIdKey, searchResults[position].recipesId)
                            startActivity(intent)
                        } else {
                            val intent = Intent(this@SearchActivity, NewsDetailsActivity::class.java)
                            intent.putExtra(AppKeys.newsDetailIdKey, searchResults[position].pageId)
                            startActivity(intent)
                        }
                    }
                })

            }

        })

        mRecyclerView.addOnScrollListener(object : ScrollListener() {
            override fun onScrolledToBottom() {
                super.onScrolledToBottom()
                if (hasMore) {
                    // One page at a time, from the number of items already loaded: the answer
                    // sets hasMore again, and a page that failed is asked for again.
                    hasMore = false
                    // With 20 results held, offset becomes 20, so the request asks for the page
                    // that follows them.
                    offset = searchResults.size
                    loadData(RetrofitClient.getApiService(this@SearchActivity)
                            .searchEatByName(keyword, pageSize, offset), false)

                    layoutLoading.visibility = View.VISIBLE
                }
            }

        })
        imvClearText.setOnClickListener(this@SearchActivity)
        edtInputSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (editable.isEmpty()) {
                    imvClearText.visibility = View.INVISIBLE
                } else {
                    imvClearText.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        edtInputSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Reset paging and empty the list first so a new query's results do not append
                    // to the previous query's.
                    offset = 0
                    searchResults.clear()
                    mRecyclerView.adapter?.notifyDataSetChanged()

                    // This local shadows the field; the request below reads the trimmed field
                    // value.
                    val keyword = edtInputSearch.text.toString()
                    this@SearchActivity.keyword = keyword.trim()
                    loadData(RetrofitClient.getApiService(this@SearchActivity)
                            .searchEatByName(this@SearchActivity.keyword, pageSize, offset), true)
                    hideKeyboard()
                    return true
                }
                return false
            }

        })
        // Search right away when the screen was opened with a tag
        if (intent?.extras?.getString(AppKeys.searchTagKey)?.isNotEmpty() ?: false) {
            // The condition above guarantees a non-empty string here, so toString never yields the
            // text "null".
            keyword = intent?.extras?.getString(AppKeys.searchTagKey).toString()
            loadData(RetrofitClient.getApiService(this)
                    .searchEatByName(keyword, pageSize, offset), true)
        }
        imvClearText.setOnClickListener(this@SearchActivity)
        tvClose.setOnClickListener(this)
        btnRetry.setOnClickListener(this)
        onViewsReady()
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        // Shown for every request, then hidden again in both onDataLoaded and onDataError.
        loadingDialog.visibility = View.VISIBLE
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        try {
            val listSearchModel: ListSearchModel = Gson().fromJson(data, ListSearchModel::class.java)
            listSearchModel.list?.let {
                searchResults.addAll(it)
                mRecyclerView?.adapter?.notifyDataSetChanged()
                // With a total of 45: after 40 loaded, hasMore is true; after 45, it is false and
                // paging stops. If list is null, hasMore keeps its earlier value.
                hasMore = listSearchModel.toTal>searchResults.size
            }
        } catch (ignored: Exception) {
            // An answer that cannot be parsed leaves paging open only if results are already on
            // screen, so scrolling can try again.
            hasMore = searchResults.isNotEmpty()
        }
        // No results at all shows the no-recipe message with retry hidden, because the search
        // itself succeeded.
        if (searchResults.isEmpty()) {
            layout_error.visibility = View.VISIBLE
            tvErrorMessage.text = getString(R.string.message_no_recipe_found)
            btnRetry.visibility = View.INVISIBLE
        } else {
            layout_error.visibility = View.GONE
        }
        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE
        mRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onDataError(url: String, errorMessage: String, errorCode: Int) {
        super.onDataError(url, errorMessage, errorCode)
        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE
        mSwipeRefreshLayout.isRefreshing = false
        // With nothing loaded the error replaces the list and offers retry; otherwise the shown
        // results stay visible.
        if (searchResults.isEmpty()) {
            layout_error.visibility = View.VISIBLE
            tvErrorMessage.text = errorMessage
            btnRetry.visibility = View.VISIBLE

        } else {
            layout_error.visibility = View.GONE
            // offset still points at the failed page, so the next bottom scroll requests that same
            // page again.
            hasMore = true
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.imvClearText -> {
                edtInputSearch.setText("")
            }
            R.id.tvClose -> {
                onBackPressed()
            }
            R.id.btnRetry -> {
                // Retry repeats the last request with the stored keyword and the current offset.
                loadData(RetrofitClient.getApiService(this@SearchActivity)
                        .searchEatByName(keyword, pageSize, offset), true)

            }
        }
    }

    // The layout must be set before setupViews, because the synthetic view properties and the
    // toolbar cast read views from it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        setSupportActionBar(mToolbarSearch as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        setupViews()
    }
}
