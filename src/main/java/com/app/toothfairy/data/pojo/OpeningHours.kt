/*
 * Wraps one non-null Boolean, open_now, with generated equality and copy.
 */
package com.app.toothfairy.data.pojo

data class OpeningHours(
    val open_now: Boolean

)
