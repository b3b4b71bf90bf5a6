/*
 * A screen where the user types a UK postal code, sees Google Places autocomplete predictions in
 * an address spinner, and sends the chosen address back to a profile screen. bindData seeds the
 * lists and wires the listeners. Each edit of the postal code field calls getPrediction, which
 * resets the address list and refills it when the asynchronous response arrives. On save, the two
 * input fields are validated first. The selected spinner entry's name then goes to whichever
 * profile fragment the is_from_profile argument selects.
 */
package com.app.toothfairy.ui.home.fragment

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.app.toothfairy.R
import com.app.toothfairy.core.Validator
import com.app.toothfairy.data.pojo.CountryList
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.exception.ApplicationException
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.adapter.CustomAdapter
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.textfield.TextInputEditText

import javax.inject.Inject

class AddressFragment : BaseFragment(), View.OnClickListener {

    /**
     * Read from the "is_from_profile" argument. True sends the saved address to
     * editProfileFragment, false sends it to profileFragment.
     */
    private var isFromProfile: Boolean = false
    /**
     * Both fragment references are lateinit, so the matching setter at the bottom must be called
     * before save runs its branch. Otherwise an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var profileFragment: ProfileFragment
    private lateinit var editProfileFragment: EditProfileFragment
    lateinit var countryList: ArrayList<CountryList>
    /**
     * Backs the address spinner. Index 0 is the placeholder entry (id "0", empty name) after every
     * reset, and predictions follow it, so a spinner position is also a list index.
     */
    lateinit var stateList: ArrayList<CountryList>
    lateinit var placesClient: PlacesClient
    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * Filled by the fragmentComponent.inject call in inject(), and used only by isValidate.
     */
    @Inject
    lateinit var validator: Validator
    private lateinit var stateAdapter: CustomAdapter
    override fun bindData() {
        arguments?.let {
            isFromProfile = it.getBoolean("is_from_profile")
        }
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text =
            getString(R.string.whats_your_home)
        setOnClickListeners()
        countryList = ArrayList()
        // The country spinner holds this single entry; predictions are restricted to "GB"
        // separately in getPrediction.
        countryList.add(CountryList("1", "United Kingdom"))
        stateList = ArrayList()
        stateList.add(CountryList("0", ""))
        placesClient = Places.createClient(requireContext())
        var customAdapter = CustomAdapter(requireContext(), countryList)
        requireView().findViewById<Spinner>(R.id.spinner).adapter = customAdapter
        // Selection is not tracked here; onClick reads selectedItemPosition at save time instead.
        requireView().findViewById<Spinner>(R.id.spinnerAddress).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        stateAdapter = CustomAdapter(requireContext(), stateList)
        requireView().findViewById<Spinner>(R.id.spinnerAddress).adapter = stateAdapter
        requireView().findViewById<Spinner>(R.id.spinnerAddress)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // Returning true consumes the touch, so the dropdown does not open over the
                    // lone placeholder. Returning false lets the spinner handle the touch
                    // normally.
                    if (event.action == MotionEvent.ACTION_UP) {
                        hideKeyBoard()
                        // Only the empty placeholder entry is present, so there is nothing to pick
                        if (stateList.size == 1) {
                            showMessage("No address found related to postal code")
                            return true
                        }
                    }
                    return false
                }
            })
        requireView().findViewById<TextInputEditText>(R.id.editTextPostalCode)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Every non-empty edit starts a new prediction request. Clearing the field
                // restores just the placeholder without a request.
                override fun afterTextChanged(s: Editable) {
                    if (s.toString().length > 0) {
                        getPrediction(s.toString())
                    } else {
                        stateList.clear()
                        stateList.add(CountryList("0", ""))
                        stateAdapter.notifyDataSetChanged()
                    }

                }
            })
    }

    /**
     * The list is reset before the request is sent, so results for the previous query disappear
     * while this one is pending.
     */
    private fun getPrediction(s: String) {
        stateList.clear()
        stateList.add(CountryList("0", ""))
        stateAdapter.notifyDataSetChanged()
        // Create a new token for the autocomplete session.
        val token = AutocompleteSessionToken.newInstance()


        // Passed to setCountries so only predictions in Great Britain are returned.
        val countries: MutableList<String> = ArrayList()
        countries.add("GB")

        // Use the builder to create a FindAutocompletePredictionsRequest.
        val request = FindAutocompletePredictionsRequest.builder()
            .setCountries(countries)
            .setSessionToken(token)
            .setQuery(s)
            .build()


        placesClient.findAutocompletePredictions(request)
            .addOnSuccessListener(object :
                OnSuccessListener<FindAutocompletePredictionsResponse> {
                // Each response clears and rebuilds the list, so whichever response arrives last
                // determines the spinner contents, even if it answers an older query.
                override fun onSuccess(response: FindAutocompletePredictionsResponse) {
                    stateList.clear()
                    stateList.add(CountryList("0", ""))
                    for (prediction in response.autocompletePredictions) {
                        Log.i(
                            "LOCATION",
                            prediction.placeId.toString() + " " + prediction.getSecondaryText(null)
                                .toString()
                        )


                        // Each prediction is stored with its placeId as id and its secondary text,
                        // unstyled because the span argument is null, as name. For example, 3
                        // predictions give a list of size 4, with the predictions at positions 1
                        // to 3.
                        stateList.add(
                            CountryList(
                                prediction.placeId.toString(),
                                prediction.getSecondaryText(null).toString()
                            )
                        )
                    }
                    stateAdapter.notifyDataSetChanged()
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                // Failures are only logged, and only for ApiException. The list keeps the
                // placeholder that getPrediction set before the request.
                override fun onFailure(exception: Exception) {
                    if (exception is ApiException) {
                        Log.e("TAG", "Place not found: " + exception.statusCode)
                    }
                }
            })
    }

    private fun setOnClickListeners() {
        // This fragment handles all four clicks in onClick. linearField and constraintInner both
        // serve as tap areas outside the inputs.
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.textViewSave).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linearField).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.constraintInner).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Validation throws on the first empty field, so nothing below runs unless both the
            // postal code and the house number are filled.
            R.id.textViewSave -> if (isValidate()) {
                var address = stateList[requireView().findViewById<Spinner>(R.id.spinnerAddress).selectedItemPosition]

                // An empty name means position 0, the placeholder, is selected, so no real address
                // was picked.
                if (address.name == "") {
                    showMessage(getString(R.string.enter_address))
                    return
                }
                if (isFromProfile) {
                    // Only the prediction's secondary text is passed on. The house number is
                    // checked for emptiness but not included.
                    editProfileFragment.setAddress(address.name)
                } else {
                    profileFragment.setAddress(address.name)
                }
                // Returns only after the address has been handed to the profile fragment.
                navigator.goBack()
            }

            R.id.linearField -> {
                hideKeyBoard()
            }

            R.id.imageViewBack -> navigator.goBack()

            R.id.frameLayoutClose -> {
                hideKeyBoard()
            }
        }
    }

    private fun isValidate(): Boolean {
        return try {
            // The postal code is checked before the house number. The first failing check throws
            // ApplicationException, so only that one error message is shown.
            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextPostalCode) as TextView)
                .checkEmpty().errorMessage(R.string.enter_postal_code).check()
            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextHouseNo) as TextView)
                .checkEmpty().errorMessage(R.string.enter_house_no).check()
            true
        } catch (e: ApplicationException) {
            showMessage(e.message)
            false
        }
    }

    override fun createLayout(): Int {
        return R.layout.fragment_address
    }

    /**
     * Must be called before save when isFromProfile is false.
     */
    fun setProfileInstance(profileFragment: ProfileFragment) {
        this.profileFragment = profileFragment
    }

    /**
     * Must be called before save when isFromProfile is true.
     */
    fun setEditProfileInstance(editProfileFragment: EditProfileFragment) {
        this.editProfileFragment = editProfileFragment
    }
}
