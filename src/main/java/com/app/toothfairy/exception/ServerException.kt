/*
 * A runtime error for server failures whose numeric code stays 0 unless the message-and-code
 * constructor sets it; only code in this module can change it afterwards.
 */
package com.app.toothfairy.exception

class ServerException : RuntimeException {

    var code: Int = 0
        internal set

    constructor()

    constructor(message: String) : super(message)

    constructor(message: String, code: Int) : super(message) {
        this.code = code
    }

    constructor(message: String, cause: Throwable) : super(message, cause)

    constructor(cause: Throwable) : super(cause)
}
