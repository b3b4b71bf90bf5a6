/*
 * Shows dental clinics near the user as map markers and as a list in a bottom sheet, with chips
 * that filter the list to open clinics, top rated clinics or all clinics. When the LocationManager
 * reports a position, the map is loaded and a nearby search is sent through ApiService. The place
 * ids it returns are queued in placeIdArray and fetched one at a time by a chain of detail
 * requests, and each reply adds one GooglePlaces entry to clinicList. When the chain ends, markers
 * are drawn and the adapter shows clinicList, which the filters copy into openClinicList or
 * sortedClinicList. Picking an address in Places Autocomplete moves the search centre and restarts
 * the chain, and detailsGeneration makes late replies from an earlier chain be ignored.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.ClinicFilterList
import com.app.toothfairy.data.pojo.GetPlaceDetails
import com.app.toothfairy.data.pojo.GooglePlaces
import com.app.toothfairy.data.pojo.Location
import com.app.toothfairy.data.pojo.NearByClinicFromGoogleResponse
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.adapter.BottomSheetChooseDentistAdapter
import com.app.toothfairy.ui.home.adapter.ClinicFilterAdapter
import com.app.toothfairy.ui.util.map.LocationManager
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText

import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment is its own filter-chip listener, map-ready callback and bottom-sheet row listener,
 * so the adapters and the map fragment call straight back into the methods below.
 */
