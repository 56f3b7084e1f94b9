package com.cyvomex.meals.plancooking;

import android.support.v4.app.Fragment;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Base of every screen fragment: requests with their callbacks and the click listener.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, Request.Listener {
    private final CompositeDisposable requests = new CompositeDisposable();

    /**
     * With showLoading true (a first load) onLoadStart runs first; a next page passes false.
     */
    public void loadData(Observable<Response<ResponseBody>> call, boolean showLoading) {
        requests.add(Request.load(call, showLoading, this));
    }

    /**
     * A request still open when the view goes answers no one.
     */
    @Override
    public void onDestroyView() {
        requests.clear();
        super.onDestroyView();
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
