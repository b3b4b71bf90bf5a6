/*
 * Holds a Location that may be null, so readers must check it, plus a Viewport.
 */
package com.app.toothfairy.data.pojo

data class Geometry(
    val location: Location?,
    val viewport: Viewport
)
