/*
 * Stores the user's saved cards from the saved-cards response in preferences under
 * Common.CARD_DETAIL. Unlike the other callbacks here, it never touches the progress dialog and
 * treats only code 401 as an expired session. It passes over a null body and every other code
 * without a message.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.Card
import com.app.toothfairy.data.pojo.SavedCardsResponse
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.util.Common
import com.app.toothfairy.ui.util.Utility
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SavedCardsCallback(val fragment: BookAppointmentFragment) : Callback<SavedCardsResponse> {
    override fun onResponse(call: Call<SavedCardsResponse>, response: Response<SavedCardsResponse>) {
        if (response.body() != null && fragment.view != null) {

            if (response.body()!!.code == 200) {
                // Only id, last4, exp_month and exp_year are copied into each Card; an empty data
                // array still produces an empty list, and that list is written.
                val cardList = mutableListOf<Card>()
                for (card in response.body()!!.result.data) {
                    val cardData = Card(
                        card.id, card.last4, card.exp_month,
                        card.exp_year
                    )
                    cardList.add(cardData)
                }
                // isAdded guards the context!! call, which would throw once the fragment is
                // detached.
                if (fragment.isAdded)
                    Utility.updateCardListPref(fragment.context!!, Common.CARD_DETAIL, cardList)

            } else if (response.body()!!.code == 401) {
                val dialog = LogOutDialog()
                dialog.isCancelable = false
                val data = fragment.getString(R.string.session_expire_logout)
                dialog.setMessages(data)
                dialog.setcallBack(SavedCardsLogoutListener(this, dialog))
                dialog.show(fragment.childFragmentManager, "")
            }

        }
    }

    override fun onFailure(call: Call<SavedCardsResponse>, t: Throwable) {
        // Failures still show as a snackbar while the view exists.
        if (fragment.view != null) {
            if (t is IOException) {
                fragment.showSnackBar(fragment.getString(R.string.please_check_internet))

            } else {
                fragment.showSnackBar(t.message ?: t.toString())
            }
        }
    }

}
