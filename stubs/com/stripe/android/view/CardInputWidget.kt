// Stand-in for the Stripe SDK card entry view (billing stand-in): card number, expiry (MM/YY) and CVC fields.
package com.stripe.android.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.stripe.android.model.Card
import com.stripe.android.model.CardParams

class CardInputWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    val cardNumberEditText = field("Card number", 19, 2f)
    val expiryDateEditText = field("MM/YY", 5, 1f)
    val cvcEditText = field("CVC", 4, 1f)
    private var cardValidCallback: CardValidCallback? = null
    private var cardInputListener: CardInputListener? = null

    private fun field(hint: String, max: Int, weight: Float) = EditText(context).also {
        it.hint = hint
        it.inputType = if (max == 5) InputType.TYPE_CLASS_DATETIME else InputType.TYPE_CLASS_NUMBER
        it.filters = arrayOf(android.text.InputFilter.LengthFilter(max))
        it.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { notifyValid() }
        })
        addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, weight))
    }

    fun setCardValidCallback(callback: CardValidCallback?) {
        cardValidCallback = callback
        notifyValid()
    }

    /** The listener hears onCardComplete once the whole card is valid, as its caller reads the card then. */
    fun setCardInputListener(listener: CardInputListener?) {
        cardInputListener = listener
    }

    private fun readCard(): Card {
        val exp = expiryDateEditText.text.toString().split("/")
        return Card(cardNumberEditText.text.toString().replace(" ", ""), exp[0].toIntOrNull() ?: 0,
            exp.getOrNull(1)?.toIntOrNull() ?: 0, cvcEditText.text.toString())
    }

    private fun invalidFields() = readCard().let { c ->
        setOfNotNull(CardValidCallback.Fields.Number.takeUnless { c.validateNumber() },
            CardValidCallback.Fields.Expiry.takeUnless { c.validateExpiryDate() }, CardValidCallback.Fields.Cvc.takeUnless { c.validateCVC() })
    }

    private fun notifyValid() {
        cardValidCallback?.let { invalidFields().let { f -> it.onInputChanged(f.isEmpty(), f) } }
        // onCardComplete is sent after every edit that leaves all three fields valid, and
        // onFocusChange, onExpirationComplete and onCvcComplete are never sent. Stripe's widget
        // calls onCardComplete when the card number alone is complete and reports the focus,
        // expiry and CVC events too.
        cardInputListener?.let { if (invalidFields().isEmpty()) it.onCardComplete() }
    }

    /** The card entered, or null while a field is invalid. */
    fun getCard(): Card? = readCard().takeIf { invalidFields().isEmpty() }

    fun getCardParams(): CardParams? = getCard()?.let { CardParams(it.number, it.expMonth, it.expYear, it.cvc) }
}

interface CardValidCallback {
    fun onInputChanged(isValid: Boolean, invalidFields: Set<Fields>)

    enum class Fields { Number, Expiry, Cvc }
}

interface CardInputListener {
    fun onFocusChange(focusField: FocusField)
    fun onCardComplete()
    fun onExpirationComplete()
    fun onCvcComplete()

    enum class FocusField { CardNumber, ExpiryDate, Cvc }
}
