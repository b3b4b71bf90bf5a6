// Stand-in for the Places SDK's autocomplete screen mode (see api/Places.kt).
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { FULLSCREEN, OVERLAY }
