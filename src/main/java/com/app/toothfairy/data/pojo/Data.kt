/*
 * Flat record of seven string fields, such as aligner number, day number and upper and lower fits,
 * with no parsing.
 */
package com.app.toothfairy.data.pojo

data class Data(
    val alignerno: String,
    val dayno: String,
    val imageType: String,
    val lower_aligner_fit: String,
    val membership_code: String,
    val uid: String,
    val upper_aligner_fit: String
)
