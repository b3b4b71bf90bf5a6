/*
 * Receives one typed value; FragmentActionPerformer.hasData takes one matching the loaded fragment
 * type.
 */
package com.app.toothfairy.ui.manager

interface Passable<T> {
    fun passData(t: T)
}
