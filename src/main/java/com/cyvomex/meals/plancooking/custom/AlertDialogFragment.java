/*
 * Builds an AlertDialog inside a DialogFragment from four strings kept in the fragment's
 * arguments, and forwards button taps to a ButtonListener held in a field. Callers create it
 * through newInstance, which writes the strings into the argument bundle. onCreateDialog later
 * reads the same keys back, skips any part that is null or empty, and wires each shown button to
 * the listener. The listener is looked up when a button is tapped, so setListener can be called
 * any time before a tap. It is not stored in the arguments, so a fragment the system recreates
 * starts with a null listener until setListener is called again.
 */
package com.cyvomex.meals.plancooking.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

public final class AlertDialogFragment extends android.support.v4.app.DialogFragment {
    /**
     * Single shared holder of the factory method; the static newInstance below only delegates to
     * it.
     */
    public static final Companion Companion = new Companion();
    /**
     * Stays null until setListener is called; while it is null, button taps only close the dialog.
     */
    private ButtonListener listener;


    public static final class Companion {
        private Companion() {
        }

        /**
         * Pass null or "" for any part to omit it. For example, an empty negative label gives a
         * dialog with one button. The keys written here must match the ones read in onCreateDialog.
         */
        public final AlertDialogFragment newInstance(String title, String message, String positive, String negative) {
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("message", message);
            bundle.putString("positive", positive);
            bundle.putString("negative", negative);
            alertDialogFragment.setArguments(bundle);
            return alertDialogFragment;
        }
    }

    /**
     * Static shortcut so callers can write AlertDialogFragment.newInstance(...) and reach the
     * Companion factory.
     */
    public static AlertDialogFragment newInstance(String title, String message, String positive, String negative) {
        return Companion.newInstance(title, message, positive, negative);
    }

    public interface ButtonListener {
        void onNegativeClick();

        void onPositiveClick();
    }

    public final void setListener(ButtonListener buttonListener) {
        this.listener = buttonListener;
    }

    public final ButtonListener getListener() {
        return this.listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        String title;
        String message;
        String positive;
        String negative;
        AlertDialog.Builder builder;
        AlertDialog dialog = null;
        Bundle titleArguments = getArguments();
        if (titleArguments != null) {
            title = titleArguments.getString("title");
        } else {
            title = null;
        }
        Bundle messageArguments = getArguments();
        if (messageArguments != null) {
            message = messageArguments.getString("message");
        } else {
            message = null;
        }
        Bundle positiveArguments = getArguments();
        if (positiveArguments != null) {
            positive = positiveArguments.getString("positive");
        } else {
            positive = null;
        }
        Bundle negativeArguments = getArguments();
        if (negativeArguments != null) {
            negative = negativeArguments.getString("negative");
        } else {
            negative = null;
        }
        // Without an attached activity the builder stays null, every setter below is skipped, and
        // the method ends in the NullPointerException further down.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            builder = new AlertDialog.Builder((Context) activity);
        } else {
            builder = null;
        }
        // For example, title "Delete?" with message "" gives a dialog that has a title but no
        // message line.
        if (!(title == null || ((CharSequence) title).length() == 0) && builder != null) {
            builder.setTitle((CharSequence) title);
        }
        if (!(message == null || ((CharSequence) message).length() == 0) && builder != null) {
            builder.setMessage((CharSequence) message);
        }
        if (!(positive == null || ((CharSequence) positive).length() == 0) && builder != null) {
            builder.setPositiveButton((CharSequence) positive, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // The listener is read at tap time rather than when the dialog is built, so
                    // one set after onCreateDialog still receives the tap.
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
            builder.setNegativeButton((CharSequence) negative, new DialogInterface.OnClickListener() {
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
            dialog = builder.create();
        }
        // The dialog is null only when the builder was never made, which happens when no activity
        // is attached.
        if (dialog == null) {
            throw new NullPointerException();
        }
        return (Dialog) dialog;
    }
}
