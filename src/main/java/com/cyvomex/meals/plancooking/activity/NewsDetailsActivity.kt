/*
 * Shows one news item, found by the id passed in the intent extras. The item is taken from the app
 * store when it is cached there; otherwise loadData requests it and onDataLoaded parses the reply.
 * showDetail then fills the title, loads the image with Glide, fills an HTML asset template with
 * the article body for the WebView, and refreshes the footer banner. The newsId and detail fields
 * set during loading are read later by onClick, where an image tap drives an interstitial counter
 * and the save button bookmarks the item.
 */
package com.cyvomex.meals.plancooking.activity

import android.content.res.AssetManager
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyvomex.meals.plancooking.BaseActivity
import com.cyvomex.meals.plancooking.MyAppication
import com.cyvomex.meals.plancooking.R
import com.cyvomex.meals.plancooking.api.RetrofitClient
import com.cyvomex.meals.plancooking.custom.AlertDialogFragment
import com.cyvomex.meals.plancooking.model.Detail
import com.cyvomex.meals.plancooking.util.AppKeys
import com.cyvomex.meals.plancooking.util.AppPreferences
import com.cyvomex.meals.plancooking.util.CommonUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_news_detail.*
import java.nio.charset.Charset
import java.util.ArrayList

class NewsDetailsActivity : BaseActivity() {
    private var newsId = 0
    private fun showDetail(detail: Detail?) {
        if (detail?.name != null) {
            // The toolbar title is changed only when a name exists, so a missing name keeps the
            // existing title while tvName is cleared.
            mToolbar.findViewById<TextView>(R.id.toolbar_title).text = detail?.name
        }
        tvName?.text = detail?.name ?: ""
        var img = ""
        // The whole if/else yields a Glide request builder that is passed to into(imvNews). An
        // empty image loads the placeholder drawable without requestOptions.
        if (detail?.image.isNullOrEmpty()) {
            Glide.with(this).load(R.drawable.ic_noimage)
        } else {
            // Relative image paths are resolved against the stored source prefix
            when {
                detail?.image?.startsWith("http")!! -> {
                    img += ""
                    Glide.with(this).applyDefaultRequestOptions(requestOptions)
                }
                detail?.image?.contains("www.")!! -> {
                    img = "https:"
                    Glide.with(this).applyDefaultRequestOptions(requestOptions)
                }
                else -> {
                    // Any other value is prefixed with the string stored under the source key. For
                    // example, a stored prefix P and the image "a.jpg" load "Pa.jpg".
                    img += AppPreferences.getString(this, AppPreferences.getAbiSourceKey())
                    Glide.with(this).applyDefaultRequestOptions(requestOptions)
                }
            }.load("$img${detail?.image}")
        }.into(imvNews)
        // With empty content the WebView is never loaded and stays blank.
        if (!detail?.content.isNullOrEmpty()) {
            val strDetail = assets?.readAssetText("json", "News.html")
            // The HTML template holds a placeholder for the article body
            val str = "news_content"
            // Every occurrence of the placeholder is replaced. If the asset cannot be read, open
            // throws rather than returning null.
            val html = strDetail?.replace(str, "${detail?.content}")
            wvContent.loadDataWithBaseURL("", html, "text/html", "UTF-8", "")
        }
        updateAdsVisibility()
    }


    private fun showName(message: String) {
        tvName?.text = message
    }
    private var detail: Detail? = null

    private var adView: AdView? = null
    private val requestOptions = RequestOptions()
        .placeholder(R.drawable.ic_noimage)
        .error(R.drawable.ic_noimage)

    private fun loadAds() {
        // With no footer unit id the method returns early, so the container can be visible but
        // empty.
        if (MyAppication.getAppInstance()?.adsModel?.gg?.adsFooter.isNullOrEmpty()) return
            // Each call creates and adds a new banner view, and updateAdsVisibility runs on every
            // showDetail.
            adView = AdView(this).apply {
            adSize = AdSize.BANNER
            adUnitId = MyAppication.getAppInstance()?.adsModel?.gg?.adsFooter
        }
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
        adsContainer?.addView(adView)
    }

    /**
     * Reads the whole asset into memory using the platform default charset, and use closes the
     * stream.
     */
    fun AssetManager.readAssetText(subdirectory: String, filename: String) =
        open("$subdirectory/$filename").use { it.readBytes().toString(charset = Charset.defaultCharset()) }

