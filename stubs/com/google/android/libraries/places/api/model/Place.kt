// Stand-in for the Places SDK models (see the Places stand-in in api/Places.kt).
package com.google.android.libraries.places.api.model

import android.text.style.CharacterStyle
import com.google.android.gms.maps.model.LatLng
import java.util.UUID

class Place(val id: String?, val address: String?, val latLng: LatLng?) {
    enum class Field { ID, ADDRESS, LAT_LNG, ADDRESS_COMPONENTS }
}

class AutocompletePrediction(val placeId: String, private val fullText: String, private val primaryText: String, private val secondaryText: String) {
    /**
     * The style is ignored here, though the SDK applies it to matched text.
     */
    fun getFullText(style: CharacterStyle?): CharSequence = fullText
    fun getPrimaryText(style: CharacterStyle?): CharSequence = primaryText
    fun getSecondaryText(style: CharacterStyle?): CharSequence = secondaryText
}

class AutocompleteSessionToken private constructor(val id: String) {
    companion object {
        @JvmStatic fun newInstance() = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}
