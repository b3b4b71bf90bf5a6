/*
 * One booked appointment with identifiers, category, status, time and images.
 */
package com.app.toothfairy.data.pojo

data class Book(
    val appointment_id: Int,
    val category: String,
    val did: String,
    val images: List<Image>,
    val status: String,
    val time: String,
    val uid: String
)
