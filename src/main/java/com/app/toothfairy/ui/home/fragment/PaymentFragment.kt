/*
 * Collects card details for a selected plan through Stripe's CardInputWidget. bindData reads the
 * plan name from the arguments, sets up the title and back button, and registers this fragment as
 * the widget's input listener and validity callback. Each validity change shows a toast. When the
 * card is complete, the pay text becomes visible only if the card validates. Going back returns
 * the plan to the hosting activity with result code 41 and finishes it. The inner view model turns
 * card parameters into a Stripe token delivered through LiveData by CardTokenCallback.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.Application
import android.content.Intent
import android.text.InputFilter
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.app.toothfairy.R
import com.app.toothfairy.core.Validator
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.util.StripeFactory
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import com.stripe.android.view.CardInputListener
import com.stripe.android.view.CardInputWidget
import com.stripe.android.view.CardValidCallback
import java.util.regex.Pattern
import javax.inject.Inject

class PaymentFragment : BaseFragment(),
    CardInputListener, CardValidCallback {
    @Inject
    lateinit var validator: Validator
    val CODE_PATTERN: Pattern = Pattern.compile("([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+")
    /**
     * Plan name from the arguments; it stays empty when none was passed and is returned unchanged
     * on back navigation.
     */
    var planSelected: String=""
    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout(): Int {
        return R.layout.fragment_payment
    }

    override fun bindData() {
        if (arguments != null) {
            // The "" default means a Bundle without the key also yields an empty plan.
            planSelected = requireArguments().getString("planSelected","")
        }
        val textViewTitle = requireView().findViewById<AppCompatTextView>(R.id.textViewTitle)
        textViewTitle.text=getString(R.string.payment)
        val imageViewBack = requireView().findViewById<AppCompatImageView>(R.id.imageViewBack)
        imageViewBack.setOnClickListener {
            navigator?.goBack()
        }
        val cardInputWidget = requireView().findViewById<CardInputWidget>(R.id.card_input_widget)
        cardInputWidget.setCardInputListener(this)
        cardInputWidget.setCardValidCallback(this)
    }

    private fun onRequestStart() {
        val textViewPay = requireView().findViewById<AppCompatTextView>(R.id.textViewPay)
        textViewPay.visibility = View.GONE
    }

    private fun onRequestEnd() {
        val textViewPay = requireView().findViewById<AppCompatTextView>(R.id.textViewPay)
        textViewPay.visibility = View.VISIBLE
    }

    private fun setEditTextMaxLength(length: Int) {
        val maxLengthFilter: InputFilter.LengthFilter = InputFilter.LengthFilter(length)
    }

    private fun keepNumbersOnly(s: CharSequence): String {
        return s.toString().replace("[^0-9]".toRegex(), "")
    }

    // Inserts a space after every group of four characters
    private fun formatNumbersAsCode(s: CharSequence): String {
        // A separator follows each full group, so "12345678" becomes "1234 5678 " with a trailing
        // space, while "123456" becomes "1234 56".
        var count = 0
        var formatted = ""
        for (i in 0 until s.length) {
            formatted += s[i]
            count++
            if (count == 4) {
                formatted += " "
                count = 0
            }
        }
        return formatted
    }

    // Inserts a slash after every group of two characters
    private fun formatNumbersAsMonth(s: CharSequence): String {
        // "1225" becomes "12/25/" with a trailing slash, and "122" becomes "12/2".
        var count = 0
        var formatted = ""
        for (i in 0 until s.length) {
            formatted += s[i]
            count++
            if (count == 2) {
                formatted += "/"
                count = 0
            }
        }
        return formatted
    }

    /**
     * The activity result carries planSelected back to the caller under the same key it arrived
     * with, then the activity is finished.
     */
    override fun onBackActionPerform(): Boolean {
        val intent = Intent()
        intent.putExtra("planSelected", planSelected)
        requireActivity().setResult(41,intent)
        navigator?.finish()
        return super.onBackActionPerform()
    }

    /**
     * Each createCardToken call returns a new LiveData that gets the token when Stripe succeeds;
     * on error it never receives a value.
     */
    inner class CreateCardTokenViewModel(application: Application) :
        AndroidViewModel(application) {
        private val stripe: Stripe
        fun createCardToken(cardParams: CardParams): LiveData<Token> {
            val data = MutableLiveData<Token>()
            stripe.createCardToken(cardParams,
                callback = CardTokenCallback(data)
            )
            return data
        }

        init {
            // Runs at construction, so stripe is assigned before any createCardToken call.
            stripe = StripeFactory(application).create()
        }
    }

    override fun onFocusChange(focusField: CardInputListener.FocusField) {

    }

    override fun onCvcComplete() {

    }

    override fun onExpirationComplete() {
    }

    /**
     * invalidFields is ignored; only the overall flag decides which toast is shown.
     */
    override fun onInputChanged(isValid: Boolean, invalidFields: Set<CardValidCallback.Fields>) {
        if (isValid){
            showToast("valid")
        }
        else {
            showToast("Not valid")
        }
    }

    override fun onCardComplete() {
        val cardInputWidget = requireView().findViewById<CardInputWidget>(R.id.card_input_widget)
        // The !! throws if the widget returns no card.
        val cardToSave = cardInputWidget!!.getCard()
        // The pay text is shown only when the complete card also passes validateCard; otherwise it
        // is hidden again.
        if (cardToSave!!.validateCard()) {
            val textViewPay = requireView().findViewById<AppCompatTextView>(R.id.textViewPay)
            textViewPay.visibility = View.VISIBLE
        } else {
            showToast("Not validate")
            val textViewPay = requireView().findViewById<AppCompatTextView>(R.id.textViewPay)
            textViewPay.visibility = View.GONE
        }
    }

    private fun isValidate(): Boolean {
        return true
    }
}
