/*
 * Displays one recipe whose id and missing count come from the launching intent's extras. A recipe
 * already in the app's store is shown directly; otherwise it is requested through RetrofitClient
 * and handed to the inherited loadData, and the overridden onLoadStart, onDataLoaded and
 * onDataError callbacks drive the loading view, JSON parsing and the error layout. showDetail
 * fills the toolbar title, loads the image with Glide, and writes an asset HTML template with its
 * placeholders replaced into the WebView before refreshing the ad banner. Clicks save a bookmark,
 * count taps before an interstitial ad, or retry the download.
 */
package com.cyvomex.meals.plancooking.activity

import android.content.res.AssetManager
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.cyvomex.meals.plancooking.BaseActivity
import com.cyvomex.meals.plancooking.MyAppication
import com.cyvomex.meals.plancooking.R
import com.cyvomex.meals.plancooking.api.RetrofitClient
import com.cyvomex.meals.plancooking.custom.AlertDialogFragment
import com.cyvomex.meals.plancooking.custom.LoadingDialog
import com.cyvomex.meals.plancooking.model.Detail
import com.cyvomex.meals.plancooking.util.AppKeys
import com.cyvomex.meals.plancooking.util.AppPreferences
import com.cyvomex.meals.plancooking.util.CommonUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.gson.reflect.TypeToken
import java.nio.charset.Charset

class RecipesDetailActivity : BaseActivity() {
    /**
     * Read from the intent extras and copied onto detail.missing on every showDetail call, so it
     * replaces whatever value came from the store or the server.
     */
    private var missingCount: Int = 0
    private var recipeId: Int = 0
    private var detail: Detail? = null
    private var adView: AdView? = null

    /**
     * The same drawable is used while loading and on failure, so a broken image URL looks the same
     * as a missing one.
     */
    private val requestOptions = RequestOptions()
            .placeholder(R.drawable.ic_noimage)
            .error(R.drawable.ic_noimage)