class ChooseDentistFragment : BaseFragment(), ClinicFilterAdapter.FilterClick,
    OnMapReadyCallback, BottomSheetChooseDentistAdapter.BottomSheetCallback {

    /**
     * Supplied through inject(). setUpMap asks it for a position, and onMapReady stops it once the
     * map exists.
     */
    @Inject
    lateinit var locationManager: LocationManager
    /**
     * Stays null until onMapReady runs. Each map helper checks it first, so calls made before the
     * map is ready do nothing.
     */
    private var googleMap: GoogleMap? = null
    private lateinit var clinicFilterList: ArrayList<ClinicFilterList>
    private lateinit var clinicFilterAdapter: ClinicFilterAdapter
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    /**
     * Place ids from the latest nearby search. callTogetPlaceIdOneByOne reads them in order, using
     * currentPlaceIdIndex as the cursor.
     */
    private lateinit var placeIdArray: ArrayList<String>
    /**
     * Search centre. It starts at 0.0,0.0 and is set from the device location or an autocomplete
     * pick before any search is sent.
     */
    var currentLat: Double = 0.0
    var currentLong: Double = 0.0
    var currentPlaceIdIndex: Int = 0
    /**
     * Raised by one on each successful nearby response. Each detail request keeps the value it
     * started with and drops its reply if the two differ, so an older chain cannot add to a newer
     * clinicList or move its cursor.
     */
    private var detailsGeneration: Int = 0
    /**
     * pageTokenCurrent keeps the latest non-empty next_page_token and pageTokenPrevious the one
     * before it. The search sent here never passes either token.
     */
    var pageTokenPrevious: String = ""
    var pageTokenCurrent: String = ""
    /**
     * Holds the detailed clinics for the current search. The adapter is handed this same instance,
     * and both filters build their lists from it.
     */
    private lateinit var clinicList: ArrayList<GooglePlaces>
    lateinit var bottomSheetAdapter: BottomSheetChooseDentistAdapter
    private lateinit var sortedClinicList: ArrayList<GooglePlaces>
    private lateinit var openClinicList: ArrayList<GooglePlaces>

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout(): Int {
        return R.layout.fragment_choose_dentist
    }

    override fun bindData() {
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text = getString(R.string.local_dentist)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener { navigator.goBack() }
        placeIdArray = ArrayList()
        clinicFilterList = ArrayList()
        // filterClick switches on the ids "1" and "2". Any other id, including "3", shows the full
        // list.
        clinicFilterList.add(ClinicFilterList("1", "Open Now", false))
        clinicFilterList.add(ClinicFilterList("2", "Top Rated", false))
        clinicFilterList.add(ClinicFilterList("3", "All", false))
        clinicList = ArrayList()
        // setAdapter runs before setUpMap, so bottomSheetAdapter exists before any search reply
        // tries to update it.
        setAdapter()
        setUpMap()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDentistPlace).layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        // Built here because onActivityResult clears the chip selection through this adapter.
        clinicFilterAdapter = ClinicFilterAdapter(clinicFilterList, this as ClinicFilterAdapter.FilterClick, context!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDentistPlace).adapter = clinicFilterAdapter
        requireView().findViewById<TextInputEditText>(R.id.editTextCountry).setOnClickListener {
            // Only these fields are requested. onActivityResult reads ADDRESS and LAT_LNG from the
            // returned place.
            val fields: List<Place.Field> = listOf(
                Place.Field.ID, Place.Field.ADDRESS,
                Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS
            )
            val intent: Intent =
                Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).setCountry("GB")
                    .build(context!!)
            // onActivityResult matches request code 5 to read the chosen place.
            startActivityForResult(intent, 5)

        }
        requireView().findViewById<AppCompatTextView>(R.id.dilogHeading).text = getString(R.string.near_clinic)

        // The View with the BottomSheetBehavior
        bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById<RelativeLayout>(R.id.bottomSheet))
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    /**
     * The adapter is given the clinicList instance itself, so later clear and add calls on
     * clinicList change its items, and notifyDataSetChanged is still needed to redraw.
     */
    private fun setAdapter() {
        bottomSheetAdapter = BottomSheetChooseDentistAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMultiple).layoutManager =
            LinearLayoutManager(
                requireView().findViewById<RecyclerView>(R.id.recyclerViewMultiple).context
            )
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMultiple).adapter = bottomSheetAdapter
        bottomSheetAdapter.items = clinicList
    }

    private fun setUpMap() {
        // onFail is empty, so if no position arrives the map is never loaded and no search is
        // sent.
        locationManager.triggerLocation(object : LocationManager.LocationListener {
            override fun onLocationAvailable(latLng: LatLng) {
                currentLat = latLng.latitude
                currentLong = latLng.longitude
                // The position can arrive after the fragment is detached. isAdded guards
                // childFragmentManager and requireView, which the next two calls use.
                if (isAdded) {
                    loadMap()
                    requestToGetNearbyClinicFromGoogleAPI()
                }
            }

            override fun onFail(status: LocationManager.LocationListener.Status) {
            }
        })
    }

    /**
     * Load Google map
     */
    private fun loadMap() {
        try {
            // A map fragment already in the container is reused. A new one is added only when none
            // is found.
            var mapFragment =
                childFragmentManager.findFragmentById(R.id.frameLayoutMap) as? SupportMapFragment
            if (mapFragment == null) {
                mapFragment = SupportMapFragment.newInstance()
                childFragmentManager.beginTransaction().replace(
                    R.id.frameLayoutMap,
                    mapFragment
                ).commit()
            }

            // getMapAsync later calls onMapReady on this fragment.
            mapFragment!!.getMapAsync(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onMapReady(googleMap: GoogleMap?) {
        this.googleMap = googleMap!!
        locationManager.stop()
    }

    /**
     * Adds one marker per clinic, then fits the camera to all of them with no padding. Each clinic
     * needs lat and lng strings that parse as numbers, because valueOf throws otherwise.
     */
    private fun loadPostOnMap(latLngList: ArrayList<GooglePlaces>) {
        if (googleMap != null && view != null && latLngList.isNotEmpty()) {
            val builder = LatLngBounds.Builder()
            // The same options object is reused for every marker. Each addMarker call takes the
            // position, snippet and icon set just before it.
            val marker1Options = MarkerOptions()

            googleMap!!.clear()
            if (latLngList.size != 0) {
                for (index in latLngList.indices) {

                    marker1Options.position(
                        LatLng(
                            java.lang.Double.valueOf(latLngList.get(index).lat!!),
                            java.lang.Double.valueOf(latLngList.get(index).lng!!)
                        )
                    )
                    // The snippet holds the clinic's index in latLngList as text.
                    marker1Options.snippet(index.toString())
                    marker1Options.icon(BitmapDescriptorFactory.fromResource(R.drawable.loc_marker))
                    googleMap!!.addMarker(marker1Options)
                    builder.include(marker1Options.position) //Taking Points for Zooming Perpose
                }
            }


            val bounds = builder.build()
            val width = resources.displayMetrics.widthPixels
            val height = resources.displayMetrics.heightPixels

            // newLatLngBounds needs a map that has been laid out, so the camera move waits for the
            // load callback. Any exception is only logged.
            googleMap!!.setOnMapLoadedCallback(object : GoogleMap.OnMapLoadedCallback {
                override fun onMapLoaded() {

                    try {
                        val cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 0)
                        googleMap!!.moveCamera(cu)
                    } catch (e: Exception) {
                        Log.e("MAP", e.message!!)

                    }

                }
            })

        }


    }

    /**
     * Zoom 18 is used to focus on one clinic or on the picked address.
     */
    private fun centerMapOnLocation(location: Location) {
        if (googleMap != null) {
            val latLngcenter =
                LatLng(java.lang.Double.parseDouble(location.lat!!), java.lang.Double.parseDouble(location.lng!!))
            googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngcenter, 18f))
        }
    }

    /**
     * Zoom 12 gives a wider first view of the new results, centred on the first clinic.
     */
    private fun InitialMapOnLocation(location: Location) {
        if (googleMap != null) {
            val latLngcenter =
                LatLng(java.lang.Double.parseDouble(location.lat!!), java.lang.Double.parseDouble(location.lng!!))
            googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngcenter, 12f))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful autocomplete result with request code 5 and a non-null address changes
        // the search.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5) {
                val place: Place = Autocomplete.getPlaceFromIntent(data!!)
                if (place.address != null) {
                    currentLat = place.latLng!!.latitude
                    currentLong = place.latLng!!.longitude
                    var city = ""
                    var state = ""
                    val address: String = place.address!!
                    // Splits the address on commas and drops trailing empty parts, so "A, B, C"
                    // gives ["A", " B", " C"]; city takes index 0 and state takes index 1 when
                    // they exist.
                    val addressList: Array<String> =
                        address.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (addressList.size > 0) {
                        city = addressList[0]
                    }
                    if (addressList.size > 1) {
                        state = addressList[1]
                    }

                    // The box is filled before the search, because
                    // requestToGetNearbyClinicFromGoogleAPI builds its query text from this field.
                    requireView().findViewById<TextInputEditText>(R.id.editTextCountry)
                        .setText(address)
                    centerMapOnLocation(Location(java.lang.String.valueOf(currentLat), java.lang.String.valueOf(currentLong)))
                    requestToGetNearbyClinicFromGoogleAPI()
                    // The chips are cleared because the new search ends by showing the full list.
                    for (i in 0 until clinicFilterList.size) {
                        clinicFilterList[i].isSelect = false
                    }
                    clinicFilterAdapter.notifyDataSetChanged()
                }
            }
        } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
            val status: Status = Autocomplete.getStatusFromIntent(data!!)
            status.status
        }

    }

    /**
     * Each filter reads clinicList as it is now, so using a filter during a chain only shows the
     * clinics fetched so far.
     */
    override fun filterClick(clinicFilterList: ClinicFilterList) {
        if (clinicFilterList.id == "1") {
            getAllOpenClinics()

        } else if (clinicFilterList.id == "2") {
            getSortedTopRatedClinics()
        } else {

            // Puts back the shared clinicList after a filter has swapped in another list.
            bottomSheetAdapter.items = clinicList
            bottomSheetAdapter.notifyDataSetChanged()

        }
    }

    /**
     * A tapped row has already been parsed into numeric lat and lng strings. The map zooms to 18
     * on it.
     */
    override fun onClick(googlePlaces: GooglePlaces) {
        centerMapOnLocation(Location(googlePlaces.lat, googlePlaces.lng))
    }

    override fun onMoreClick(googlePlaces: GooglePlaces) {
        // Only a non-empty url is opened. With no app able to view it, the user gets a toast
        // instead of a crash.
        if (googlePlaces.url != null && !googlePlaces.url.equals("")) {
            try {
                val myWebLink = Intent(
                    Intent.ACTION_VIEW
                )
                myWebLink.data = Uri.parse(googlePlaces.url)
                startActivity(myWebLink)
            } catch (anfe: ActivityNotFoundException) {
                Toast.makeText(
                    context!!, "No application can handle this request."
                            + " Please install a webbrowser", Toast.LENGTH_LONG
                ).show()
                anfe.printStackTrace()
            }

        }
    }

    private fun requestToGetNearbyClinicFromGoogleAPI() {
        // The dialog stays up through the whole detail chain and is hidden when the chain ends or
        // fails.
        navigator.showProgressDialog()
        val apiService: ApiService = APIClient.getClient().create(ApiService::class.java)
        // Formats the centre as "lat,lng", for example 51.5 and -0.12 give "51.5,-0.12".
        val locStr: String = currentLat.toString() + "," + currentLong.toString()
        // The query is "nearby+dental+clinics+" plus the search box text. An empty box leaves just
        // the prefix.
        val nearText =
            "nearby+dental+clinics+" + requireView().findViewById<TextInputEditText>(R.id.editTextCountry).text

        val call =
            apiService.getNearbyClinicFromGoogleAPIWithOutPageToken(session.userSession, locStr, nearText)
        call.enqueue(object : Callback<NearByClinicFromGoogleResponse?> {
            override fun onResponse(
                call: Call<NearByClinicFromGoogleResponse?>,
                response: Response<NearByClinicFromGoogleResponse?>
            ) {
                // Bodies that are null or responses other than 200 only hide the progress dialog.
                if (response.body() != null && response.code() == 200) {
                    if (view == null) {
                        return
                    }
                    // Resets the list, the queue and the cursor before a new chain. Raising the
                    // generation makes detail replies still on the way from the last chain stop.
                    clinicList.clear()
                    placeIdArray.clear()
                    currentPlaceIdIndex = 0
                    detailsGeneration = detailsGeneration + 1
                    // An empty or null token leaves pageTokenCurrent as it is. A new token "T2"
                    // after "T1" gives previous "T1" and current "T2".
                    if (response.body()!!.next_page_token == "") {
                        pageTokenPrevious = pageTokenCurrent
                    } else {
                        if (response.body()!!.next_page_token != null) {
                            pageTokenPrevious = pageTokenCurrent
                            pageTokenCurrent = response.body()!!.next_page_token!!
                        } else {
                            pageTokenPrevious = pageTokenCurrent
                        }
                    }
                    // results must be non-null here. An empty list lets the chain end at once,
                    // which hides the dialog and shows an empty list.
                    if (response.body()!!.results!!.size != 0) {
                        for (temp in response.body()!!.results!!) {
                            placeIdArray.add(temp.place_id)
                        }
                    }
                    callTogetPlaceIdOneByOne()
                } else {
                    navigator.hideProgressDialog()
                }
            }

            override fun onFailure(call: Call<NearByClinicFromGoogleResponse?>, t: Throwable) {
                navigator.hideProgressDialog()
                // Showing Error Message as a Snackbar
                if (view != null) {
                    if (t is IOException) {
                        showSnackBar(getString(R.string.please_check_internet))
                    } else {

                        showSnackBar(t.message ?: t.toString())
                    }
                }
            }
        })
    }

    /**
     * Each detail reply moves the cursor and calls this again. Requests therefore run one after
     * another in place-id order, and clinicList keeps that order.
     */
    private fun callTogetPlaceIdOneByOne() {
        if (currentPlaceIdIndex < placeIdArray.size) {
            requestToGetPlaceDetails(placeIdArray.get(currentPlaceIdIndex))
        } else {

            navigator.hideProgressDialog()
            // The camera first moves to the first clinic at zoom 12, then loadPostOnMap fits it to
            // all markers once the map has loaded.
            if (clinicList.isNotEmpty()) InitialMapOnLocation(Location(clinicList.get(0).lat, clinicList.get(0).lng))
            loadPostOnMap(clinicList)

            bottomSheetAdapter.items = clinicList
            bottomSheetAdapter.notifyDataSetChanged()
        }

    }

    private fun requestToGetPlaceDetails(place_id: String) {
        val apiService: ApiService = APIClient.getClient().create(ApiService::class.java)
        val call = apiService
            .getPlaceDetails(session.userSession, place_id)
        // Captures the chain this request belongs to, for the checks in both callbacks.
        val generation = detailsGeneration
        call.enqueue(object : Callback<GetPlaceDetails> {
            override fun onResponse(
                call: Call<GetPlaceDetails>,
                response: Response<GetPlaceDetails>
            ) {
                if (generation != detailsGeneration) {
                    return
                }
                if (response.body() != null && response.code() == 200) {
                    if (view == null) {
                        return
                    }
                    var openingTime = ""
                    var closingTime = ""
                    var isOpen: Boolean = false
                    // Only the first period in periods is read for opening and closing times.
                    // result must be non-null once a body is present.
                    if (response.body()!!.result!!.opening_hours != null) {
                        if (response.body()!!.result!!.opening_hours!!.periods != null) {
                            if (response.body()!!.result!!.opening_hours!!.periods!!.get(0)!!.open != null) {
                                if (response.body()!!.result!!.opening_hours!!.periods!!.get(0)!!.open!!.time != null) {
                                    // Insert a colon after every two digits, e.g. "0900" -> "09:00"
                                    openingTime =
                                        response.body()!!.result!!.opening_hours!!.periods!!.get(0)!!.open!!.time!!.replace(
                                            "..(?!$)".toRegex(), "$0:"
                                        )
                                }
                            }
                            if (response.body()!!.result!!.opening_hours!!.periods!!.get(0)!!.close != null) {
                                if (response.body()!!.result!!.opening_hours!!.periods!!.get(0)!!.close!!.time != null) {
                                    closingTime =
                                        response.body()!!.result!!.opening_hours!!.periods!!.get(0)!!.close!!.time!!.replace(
                                            "..(?!$)".toRegex(), "$0:"
                                        )
                                }

                            }

                        }
                        if (response.body()!!.result!!.opening_hours!!.open_now != null) {
                            isOpen = response.body()!!.result!!.opening_hours!!.open_now!!
                            // open_now counts only when both times were read. A clinic missing
                            // either time is marked closed, so the Open Now filter leaves it out.
                            if (openingTime == "" || closingTime == "") {
                                isOpen = false
                            }
                        }
                    }
                    // Fields missing from the reply default to empty strings instead of null.
                    var latitude = ""
                    var longitude = ""
                    var formatted_address = ""
                    var rating = ""
                    var name = ""
                    var url = ""
                    var place_id = ""
                    if (response.body()!!.result!!.geometry!!.location!!.lat != null)
                        latitude = response.body()!!.result!!.geometry!!.location!!.lat!!
                    if (response.body()!!.result!!.geometry!!.location!!.lng != null)
                        longitude = response.body()!!.result!!.geometry!!.location!!.lng!!
                    if (response.body()!!.result!!.rating != null) {
                        rating = response.body()!!.result!!.rating!!
                    }
                    if (response.body()!!.result!!.name != null) {
                        name = response.body()!!.result!!.name!!
                    }
                    if (response.body()!!.result!!.url != null) {
                        url = response.body()!!.result!!.url!!
                    }
                    if (response.body()!!.result!!.formatted_address != null) {
                        formatted_address = response.body()!!.result!!.formatted_address!!
                    }
                    // Unlike the other fields, place_id must be present in the reply.
                    place_id = response.body()!!.result!!.place_id!!
                    val mGooglePlaces: GooglePlaces = GooglePlaces(
                        "",
                        longitude, openingTime, name, place_id, closingTime, rating, latitude, isOpen, formatted_address, url,
                        false
                    )
                    clinicList.add(mGooglePlaces)
                    // Moving the cursor only after the entry is added keeps clinicList in the same
                    // order as placeIdArray.
                    currentPlaceIdIndex = currentPlaceIdIndex + 1
                    callTogetPlaceIdOneByOne()

                } else if (view != null) {
                    // A place without details is skipped, and the chain goes on.
                    currentPlaceIdIndex = currentPlaceIdIndex + 1
                    callTogetPlaceIdOneByOne()
                }
            }

            // A stale failure is ignored like a stale response.
            override fun onFailure(call: Call<GetPlaceDetails>, t: Throwable) {
                if (generation != detailsGeneration) {
                    return
                }
                // A failure ends the chain: no more place ids are requested, and the map and list
                // are not redrawn with the entries fetched so far.
                navigator.hideProgressDialog()
                // Showing Error Message as a Snackbar
                if (view != null) {
                    if (t is IOException) {
                        showSnackBar(getString(R.string.please_check_internet))
                    } else {

                        showSnackBar(t.message ?: t.toString())
                    }
                }
            }
        })
    }

    /**
     * Splits the clinics by whether rating is null and sorts the rated ones by comparing their
     * rating strings as text. The unrated ones are appended, and the whole list is reversed. For
     * example, "4.1", "4.8", "3.9" sort to 3.9, 4.1, 4.8 and after the reverse read 4.8, 4.1, 3.9.
     */
    private fun getSortedTopRatedClinics() {
        var ratingsArrayList: ArrayList<GooglePlaces> = ArrayList<GooglePlaces>()
        var noRatingsArrayList: ArrayList<GooglePlaces> = ArrayList<GooglePlaces>()
        for (temp in clinicList) {
            if (temp.rating != null) {
                ratingsArrayList.add(temp)
            } else {
                noRatingsArrayList.add(temp)
            }
        }

        for (temp in ratingsArrayList)
            Log.e("Before ", temp.rating)


        Collections.sort(ratingsArrayList, object : Comparator<GooglePlaces> {
            override fun compare(o1: GooglePlaces, o2: GooglePlaces): Int {
                return o1.rating!!.compareTo(o2.rating!!)
            }
        })
        for (temp in ratingsArrayList)
            Log.e("After ", temp.rating)
        for (temp in noRatingsArrayList)
            ratingsArrayList.add(temp)

        // sortedClinicList is a new list, so the order of clinicList, and of the "All" view, does
        // not change.
        sortedClinicList = ratingsArrayList
        sortedClinicList.reverse()
        bottomSheetAdapter.items = sortedClinicList
        bottomSheetAdapter.notifyDataSetChanged()
    }

    private fun getAllOpenClinics() {
        openClinicList = ArrayList<GooglePlaces>()
        for (temp in clinicList) {
            // Comparing with true also drops clinics whose open_now is null.
            if (temp.open_now == true) {
                openClinicList.add(temp)
            }
        }
        bottomSheetAdapter.items = openClinicList
        bottomSheetAdapter.notifyDataSetChanged()
    }

    override fun onBackActionPerform(): Boolean {
        // Hides any progress dialog still shown, so it does not stay on screen after the user goes
        // back.
        navigator.hideProgressDialog()
        return super.onBackActionPerform()
    }
}
