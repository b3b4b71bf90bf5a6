/*
 * Wraps a single non-null message string in its own type.
 */
package com.app.toothfairy.data.pojo

data class NotificationItem(
    val message: String
)
