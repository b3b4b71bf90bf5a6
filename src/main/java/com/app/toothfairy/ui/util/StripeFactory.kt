/*
 * Builds a Stripe client from the publishable key held in PaymentConfiguration, which must be
 * initialized before create is called. The optional account id and the logging flag pass straight
 * through.
 */
package com.app.toothfairy.ui.util

import android.content.Context
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe

class StripeFactory(
    private val context: Context,
    private val stripeAccountId: String? = null,
    private val enableLogging: Boolean = true
) {
    fun create(): Stripe {
        return Stripe(
            context,
            PaymentConfiguration.getInstance(context).publishableKey,
            stripeAccountId,
            enableLogging
        )
    }
}
