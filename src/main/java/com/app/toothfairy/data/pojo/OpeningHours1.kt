/*
 * Pairs a nullable open_now flag with a list of Period entries.
 */
package com.app.toothfairy.data.pojo

data class OpeningHours1(
    val open_now: Boolean?,
    val periods: ArrayList<Period>
)
