/*
 * Full-screen loading overlay that inflates its own layout into itself and plays an animated image
 * from the app assets through Glide. It tints the spinner and that image with the primary color,
 * and it swallows taps. Every view lookup during construction goes through findCachedViewById,
 * which remembers results by id.
 */
package com.cyvomex.meals.plancooking.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyvomex.meals.plancooking.R;
import com.cyvomex.meals.plancooking.R2;

import java.util.HashMap;

public final class LoadingDialog extends RelativeLayout {
    /**
     * Created on first lookup and filled one id at a time.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * The first call for an id runs findViewById and stores the result. A null result is stored
     * too, but it reads back as a miss, so the lookup is tried again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View findViewById = this.viewCache.get(id);
        if (findViewById == null) {
            findViewById = findViewById(id);
            this.viewCache.put(id, findViewById);
        }
        return findViewById;
    }

    public LoadingDialog(Context context) {
        this(context, null, 0);
    }

    public LoadingDialog(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LoadingDialog(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        // Must run before any lookup, because the ids below exist only in the inflated layout;
        // attachToRoot true adds its children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.loading_dialog, this, true);
        com.bumptech.glide.Glide.with(context).load("file:///android_asset/images/ic_loading.gif").into((ImageView) findCachedViewById(R2.Id.imvLoading));
        // getColor(int, Theme) exists from API 23; older devices use the one-argument form, which
        // reads the color without a theme.
        if (Build.VERSION.SDK_INT >= 23) {
            ProgressBar progressBar = (ProgressBar) findCachedViewById(R2.Id.mProgressBar);
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary, context.getTheme()), PorterDuff.Mode.SRC_IN);
            ((ImageView) findCachedViewById(R2.Id.imvLoading)).setColorFilter(getResources().getColor(R.color.colorPrimary, context.getTheme()), PorterDuff.Mode.SRC_IN);
        } else {
            ProgressBar progressBar = (ProgressBar) findCachedViewById(R2.Id.mProgressBar);
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            ((ImageView) findCachedViewById(R2.Id.imvLoading)).setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        }
        // Consumes clicks so views behind the overlay do not receive them.
        ((RelativeLayout) findCachedViewById(R2.Id.loadingFull)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
