// Stand-in for the Places SDK's autocomplete widget (see api/Places.kt): AutocompleteActivity lists the web API's
// predictions for what is typed, and a pick returns the place from its details.
package com.google.android.libraries.places.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

object Autocomplete {
    class IntentBuilder(private val mode: AutocompleteActivityMode, private val fields: List<Place.Field>) {
        private var country: String? = null
        fun setCountry(country: String?) = apply { this.country = country }
        /**
         * Mode and fields are ignored here: the screen is the same plain list either way, and a
         * pick always returns id, address and location, whereas the SDK honours both.
         */
        fun build(context: Context) = Intent(context, AutocompleteActivity::class.java).putExtra("country", country)
    }

    @JvmStatic fun getPlaceFromIntent(intent: Intent) = Place(intent.getStringExtra("id"), intent.getStringExtra("address"),
        if (intent.hasExtra("lat")) LatLng(intent.getDoubleExtra("lat", 0.0), intent.getDoubleExtra("lng", 0.0)) else null)

    @JvmStatic fun getStatusFromIntent(intent: Intent): Status = intent.getParcelableExtra("status") ?: Status(CommonStatusCodes.ERROR)
}

class AutocompleteActivity : Activity() {
    private val client by lazy { Places.createClient(this) }
    private val token = AutocompleteSessionToken.newInstance()
    private var predictions = listOf<AutocompletePrediction>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = EditText(this)
        val adapter = ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1)
        val list = ListView(this).also { it.adapter = adapter }
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(input); addView(list) })
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val request = FindAutocompletePredictionsRequest.builder().setQuery(s.toString()).setSessionToken(token)
                    .setCountries(listOfNotNull(intent.getStringExtra("country"))).build()
                client.findAutocompletePredictions(request).addOnSuccessListener {
                    predictions = it.autocompletePredictions
                    adapter.clear()
                    adapter.addAll(predictions.map { p -> p.getFullText(null) })
                }.addOnFailureListener { finishWith(it) }
            }
        })
        list.setOnItemClickListener { _, _, position, _ ->
            client.fetchPlace(predictions[position].placeId).addOnSuccessListener {
                setResult(RESULT_OK, Intent().putExtra("id", it.id).putExtra("address", it.address)
                    .putExtra("lat", it.latLng!!.latitude).putExtra("lng", it.latLng.longitude))
                finish()
            }.addOnFailureListener { finishWith(it) }
        }
    }

    private fun finishWith(e: Exception) {
        setResult(RESULT_ERROR, Intent().putExtra("status", if (e is ApiException) Status(e.statusCode, e.statusMessage) else Status(CommonStatusCodes.ERROR, e.toString())))
        finish()
    }

    companion object {
        const val RESULT_ERROR = 2
    }
}
