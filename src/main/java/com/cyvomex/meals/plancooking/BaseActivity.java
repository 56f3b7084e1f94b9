package com.cyvomex.meals.plancooking;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyvomex.meals.plancooking.api.RetrofitClient;
import com.cyvomex.meals.plancooking.model.AdsModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Base of every activity: requests with their callbacks, the app config load, a view cache, the
 * click listener and the hook that ends a screen's setup.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, Request.Listener {
    private final HashMap<Integer, View> viewCache = new HashMap<>();

    /**
     * With showLoading true (a first load) onLoadStart runs first; a next page passes false.
     */
    public void loadData(Observable<Response<ResponseBody>> call, boolean showLoading) {
        Request.load(call, showLoading, this);
    }

    @Override
    public void onLoadStart(String url) {
    }

    @Override
    public void onDataLoaded(String url, String data) {
    }

    @Override
    public void onDataError(String url, String message, int code) {
    }

    /**
     * Loads the app config file from the server into the app's AdsModel and starts the ads; a
     * config that does not parse counts as a failed request.
     */
    public void startRequest() {
        final MyAppication app = MyAppication.getAppInstance();
        // getApiService builds the config file name that getFileName returns, so it goes first.
        Request.load(RetrofitClient.getApiService(this).fetchUrl(RetrofitClient.INSTANCE.getFileName()), false, new Request.Listener() {
            @Override
            public void onLoadStart(String url) {
            }

            @Override
            public void onDataLoaded(String url, String data) {
                AdsModel adsModel;
                try {
                    adsModel = new Gson().fromJson(data, AdsModel.class);
                } catch (JsonParseException e) {
                    adsModel = null;
                }
                if (adsModel == null) {
                    BaseActivity.this.onDataError(url, getString(R.string.title_load_data_error), 0);
                    return;
                }
                app.setAdsModel(adsModel);
                app.initAds(app);
                BaseActivity.this.onDataLoaded(url, data);
            }

            @Override
            public void onDataError(String url, String message, int code) {
                BaseActivity.this.onDataError(url, message, code);
            }
        });
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Looks a view up once and keeps it.
     */
    public View getCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Called once a screen has set up its views.
     */
    public void onViewsReady() {
    }
}
