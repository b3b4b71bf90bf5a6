// Stand-in for the Intercom support-chat SDK (no messenger service here): it keeps the registered user and attributes,
// and displayMessenger only records that the messenger was opened.
package io.intercom.android.sdk

import android.app.Application
import io.intercom.android.sdk.identity.Registration

class Intercom private constructor(val apiKey: String, val appId: String) {
    var registration: Registration? = null
        private set
    var userAttributes: UserAttributes? = null
        private set
    var messengerOpened = false
        private set

    fun registerIdentifiedUser(registration: Registration) { this.registration = registration }

    fun updateUser(attributes: UserAttributes) { userAttributes = attributes }

    fun displayMessenger() { messengerOpened = true }

    fun logout() {
        registration = null
        userAttributes = null
    }

    companion object {
        private var client: Intercom? = null

        @JvmStatic fun initialize(application: Application, apiKey: String, appId: String) { client = Intercom(apiKey, appId) }

        @JvmStatic fun client() = client ?: throw IllegalStateException("Intercom.initialize was not called")
    }
}

class UserAttributes private constructor(val name: String?, val email: String?) {
    class Builder {
        private var name: String? = null
        private var email: String? = null
        fun withName(name: String?) = apply { this.name = name }
        fun withEmail(email: String?) = apply { this.email = email }
        fun build() = UserAttributes(name, email)
    }
}
