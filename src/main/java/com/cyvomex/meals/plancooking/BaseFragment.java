package com.cyvomex.meals.plancooking;

import android.support.v4.app.Fragment;
import android.view.View;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Base of every screen fragment: requests with their callbacks and the click listener.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, Request.Listener {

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

    @Override
    public void onClick(View view) {
    }

    /**
     * The fragment's view; throws while it has none.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }
}
