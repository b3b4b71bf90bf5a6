/*
 * Holds a CardDetail list with has_more, url and an object field, backquoted since object is a
 * Kotlin keyword.
 */
package com.app.toothfairy.data.pojo

data class SaveCard(
    val data: List<CardDetail>,
    val has_more: Boolean,
    val `object`: String,
    val url: String
)
