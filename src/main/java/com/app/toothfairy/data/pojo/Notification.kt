/*
 * Pairs an integer code and a message with a non-null list of NotificationItem results.
 */
package com.app.toothfairy.data.pojo

data class Notification(
    val code: Int,
    val message: String,
    val result: List<NotificationItem>
)
