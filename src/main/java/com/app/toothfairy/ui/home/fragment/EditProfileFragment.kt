/*
 * Lets a signed-in user edit their profile: it fills the form from the session user, collects a
 * birth date through a date picker, gender through a bottom sheet and an address through
 * AddressFragment, then sends the text fields as JSON and writes the server's answer back into the
 * session. A new picture is taken from the camera or picked from the gallery behind runtime
 * permission checks, and it is uploaded as soon as it is chosen, separately from the text fields.
 * The fields dob, selectedImagePath and imageUri carry state between these steps. bindData must
 * run first because it sets dob, which the date picker and the update request both read. A camera
 * launch relies on getImageUriForImageToBeCaptured having set imageUri and selectedImagePath
 * before onActivityResult reads them back.
 */
package com.app.toothfairy.ui.home.fragment

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.InputType
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.FileProvider
import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.core.Validator
import com.app.toothfairy.data.pojo.DateList
import com.app.toothfairy.data.pojo.RegistrationResponse
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.exception.ApplicationException
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.bottomsheet.CommonBottomSheetFragment
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.manager.Passable
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.profile.fragment.MyProfileFragment
import com.app.toothfairy.ui.util.Common
import com.app.toothfairy.ui.util.CustomProgressDialog
import com.app.toothfairy.ui.util.FileUtils
import com.app.toothfairy.ui.util.Utility
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonObject
import java.io.File
import java.io.IOException
import java.util.Calendar
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_edit_profile.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * PermissionsDispatcher generates the openCameraWithPermissionCheck and
 * openGalleryWithPermissionCheck wrappers and a results helper from the annotated methods below.
 */
@RuntimePermissions
class EditProfileFragment : BaseFragment(), View.OnClickListener {

