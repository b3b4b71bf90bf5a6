/*
 * Describes one entry with an integer img and three strings: name, specialist and comment.
 */
package com.app.toothfairy.data.pojo

data class NearDentistList(
    val img: Int,
    val name: String,
    val specialist: String,
    val comment: String
)
