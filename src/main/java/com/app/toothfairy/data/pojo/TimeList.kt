/*
 * Wraps a single text string in its own data class.
 */
package com.app.toothfairy.data.pojo

data class TimeList(
	val text: String
)
