/*
 * Holds one appointment record (patient name, booking, payment, notes, image and document fields)
 * and lets it be carried in an Android Parcel. writeToParcel writes every property in constructor
 * order, and CREATOR.createFromParcel reads them back in that same order. The two lists must
 * change together whenever a property is added, removed or reordered.
 */
package com.app.toothfairy.data.pojo

import android.os.Parcel
import android.os.Parcelable

data class Previous(
    val appointment_id: Int,
    val bid: String,
    val booking_time: String,
    val category: String,
    val checklist_arr: String,
    val cnotes: String,
    val complaint_form: String,
    val creation_time: String,
    val did: String,
    val firstName: String,
    val flag: String,
    val id: Int,
    var img1: String? = null,
    val img2: String? = null,
    val img3: String? = null,
    val img4: String? = null,
    val img5: String? = null,
    val lastName: String,
    val note: String,
    val notes: String,
    val payment_id: String,
    val payment_status: String,
    val payment_type: String,
    val pdf_url: String,
    val photo_url: String,
    val prescription_arr: String,
    val status: String,
    val title: String
) : Parcelable {
    /**
     * Zero declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // Only appointment_id (first) and id (twelfth) are Ints; every other value is a
            // string, so the reader must call readInt at exactly those two positions.
            writeInt(appointment_id)
            writeString(bid)
            writeString(booking_time)
            writeString(category)
            writeString(checklist_arr)
            writeString(cnotes)
            writeString(complaint_form)
            writeString(creation_time)
            writeString(did)
            writeString(firstName)
            writeString(flag)
            writeInt(id)
            // img1 to img5 are the only nullable properties, and writeString accepts null for
            // them, which is why the reader leaves these five reads unwrapped.
            writeString(img1)
            writeString(img2)
            writeString(img3)
            writeString(img4)
            writeString(img5)
            writeString(lastName)
            writeString(note)
            writeString(notes)
            writeString(payment_id)
            writeString(payment_status)
            writeString(payment_type)
            writeString(pdf_url)
            writeString(photo_url)
            writeString(prescription_arr)
            writeString(status)
            writeString(title)

        }

    }
    companion object CREATOR : Parcelable.Creator<Previous> {
        override fun createFromParcel(`in`: Parcel): Previous {
            `in`.apply {
                // Arguments are positional, so read number n fills constructor parameter n. The
                // non-null strings are unwrapped with !! because writeToParcel only writes
                // non-null values for them; a parcel in any other layout would throw here.
                return Previous(
                    readInt(),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!
                )
            }

        }

        /**
         * Gives an all-null array of the requested size for the framework to fill when
         * unparcelling arrays of Previous.
         */
        override fun newArray(size: Int): Array<Previous?> {
            return arrayOfNulls(size)
        }
    }

}
