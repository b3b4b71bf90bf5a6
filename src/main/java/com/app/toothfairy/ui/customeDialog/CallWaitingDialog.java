/*
 * Shows a full-width, non-cancellable dialog with a message and a Cancel text. Tapping Cancel only
 * calls the listener with 0 and "0"; the dialog does not close itself, so the listener decides
 * whether to dismiss it. hide() and dismiss() are overridden to skip the call when the dialog
 * isn't showing or its context's activity is no longer running.
 */
package com.app.toothfairy.ui.customeDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.toothfairy.Interface.ItemEventListener;
import com.app.toothfairy.R;
import com.app.toothfairy.ui.util.Utility;

public class CallWaitingDialog extends Dialog {

    public Dialog dialog;
    String message = "";
    private Context mContext;
    private ItemEventListener<Integer> callBack;

    public CallWaitingDialog(Context context, String publicMessage, ItemEventListener<Integer> listener) {
        super(context, R.style.CustomDialog);
        mContext = context;
        message = publicMessage;
        callBack = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_call_waiting);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside touches cannot close it; only code calling dismiss() or hide()
        // can.
        setCancelable(false);

        // This local variable shadows the message field, so the next line needs this.message to
        // read the text passed to the constructor.
        AppCompatTextView message = (AppCompatTextView) getWindow().findViewById(R.id.textViewMessage);
        AppCompatTextView textViewCancel = (AppCompatTextView) getWindow().findViewById(R.id.textViewCancel);
        message.setText(this.message);


        textViewCancel.setOnClickListener(v -> {
            callBack.onItemEventFired(0,"0");
        });
    }

    @Override
    public void hide() {
        if (this.isShowing()) {
            super.hide();
        }
    }

    @Override
    public void dismiss() {
        // Skips dismissing when Utility reports the context's activity as not running, so a late
        // dismiss after the activity ends does nothing.
        if (Utility.Companion.isActivityRunning(mContext)) {
            super.dismiss();
        }
    }
}
