/*
 * Holds a single uid string as an immutable value with generated equality.
 */
package com.app.toothfairy.ui.socket

data class SaveSocketGlobally(val uid: String)
