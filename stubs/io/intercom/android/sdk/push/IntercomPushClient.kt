// Stand-in for the Intercom SDK's push client (see io.intercom.android.sdk.Intercom stand-in): it keeps the push
// token and the Intercom pushes it is handed; there is no messenger to show them.
package io.intercom.android.sdk.push

import android.app.Application

class IntercomPushClient {
    var token: String? = null
        private set
    val handled = mutableListOf<Map<String, String>>()

    fun sendTokenToIntercom(application: Application, token: String) { this.token = token }

    fun isIntercomPush(data: Map<String, String>) = data["receiver"] == "intercom_sdk"

    fun handlePush(application: Application, data: Map<String, String>) { if (isIntercomPush(data)) handled.add(data) }
}
