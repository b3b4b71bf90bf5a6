/*
 * One date with its list of bookable Slot entries.
 */
package com.app.toothfairy.data.pojo

data class AvailableSlot(
    val date: String,
    val slots: List<Slot>
)
