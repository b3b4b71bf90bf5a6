/*
 * An error with a message and an optional Type for its cause.
 */
package com.app.toothfairy.exception

class ApplicationException(override val message: String) : Throwable() {

    var type: Type? = null

    enum class Type {
        NO_INTERNET, NO_DATA, VALIDATION
    }
}
