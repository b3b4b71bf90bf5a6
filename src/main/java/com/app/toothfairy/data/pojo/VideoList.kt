/*
 * Describes one video with a price and a mutable paid flag, and makes it Parcelable: writeToParcel
 * and the secondary constructor must handle the fields in the same order.
 */
package com.app.toothfairy.data.pojo

import android.os.Parcel
import android.os.Parcelable

data class VideoList(
    val description: String,
    val id: Int,
    val original_name: String,
    val price: String,
    val title: String,
    val url: String,
    var paid: Boolean
): Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; each !! throws if a string arrives
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeInt(id)
        parcel.writeString(original_name)
        parcel.writeString(price)
        parcel.writeString(title)
        parcel.writeString(url)
        // The Boolean travels as an Int; the constructor treats any nonzero value as true.
        parcel.writeInt(if (paid) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR to rebuild VideoList instances.
     */
    companion object CREATOR : Parcelable.Creator<VideoList> {
        override fun createFromParcel(parcel: Parcel): VideoList {
            return VideoList(parcel)
        }

        override fun newArray(size: Int): Array<VideoList?> {
            return arrayOfNulls(size)
        }
    }
}
