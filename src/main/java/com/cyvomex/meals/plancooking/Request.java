package com.cyvomex.meals.plancooking;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Runs the requests of BaseActivity and BaseFragment: the call goes out off the main thread, its
 * body is read there too, and the listener hears the answer on the main thread.
 */
final class Request {

    interface Listener {
        void onLoadStart(String url);

        void onDataLoaded(String url, String data);

        void onDataError(String url, String message, int code);
    }

    private Request() {
    }

    /**
     * The start callback runs only when showStart is set (a first load, not a next page). The
     * request's URL is known only once it answers, so the start callback gets an empty one.
     */
    static Disposable load(Observable<Response<ResponseBody>> call, boolean showStart, final Listener listener) {
        if (showStart) {
            listener.onLoadStart("");
        }
        return call.map(response -> response.isSuccessful()
                        ? Response.success(response.body() == null ? "" : response.body().string(), response.raw())
                        : Response.<String>error(response.errorBody(), response.raw()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    String url = response.raw().request().url().toString();
                    if (response.isSuccessful()) {
                        listener.onDataLoaded(url, response.body());
                    } else {
                        listener.onDataError(url, response.message(), response.code());
                    }
                }, error -> listener.onDataError("", String.valueOf(error.getMessage()), 0));
    }
}