    private fun setupAds() {
        // A banner is built only when the footer unit id is non-empty; the adView field keeps the
        // latest banner so onDestroy can release it.
        val adsFooter = MyAppication.getAppInstance()?.adsModel?.gg?.adsFooter

        if (!adsFooter.isNullOrEmpty()) {
            adView = AdView(this)
            adView!!.adSize = AdSize.BANNER
            adView!!.adUnitId = adsFooter
            val adRequest = AdRequest.Builder().build()
            adView!!.loadAd(adRequest)

            val layout = findViewById<LinearLayout>(R.id.adsContainer)
            layout?.addView(adView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipes_detail)

        val toolbar = findViewById<View>(R.id.mToolbar) as Toolbar
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        setupViews()
    }

    override fun onDestroy() {
        // The banner is destroyed before super.onDestroy so the AdView is released while the
        // activity still exists.
        if (adView != null) {
            adView!!.destroy()
        }
        super.onDestroy()
    }


    private fun setupViews() {
        val webView = findViewById<WebView>(R.id.wvDetail);
        webView?.setWebChromeClient(WebChromeClient())
        // JavaScript is enabled through a second lookup of the same WebView.
        findViewById<WebView>(R.id.wvDetail)?.getSettings()?.setJavaScriptEnabled(true);

        val intent = intent
        if (intent != null && intent.extras != null) {
            // Any value under this key, even false or 0, resets the stored ad tap counter to 0,
            // restarting the count used by the imvRecipes click.
            val resetAdsFlag = intent.extras.get(AppKeys.fromTitahoKey)
            if (resetAdsFlag != null){
                AppPreferences.putInt(this, AppPreferences.countAdsKey, 0)

            }

            recipeId = intent.extras.getInt(AppKeys.newsDetailIdKey)
            missingCount = intent.extras.getInt(AppKeys.missingKey)

            // The !! throws a NullPointerException if the application instance or its store is
            // null.
            val isSaved = MyAppication.getAppInstance()?.store?.hasDetail(recipeId)!!
            if (isSaved) {
                detail = MyAppication.getAppInstance()?.store?.getDetail(recipeId)
                showDetail(detail)
            } else {
                val call = RetrofitClient.getApiService(this).getEatDetail(recipeId)
                loadData(call, true)
            }
        }

        val imvSave = findViewById<ImageView>(R.id.imvSave)
        imvSave?.setOnClickListener(this)

        val imvRecipes = findViewById<ImageView>(R.id.imvRecipes)
        imvRecipes?.setOnClickListener(this)

        val btnRetry = findViewById<Button>(R.id.btnRetry)
        btnRetry.setOnClickListener(this)

        onViewsReady()
    }

    /**
     * Reads the whole asset into memory using the platform default charset; use closes the stream
     * even if reading throws.
     */
    fun AssetManager.readAsset(subdirectory: String, filename: String): String {
        open("$subdirectory/$filename").use { stream ->
            return String(stream.readBytes(), Charset.defaultCharset())
        }
    }

    private fun showDetail(detail: Detail?) {
        // With a null detail every safe call is skipped, and the template placeholders below are
        // replaced with empty strings.
        detail?.missing = missingCount
        val layoutError = findViewById<RelativeLayout>(R.id.layout_error)
        layoutError.visibility = View.GONE
        //Set title
        if (detail?.name != null && findViewById<View>(R.id.mToolbar) != null && findViewById<View>(R.id.mToolbar).findViewById<TextView>(R.id.toolbar_title) != null) {
            findViewById<View>(R.id.mToolbar)
                .findViewById<TextView>(R.id.toolbar_title)
                .text = detail.name
        }
        //Set image
        var image = detail?.image
        if (image.isNullOrEmpty()) {
            Glide.with(this)
                .load(R.drawable.ic_noimage)
                .into(findViewById<ImageView>(R.id.imvRecipes))
        }else{
            var requestManager: RequestManager
            if (image.startsWith("http")) {
                requestManager = Glide.with(this)
                    .applyDefaultRequestOptions(requestOptions)
            } else {
                if (image.contains("www.")) {
                    requestManager = Glide.with(this)
                        .applyDefaultRequestOptions(requestOptions)
                    image = "https:" + image
                } else {
                    requestManager = Glide.with(this)
                        .applyDefaultRequestOptions(requestOptions)
                    val source = AppPreferences.getString(
                        this,
                        AppPreferences.abiSourceKey
                    )
                    image = source + image
                }
            }
            requestManager
                .load(image)
                .into(findViewById<ImageView>(R.id.imvRecipes))
        }

        //Show detail data
        var html = assets?.readAsset("json", "Detail.html").toString()
        // replace swaps every occurrence, so a name containing a later token such as
        // "recipe_nutrition" would itself be replaced in the next steps.
        html = html.replace("recipe_name", detail?.name.orEmpty())
        html = html.replace("recipe_description", detail?.description.orEmpty())
        html = html.replace("recipe_ingredient", detail?.ingredients.orEmpty())
        html = html.replace("recipe_preptime", detail?.preparation.orEmpty())
        html = html.replace("recipe_nutrition", detail?.nutrition.orEmpty())

        //view data
        findViewById<WebView>(R.id.wvDetail)
            .loadDataWithBaseURL("", html, "text/html", "UTF-8", "")

        updateAdsVisibility()

    }


    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        findViewById<LoadingDialog>(R.id.loadingDialog)?.setVisibility(View.VISIBLE)
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        findViewById<LoadingDialog>(R.id.loadingDialog)?.setVisibility(View.GONE)

        try {
            // The anonymous TypeToken subclass keeps the generic ArrayList<Detail> type at runtime
            // so Gson can build Detail objects.
            val recipesType = object : TypeToken<java.util.ArrayList<Detail>>() {

            }.type

            var lsDetailTemp = com.google.gson.Gson().fromJson<java.util.ArrayList<Detail>>(
                data,
                recipesType
            )
            CommonUtils.assertMessage("lsDetailTemp : $lsDetailTemp")
            // Only the first element is shown; a null or empty list and any parse exception all
            // lead to the same generic error text.
            if (lsDetailTemp != null && lsDetailTemp.isNotEmpty()) {
                detail = lsDetailTemp?.get(0)
                showDetail(detail)

            } else {
                showErrorMessage(getString(R.string.title_load_data_error))
            }
        } catch (e: Exception) {
            showErrorMessage(getString(R.string.title_load_data_error))
        }
    }

