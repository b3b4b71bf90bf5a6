/*
 * Dentist details kept as strings except regNumber, an Int; data-class equality compares all seven
 * fields.
 */
package com.app.toothfairy.data.pojo

data class DentistForSave(
    val email: String,
    val gender: String,
    val name: String,
    val photo_url: String,
    val regNumber: Int,
    val socketId: String,
    val uid: String
)
