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
import com.a.a.c_2
import com.a.a.g.e_2
import com.a.a.j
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
import com.google.a.c.a_2
import java.nio.charset.Charset

class RecipesDetailActivity : BaseActivity() {
    private var missingCount: Int = 0
    private var recipeId: Int = 0
    private var detail: Detail? = null
    private var adView: AdView? = null

    private val requestOptions = e_2()
            .a(R.drawable.ic_noimage)
            .b(R.drawable.ic_noimage)

    private fun setupAds() {
        val adsFooter = MyAppication.appInstance?.adsModel?.gg?.adsFooter

        if (!adsFooter.isNullOrEmpty()) {
            adView = AdView(this)
            adView!!.adSize = AdSize.g
            adView!!.adUnitId = adsFooter
            val adRequest = AdRequest.Builder().a()
            adView!!.loadAd(adRequest)

            val layout = findViewById<LinearLayout>(R.id.adsContainer)
            layout?.addView(adView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipes_detail)

        val toolbar = findViewById<View>(R.id.mToolbar) as Toolbar
        a(toolbar)

        g()?.b(true)
        g()?.c(false)

        setupViews()
    }

    override fun onDestroy() {
        if (adView != null) {
            adView!!.c()
        }
        super.onDestroy()
    }


    private fun setupViews() {
        val webView = findViewById<WebView>(R.id.wvDetail);
        webView?.setWebChromeClient(WebChromeClient())
        findViewById<WebView>(R.id.wvDetail)?.getSettings()?.setJavaScriptEnabled(true);

        val intent = intent
        if (intent != null && intent.extras != null) {
            val resetAdsFlag = intent.extras.get(AppKeys.resetAdsCountKey)
            if (resetAdsFlag != null){
                AppPreferences.putInt2(this, AppPreferences.countAdsKey, 0)

            }

            recipeId = intent.extras.getInt(AppKeys.newsDetailIdKey)
            missingCount = intent.extras.getInt(AppKeys.missingKey)

            val isSaved = MyAppication.appInstance?.store?.hasDetail(recipeId)!!
            if (isSaved) {
                detail = MyAppication.appInstance?.store?.getDetail(recipeId)
                showDetail(detail)
            } else {
                val call = RetrofitClient.instance.getApiService(this).getRecipeDetail(recipeId)
                requestData(call, true)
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

    fun AssetManager.readAsset(subdirectory: String, filename: String): String {
        open("$subdirectory/$filename").use { stream ->
            return String(stream.readBytes(), Charset.defaultCharset())
        }
    }

    private fun showDetail(detail: Detail?) {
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
            c_2.a(this)
                .a(R.drawable.ic_noimage)
                .a(findViewById<ImageView>(R.id.imvRecipes))
        }else{
            var requestManager: j
            if (image.startsWith("http")) {
                requestManager = c_2.a(this)
                    .b(requestOptions)
            } else {
                if (image.contains("www.")) {
                    requestManager = c_2.a(this)
                        .b(requestOptions)
                    image = "https:" + image
                } else {
                    requestManager = c_2.a(this)
                        .b(requestOptions)
                    val source = AppPreferences.getString2(
                        this,
                        AppPreferences.abiSourceKey
                    )
                    image = source + image
                }
            }
            requestManager
                .a(image)
                .a(findViewById<ImageView>(R.id.imvRecipes))
        }

        //Show detail data
        var html = assets?.readAsset("json", "Detail.html").toString()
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


    override fun onPageStarted(url: String) {
        super.onPageStarted(url)
        findViewById<LoadingDialog>(R.id.loadingDialog)?.setVisibility(View.VISIBLE)
    }

    override fun onPageFinished(url: String, data: String) {
        super.onPageFinished(url, data)
        findViewById<LoadingDialog>(R.id.loadingDialog)?.setVisibility(View.GONE)

        try {
            val recipesType = object : a_2<java.util.ArrayList<Detail>>() {

            }.b()

            var lsDetailTemp = com.google.a.e_2().a<java.util.ArrayList<Detail>>(
                data,
                recipesType
            )
            CommonUtils.instance.assertMessage("lsDetailTemp : $lsDetailTemp")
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

    override fun onLoadError(url: String, errorMessage: String, errorCode: Int) {
        super.onLoadError(url, errorMessage, errorCode)
        showErrorMessage(errorMessage)
        // Hide Loading-dialog
        findViewById<LoadingDialog>(R.id.loadingDialog)?.visibility = View.GONE
    }

    fun showErrorMessage(message: String) {
        CommonUtils.instance.assertMessage("showErrorMessage : $message")
        val layoutError = findViewById<RelativeLayout>(R.id.layout_error)
        layoutError.visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutError.setBackgroundColor(resources.getColor(R.color.color_divider, theme))
        } else {
            layoutError.setBackgroundColor(resources.getColor(R.color.color_divider))
        }
        val tvErrorMessage = findViewById<TextView>(R.id.tvErrorMessage)
        tvErrorMessage.text = message
    }


    override fun h(): Boolean {
        onBackPressed()
        return super.h()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.imvSave -> {
                //save detail
                val isSaved = MyAppication.appInstance?.store?.hasDetail(recipeId)!!
                val message: String
                if (isSaved) {
                    message = getString(R.string.message_topic_exits)
                } else {
                    if (detail == null) return
                    detail?.type = AppKeys.zeroValue
                    MyAppication.appInstance?.store?.insertDetail(detail!!)
                    message = getString(R.string.message_add_bookmark_success)
                }
                val dialog = AlertDialogFragment.newInstance(
                        "",
                        message,
                        getString(R.string.title_close), ""
                )
                dialog.show(f(), "dialog")
            }
            R.id.imvRecipes -> {

                val countAds = AppPreferences.getInt2(
                    this,
                    AppPreferences.countAdsKey
                )
                if (countAds < 3){
                    AppPreferences.putInt2(this, AppPreferences.countAdsKey, countAds+2)
                    return

                }

                MyAppication.appInstance?.setAdCloseListener(object : MyAppication.AdCloseListener {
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
                findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
                val call = RetrofitClient.instance.getApiService(this).getRecipeDetail(recipeId)
                requestData(call, true)
            }
        }
    }

    fun updateAdsVisibility(){
        val layoutAds = findViewById<LinearLayout>(R.id.adsContainer)
        if (!CommonUtils.instance.isNetworkAvailable(this) || MyAppication.appInstance?.adsModel == null){
            layoutAds?.visibility = View.GONE
            return
        }
        layoutAds?.visibility = View.VISIBLE
        setupAds()
    }

}
