/*
 * Holds one user's profile together with booking, payment, video-call and dentist-connection state
 * in a single Kotlin data class. Most properties are var and can be changed in place, while email,
 * token, uid and username are fixed at construction.
 */
package com.app.toothfairy.data.pojo

import java.util.Date

/**
 * Callers must pass sixteen arguments: the first fifteen properties and bookingCalledTime, which
 * may be null but has no default. The rest default to 0, an empty string, false or null. Generated
 * equals and hashCode read every property, so changing a var changes the hash.
 */
data class User(
    var address: String,
    var credit: Int,
    var dateOfBirth: String,
    val email: String,
    var emailVerified: Int,
    var firstName: String,
    var gender: String,
    var history_updated: Int,
    var image: String,
    var lastName: String,
    var renewable_date: String?,
    val token: String,
    val uid: String,
    var userType: String,
    val username: String,
    var currentAppointmentId: Int? = 0,
    var specificDentistOnlineCount: Int? = 0,
    var onlineCount : Int? = 0,
    var userBookingType : String? = "",
    var bookingCalledTime : Date? ,
    var userSelectedPlan : String? = "",
    var currentBookingId : Int? = 0,
    var dentistIdForFutureCall : String? = "",
    var global_Videocall_Session :String? = "",
    var global_Videocall_Token : String? = "",
    var dictConnectedDentist : DentistForSave? = null,
    var paymentCancelledDueToDentistDisconnect : Boolean = false,
    var socketController : String? = "",
    var userCurrentPaymentType : String? = "",
    var userCurrentPaymentId : Int? = 0,
    var dentistType : String? = "",
    var userFutureAppointmentTime : String? = "",
    var dentistName : String? = "",
    var isDentistCallBack : Boolean? = false,
    var dentistProfilePicture : String? = "",
    var isNotificationOn : Boolean? =  null
)