    override fun onDataError(url: String, errorMessage: String, errorCode: Int) {
        super.onDataError(url, errorMessage, errorCode)
        // The caller's error text is shown as is, unlike onDataLoaded, which uses a fixed string
        // resource.
        showErrorMessage(errorMessage)
        // Hide Loading-dialog
        findViewById<LoadingDialog>(R.id.loadingDialog)?.visibility = View.GONE
    }

    fun showErrorMessage(message: String) {
        CommonUtils.assertMessage("showErrorMessage : $message")
        val layoutError = findViewById<RelativeLayout>(R.id.layout_error)
        layoutError.visibility = View.VISIBLE
        // The theme-aware getColor overload exists only from API 23, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutError.setBackgroundColor(resources.getColor(R.color.color_divider, theme))
        } else {
            layoutError.setBackgroundColor(resources.getColor(R.color.color_divider))
        }
        val tvErrorMessage = findViewById<TextView>(R.id.tvErrorMessage)
        tvErrorMessage.text = message
    }


    override fun onSupportNavigateUp(): Boolean {
        // onBackPressed runs first, so the returned value is from super after back handling has
        // already started.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.imvSave -> {
                //save detail
                val isSaved = MyAppication.getAppInstance()?.store?.hasDetail(recipeId)!!
                val message: String
                // An already saved recipe only gets the exists message; an unsaved one is marked
                // with zeroValue as its type and inserted, and a null detail returns without any
                // dialog.
                if (isSaved) {
                    message = getString(R.string.message_topic_exits)
                } else {
                    if (detail == null) return
                    detail?.type = AppKeys.zeroValue
                    MyAppication.getAppInstance()?.store?.insertDetail(detail!!)
                    message = getString(R.string.message_add_bookmark_success)
                }
                val dialog = AlertDialogFragment.newInstance(
                        "",
                        message,
                        getString(R.string.title_close), ""
                )
                dialog.show(supportFragmentManager, "dialog")
            }
            R.id.imvRecipes -> {

                val countAds = AppPreferences.getInt(
                    this,
                    AppPreferences.countAdsKey
                )
                // Each tap below 3 adds 2 without showing an ad: starting from 0 the counter goes
                // 0 to 2 to 4, and the third tap shows the ad. Nothing here lowers the counter, so
                // every later tap shows an ad until the intent extra resets it to 0.
                if (countAds < 3){
                    AppPreferences.putInt(this, AppPreferences.countAdsKey, countAds+2)
                    return

                }

                MyAppication.getAppInstance()?.showAd(object : MyAppication.AdCloseListener {
                    // The toolbar title tells the two outcomes apart: a skipped ad shows the plain
                    // name and a dismissed ad appends a heart.
                    override fun onAdSkipped() {
                        findViewById<View>(R.id.mToolbar)
                            ?.findViewById<TextView>(R.id.toolbar_title)
                            ?.text = detail?.name ?: ""
                    }

                    override fun onAdDismissed() {
                        findViewById<View>(R.id.mToolbar)
                            ?.findViewById<TextView>(R.id.toolbar_title)
                            ?.text = (detail?.name ?: "") + " ♡"
                    }
                })
            }

            R.id.btnRetry -> {
                // Retry always goes to the server with the current recipeId and does not check the
                // store again.
                findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
                val call = RetrofitClient.getApiService(this).getEatDetail(recipeId)
                loadData(call, true)
            }
        }
    }

    fun updateAdsVisibility(){
        val layoutAds = findViewById<LinearLayout>(R.id.adsContainer)
        // The container is hidden when there is no network or no ads model; otherwise it is shown
        // and setupAds runs, which happens on each showDetail.
        if (!CommonUtils.isNetworkAvailable(this) || MyAppication.getAppInstance()?.adsModel == null){
            layoutAds?.visibility = View.GONE
            return
        }
        layoutAds?.visibility = View.VISIBLE
        setupAds()
    }

}
