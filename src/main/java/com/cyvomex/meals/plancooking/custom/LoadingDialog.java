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

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.cyvomex.meals.plancooking.R;
import com.cyvomex.meals.plancooking.R2;

import java.util.HashMap;

/**
 * Full-screen overlay with a progress bar and an animated loading image, both tinted with
 * colorPrimary.
 */
public final class LoadingDialog extends RelativeLayout {
    private HashMap _$_findViewCache;

    /**
     * A lookup that finds no view caches null, so findViewById runs again for that id on every
     * call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View findViewById = (View) this._$_findViewCache.get(id);
        if (findViewById == null) {
            findViewById = findViewById(id);
            this._$_findViewCache.put(id, findViewById);
        }
        return findViewById;
    }

    public LoadingDialog(Context context) {
        // Mask 6 sets bits 2 and 4, so the attribute set becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    public LoadingDialog(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public LoadingDialog(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.loading_dialog, this, true);
        com.bumptech.glide.Glide.with(context).load("file:///android_asset/images/ic_loading.gif").into((ImageView) _$_findCachedViewById(R2.Id.imvLoading));
        // getColor(int, Theme) exists only from API 23. Older versions use the overload without a
        // theme.
        if (Build.VERSION.SDK_INT >= 23) {
            ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R2.Id.mProgressBar);
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary, context.getTheme()), PorterDuff.Mode.SRC_IN);
            ((ImageView) _$_findCachedViewById(R2.Id.imvLoading)).setColorFilter(getResources().getColor(R.color.colorPrimary, context.getTheme()), PorterDuff.Mode.SRC_IN);
        } else {
            ProgressBar progressBar2 = (ProgressBar) _$_findCachedViewById(R2.Id.mProgressBar);
            progressBar2.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            ((ImageView) _$_findCachedViewById(R2.Id.imvLoading)).setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        }
        // Consumes clicks so views behind the overlay do not receive them.
        ((RelativeLayout) _$_findCachedViewById(R2.Id.loadingFull)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Bit 2 of mask replaces attributeSet with null, and bit 4 replaces defStyleAttr with 0. The
     * marker is never read.
     */
    public LoadingDialog(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
