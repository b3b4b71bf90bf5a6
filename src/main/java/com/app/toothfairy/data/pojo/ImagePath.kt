/*
 * Carries an id and an image path, and can be written to a Parcel and rebuilt from one.
 */
package com.app.toothfairy.data.pojo

import android.os.Parcel
import android.os.Parcelable

data class ImagePath(
    val id: String,
    val imagePath: String
) : Parcelable {

    /**
     * Writes id, then imagePath; createFromParcel reads them back in this same order, so both
     * methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(imagePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImagePath> {
        override fun createFromParcel(parcel: Parcel): ImagePath {
            // The !! assertions throw if either string read back is null.
            return ImagePath(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ImagePath?> {
            return arrayOfNulls(size)
        }
    }
}
