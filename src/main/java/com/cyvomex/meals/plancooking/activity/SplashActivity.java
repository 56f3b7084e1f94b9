/*
 * Shows the splash layout, writes launch values to the app preferences, then calls startRequest
 * from the base class. Whether the base class then reports data (onDataLoaded) or an error
 * (onDataError), the same hand-off runs: it waits 1.5 seconds, opens the main screen and finishes
 * the splash. A non-empty string "auto_id" extra from the launching intent is passed on to the
 * main screen.
 */
package com.cyvomex.meals.plancooking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cyvomex.meals.plancooking.BaseActivity;
import com.cyvomex.meals.plancooking.R;
import com.cyvomex.meals.plancooking.util.AppKeys;
import com.cyvomex.meals.plancooking.util.AppPreferences;

import java.util.HashMap;

/**
 *@Description: Splash screen that sets the launch preferences and then opens the main activity.
 */

public final class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds that postDelayed waits before the main screen opens.
     */
    private final int SPLASH_TIME_OUT = 1500;
    /**
     * Created on first use by getCachedView and keyed by view id.
     */
    private HashMap viewCache;

    /**
     * Looks up a view by id once and reuses it after that. A null lookup result is stored but
     * fails the null check, so a missing id is searched again on every call.
     */
    @Override
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //Set flag first open app
        if(AppPreferences.INSTANCE.getInt(this,  AppKeys.INSTANCE.getFirstOpenAppKey()) == AppKeys.INSTANCE.getZeroValue())
            AppPreferences
                    .INSTANCE.putInt(this,  AppKeys.INSTANCE.getFirstOpenAppKey(),  AppKeys.INSTANCE.getOneValue());

        // getInt returns 0 for a key that was never written. This seeds the rate-check counter
        // with 7 only on a fresh install and leaves any other saved value alone.
        if(AppPreferences.INSTANCE.getInt(this,  AppPreferences.INSTANCE.getCountCheckRateKey()) == AppKeys.INSTANCE.getZeroValue())
            AppPreferences.INSTANCE.putInt(this,  AppPreferences.INSTANCE.getCountCheckRateKey(), 7);

        // The ads counter is reset to zero on every launch, not just the first one.
        AppPreferences.INSTANCE.putInt(this,  AppPreferences.INSTANCE.getCountAdsKey(), AppKeys.INSTANCE.getZeroValue());

        startRequest();
    }

    /**
     *@Description: Open mainActivity within a period.
     */
    public final void openMainActivity() {
        // Each callback schedules its own delayed task, so a second callback would open the main
        // screen a second time.
        new Handler().postDelayed(new Runnable() {

            @Override
            public final void run() {
                // This method will be executed once the timer is over
                // Start your app main activity

                Intent i = new Intent(SplashActivity.this, MainActivity.class);


                Object notificationKey=null;
                // The extra is read only when the intent actually carries a Bundle, so an intent
                // with no extras goes on without it.
                if(SplashActivity.this.getIntent()!=null &&
                        SplashActivity.this.getIntent().getExtras()!=null)
                    notificationKey=SplashActivity.this.getIntent().getExtras().get("auto_id");

                // Pass a non-empty "auto_id" extra on to the main activity.
                if(notificationKey != null) {
                    if(SplashActivity.this.getIntent().getExtras().getString("auto_id") != null
                            && !SplashActivity.this.getIntent().getExtras().getString("auto_id").isEmpty())
                        i.putExtra("auto_id", SplashActivity.this.getIntent().getExtras().getString("auto_id"));
                }

                // finish() removes the splash from the back stack, so pressing back on the main
                // screen does not return here.
                startActivity(i);

                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    public void onDataLoaded(String url, String data) {
        super.onDataLoaded(url, data);
        openMainActivity();
    }

    @Override
    public void onDataError(String url, String message, int code) {
        super.onDataError(url, message, code);
        openMainActivity();
    }
}
