/*
 * Groups a question, its checkbox answers, chosen answer and header; isListing sits outside equals
 * and copy.
 */
package com.app.toothfairy.data.pojo

import java.util.ArrayList

data class TreatmentData(
    val que: String,
    val ans: ArrayList<TreatmentDataCheckBox>,
    var selectedanswer:String? = null,
    val descHeader:String,
    var isAdded:Int = 0
) {
    var isListing: Boolean = true
}
