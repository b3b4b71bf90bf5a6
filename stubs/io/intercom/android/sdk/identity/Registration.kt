// Stand-in for the Intercom SDK's user registration (see io.intercom.android.sdk.Intercom stand-in).
package io.intercom.android.sdk.identity

class Registration private constructor() {
    var userId: String? = null
        private set

    fun withUserId(userId: String?) = apply { this.userId = userId }

    companion object {
        @JvmStatic fun create() = Registration()
    }
}
