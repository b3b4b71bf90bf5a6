/*
 * Holds one push payload and can be parcelled or mapped by Gson: type, time, body, the call ids
 * and token, session id, sender name and expiry. The service fills it from message data and hands
 * it to HomeActivity as an intent extra or to EventBus subscribers. Parcel values are read back by
 * position, so the Parcel constructor and writeToParcel must keep the same field order and types.
 */
package com.app.toothfairy.fcm

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationHandler() : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; a null string comes back as
     * null, and the two ints are always non-null.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        time = parcel.readString()
        body = parcel.readString()
        appointment_id = parcel.readInt()
        bid = parcel.readInt()
        token = parcel.readString()
        sessionId = parcel.readString()
        did = parcel.readString()
        name = parcel.readString()
        expired = parcel.readString()
    }

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("time")
    var time: String? = null

    @Expose
    @SerializedName("body")
    var body: String? = null

    @Expose
    @SerializedName("appointment_id")
    var appointment_id: Int? = null

    @Expose
    @SerializedName("bid")
    var bid: Int? = null

    @Expose
    @SerializedName("token")
    var token: String? = null

    @Expose
    @SerializedName("sessionId")
    var sessionId: String? = null

    @Expose
    @SerializedName("did")
    var did: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("expired")
    var expired: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(time)
        parcel.writeString(body)
        // A missing appointment_id or bid is written as 0, which the readers take as none. After
        // unparcelling they are always non-null.
        parcel.writeInt(appointment_id ?: 0)
        parcel.writeInt(bid ?: 0)
        parcel.writeString(token)
        parcel.writeString(sessionId)
        parcel.writeString(did)
        parcel.writeString(name)
        parcel.writeString(expired)
    }

    /**
     * No file descriptors are written, hence 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it unparcels.
     */
    companion object CREATOR : Parcelable.Creator<NotificationHandler> {
        override fun createFromParcel(parcel: Parcel): NotificationHandler {
            return NotificationHandler(parcel)
        }

        override fun newArray(size: Int): Array<NotificationHandler?> {
            return arrayOfNulls(size)
        }
    }
}
