/*
 * Connects a Stripe card-token request to LiveData: a created token is set on the given
 * MutableLiveData, while an error is only logged and leaves its value unchanged.
 */
package com.app.toothfairy.ui.home.fragment

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.stripe.android.ApiResultCallback
import com.stripe.android.model.Token

class CardTokenCallback(private val data: MutableLiveData<Token>) : ApiResultCallback<Token> {
    override fun onSuccess(result: Token) {
        data.setValue(result)
    }

    override fun onError(e: Exception) {
        Log.e("StripeExample", "Error while creating card token", e)
    }

}