    private fun initViews() {
        wvContent?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Once the page has loaded, the WebView is resized to full width and to the height
                // of its content.
                wvContent?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }
        wvContent?.webChromeClient = WebChromeClient()
        wvContent?.settings?.apply {
            javaScriptEnabled = true
        }
        if (intent?.extras != null) {
            if (intent?.extras?.get(AppKeys.fromTitahoKey) != null) {
                // Starting from this key resets the interstitial counter to 0.
                AppPreferences.putInt(this, AppPreferences.getCountAdsKey(), 0)
            }
            // Bundle.getInt returns 0 when the key is absent.
            newsId = intent.extras?.getInt(AppKeys.newsDetailIdKey)!!
            // The !! throws if the app instance or its store is null.
            if (MyAppication.getAppInstance()?.store?.hasDetail(newsId)!!) {
                detail = MyAppication.getAppInstance()?.store?.getDetail(newsId)
                showDetail(detail)
            } else {
                loadData(RetrofitClient.getApiService(this).getPageDetail(newsId), true)
            }
        }
        imvSave?.setOnClickListener(this)
        imvNews?.setOnClickListener(this)
        onViewsReady()
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        loadingDialog?.visibility = View.VISIBLE
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        loadingDialog?.visibility = View.GONE
        try {
            val listType = object : TypeToken<ArrayList<Detail>>() {}.type
            // The reply must be a JSON array of Detail, and only its first element is shown.
            val dataList: ArrayList<Detail>? = Gson().fromJson(data, listType)
            if (dataList!=null && dataList.isNotEmpty()) {
                    this.detail = dataList[0]
                    showDetail(detail)
            } else {
                val message = getString(R.string.title_load_data_error)
                showName(message)
            }
        } catch (e: Exception) {
            val message = getString(R.string.title_load_data_error)
            showName(message)
        }
    }

    override fun onDataError(url: String, message: String, type: Int) {
        super.onDataError(url, message, type)
        // The message is shown in the name field in place of a title.
        showName(message)
        loadingDialog?.visibility = View.GONE
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.imvNews -> {
                // The interstitial is shown only once the counter has reached 3
                val countAds = AppPreferences.getInt(this, AppPreferences.getCountAdsKey())
                // The counter climbs by 2 per tap. Starting at 0, the first tap stores 2 and the
                // second stores 4, so the third tap shows the ad. No line here resets it after
                // showing.
                if (countAds < 3) {
                    AppPreferences.putInt(this, AppPreferences.getCountAdsKey(), countAds + 2)
                } else {
                    MyAppication.getAppInstance()?.showAd(object : MyAppication.AdCloseListener {
                        override fun onAdSkipped() {
                            tvName?.text = detail?.name ?: ""
                        }

                        override fun onAdDismissed() {
                            // A dismissed ad appends a heart to the name, and a skipped one
                            // restores the plain name.
                            tvName?.text = "${detail?.name ?: ""} \u2661"
                        }
                    })
                }
            }
            R.id.imvSave -> {
                // The !! throws if the app instance or its store is null.
                val hasDetail = MyAppication.getAppInstance()?.store?.hasDetail(newsId)!!
                AlertDialogFragment.newInstance("",
                    if (hasDetail) {
                        getString(R.string.message_topic_exits)
                    } else {
                        // With nothing loaded yet, this returns from onClick before any dialog is
                        // built.
                        if (detail == null) return
                        // The type is set before insertion, so the stored copy carries the
                        // bookmark marker.
                        detail?.type = AppKeys.oneValue
                        MyAppication.getAppInstance()?.store?.insertDetail(detail!!)
                        getString(R.string.message_add_bookmark_success)
                    },
                    getString(R.string.title_close),
                    "").show(supportFragmentManager, "dialog")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        // The toolbar must be set before initViews, because showDetail may run there and look up
        // its title view.
        setSupportActionBar(mToolbar as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        initViews()
    }

    override fun onDestroy() {
        // The banner is destroyed before super.onDestroy.
        adView?.destroy()
        super.onDestroy()
    }
    fun updateAdsVisibility() {
        // The banner is shown only when the network is up and an ads model exists.
        if (CommonUtils.isNetworkAvailable(this) &&
                MyAppication.getAppInstance()?.adsModel != null) {
            adsContainer?.visibility = View.VISIBLE
            loadAds()
        } else {
            adsContainer?.visibility = View.GONE
        }
    }
}
