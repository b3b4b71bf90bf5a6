/*
 * Wraps one UpdatePayment result with an integer code and a message.
 */
package com.app.toothfairy.data.pojo

data class UpdatePaymentInfoResponse(
	val code: Int,
	val message: String,
	val result: UpdatePayment
)
