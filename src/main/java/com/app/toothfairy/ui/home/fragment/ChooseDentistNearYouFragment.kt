/*
 * Shows a map of locations and a paged bottom-sheet list of dentists ranked around a chosen point,
 * and lets the user search that list, pick a dentist and move on to booking. A location fix from
 * setUpMap stores the coordinates, adds or reuses the map fragment and builds the adapter;
 * onMapReady then requests the first dentist page and the location list, and the location list is
 * drawn as markers whose taps move the query point. Paging state, the query point and the search
 * text live in shared fields that the search action, marker taps and scroll loading all reset or
 * advance. Selecting a dentist first resets the online count stored on the session user and asks
 * the socket for that dentist's status; the socket callback writes the count back, and the slot
 * response reads it to decide whether to open booking.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.Dialog
import android.os.Bundle
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.ClinicFilterList
import com.app.toothfairy.data.pojo.Dentist
import com.app.toothfairy.data.pojo.DentistResponse
import com.app.toothfairy.data.pojo.GetAvailableslotResponse
import com.app.toothfairy.data.pojo.Location
import com.app.toothfairy.data.pojo.SpecificLocation
import com.app.toothfairy.data.pojo.SpecificLocationResponse
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.home.adapter.BottomSheetNearDentistAdapter
import com.app.toothfairy.ui.home.adapter.ClinicFilterAdapter
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.socket.SocketManager
import com.app.toothfairy.ui.util.AppHelper
import com.app.toothfairy.ui.util.Common
import com.app.toothfairy.ui.util.advance_adapter.EndlessRecyclerViewScrollListener
import com.app.toothfairy.ui.util.map.LocationManager
import com.app.toothfairy.ui.viewmodel.UserViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.json.JSONObject

import java.io.IOException

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the adapter row and filter callbacks, map readiness and socket events, so its fields
 * are the state those callbacks share, read and reset.
 */
