/*
 * Shows a centered, untitled confirmation dialog for cancelling a booking, sized to three quarters
 * of the screen width. The caller sets message and callBack before showing it, through setMessages
 * and setcallBack or the public fields. onCreateView shapes the window, and onActivityCreated then
 * wires both buttons and fills the message text. The confirm button hands control to callBack,
 * while the close button dismisses the dialog itself.
 */
package com.app.toothfairy.ui.customeDialog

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

class CancelBookingDialog : DialogFragment(), View.OnClickListener {
    var message: String = ""
    lateinit var callBack: ItemEventListener<Int>
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView =inflater.inflate(R.layout.dialog_cancel_booking, container, false)
        // Drops the title bar so only the inflated layout shows; window features must be requested
        // before content is added, which is still true at this point.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context!!,R.color.transparent)))
        dialog!!.window?.let {
            it.setGravity(Gravity.CENTER)
            it.decorView.setBackgroundColor(0)
            dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            // Scale the dialog width to a factor of the screen width
            val dialogSize = WindowManager.LayoutParams()
            // The width change is made on a copy that is then assigned back to the window at the
            // end of the block, because editing fields of attributes in place is not applied until
            // they are set again.
            dialogSize.copyFrom(it.attributes)
            // With a 1080-pixel-wide screen, the width becomes 1080 * 0.75 = 810 pixels, and toInt
            // drops any fraction.
            val dialogWidthRatio = 0.75
            // 1) Get width
            dialogSize.width = (context!!.resources.displayMetrics.widthPixels * dialogWidthRatio).toInt()
            // 2) Set height to wrap the content
            dialogSize.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = dialogSize
        }
        return rootView
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Re-made by the system (rotation, process restore) without its message and callback: close.
        if (!::callBack.isInitialized) return dismiss()
        try {
            // Any NullPointerException from these view lookups is only printed, and the dialog
            // stays up without listeners or message.
            if (activity != null) {
                val buttonOk = view!!.findViewById<AppCompatTextView>(R.id.buttonCancelBooking)
                buttonOk.setOnClickListener(this)
                val buttonCancel = view!!.findViewById<AppCompatTextView>(R.id.buttonCloseMessage)
                buttonCancel.setOnClickListener(this)
                val txt = view!!.findViewById<AppCompatTextView>(R.id.textViewErrorMessage)
                txt.text = message
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches on the clicked view's id; a null view or any other id does nothing.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            // Only reports (0, "0") to callBack and does not dismiss.
            R.id.buttonCancelBooking -> callBack.onItemEventFired(0,"0")
            R.id.buttonCloseMessage -> dialog!!.dismiss()
        }
    }

    /**
     * If this is never called, message stays an empty string and the text view is left blank.
     */
    fun setMessages(msg: String){
        message= msg
    }
    /**
     * If this is not called before the dialog is shown, onActivityCreated closes the dialog at
     * once.
     */
    fun setcallBack(callBack: ItemEventListener<Int>){
        this.callBack= callBack
    }

    lateinit var navigator: Navigator

}
