/*
 * Declares the home screen's callbacks for verification status, appointments, saved cards and
 * available credit, plus error, failure and logout paths.
 */
package com.app.toothfairy.ui.home.viewContract

import com.app.toothfairy.data.pojo.CheckEmailVerification
import com.app.toothfairy.data.pojo.GetAppointmentResponse
import com.app.toothfairy.data.pojo.GetAvailableCreditUserResponse
import com.app.toothfairy.data.pojo.SavedCardsResponse

interface HomeViewContract {
    fun onError(msg: String)
    /**
     * The verification result is nullable, so implementations must handle a missing object.
     */
    fun checkEmailVerification(checkEmailVerification: CheckEmailVerification?)
    fun showInvalidErrorMessage(message: Int)
    fun failure(t: Throwable)
    fun logOut()
    fun getAppointmentSuccess(getAppointmentResponse: GetAppointmentResponse)
    fun getSavedCards(getSavedCardsResponse: SavedCardsResponse)
    fun availableCreditUserResponse(getAvailableCreditUserResponse: GetAvailableCreditUserResponse)
}
