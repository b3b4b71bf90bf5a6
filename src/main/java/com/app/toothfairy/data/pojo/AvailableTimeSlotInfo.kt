/*
 * One date with a mutable list of TimeRangeInfo slots.
 */
package com.app.toothfairy.data.pojo

data class AvailableTimeSlotInfo(
    val date: String,
    val slots: ArrayList<TimeRangeInfo>
)
