/*
 * Pairs a start value and an end value, both plain strings.
 */
package com.app.toothfairy.data.pojo

data class TimeRangeInfo(
	val start_at: String,
	val end_at: String
)
