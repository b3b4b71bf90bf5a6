// Stand-in for the Places SDK client (see api/Places.kt): the Places web API's autocomplete and details over HTTP, on
// a background thread; the Task completes on the main looper.
package com.google.android.libraries.places.api.net

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import org.json.JSONObject
import java.net.URL

class PlacesClient internal constructor(private val apiKey: String) {
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> =
        call("autocomplete", "input" to request.query, "components" to request.countries.joinToString("|") { "country:$it" },
            "sessiontoken" to request.sessionToken?.id) { json ->
            val list = json.optJSONArray("predictions")
            FindAutocompletePredictionsResponse((0 until (list?.length() ?: 0)).map { i ->
                val p = list!!.getJSONObject(i)
                val f = p.optJSONObject("structured_formatting") ?: JSONObject()
                AutocompletePrediction(p.getString("place_id"), p.optString("description"), f.optString("main_text"), f.optString("secondary_text"))
            })
        }

    /** The place's id, address and location (the SDK's fetchPlace, here for the Autocomplete widget stand-in). */
    internal fun fetchPlace(placeId: String): Task<Place> = call("details", "placeid" to placeId) { json ->
        val r = json.getJSONObject("result")
        val loc = r.getJSONObject("geometry").getJSONObject("location")
        Place(r.optString("place_id", placeId), r.optString("formatted_address"), LatLng(loc.getDouble("lat"), loc.getDouble("lng")))
    }

    private fun <T> call(api: String, vararg query: Pair<String, String?>, parse: (JSONObject) -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        val main = Handler(Looper.getMainLooper())
        val url = Uri.parse(System.getProperty("toothfairy.server", "https://maps.googleapis.com") + "/maps/api/place/$api/json").buildUpon()
        query.forEach { (k, v) -> if (!v.isNullOrEmpty()) url.appendQueryParameter(k, v) }
        url.appendQueryParameter("key", apiKey)
        Thread {
            try {
                val json = JSONObject(URL(url.build().toString()).readText())
                val status = json.optString("status")
                // Every other status maps to CommonStatusCodes.ERROR here, while the SDK reports
                // specific PlacesStatusCodes such as REQUEST_DENIED or OVER_QUERY_LIMIT.
                if (status != "OK" && status != "ZERO_RESULTS") throw ApiException(Status(CommonStatusCodes.ERROR, status + " " + json.optString("error_message")))
                val result = parse(json)
                main.post { source.setResult(result) }
            } catch (e: Exception) {
                val error = e as? ApiException ?: ApiException(Status(CommonStatusCodes.NETWORK_ERROR, e.toString()))
                main.post { source.setException(error) }
            }
        }.start()
        return source.task
    }
}

class FindAutocompletePredictionsRequest private constructor(val query: String?, val countries: List<String>, val sessionToken: AutocompleteSessionToken?) {
    class Builder internal constructor() {
        private var query: String? = null
        private var countries: List<String> = emptyList()
        private var sessionToken: AutocompleteSessionToken? = null
        fun setQuery(query: String?) = apply { this.query = query }
        fun setCountries(countries: List<String>) = apply { this.countries = countries }
        fun setSessionToken(token: AutocompleteSessionToken?) = apply { sessionToken = token }
        fun build() = FindAutocompletePredictionsRequest(query, countries, sessionToken)
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)
