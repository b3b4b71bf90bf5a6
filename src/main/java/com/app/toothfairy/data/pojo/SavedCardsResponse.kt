/*
 * Pairs a code and message with a single SaveCard as its result.
 */
package com.app.toothfairy.data.pojo

data class SavedCardsResponse(
    val code: Int,
    val message: String,
    val result: SaveCard
)
