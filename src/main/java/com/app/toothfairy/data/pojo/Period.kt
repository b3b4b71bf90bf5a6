/*
 * Pairs an optional Close with an optional Open; either may be null.
 */
package com.app.toothfairy.data.pojo

data class Period(
    val close: Close?,
    val open: Open?
)
