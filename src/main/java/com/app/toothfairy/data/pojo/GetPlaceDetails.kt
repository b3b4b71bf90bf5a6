/*
 * Holds untyped html_attributions, one PlaceDetail result and a status string.
 */
package com.app.toothfairy.data.pojo

data class GetPlaceDetails(
    val html_attributions: List<Any>,
    val result: PlaceDetail,
    val status: String
)
