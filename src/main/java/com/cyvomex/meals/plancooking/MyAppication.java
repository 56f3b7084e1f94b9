/*
 * Holds the process-wide application object, which is set in onCreate and served by getAppInstance
 * and the companion. onCreate also opens a DetailDbHelper and builds the RetrofitClient base URL
 * and secret from strings returned by native methods of the library loaded in the static
 * initializer. It also runs one interstitial ad, and the calls must come in order: setAdsModel,
 * then initAds, then showAd. showAd bumps a call counter kept in AppPreferences and shows the ad
 * only when shouldShowAd allows it; otherwise it calls onAdSkipped. If showAd runs before initAds
 * has created the ad, every call is skipped.
 */
package com.cyvomex.meals.plancooking;

import android.app.Application;
import android.content.Context;

import com.cyvomex.meals.plancooking.api.RetrofitClient;
import com.cyvomex.meals.plancooking.database.DetailDbHelper;
import com.cyvomex.meals.plancooking.model.AdsModel;
import com.cyvomex.meals.plancooking.util.AppKeys;
import com.cyvomex.meals.plancooking.util.AppPreferences;
import com.cyvomex.meals.plancooking.util.CommonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public final class MyAppication extends Application {
    /**
     * Null until onCreate runs, so getAppInstance and the companion return null before that.
     */
    private static MyAppication instance;

    /**
     * getInstance is synchronized on this companion object and reads the same field as
     * getAppInstance.
     */
    public static final Companion companion = new Companion();

    private AdsModel adsModel;

    private InterstitialAd interstitialAd;
    private DetailDbHelper store;
    private AdCloseListener adCloseListener;
    /**
     * Allows one automatic reload after a failed load. It is cleared only when showAd actually
     * shows an ad.
     */
    private boolean adLoadFailed = false;

    /**
     * showAd calls onAdSkipped straight away when it does not show. onAdDismissed comes later,
     * from the ad listener, after the shown ad is closed.
     */
    public interface AdCloseListener {
        void onAdSkipped();
        void onAdDismissed();
    }

    public static final class Companion {
        private Companion() {
        }

        public final synchronized MyAppication getInstance() {
            return instance;
        }
    }

    // Requests a new interstitial unless one is already loading or loaded.
    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            Boolean loading = null;
            InterstitialAd ad = interstitialAd;
            if (ad != null) {
                loading = ad.isLoading();
            }

            // The field was non-null at the outer test, so loading was set from it before it is
            // unboxed here.
            if (!loading) {
                Boolean loaded = null;
                ad = interstitialAd;
                if (ad != null) {
                    loaded = ad.isLoaded();
                }

                if (!loaded) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ad = interstitialAd;
                    if (ad != null) {
                        ad.loadAd(adRequest);
                    }
                }
            }
        }
    }

    // An ad is shown once it is loaded, at least 3 calls were counted and 2 minutes passed since the last one.
    private boolean shouldShowAd() {
        long now = System.currentTimeMillis();
        // initAds seeds the stored time with the current time when it is zero. Because of that,
        // the first ad also waits two minutes after the first initialization.
        long timeSinceLastAd = now - AppPreferences.INSTANCE.getLong(this, AppPreferences.INSTANCE.getTimeShowFullKey());

        if (interstitialAd != null) {
            Boolean ready = null;
            InterstitialAd ad = this.interstitialAd;
            if (ad != null) {
                ready = ad.isLoaded();
            }

            // Example: count 3 and a last time 1,000,000 ms against now 1,130,000 gives 130,000
            // ms, which is at least 120000, so this returns true. With a count of 2 the same call
            // returns false.
            if (ready && AppPreferences.INSTANCE.getInt(this, AppPreferences.INSTANCE.getCountAdsKey()) >= 3 && timeSinceLastAd >= 120000L) {
                return true;
            }
        }

        return false;
    }

    public final AdsModel getAdsModel() {
        return this.adsModel;
    }

    public final void initAds(Context context) {
        // If adsModel, its Gg or the unit id is null, nothing is set up. interstitialAd then stays
        // null, and shouldShowAd always returns false.
        if (adsModel != null) {
            AdsModel.Gg adsGroup = adsModel.getGg();
            if (adsGroup != null && adsGroup.getAdsUnitId() != null) {
                if (AppPreferences.INSTANCE.getLong(this, AppPreferences.INSTANCE.getTimeShowFullKey()) == 0L) {
                    AppPreferences.INSTANCE.putLong(this, AppPreferences.INSTANCE.getTimeShowFullKey(), System.currentTimeMillis());
                }

                AdsModel.Gg unitGroup = adsModel.getGg();
                // The SDK is initialized with getAdsUnitId, while the interstitial below gets
                // getAdsFull as its unit id.
                MobileAds.initialize(context, unitGroup != null ? unitGroup.getAdsUnitId() : null);

                interstitialAd = new InterstitialAd(context);
                InterstitialAd ad = interstitialAd;
                if (ad != null) {
                    AdsModel.Gg fullGroup = adsModel.getGg();
                    ad.setAdUnitId(fullGroup != null ? fullGroup.getAdsFull() : null);
                }

                ad = interstitialAd;
                if (ad != null) {
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (adCloseListener != null) {
                                adCloseListener.onAdDismissed();
                            }

                            // Preloads the next ad right after a close, so the following allowed
                            // show can find it already loaded.
                            loadInterstitialAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // Only the first failure since the last show triggers a reload. Later
                            // failures rely on showAd's skip path or on onAdClosed to request
                            // again.
                            if (!adLoadFailed) {
                                adLoadFailed = true;
                                loadInterstitialAd();
                            }

                        }
                    });
                }

                this.loadInterstitialAd();
            }
        }
    }

    public final void showAd(AdCloseListener adCloseListener) {
        // The counter is incremented before the check. Example: from 0, calls make it 1, 2, then
        // 3, so the third call is the first that can pass the count test.
        int currentCount = AppPreferences.INSTANCE.getInt(this, AppPreferences.INSTANCE.getCountAdsKey());
        AppPreferences.INSTANCE.putInt(this, AppPreferences.INSTANCE.getCountAdsKey(), currentCount + 1);
        if (shouldShowAd()) {
            // Re-arms the single reload for failures that happen after this show.
            this.adLoadFailed = false;
            this.adCloseListener = adCloseListener;
            InterstitialAd ad = this.interstitialAd;
            if (ad != null) {
                ad.show();
            }

            // The listener hears onAdDismissed from onAdClosed, once the ad is gone.
            // Resetting both the count and the time starts the next 3-call, 2-minute window from
            // this show.
            AppPreferences.INSTANCE.putInt(this, AppPreferences.INSTANCE.getCountAdsKey(), 0);
            AppPreferences.INSTANCE.putLong(this, AppPreferences.INSTANCE.getTimeShowFullKey(), System.currentTimeMillis());
        } else {
            // A no-op if an ad is already loading or loaded. The listener is then called directly,
            // so the caller must pass a non-null one.
            this.loadInterstitialAd();
            adCloseListener.onAdSkipped();
        }

    }

    public final void setAdsModel(AdsModel adsModel) {
        this.adsModel = adsModel;
    }

    /**
     * These native methods are implemented in the library loaded by the static initializer, and
     * onCreate joins their strings into URLs.
     */
    public final native String start();

    public final native String ghhdfgd();

    public final native String apdung();

    public final native String sdfsdfsdg();

    public final native String ungdung();

    public final native String iphone();

    public final native String quangcao();

    public final native String duoi();

    public final native String endlin();

    public final DetailDbHelper getStore() {
        return store;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code reached from the following steps can already use getAppInstance.
        instance = this;
        Context applicationContext = this.getApplicationContext();
        store = new DetailDbHelper(applicationContext);
        // Splits the ghhdfgd() string on dots and rejoins the parts with joinReversedParts. The
        // result sits between the apdung() and duoi() pieces.
        RetrofitClient.INSTANCE.setBaseUrl(start() + AppKeys.INSTANCE.getPathSeparator() + AppKeys.INSTANCE.getPathSeparator() + apdung() + '.' + RetrofitClient.INSTANCE.joinReversedParts(CommonUtils.INSTANCE.splitByDot(ghhdfgd())) + '.' + duoi() + AppKeys.INSTANCE.getPathSeparator());
        // Same shape as the base URL, but it uses sdfsdfsdg(), joinShuffledParts and endlin() in
        // place of ghhdfgd(), joinReversedParts and duoi().
        RetrofitClient.INSTANCE.setSecret(start() + AppKeys.INSTANCE.getPathSeparator() + AppKeys.INSTANCE.getPathSeparator() + apdung() + '.' + RetrofitClient.INSTANCE.joinShuffledParts(CommonUtils.INSTANCE.splitByDot(sdfsdfsdg())) + '.' + endlin() + AppKeys.INSTANCE.getPathSeparator());
        CharSequence savedSource = AppPreferences.INSTANCE.getString(this, AppPreferences.INSTANCE.getAbiSourceKey());
        // Written only when nothing or an empty string is saved, so a base URL stored on an
        // earlier launch is kept.
        if (savedSource == null || savedSource.length() == 0) {
            AppPreferences.INSTANCE.putString(this, AppPreferences.INSTANCE.getAbiSourceKey(), RetrofitClient.INSTANCE.getBaseUrl());
        }

    }

    public static final MyAppication getAppInstance() {
        return instance;
    }

    static {
        // Loaded when the class initializes, before onCreate can call any native method. If
        // loading fails, the class cannot be used.
        System.loadLibrary("adadss");
    }
}
