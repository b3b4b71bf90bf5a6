/*
 * setActivity must come first, because triggerLocation does nothing without an activity. A trigger
 * first checks the fine-location permission and the enabled providers, reporting PERMISSION_DENIED
 * or NO_PROVIDER through onFail. It then registers this object with each enabled provider and
 * forwards every fix to the current listener as a LatLng.
 */
package com.app.toothfairy.ui.util.map

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject

/**
 * Location fixes from Android's location service: the last known fix (posted, so callers set up first), then updates until stop().
 */
class LocationManager @Inject constructor() : android.location.LocationListener {

    interface LocationListener {
        fun onLocationAvailable(latLng: LatLng)
        fun onFail(status: Status)

        enum class Status { PERMISSION_DENIED, NO_PROVIDER }
    }

    private var activity: Activity? = null
    private var listener: LocationListener? = null

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun triggerLocation(listener: LocationListener) {
        val context = activity ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onFail(LocationListener.Status.PERMISSION_DENIED)
            return
        }
        val service = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        val providers = service.getProviders(true)
        if (providers.isEmpty()) {
            listener.onFail(LocationListener.Status.NO_PROVIDER)
            return
        }
        // Clearing the previous listener and registrations first means a repeated trigger replaces
        // them instead of adding to them.
        stop()
        this.listener = listener
        // Among the providers' last known fixes, the one with the largest time wins: gps at 100
        // and network at 250 gives the network fix. A provider with no fix is skipped, and no fix
        // at all posts nothing.
        providers.mapNotNull { service.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { Handler(Looper.getMainLooper()).post { onLocationChanged(it) } }
        // Each provider is asked for updates at least 10000 ms and 10 metres apart.
        providers.forEach { service.requestLocationUpdates(it, 10000L, 10f, this) }
    }

    /**
     * After this, fixes that still arrive, including an already posted last known one, reach no
     * listener.
     */
    fun stop() {
        listener = null
        (activity?.getSystemService(Context.LOCATION_SERVICE) as? android.location.LocationManager)?.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        listener?.onLocationAvailable(LatLng(location.latitude, location.longitude))
    }
}
