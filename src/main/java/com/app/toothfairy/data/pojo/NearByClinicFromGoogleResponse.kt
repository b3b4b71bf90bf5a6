/*
 * Holds attributions, a next-page token and a list of ClinicFromGoogle results; every field may be
 * null.
 */
package com.app.toothfairy.data.pojo

data class NearByClinicFromGoogleResponse(
    val html_attributions: ArrayList<String>?,
    val next_page_token: String?,
    val results: List<ClinicFromGoogle>?
)
