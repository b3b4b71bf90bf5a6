/*
 * Pairs one option text with a mutable flag that starts false.
 */
package com.app.toothfairy.data.pojo

data class TreatmentDataCheckBox(
    val que: String,
                                 var isSelected:Boolean = false)
