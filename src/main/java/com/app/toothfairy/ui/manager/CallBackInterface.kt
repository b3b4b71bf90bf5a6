/*
 * A single-method fun interface, so a Kotlin lambda can serve as a typed callback.
 */
package com.app.toothfairy.ui.manager

fun interface CallBackInterface<T> {
    fun callBack(t: T)
}
