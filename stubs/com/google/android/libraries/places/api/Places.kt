// Stand-in for the Places SDK (the served 6.x needs newer Android than aapt API 29): it asks the Places web API
// at System.getProperty("toothfairy.server", "https://maps.googleapis.com") over HTTP.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    internal var apiKey: String? = null

    @JvmStatic fun initialize(context: Context, apiKey: String) { this.apiKey = apiKey }

    @JvmStatic fun createClient(context: Context) = PlacesClient(apiKey ?: throw IllegalStateException("Places must be initialized first"))
}
