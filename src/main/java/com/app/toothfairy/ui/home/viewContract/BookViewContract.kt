/*
 * Declares the callbacks a booking screen receives. There is one success method per booking
 * request, each taking its parsed response object. Shared failure paths cover a thrown error, a
 * message string, an Int message and logging out.
 */
package com.app.toothfairy.ui.home.viewContract

import com.app.toothfairy.data.pojo.GetAvailableCreditUserResponse
import com.app.toothfairy.data.pojo.GetAvailableslotResponse
import com.app.toothfairy.data.pojo.ReleasePaymentResponse
import com.app.toothfairy.data.pojo.SavedCardsResponse
import com.app.toothfairy.data.pojo.SendCallData
import com.app.toothfairy.data.pojo.UpdatePaymentInfoResponse

interface BookViewContract {
    fun failure(t: Throwable)
    fun onError(message: String)
    /**
     * Takes an Int rather than text, unlike onError, so implementations must resolve it
     * themselves.
     */
    fun showInvalidErrorMessage(message: Int)
    fun logOut()
    fun successAPIToGetSlotTimeForSpecificDentistWithId(getAvailableslotResponse: GetAvailableslotResponse)
    fun successRequestToGetSavedCards(savedCardsResponse: SavedCardsResponse)
    fun successRequestToSendPaymentDetails(updatePaymentInfoResponse: UpdatePaymentInfoResponse)
    fun successrequestToSendCallData(sendCallData: SendCallData)
    fun successRequestAPIToActiveSlotForCancelledPayment(releasePaymentResponse: ReleasePaymentResponse)
    fun successRequestToGetAvailableCreditForUser(getAvailableCreditUserResponse: GetAvailableCreditUserResponse)
}
