/*
 * Pairs a Northeast and a Southwest value as one immutable viewport.
 */
package com.app.toothfairy.data.pojo

data class Viewport(
    val northeast: Northeast,
    val southwest: Southwest
)
