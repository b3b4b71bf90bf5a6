/*
 * Holds account and session fields for a request body, which Gson maps to the keys in
 * SerializedName. The class is also Java-serializable. Gson fills the fields by reflection, so a
 * field left unassigned is null underneath and is omitted with default Gson settings. Reading such
 * a field from Kotlin throws instead.
 */
package com.app.toothfairy.ui.util

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Parameter : Serializable {

    @SerializedName("email")
    lateinit var email: String

    @SerializedName("password")
    lateinit var password: String

    @SerializedName("name")
    lateinit var name: String

    @SerializedName("dob")
    lateinit var dob: String

    @SerializedName("surname")
    lateinit var surname: String

    @SerializedName("address")
    lateinit var address: String

    @SerializedName("sex")
    lateinit var sex: String

    @SerializedName("type")
    lateinit var type: String

    /**
     * Only this field and other_user_id carry Expose. A Gson built to require Expose would write
     * these two fields alone.
     */
    @SerializedName("session_id")
    @Expose
    lateinit var session_id: String

    @SerializedName("other_user_id")
    @Expose
    lateinit var other_user_id: String
}