class ChooseDentistNearYouFragment : BaseFragment(),
    ClinicFilterAdapter.FilterClick, BottomSheetNearDentistAdapter.NearDentistCallBack,
    OnMapReadyCallback, SocketManager.SocketListener {
    /**
     * Attached to the bottomSheet view in bindData; its callback does nothing on state change or
     * slide.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    lateinit var bottomSheetAdapter: BottomSheetNearDentistAdapter
    /**
     * Every dentist page loaded so far, in arrival order; the adapter is given this same list, and
     * it is cleared on a new search or a marker tap.
     */
    private lateinit var clinicList: ArrayList<Dentist>
    /**
     * Locations returned by the server, drawn as markers; each marker's snippet holds its index
     * into the list passed to loadPostOnMap.
     */
    private lateinit var locationList: ArrayList<SpecificLocation>
    /**
     * Assigned only in onMapReady, so any method that touches it has to run after the map is
     * ready.
     */
    private lateinit var googleMap: GoogleMap
    private lateinit var linearLayoutManager: LinearLayoutManager

    @Inject
    lateinit var locationManager: LocationManager

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Built on first access, which needs viewModelFactory to have been injected already.
     */
    private val userViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(UserViewModel::class.java)
    }

    /**
     * Created in setAdapter and attached to the dentist RecyclerView to trigger onLoadMore.
     */
    private var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Text sent as the search query on every dentist-list request, scroll pages included; set by
     * the search action and cleared when a search finds nothing.
     */
    var searchString = ""
    /**
     * Offset of the next page; it grows by fixedLimit per loaded page, so with a limit of 5 the
     * requests ask for offsets 0, 5, 10 and so on.
     */
    var startOffset = 0
    var fixedLimit = 5
    /**
     * Point the dentist list is requested around; it stays 0.0 until a location arrives, then
     * takes the device location or a tapped marker's position.
     */
    var currentLat = 0.0
    var currentLong = 0.0
    /**
     * Set true when a non-search request returns an empty page, which stops onLoadMore from
     * requesting more.
     */
    var allDataUploaded = false
    /**
     * Stays true until the first non-empty page arrives; while it is true an empty result shows
     * the no-dentist message.
     */
    var firstTimeLoadDentistList = true

    override fun createLayout(): Int {
        return R.layout.fragment_choose_dentist_near_you
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * Wires the static views and listeners; the map, adapter and first requests are only set up
     * once a location reaches the listener in setUpMap.
     */
    override fun bindData() {
        setUpMap()
        clinicList = arrayListOf()
        locationList = arrayListOf()

        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener {
            navigator.goBack()
        }

        // The non-null assertion throws if the app-wide socket manager has not been created; the
        // connection is opened here so that later online-status queries can be sent.
        val socketManager = App.socketManager!!

        if (!socketManager.isConnected()) {
            socketManager.establishConnection()
        }

        requireView().findViewById<AppCompatTextView>(R.id.dilogHeading).text =
            getString(R.string.local_dentist_near_you)

        requireView().findViewById<AppCompatTextView>(R.id.textViewBookToothDialog)
            .setOnClickListener {
                // Opens booking without a dentist id bundle, unlike the slot path in
                // requestAPIToGetSlotTimeForSpecificDentistWithId.
                navigator.load(BookAppointmentFragment::class.java).add(true)
            }

        bottomSheetBehavior =
            BottomSheetBehavior.from(requireView().findViewById(R.id.bottomSheet))

        //implement bottom sheet change listener

        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        requireView().findViewById<AppCompatEditText>(R.id.editTextSearch)
            .setOnEditorActionListener(object :
                TextView.OnEditorActionListener {
                // Handles only the keyboard search action; any other action returns false so the
                // editor's default handling still applies.
                override fun onEditorAction(
                    textView: TextView?,
                    actionId: Int,
                    keyEvent: KeyEvent?
                ): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        navigator.hideKeyboard()
                        // Empties the list on screen at once, before the response arrives and
                        // replaces it.
                        clinicList.clear()
                        bottomSheetAdapter.notifyDataSetChanged()
                        searchString = textView!!.text.toString()
                        // Resets paging so the search starts from the first page and scrolling is
                        // allowed again.
                        startOffset = 0
                        allDataUploaded = false
                        // isFromSearch true makes a non-empty response clear the list, and an
                        // empty one clear the search box.
                        requestToGetAllSpecificDentistList(
                            fixedLimit,
                            startOffset, searchString, true, currentLat, currentLong
                        )
                        return true
                    }
                    return false
                }
            })
    }

    override fun onBackActionPerform(): Boolean {
        return super.onBackActionPerform()
    }

    /**
     * The listener is registered only while the fragment is resumed and removed again in onPause,
     * so socket events never reach a paused fragment.
     */
    override fun onResume() {
        super.onResume()
        App.socketManager?.setSocketListener(this, this)
    }

    override fun onPause() {
        super.onPause()
        App.socketManager?.setSocketListener(null, this)
    }

    /**
     * Copies the socket's "count" into the session user and stores the user back; both branches
     * save the same value and differ only in the log tag. The slot response later reads this count
     * when a dentist has no slots.
     */
    override fun specificOnlineDentistCount(jsonObject: JSONObject) {
        val count = jsonObject.getInt("count")
        val user = session.user!!
        if (count == 0) {
            Log.e("Dentist offline", count.toString())
            user.specificDentistOnlineCount = count
        } else {
            Log.e("Dentist count", count.toString())
            user.specificDentistOnlineCount = count
        }
        // Assigns the modified user back so that the session holds the new count.
        session.user = user
    }

    /**
     * The stored count is set to 0 before the status query, so a count left over from a previous
     * dentist cannot open booking. The slot request is sent straight afterwards, and if its empty
     * result arrives before the socket reply, the count it reads is still 0.
     */
    override fun onSelectClick(dentist: Dentist) {
        val socketManager = App.socketManager!!
        if (!socketManager.isConnected()) {
            socketManager.establishConnection()
        }
        val params = JSONObject()
        params.put("did", dentist.did)
        val user = session.user!!
        user.specificDentistOnlineCount = 0
        session.user = user
        socketManager.specificDentistIdForOnlineStatus(params)
        requestAPIToGetSlotTimeForSpecificDentistWithId(dentist.did)
    }

    override fun onProfileClick(nearDentistList: Dentist) {
    }

    /**
     * Builds a Location from the dentist's coordinates as strings, and centerMapOnLocation parses
     * them back to doubles, for example 12.97 to "12.97" to 12.97.
     */
    override fun onClick(dentist: Dentist) {
        val latlng = Location(dentist.lat.toString(), dentist.lng.toString())
        centerMapOnLocation(latlng)
    }

    private fun centerMapOnLocation(location: Location) {
        if (googleMap != null) {
            googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        location.lat!!.toDouble(),
                        location.lng!!.toDouble()
                    ), 18f
                )
            )
        }
    }

    /**
     * Asks the injected LocationManager for a fix. On success it stores the coordinates, and only
     * while the fragment is still attached does it load the map and build a fresh adapter with
     * paging reset. onFail does nothing, so without a fix no map or list is loaded.
     */
    private fun setUpMap() {
        locationManager.triggerLocation(object : LocationManager.LocationListener {
            override fun onLocationAvailable(latLng: LatLng) {
                currentLat = latLng.latitude
                currentLong = latLng.longitude
                if (isAdded) {
                    loadMap()
                    startOffset = 0
                    allDataUploaded = false
                    firstTimeLoadDentistList = true
                    setAdapter()
                }
            }

            override fun onFail(status: LocationManager.LocationListener.Status) {
            }
        })
    }

    /**
     * Reuses a SupportMapFragment already in the container when there is one, for example on a
     * second location fix, and otherwise adds a new one. Either way, onMapReady follows through
     * getMapAsync, and any exception is printed and swallowed.
     */
    private fun loadMap() {
        try {
            var confirmationMapFragment =
                childFragmentManager.findFragmentById(R.id.frameLayoutMapDentist) as? SupportMapFragment
            if (confirmationMapFragment == null) {
                confirmationMapFragment = SupportMapFragment.newInstance()
                childFragmentManager.beginTransaction()
                    .replace(R.id.frameLayoutMapDentist, confirmationMapFragment)
                    .commit()
            }
            confirmationMapFragment!!.getMapAsync(this)

        } catch (d: Exception) {
            d.printStackTrace()
        }
    }

    /**
     * The first page is requested with isFromSearch false; the query text sent is the searchString
     * field, which is empty unless a search has already run. Location updates stop here, so later
     * fixes no longer rebuild the map and adapter.
     */
    override fun onMapReady(map: GoogleMap?) {
        this.googleMap = map!!
        requestToGetAllSpecificDentistList(
            fixedLimit,
            startOffset,
            "",
            false,
            currentLat,
            currentLong
        )
        requestToGetAllLocationForSpecificDentist()
        locationManager.stop()
    }

    /**
     * Adds one marker per location and then fits the camera around all of them; with an empty list
     * or a detached fragment it does nothing. Earlier markers are not removed, so a later call
     * adds to what is already on the map.
     */
    fun loadPostOnMap(latLngList: ArrayList<SpecificLocation>) {
        if (googleMap != null && isAdded && latLngList.isNotEmpty()) {
            val builder = LatLngBounds.Builder()
            val options = MarkerOptions()
            //Add marker on map
            for (i in 0 until latLngList.size) {
                // A single MarkerOptions is reused, so each marker takes the position, snippet and
                // icon set just before its addMarker call.
                options.position(
                    LatLng(
                        latLngList[i].lat,
                        latLngList[i].lng
                    )
                )
                // The loop index stored as text is how the click handler maps a marker back to
                // latLngList.
                options.snippet(i.toString())
                options.icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin)
                )
                googleMap.addMarker(options)
                builder.include(options.position)
            }
            val bounds: LatLngBounds = builder.build()
            val width = resources.displayMetrics.widthPixels
            val height = resources.displayMetrics.heightPixels
            // Padding is a tenth of the screen width, for example 108 px on a 1080 px wide screen.
            val padding = (width * 0.10).toInt()

            // The bounds animation waits for the map to finish loading, because a bounds update
            // with padding needs the map's size; any failure is only logged.
            googleMap.setOnMapLoadedCallback(object : GoogleMap.OnMapLoadedCallback {
                override fun onMapLoaded() {
                    try {
                        val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
                        googleMap.animateCamera(cu)
                    } catch (e: Exception) {
                        Log.e("MAP", e.message!!)
                    }
                }
            })

            // A marker tap moves the query point to that location, resets paging and the
            // first-load flag, empties the list and requests page one for that point. Returning
            // true consumes the tap, so the map's default centering and info window do not run.
            googleMap.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
                override fun onMarkerClick(marker: Marker): Boolean {
                    if (marker != null) {
                        val tag = marker.tag
                    }
                    // Relies on every marker on this map having been created in this method with a
                    // numeric snippet.
                    val position: Int = marker.snippet.toInt()
                    currentLat = latLngList[position].lat
                    currentLong = latLngList[position].lng
                    startOffset = 0
                    allDataUploaded = false
                    firstTimeLoadDentistList = true
                    clinicList.clear()
                    bottomSheetAdapter.notifyDataSetChanged()
                    requestToGetAllSpecificDentistList(
                        fixedLimit,
                        startOffset,
                        "",
                        false,
                        currentLat,
                        currentLong
                    )
                    return true
                }
            })
        }
    }

    /**
     * Shows a dialog with the dentist's name, specializations and either a circular photo or a
     * fallback card. The photo URL is Common.dynamicURL followed by "/static/" and photo_url; the
     * dialog is 80% of the screen width, for example 864 px on a 1080 px screen. The non-null
     * assertion throws if no dentist is passed.
     */
    private fun showUserPopup(nearDentistList: Dentist?) {
        val dialog = Dialog(requireContext())
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.custom_user_dialog)
        val dialogWindow = dialog.window
        val imgCross = dialog.findViewById(R.id.imageViewClose) as AppCompatImageView
        val imgUserProfile = dialog.findViewById(R.id.referral_profile) as AppCompatImageView
        val tvName = dialog.findViewById(R.id.tvName) as AppCompatTextView
        val tvDescription = dialog.findViewById(R.id.tvDescription) as AppCompatTextView
        val cardView = dialog.findViewById(R.id.cardViewProfile) as CardView
        imgCross.setOnClickListener {
            dialog.dismiss()
        }
        // An empty or null photo_url shows the card instead of the image.
        if (nearDentistList!!.photo_url != "" && nearDentistList.photo_url != null) {
            imgUserProfile.visibility = View.VISIBLE
            cardView.visibility = View.GONE
            val url = Common.dynamicURL + "/static/" + nearDentistList.photo_url
            Glide.with(requireContext())
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imgUserProfile)
        } else {
            imgUserProfile.visibility = View.GONE
            cardView.visibility = View.VISIBLE
        }
        tvDescription.movementMethod = ScrollingMovementMethod()
        // Let the description scroll inside the dialog
        tvDescription.setOnTouchListener(View.OnTouchListener { _, _ ->
            tvDescription.parent
                .requestDisallowInterceptTouchEvent(true)
            // Returning false leaves the touch to the TextView, so its own scrolling still runs
            // while the parent is kept from intercepting the drag.
            false
        })
        tvName.text =
            nearDentistList.first_name + " " + nearDentistList.last_name
        tvDescription.text = nearDentistList.specializations
        val lp = WindowManager.LayoutParams()
        // Starts from the window's current attributes so that only the width and height change.
        lp.copyFrom(dialogWindow!!.attributes)
        val displayMetrics = requireContext().resources.displayMetrics
        lp.width = (displayMetrics.widthPixels * 0.80).toInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        dialog.show()
    }

    /**
     * Fetches the locations for the session and, on code 200, appends them to locationList and
     * draws them as markers. Code 401 opens the logout dialog. The progress dialog is hidden in
     * the response only when a body arrives and the view still exists.
     */
    private fun requestToGetAllLocationForSpecificDentist() {
        navigator.showProgressDialog()
        navigator.showProgressDialog()
        val call = APIClient.getClient()
            .create(ApiService::class.java)
            .requestToGetAllLocationOfSpecificDentist(session.userSession)
        call.enqueue(object : Callback<SpecificLocationResponse> {
            override fun onResponse(
                call: Call<SpecificLocationResponse>,
                response: Response<SpecificLocationResponse>
            ) {
                if (response.body() != null) {
                    if (view != null) {
                        navigator.hideProgressDialog()
                        val getAllLocationResponse = response.body()!!
                        if (getAllLocationResponse.code == 200) {
                            // Results are appended, not replacing earlier ones, and the whole
                            // accumulated list is drawn again.
                            locationList.addAll(getAllLocationResponse.result)
                            loadPostOnMap(locationList)
                        } else if (getAllLocationResponse.code == 401) {
                            // Non-cancelable, so the user has to confirm. On confirm it calls
                            // App.requestToUpdateToken with the session's user id and session, and
                            // only in that call's callback does it clear the session and restart
                            // at AuthenticationActivity, finishing all activities. The dialog
                            // itself is dismissed right away.
                            val dialog = LogOutDialog()
                            dialog.isCancelable = false
                            val msg = getString(R.string.session_expire_logout)
                            dialog.setMessages(msg)
                            dialog.setcallBack(object : ItemEventListener<Int> {
                                override fun onItemEventFired(item: Int?, message: String?) {
                                    App.requestToUpdateToken(
                                        navigator,
                                        "null",
                                        session.userId,
                                        session.userSession,
                                        object : CallBackInterface<String> {
                                            override fun callBack(returnValue: String) {
                                                session.clearSession()
                                                navigator.loadActivity(AuthenticationActivity::class.java)
                                                    ?.byFinishingAll()?.start()
                                            }
                                        })
                                    dialog.dismiss()
                                }

                            })
                            dialog.show(childFragmentManager, "")
                        }
                    }
                }
            }

            // IOException gets the connectivity message; any other error shows its message, or its
            // toString when the message is null.
            override fun onFailure(call: Call<SpecificLocationResponse?>, t: Throwable) {
                navigator.hideProgressDialog()
                if (view != null) {
                    if (t is IOException)
                        showSnackBar(getString(R.string.please_check_internet))
                    else showSnackBar(t.message ?: t.toString())
                }
            }
        })
    }

    /**
     * Requests one page of dentists around the given point, using the limit, the offset and the
     * searchString field as the query. Trace: offset 0 returns 5 and the list shows 5; offset 5
     * returns 3 and the list shows 8; offset 10 returns none outside a search, so allDataUploaded
     * becomes true and further scrolling requests nothing.
     */
    private fun requestToGetAllSpecificDentistList(
        limit: Int,
        offset: Int,
        searchText: String,
        isFromSearch: Boolean,
        currentLat: Double,
        currentLong: Double
    ) {
        navigator.showProgressDialog()
        val call = APIClient.getClient()
            .create(ApiService::class.java)
            .requestToGetSpecificDentistList(
                session.userSession,
                searchString,
                limit,
                offset,
                currentLat.toString(),
                currentLong.toString()
            )
        call.enqueue(object : Callback<DentistResponse> {
            override fun onResponse(
                call: Call<DentistResponse>,
                response: Response<DentistResponse>
            ) {
                navigator.hideProgressDialog()
                if (response.body() != null) {
                    if (view != null) {
                        val getAllNearDentistResponse = response.body()!!
                        if (getAllNearDentistResponse.code == 200) {
                            if (getAllNearDentistResponse.result.isNotEmpty()) {
                                firstTimeLoadDentistList = false
                                // Any non-empty page allows scrolling to load the next one again.
                                allDataUploaded = false
                                // A search replaces the list; paging and marker reloads append to
                                // it.
                                if (isFromSearch) {
                                    if (clinicList.size > 0) {
                                        clinicList.clear()
                                    }
                                }
                                clinicList.addAll(getAllNearDentistResponse.result)
                                // Re-assigns the same clinicList instance before refreshing the
                                // whole adapter.
                                bottomSheetAdapter.items = clinicList
                                bottomSheetAdapter.notifyDataSetChanged()
                            } else {
                                // Nothing has loaded yet for this point or search, so the empty
                                // result is reported.
                                if (firstTimeLoadDentistList) {
                                    showMessage("No Dentist Available")
                                }
                                // An empty search with text still in the box reports it, clears
                                // the box and searchString and leaves paging open, so later scroll
                                // pages are requested without search text. Otherwise the empty
                                // page marks the end of the data.
                                if (requireView().findViewById<AppCompatEditText>(R.id.editTextSearch).text.toString() != "" && isFromSearch) {
                                    showMessage("No Dentist Available")
                                    requireView().findViewById<AppCompatEditText>(R.id.editTextSearch)
                                        .setText("")
                                    searchString = ""
                                } else {
                                    allDataUploaded = true
                                }
                            }
                        } else if ((getAllNearDentistResponse.code == 300) || (getAllNearDentistResponse.code == 401)) {
                            val dialog = LogOutDialog()
                            dialog.isCancelable = false
                            val msg = getString(R.string.session_expire_logout)
                            dialog.setMessages(msg)
                            dialog.setcallBack(object : ItemEventListener<Int> {
                                override fun onItemEventFired(item: Int?, message: String?) {
                                    App.requestToUpdateToken(
                                        navigator,
                                        "null",
                                        session.userId,
                                        session.userSession,
                                        object : CallBackInterface<String> {
                                            override fun callBack(returnValue: String) {
                                                session.clearSession()
                                                navigator.loadActivity(AuthenticationActivity::class.java)
                                                    ?.byFinishingAll()?.start()
                                            }
                                        })
                                    dialog.dismiss()
                                }

                            })
                            dialog.show(childFragmentManager, "")
                        } else {
                            // Any other code only shows a fixed message and leaves the list
                            // unchanged.
                            showMessage("Status Code Other Then 201 or 200.")
                        }
                    }
                }
            }

            // Same failure handling as the location request: connectivity message for IOException,
            // otherwise the error text.
            override fun onFailure(call: Call<DentistResponse?>, t: Throwable) {
                navigator.hideProgressDialog()
                if (view != null) {
                    if (t is IOException)
                        showSnackBar(getString(R.string.please_check_internet))
                    else showSnackBar(t.message ?: t.toString())
                }
            }
        })
    }

    /**
     * Builds a new adapter bound to clinicList and attaches a scroll listener. When the list nears
     * its end, onLoadMore advances startOffset by fixedLimit and requests that page around the
     * current point, unless allDataUploaded is set; for example 0 becomes 5, then 10.
     */
    private fun setAdapter() {
        bottomSheetAdapter = BottomSheetNearDentistAdapter(this)
        linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMultiple).apply {
            layoutManager = linearLayoutManager
            adapter = bottomSheetAdapter
        }
        bottomSheetAdapter.items = clinicList

        //adopt pagination process
        endlessRecyclerViewScrollListener = object : EndlessRecyclerViewScrollListener(
            linearLayoutManager
        ) {
            override fun onLoadMore(pagePosition: Int, totalItemsCount: Int) {
                if (!allDataUploaded) {
                    startOffset += fixedLimit
                    requestToGetAllSpecificDentistList(
                        fixedLimit,
                        startOffset, "", false, currentLat, currentLong
                    )
                }
            }
        }
        // The listener is added to the RecyclerView on every call to setAdapter, and listeners
        // added earlier are not removed.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMultiple).addOnScrollListener(endlessRecyclerViewScrollListener!!)
    }

    override fun filterClick(clinicFilterList: ClinicFilterList) {
    }

    /**
     * Asks for the dentist's slots with the id and AppHelper.offsetinMinutes(). Non-empty slots
     * open booking with the id in a "did" bundle. Empty slots open booking only if the
     * socket-reported online count is above 0, for example a count of 2; a count of 0 or null
     * shows the no-appointments message.
     */
    private fun requestAPIToGetSlotTimeForSpecificDentistWithId(specificId: String) {
        navigator.showProgressDialog()
        val call = APIClient.getClient()
            .create(ApiService::class.java)
            .requestToGetAllSlotTimesForSpecificDentist(
                session.userSession, specificId,
                AppHelper.offsetinMinutes()
            )
        call.enqueue(object : Callback<GetAvailableslotResponse> {
            override fun onResponse(
                call: Call<GetAvailableslotResponse>,
                response: Response<GetAvailableslotResponse>
            ) {
                navigator.hideProgressDialog()
                if (response.body() != null) {
                    if (view != null) {
                        val availableSlotListResponse = response.body()!!
                        if (availableSlotListResponse.code == 200) {
                            if (availableSlotListResponse.result.size > 0) {
                                val bundle = Bundle()
                                bundle.putString("did", specificId)
                                navigator.load(BookAppointmentFragment::class.java)
                                    .setBundle(bundle)?.add(true)
                            } else {
                                if (availableSlotListResponse.result.size == 0) {
                                    // The count comes from specificOnlineDentistCount, which
                                    // onSelectClick reset to 0 before this request was sent.
                                    if (session.user!!.specificDentistOnlineCount != null) {
                                        if (session.user!!.specificDentistOnlineCount!! > 0) {
                                            val bundle = Bundle()
                                            bundle.putString("did", specificId)
                                            navigator.load(BookAppointmentFragment::class.java)
                                                .setBundle(bundle)?.add(true)
                                        } else {
                                            showMessage("Sorry, currently this Dentist has no available appointments.")
                                        }
                                    } else {
                                        showMessage("Sorry, currently this Dentist has no available appointments.")
                                    }
                                }
                            }
                        } else if ((availableSlotListResponse.code == 401) ||
                            (availableSlotListResponse.code == 300)
                        ) {
                            // Same non-cancelable logout flow as the dentist-list request, used
                            // here for codes 401 and 300.
                            val dialog = LogOutDialog()
                            dialog.isCancelable = false
                            val msg = getString(R.string.session_expire_logout)
                            dialog.setMessages(msg)
                            dialog.setcallBack(object : ItemEventListener<Int> {
                                override fun onItemEventFired(item: Int?, message: String?) {
                                    App.requestToUpdateToken(
                                        navigator,
                                        "null",
                                        session.userId,
                                        session.userSession,
                                        object : CallBackInterface<String> {
                                            override fun callBack(returnValue: String) {
                                                session.clearSession()
                                                navigator.loadActivity(AuthenticationActivity::class.java)
                                                    ?.byFinishingAll()?.start()
                                            }
                                        })
                                    dialog.dismiss()
                                }
                            })
                            dialog.show(childFragmentManager, "")
                        } else {
                            showMessage("Status Code Other Then 201 or 200.")
                        }
                    }
                }
            }

            // A failed slot request only hides progress and reports the error, and never
            // navigates.
            override fun onFailure(call: Call<GetAvailableslotResponse?>, t: Throwable) {
                navigator.hideProgressDialog()
                if (view != null) {
                    if (t is IOException) showSnackBar(getString(R.string.please_check_internet))
                    else showSnackBar(t.message ?: t.toString())
                }
            }
        })
    }
}
