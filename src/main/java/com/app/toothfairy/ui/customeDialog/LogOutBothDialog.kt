/*
 * Shows a centered, untitled confirmation dialog with a message and OK and Cancel buttons, three
 * quarters of the screen wide. The caller sets the text with setMessages and the listener with
 * setcallBack before showing it. onCreateView inflates the layout and styles the window, then
 * onActivityCreated wires both buttons and fills in the message. OK reports to the listener
 * without closing the dialog itself, while Cancel dismisses it.
 */
package com.app.toothfairy.ui.customeDialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.ui.manager.Navigator

class LogOutBothDialog : DialogFragment(), View.OnClickListener {
    lateinit var navigator: Navigator
    /**
     * Shown unchanged when setMessages is never called, so the message area stays empty.
     */
    var message: String = ""
    /**
     * Must be set before the fragment reaches onActivityCreated; if it is unset, the dialog closes
     * itself there.
     */
    lateinit var callBack: ItemEventListener<Int>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_logout_layout, container, false)
        // The no-title feature has to be requested before the dialog gets its content, which
        // DialogFragment sets after onCreateView returns.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context!!, R.color.transparent)))
        dialog!!.setCancelable(false)
        val window: Window? = dialog!!.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
            dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(window.attributes)
            // For example, a screen 1080 pixels wide gives a dialog 810 pixels wide, and the
            // height follows the content.
            layoutParams.width = (context!!.resources.displayMetrics.widthPixels * 0.75).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Re-made by the system (rotation, process restore) without its message and callback: close.
        if (!::callBack.isInitialized) return dismiss()
        try {
            if (activity != null) {
                view!!.findViewById<AppCompatTextView>(R.id.buttonOk).setOnClickListener(this)
                view!!.findViewById<AppCompatTextView>(R.id.buttonCancel).setOnClickListener(this)
                val tv: AppCompatTextView = view!!.findViewById(R.id.textViewErrorMessage)
                tv.text = message
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buttonOk -> {
                // The arguments are fixed, so the listener learns only that OK was pressed.
                callBack.onItemEventFired(0, "0")
            }
            R.id.buttonCancel -> {
                dialog!!.dismiss()
            }
        }
    }

    fun setMessages(msg: String) {
        message = msg
    }

    fun setcallBack(callBack1: ItemEventListener<Int>) {
        callBack = callBack1
    }
}
