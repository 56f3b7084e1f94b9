package com.cyvomex.meals.plancooking.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.h;

import java.util.HashMap;

/**
 * Dialog whose title, message and button labels come from its arguments bundle. A null or empty
 * value leaves that part out of the dialog.
 */
public final class AlertDialogFragment extends android.support.v4.app.f {
    public static final Companion Companion = new Companion(null);
    private ButtonListener listener;
    private HashMap _$_findViewCache;


    public static final class Companion {
        private Companion() {
        }

        public Companion(b.d.b.d_2 marker) {
            this();
        }

        /**
         * Pass null or "" for any part to omit it. For example, an empty negative label gives a
         * dialog with one button. The keys written here must match the ones read in c.
         */
        public final AlertDialogFragment newInstance(String title, String message, String positive, String negative) {
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("message", message);
            bundle.putString("positive", positive);
            bundle.putString("negative", negative);
            alertDialogFragment.g(bundle);
            return alertDialogFragment;
        }
    }

    public interface ButtonListener {
        void onNegativeClick();

        void onPositiveClick();
    }

    /**
     * May be null, in which case button clicks reach no listener.
     */
    public final void setListener(ButtonListener buttonListener) {
        this.listener = buttonListener;
    }

    public final ButtonListener getListener() {
        return this.listener;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public Dialog c(Bundle bundle) {
        String title;
        String message;
        String positive;
        String negative;
        android.support.v7.app.d_2.a_2 builder;
        android.support.v7.app.d_2 dialog = null;
        // Arguments may be absent. Each part then stays null and is skipped below.
        Bundle titleArguments = j();
        if (titleArguments != null) {
            title = titleArguments.getString("title");
        } else {
            title = null;
        }
        Bundle messageArguments = j();
        if (messageArguments != null) {
            message = messageArguments.getString("message");
        } else {
            message = null;
        }
        Bundle positiveArguments = j();
        if (positiveArguments != null) {
            positive = positiveArguments.getString("positive");
        } else {
            positive = null;
        }
        Bundle negativeArguments = j();
        if (negativeArguments != null) {
            negative = negativeArguments.getString("negative");
        } else {
            negative = null;
        }
        // The builder needs the host activity. When there is none, builder stays null and the
        // NullPointerException below is thrown.
        h activity = n();
        if (activity != null) {
            builder = new android.support.v7.app.d_2.a_2((Context) activity);
        } else {
            builder = null;
        }
        if (!(title == null || ((CharSequence) title).length() == 0) && builder != null) {
            builder.a((CharSequence) title);
        }
        if (!(message == null || ((CharSequence) message).length() == 0) && builder != null) {
            builder.b((CharSequence) message);
        }
        if (!(positive == null || ((CharSequence) positive).length() == 0) && builder != null) {
            builder.a((CharSequence) positive, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // The listener is read when the button is clicked, so one set after the dialog
                    // is shown still receives the click.
                    if (AlertDialogFragment.this.getListener() != null) {
                        ButtonListener listener = AlertDialogFragment.this.getListener();
                        if (listener != null) {
                            listener.onPositiveClick();
                        }
                    }
                }
            });
        }
        if (!(negative == null || ((CharSequence) negative).length() == 0) && builder != null) {
            builder.b((CharSequence) negative, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    if (AlertDialogFragment.this.getListener() != null) {
                        ButtonListener listener = AlertDialogFragment.this.getListener();
                        if (listener != null) {
                            listener.onNegativeClick();
                        }
                    }
                }
            });
        }

        if (builder != null) {
            dialog = builder.b();
        }
        if (dialog == null) {
            throw new NullPointerException();
        }
        return (Dialog) dialog;
    }

    @Override
    public void h() {
        super.h();
        this._$_clearFindViewByIdCache();
    }
}