    /**
     * Request code that marks a gallery pick in onActivityResult. It has to differ from
     * REQUEST_IMAGE_CAPTURE (3), or the two results could not be told apart.
     */
    private val GALLERY = 1
    @Inject
    lateinit var validator: Validator
    /**
     * Option lists rebuilt by setDateList on every bindData. The bottom sheet for the sex field
     * reads its label from sexList by the index it returns.
     */
    private lateinit var monthList: ArrayList<DateList>
    private lateinit var yearList: ArrayList<DateList>
    private lateinit var dateList: ArrayList<DateList>
    private lateinit var sexList: ArrayList<DateList>
    /**
     * Progress dialog used only by the picture upload. updateProfile uses the navigator's own
     * dialog instead.
     */
    var pDialog: CustomProgressDialog? = null
    var myProfileInstance: MyProfileFragment? = null
    /**
     * Absolute path of the chosen or captured picture, null until an image is picked.
     * updateProfilePicture reads it and throws if it is still null.
     */
    private var selectedImagePath: String? = null
    /**
     * Output Uri handed to the camera app. When it is null, openCamera does not start the camera.
     */
    private var imageUri: Uri? = null
    /**
     * Birth date as the text before "T" in the user's dateOfBirth, for example "1990-07-04". Until
     * setDateList has assigned it, any read throws UninitializedPropertyAccessException.
     */
    lateinit var dob: String
    val REQUEST_IMAGE_CAPTURE = 3

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * Sets up the screen once the layout exists. setDateList must finish before any date field is
     * tapped, because setStartingDate splits dob.
     */
    override fun bindData() {
        textViewTitle.text = getString(R.string.edit_profile)
        setOnClickListeners()

        textViewScrollable.movementMethod = ScrollingMovementMethod()
        // An outer touch lets the ScrollView intercept again. A touch on the inner text view stops
        // the parent from intercepting, so that view can scroll its own text. Both listeners
        // return false so the normal touch handling still runs.
        scrollView.setOnTouchListener { _, _ ->
            textViewScrollable.parent.requestDisallowInterceptTouchEvent(false)
            false
        }
        textViewScrollable.setOnTouchListener { _, _ ->
            textViewScrollable.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        setDateList()

        // Setting the raw input type to plain text lets the keyboard show the Next action from
        // setImeOptions in place of a newline key.
        editTextName.setImeOptions(EditorInfo.IME_ACTION_NEXT)
        editTextName.setRawInputType(InputType.TYPE_CLASS_TEXT)

        editTextSurname.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editTextSurname.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // Returning false from onCreateActionMode cancels the selection action mode, so no cut,
        // copy or paste toolbar appears for the surname.
        editTextSurname.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                return false
            }

            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

        }

    }

    /**
     * Builds the picker lists and then fills the form from session.user. The `!!` throws if the
     * session holds no user.
     */
    private fun setDateList() {
        monthList = ArrayList()
        monthList.add(DateList("11", "Jan"))
        monthList.add(DateList("12", "Feb"))
        monthList.add(DateList("13", "Mar"))
        monthList.add(DateList("14", "Apr"))
        monthList.add(DateList("15", "May"))
        monthList.add(DateList("16", "Jun"))
        monthList.add(DateList("17", "Jul"))
        monthList.add(DateList("18", "Aug"))
        monthList.add(DateList("19", "Sep"))
        monthList.add(DateList("20", "Oct"))
        monthList.add(DateList("21", "Nov"))
        monthList.add(DateList("22", "Dec"))

        dateList = ArrayList()
        // Each day gets its number as the value. Labels below 9 get a leading zero, for example 5
        // becomes "05", while 12 stays "12".
        for (i in 1..30) {
            if (i < 9) {
                dateList.add(DateList(i.toString(), "0${i.toString()}"))
            } else {
                dateList.add(DateList(i.toString(), i.toString()))
            }
        }

        yearList = ArrayList()
        // The range is inclusive, giving 71 years from 1950 through 2020.
        for (i in 1950..2020) {
            yearList.add(DateList(i.toString(), i.toString()))
        }

        sexList = ArrayList()
        sexList.add(DateList("11", "Male"))
        sexList.add(DateList("12", "Female"))
        sexList.add(DateList("13", "Other"))

        val user = session.user
        editTextName.setText(user!!.firstName)
        editTextSurname.setText(user.lastName)
        editTextAddress.setText(user.address)
        // The server image loads only when the stored name is non-empty, and the placeholder logo
        // is then hidden. The URL is the dynamic base plus "/static/" plus the file name.
        if (user.image != "") {
            imageViewLogo.visibility = View.GONE
            val imagePathURL = Common.getDynamicURL() + "/static/" + user.image

            val requestOptions = RequestOptions()
                .transform(CenterCrop(), RoundedCorners(40))
            Glide.with(context!!).load(imagePathURL).apply(requestOptions).into(imageViewProfile)
        }


        // Only "m" and "f" get their own labels. updateProfile maps every other label back to "o",
        // so any other stored gender is saved as "o".
        val gender = when (user.gender) {
            "m" -> "Male"
            "f" -> "Female"
            else -> "Other"
        }
        editTextSex.setText(gender)
        val month = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
        // Worked example: "1990-07-04T00:00:00Z" gives dob "1990-07-04", year "1990", month index
        // 7 - 1 = 6 (shown as "Jul") and day "04". A date without two dashes throws here.
        val date = user.dateOfBirth.split("T")
        dob = date[0]
        val year = date[0].split("-")[0]
        val mnth = date[0].split("-")[1].toInt() - 1
        val day = date[0].split("-")[2]
        editTextMonth.setText(month[mnth])
        editTextDay.setText(day)
        editTextYear.setText(year)
    }

    private fun setOnClickListeners() {
        imageViewBack.setOnClickListener(this)
        textViewContinue.setOnClickListener(this)
        imageViewCam.setOnClickListener(this)
        editTextMonth.setOnClickListener(this)
        editTextDay.setOnClickListener(this)
        editTextYear.setOnClickListener(this)
        editTextSex.setOnClickListener(this)
        textViewSaveSmall.setOnClickListener(this)
        imageViewProfile.setOnClickListener(this)
        editTextAddress.setOnClickListener(this);
        constraintInner.setOnClickListener(this);
    }

    /**
     * One listener serves every registered view and dispatches on the view id. Most branches hide
     * the keyboard first so it does not cover the dialog that opens next.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Opens AddressFragment with the is_from_profile flag and hands it this fragment
            // through setEditProfileInstance. The chosen address comes back through setAddress.
            R.id.editTextAddress -> {
                hideKeyBoard()
                val bundle = Bundle()
                bundle.putBoolean("is_from_profile", true)
                navigator.load(AddressFragment::class.java).hasData(object :
                    Passable<AddressFragment> {
                    override fun passData(data: AddressFragment) {
                        data.setEditProfileInstance(this@EditProfileFragment)
                    }
                })?.setBundle(bundle)?.add(true)
            }
            R.id.constraintInner -> {
                hideKeyBoard()
            }
            R.id.editTextMonth -> {
                hideKeyBoard()
                setStartingDate()
            }
            R.id.editTextDay -> {
                hideKeyBoard()
                setStartingDate()
            }
            R.id.editTextYear -> {
                hideKeyBoard()
                setStartingDate()
            }
            // The sheet returns the picked position, which is converted with toInt() to index
            // sexList. The field then shows that entry's text.
            R.id.editTextSex -> {
                CommonBottomSheetFragment.showDialog(childFragmentManager, sexList) { index ->
                    editTextSex.setText(sexList[index.toInt()].day)
                }
            }
            // The Continue button and the small Save button run the same validation and then send
            // the same update.
            R.id.textViewContinue -> {
                if (isValidate()) {
                    updateProfile()
                }
            }
            R.id.imageViewBack -> {
                navigator.goBack()
            }
            R.id.textViewSaveSmall -> {
                if (isValidate()) {
                    updateProfile()
                }
            }
            R.id.imageViewCam -> {
                hideKeyBoard()
                selectImage()
            }
            R.id.imageViewProfile -> {
                hideKeyBoard()
                selectImage()
            }
            R.id.imageViewLogo -> {
                hideKeyBoard()
                selectImage()
            }
        }
    }

    /**
     * Opens a date picker preset to dob. DatePicker months are zero-based, so the stored month is
     * reduced by 1 before it is passed in.
     */
    private fun setStartingDate() {
        val month = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
        val c = Calendar.getInstance()
        c.get(Calendar.YEAR)
        c.get(Calendar.MONTH)
        c.get(Calendar.DAY_OF_MONTH)

        val selectedYear = dob.split("-")[0]
        val selectedMonth = dob.split("-")[1]
        val selectedDate = dob.split("-")[2]

        val datePickerDialog = DatePickerDialog(
            activity!!,
            DatePickerDialog.OnDateSetListener { _, mYear, mMonth, mDay ->
                editTextMonth.setText(month[mMonth])
                editTextDay.setText(mDay.toString())
                editTextYear.setText(mYear.toString())
                val date = "$mDay-${month[mMonth]}-$mYear"
                dob = "$mYear-${mMonth + 1}-${mDay}"
            }, selectedYear.toInt(), selectedMonth.toInt() - 1, selectedDate.toInt()
        )
        // The latest selectable day is set one second before now, so no future birth date can be
        // picked.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    /**
     * Entry point for writing an address chosen elsewhere back into the form.
     */
    fun setAddress(address: String) {
        editTextAddress.setText(address)
    }

    /**
     * Actions are matched by their label text. Camera and gallery go through the generated
     * wrappers, which ask for the permission when needed before calling openCamera or openGallery.
     */
    private fun selectImage() {

        val items = arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")

        val builder = AlertDialog.Builder(context!!)
        builder.setTitle("Add Picture")
        builder.setItems(items) { di, item ->
            if (items[item] == "Take Photo") {
                openCameraWithPermissionCheck()
            } else if (items[item] == "Choose from Library") {
                openGalleryWithPermissionCheck()
            } else if (items[item] == "Cancel") {
                di.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Runs only after CAMERA is granted. The photo is written to imageUri, so the result intent is
     * not read, and selectedImagePath already points at the file.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun openCamera() {

        getImageUriForImageToBeCaptured()
        if (imageUri != null) {

            //Create an intent with action as ACTION_IMAGE_CAPTURE
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            //Here we are storing the values to the intent
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            //Start the activity with the REQUEST_IMAGE_CAPTURE request code
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
        }
    }

    /**
     * Runs after the user blocked further CAMERA prompts. Since the system dialog will not appear
     * again, Allow opens this app's settings page, where the permission can be enabled by hand.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onNeverAskCamera() {
        AlertDialog.Builder(context!!)
            .setMessage("You need to allow access to the permissions")
            .setPositiveButton(
                getString(R.string.allow)
            ) { _, _ ->
                val intent = Intent()

                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context!!.packageName, null)
                startActivity(intent)
            }
            .setNegativeButton(getString(R.string.deny)) { _, _ -> }
            .show()
    }

    /**
     * Runs only after READ_EXTERNAL_STORAGE is granted. A chooser wraps an ACTION_PICK on external
     * images, and the result arrives under the GALLERY request code.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun openGallery() {
        startActivityForResult(
            Intent.createChooser(
                Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                "select pic"),
            GALLERY)
    }

    /**
     * Gallery counterpart of onNeverAskCamera: the same message, with Allow opening the app's
     * settings page.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onNeverAskGallery() {
        AlertDialog.Builder(context!!)
            .setMessage("You need to allow access to the permissions")
            .setPositiveButton(
                getString(R.string.allow)
            ) { _, _ ->
                val intent = Intent()

                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context!!.packageName, null)
                startActivity(intent)
            }
            .setNegativeButton(getString(R.string.deny)) { _, _ -> }
            .show()
    }

    /**
     * A plain denial of the camera permission leaves the screen as it is and shows no message.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onDeniedCamera() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the generated PermissionsDispatcher helper, which calls the
        // annotated method that fits the outcome. Without this call, a permission request never
        // reaches openCamera or openGallery.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun getImageUriForImageToBeCaptured() {
        try {
            val file = File(Environment.getExternalStorageDirectory().toString() + "/Toothfairy/image/")

            if (!file.exists()) {
                file.mkdirs()
            }

            val image_name = "image_" + System.currentTimeMillis() + ".jpg"
            val newfile = File(file, image_name)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //Here we are initializing the Uri variable.
                imageUri = FileProvider.getUriForFile(activity!!,
                    activity!!.packageName + ".provider",
                    newfile)
                // The path is kept so the photo can be shown and uploaded once the camera returns.
                selectedImagePath = newfile.absolutePath
            } else {
                //Here we are calling the method fromFile to get the uri from the file and initalizing the Uri variable.
                imageUri = Uri.fromFile(newfile)
                selectedImagePath = FileUtils.getPath(activity, imageUri)
            }

        } catch (e: Exception) {
            Log.e("Error", e.toString())
        }

    }

    /**
     * A camera result is used only with RESULT_OK and a stored path. A gallery result is handled
     * only when it carries an intent. If the camera is cancelled, nothing is shown or uploaded.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                if (selectedImagePath != null) {
                    imageViewLogo.visibility = View.GONE
                    val requestOptions = RequestOptions()
                        .transform(CenterCrop(), RoundedCorners(40))
                    Glide.with(context!!).load(selectedImagePath).apply(requestOptions)
                        .into(imageViewProfile)
                    updateProfilePicture()
                }
            }
        } else {
            if (requestCode == GALLERY) {
                if (data != null) {
                    // Get the Image from data
                    onSelectFromGalleryResult(data)
                }
            }
        }
    }

    /**
     * Turns the picked content Uri into a file path through the MediaStore DATA column. When no
     * path is found, the user sees an error and nothing is uploaded.
     */
    private fun onSelectFromGalleryResult(data: Intent) {
        val selectedImage = data.data
        val filePath = arrayOf(MediaStore.Images.Media.DATA)
        val c = activity!!.managedQuery(selectedImage, filePath, null, null, null)
        val columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        c.moveToFirst()
        val picturePath = c.getString(columnIndex)
        if (picturePath == null) {
            showMessage("Something went wrong. Please try again")
            return
        }

        val REQUIRED_SIZE = 200
        val o = BitmapFactory.Options()
        o.inJustDecodeBounds = true
        BitmapFactory.decodeFile(picturePath, o)
        var scale = 1
        while (o.outWidth / scale / 2 >= REQUIRED_SIZE &&
            o.outHeight / scale / 2 >= REQUIRED_SIZE) {
            scale *= 2
        }
        o.inSampleSize = scale
        o.inJustDecodeBounds = false

        // The preview loads straight from the file path with the same crop and rounding as the
        // server image.
        imageViewLogo.visibility = View.GONE
        val requestOptions = RequestOptions()
            .transform(CenterCrop(), RoundedCorners(40))
        Glide.with(context!!).load(picturePath).apply(requestOptions).into(imageViewProfile)

        // The field has to be set before updateProfilePicture runs, because that method reads it.
        selectedImagePath = picturePath
        updateProfilePicture()

    }


    /**
     * Each check either passes or throws ApplicationException, so the chain stops at the first
     * empty field, checked in form order. Only that field's message is shown, and false is
     * returned.
     */
    private fun isValidate(): Boolean {
        try {
            validator.submit(editTextName)
                .checkEmpty()
                .errorMessage(R.string.enter_name)
                .check()

            validator.submit(editTextSurname)
                .checkEmpty()
                .errorMessage(R.string.enter_surname)
                .check()

            validator.submit(editTextAddress)
                .checkEmpty()
                .errorMessage(R.string.enter_address)
                .check()

            validator.submit(editTextMonth)
                .checkEmpty()
                .errorMessage(R.string.select_month)
                .check()

            validator.submit(editTextDay)
                .checkEmpty()
                .errorMessage(R.string.select_date)
                .check()

            validator.submit(editTextYear)
                .checkEmpty()
                .errorMessage(R.string.select_year)
                .check()

            validator.submit(editTextSex)
                .checkEmpty()
                .errorMessage(R.string.select_sex)
                .check()

            return true
        } catch (e: ApplicationException) {
            showMessage(e.message)
            return false
        }
    }

    /**
     * Sends the edited fields as JSON with the session token and user id. The gender label is
     * mapped back to its one-letter code, and dob is sent exactly as stored.
     */
    private fun updateProfile() {
        navigator.showProgressDialog()
        val service = APIClient.getClient().create(ApiService::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("firstName", editTextName.text.toString())
        jsonObject.addProperty("lastName", editTextSurname.text.toString())
        val gender = when (editTextSex.text.toString()) {
            "Male" -> "m"
            "Female" -> "f"
            else -> "o"
        }
        jsonObject.addProperty("gender", gender)
        jsonObject.addProperty("dateOfBirth", dob)
        jsonObject.addProperty("address", editTextAddress.text.toString())
        jsonObject.addProperty("uid", session.userId)
        service.updateProfileInfo(session.userSession, jsonObject)
            .enqueue(object : Callback<RegistrationResponse> {
                override fun onResponse(call: Call<RegistrationResponse>, response: Response<RegistrationResponse>) {
                    // The navigator's progress dialog is hidden before any other check, so it
                    // closes even when the view is already gone.
                    navigator.hideProgressDialog()
                    // A destroyed view ends handling here, before any view is touched. A null
                    // body shows a generic message.
                    if (view == null) return
                    if (response.body() == null) {
                        showMessage("Something went wrong. Please try again")
                        return
                    }
                    when {
                        // The session is updated only when the success dialog calls back. That
                        // callback copies the server's returned values, not the typed ones, and
                        // then goes back.
                        response.body()!!.code == 200 -> {
                            navigator.showErrorDialog("Profile updated successfully", object : CallBackInterface<String> {
                                override fun callBack(data: String) {
                                    val user = session.user
                                    user!!.firstName = response.body()!!.result!!.firstName
                                    user.lastName = response.body()!!.result!!.lastName
                                    user.gender = response.body()!!.result!!.gender
                                    user.address = response.body()!!.result!!.address
                                    session.user!!.dateOfBirth = response.body()!!.result!!.dateOfBirth

                                    // The edited user is assigned back through session.user so the
                                    // session setter receives the changed object.
                                    session.user = user
                                    navigator.goBack()
                                }
                            })
                        }
                        // Code 300 shows a logout dialog that cannot be cancelled. Its event
                        // starts a token update request and dismisses the dialog at once. When
                        // that request calls back, the session is cleared and the authentication
                        // activity starts with every other activity finished.
                        response.body()!!.code == 300 -> {
                            val logOutDialog = LogOutDialog()
                            logOutDialog.isCancelable = false
                            logOutDialog.setMessages(getString(R.string.session_expire_logout))
                            logOutDialog.setcallBack(object : ItemEventListener<Int> {
                                override fun onItemEventFired(type: Int?, `object`: String?) {
                                    App.requestToUpdateToken(navigator, "null", session.userId, session.userSession, object: CallBackInterface<String>{
                                        override fun callBack(data: String) {
                                            session.clearSession()
                                            navigator.loadActivity(AuthenticationActivity::class.java)?.byFinishingAll()?.start()
                                        }
                                    })
                                    logOutDialog.dismiss()
                                }
                            })
                            logOutDialog.show(childFragmentManager, "")
                        }
                        else -> showMessage("Something went wrong. Please try again")
                    }
                }

                // IOExceptions such as a lost connection show the internet message. Any other
                // failure shows its message, or its toString when the message is null.
                override fun onFailure(call: Call<RegistrationResponse>, t: Throwable) {
                    navigator.hideProgressDialog()
                    if (view == null) return
                    if (t is IOException) showSnackBar(getString(R.string.please_check_internet))
                    else {
                        showSnackBar(t.message ?: t.toString())
                    }
                }
            })
    }

    /**
     * Creates the dialog on first use and shows it only when it is not already showing. An
     * exception while showing is caught and ignored.
     */
    fun showProgressDialog() {
        if (pDialog == null)
            pDialog = CustomProgressDialog(context!!)
        if (!pDialog!!.isShowing) {
            try {
                pDialog!!.show()
            } catch (e: Exception) {

            }

        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it twice does nothing more.
     */
    fun hideProgressDialog() {
        if (pDialog != null) {
            if (pDialog!!.isShowing) {
                try {
                    pDialog!!.dismiss()
                } catch (e: Exception) {
                }

            }
        }
    }

    /**
     * Compresses the selected picture first. An IOException closes the progress dialog, shows an
     * error and stops before any request. The local selectedImagePath shadows the field and holds
     * the path of the compressed file.
     */
    private fun updateProfilePicture() {
        showProgressDialog()
        Log.e("BEFORE PATH", selectedImagePath!!)
        val selectedImagePath = try {
            Utility.compressImage(selectedImagePath!!, requireContext())
        } catch (e: IOException) {
            hideProgressDialog()
            showMessage("Something went wrong. Please try again")
            return
        }
        Log.e("AFTER PATH", selectedImagePath)
        val service = APIClient.getClient().create(ApiService::class.java)

        val filePart: MultipartBody.Part?
        if (selectedImagePath != null) {
            val file = File(selectedImagePath)
            // The file is sent as the multipart part named "image" with the declared type
            // image/png.
            val requestFile = RequestBody.create(
                "image/png".toMediaTypeOrNull(),
                file
            )
            filePart = MultipartBody.Part.createFormData("image", file.name, requestFile)
        } else {
            filePart = null
        }

        // The user id travels as a separate form field in the part map, next to the image part.
        val uid = RequestBody.create(okhttp3.MultipartBody.FORM, session.userId)
        val data = HashMap<String, RequestBody>()
        data["uid"] = uid

        // finally, execute the request
        service.updateProfileImage(session.userSession, filePart!!, data)
            .enqueue(object : Callback<RegistrationResponse> {
                override fun onFailure(call: Call<RegistrationResponse>, t: Throwable) {
                    hideProgressDialog()
                    if (view == null) return
                    if (t is IOException) showSnackBar(getString(R.string.please_check_internet))
                    else {
                        showSnackBar(t.message ?: t.toString())
                    }
                }

                override fun onResponse(call: Call<RegistrationResponse>, response: Response<RegistrationResponse>) {
                    hideProgressDialog()
                    if (view == null) return
                    if (response.body() == null) {
                        showMessage("Something went wrong. Please try again")
                        return
                    }
                    when {
                        // On success, the returned image name is saved into the session user and
                        // the picture is reloaded from the server URL, replacing the local
                        // preview.
                        response.body()!!.code == 200 -> {
                            val user = session.user
                            user!!.image = response.body()!!.result!!.image
                            val imagePathURL = Common.getDynamicURL() + "/static/" + response.body()!!.result!!.image
                            val requestOptions = RequestOptions()
                                .transform(CenterCrop(), RoundedCorners(40))
                            Glide.with(context!!).load(imagePathURL).apply(requestOptions).into(imageViewProfile)
                            session.user = user
                        }
                        // Same session-expired flow as in updateProfile.
                        response.body()!!.code == 300 -> {
                            val logOutDialog = LogOutDialog()
                            logOutDialog.isCancelable = false
                            logOutDialog.setMessages(getString(R.string.session_expire_logout))
                            logOutDialog.setcallBack(object : ItemEventListener<Int> {
                                override fun onItemEventFired(type: Int?, `object`: String?) {
                                    App.requestToUpdateToken(navigator, "null", session.userId, session.userSession, object: CallBackInterface<String>{
                                        override fun callBack(data: String) {
                                            session.clearSession()
                                            navigator.loadActivity(AuthenticationActivity::class.java)?.byFinishingAll()?.start()
                                        }
                                    })
                                    logOutDialog.dismiss()
                                }
                            })
                            logOutDialog.show(childFragmentManager, "")
                        }
                        else -> showMessage("Something went wrong. Please try again")
                    }
                }
            })
    }

    /**
     * Back handling sets result code 21 with an empty intent and finishes the host activity.
     * Returning true marks the back press as handled.
     */
    override fun onBackActionPerform(): Boolean {
        val intent = Intent()
        activity?.setResult(21, intent)
        activity?.finish()
        return true
    }

    fun setProfileInstance(myProfile: MyProfileFragment) {
        myProfileInstance = myProfile
    }

    /**
     * Layout whose views the synthetic imports expose by id throughout this class.
     */
    override fun createLayout(): Int = R.layout.fragment_edit_profile
}
