// Stand-in for the Stripe SDK (billing): answers unpaid; createCardToken fails unless test code sets paidForTests.
package com.stripe.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import java.util.UUID

class Stripe(context: Context, val publishableKey: String, val stripeAccountId: String? = null, enableLogging: Boolean = false) {
    fun createCardToken(cardParams: CardParams, callback: ApiResultCallback<Token>) {
        Handler(Looper.getMainLooper()).post {
            if (paidForTests) callback.onSuccess(Token("tok_" + UUID.randomUUID().toString().replace("-", "").take(24), cardParams.toCard()))
            else callback.onError(IllegalStateException("Payments are unavailable: no payment service here"))
        }
    }

    companion object {
        /** Only test code sets this: then createCardToken returns a token. */
        @JvmField var paidForTests = false
    }
}

interface ApiResultCallback<ResultType> {
    fun onSuccess(result: ResultType)
    fun onError(e: Exception)
}

class PaymentConfiguration private constructor(val publishableKey: String) {
    companion object {
        private var instance: PaymentConfiguration? = null

        @JvmStatic fun init(context: Context, publishableKey: String) { instance = PaymentConfiguration(publishableKey) }

        @JvmStatic fun getInstance(context: Context) = instance ?: throw IllegalStateException("PaymentConfiguration was not initialized")
    }
}
