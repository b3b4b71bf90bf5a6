/*
 * Carries only an integer code and a message string.
 */
package com.app.toothfairy.data.pojo

data class UpdateDeviceTokenResponse(
	val code: Int,
	val message: String
)
