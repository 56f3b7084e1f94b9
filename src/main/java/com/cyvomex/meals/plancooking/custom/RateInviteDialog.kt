/*
 * Shows a full-screen, untitled dialog that offers to rate the app, share it, open a store
 * developer page, or stop asking. onViewCreated wires each button and the close icon to onClick.
 * For the handled ids, onClick launches the matching store or share intent, dismisses the dialog
 * and then notifies the optional OnCloseListener set through setCloseListener. A tap on the
 * inflated root only dismisses, through the lambda set in onCreateView, and does not notify the
 * listener.
 */
package com.cyvomex.meals.plancooking.custom

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.cyvomex.meals.plancooking.BaseActivity
import com.cyvomex.meals.plancooking.R
import com.cyvomex.meals.plancooking.util.AppPreferences
import kotlinx.android.synthetic.main.layout_rate_invite_review.*

class RateInviteDialog : DialogFragment(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_rate_invite_review, container, false)
        // The root is sized to fill the dialog window, so the dismiss-on-tap lambda below covers
        // the whole screen area.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        view.setOnClickListener { dismiss() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic button properties resolve against the fragment's view, so the listeners
        // can only be wired once onCreateView has returned a view.
        setupClickListeners()
    }

    // Optional host callback, invoked right after dismiss() in onClick; null means nobody is
    // notified.
    private var closeListener: OnCloseListener? = null

    interface OnCloseListener {
        fun onClose()
    }

    // Passing null clears a previously set listener.
    fun setCloseListener(closeListener: OnCloseListener?) {
        this.closeListener = closeListener
    }

    fun setupClickListeners() {
        btnDanhGia.setOnClickListener(this)
        btnChiaSe.setOnClickListener(this)
        btnLoadMoreApp.setOnClickListener(this)
        btnNoLoadMore.setOnClickListener(this)
        imvClose.setOnClickListener(this)
        // rootView's id has no branch in onClick, so its clicks fall into the else branch and
        // return without dismissing.
        rootView.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature must be requested before the dialog gets its content, which
        // DialogFragment sets only after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnDanhGia -> {
                val uri = Uri.parse("market://details?id=" + activity?.packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                try {
                    startActivity(goToMarket)
                } catch (e: Exception) {
                    // If no app takes the market URI (or any other exception occurs), the same
                    // details page is opened as a web URL in a browser instead.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity?.packageName))
                    startActivity(intent)
                }

            }
            R.id.btnChiaSe -> {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing App")
                // The shared text is the app's web store link, so any text-sharing target can send
                // it.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + activity?.packageName)
                val share = Intent.createChooser(sendIntent, "Share App")
                startActivity(share)
            }
            R.id.btnLoadMoreApp -> {
                val uriLoad = Uri.parse("market://developer?id=Sample+Studio")
                val goToMarketLoad = Intent(Intent.ACTION_VIEW, uriLoad)
                goToMarketLoad.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                try {
                    startActivity(goToMarketLoad)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Labs")))

                }

            }
            R.id.btnNoLoadMore -> {
                // Writes 7 under the rate-check key, then falls through to the dismiss() call after the
                // when.
                AppPreferences.putInt(activity as BaseActivity, AppPreferences.getCountCheckRateKey(), 7)
            }
            R.id.imvClose -> {
                dismiss()
                closeListener?.onClose()
                // Returns early, so the dismiss() call after the when is skipped; dismiss() already ran above.
                return
            }
            else -> {
                // Any other view id returns without reaching the dismiss() call.
                return
            }
        }
        // Reached only by the rate, share, more-apps and no-more branches; like the close icon, each
        // tells the close listener.
        dismiss()
        closeListener?.onClose()
    }
}
