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
            // The token id carries what the billing service tells a backend of the card: tok_<last4>_<month>_<year>_<brand>_<id>.
            val card = cardParams.toCard()
            val brand = when (card.number.firstOrNull()) { '4' -> "Visa"; '2', '5' -> "MasterCard"; '3' -> "American Express"; else -> "Unknown" }
            val year = if (card.expYear < 100) card.expYear + 2000 else card.expYear
            val id = listOf("tok", card.last4, card.expMonth, year, brand, UUID.randomUUID().toString().replace("-", "").take(12)).joinToString("_")
            if (paidForTests) callback.onSuccess(Token(id, card))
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
