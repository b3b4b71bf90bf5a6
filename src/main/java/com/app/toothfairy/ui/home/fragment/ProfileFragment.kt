/*
 * Collects a new user's profile details (name, surname, address, date of birth, sex and an
 * optional picture) and registers the account with the email and password passed in through the
 * fragment arguments. bindData reads those arguments, builds the pick lists and sends every
 * clickable view to onClick. onClick opens the date picker, the sex bottom sheet, the address
 * screen or the picture chooser, or calls doRegister once isValidate passes. The date picker
 * writes dob, and a camera or gallery result sets selectedImagePath, which decides whether
 * doRegister sends a multipart request with the image or a JSON body. A successful response fills
 * the shared session and starts HomeActivity.
 */
package com.app.toothfairy.ui.home.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.DatePicker
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider

import com.app.toothfairy.HomeActivity
import com.app.toothfairy.R
import com.app.toothfairy.core.Validator
import com.app.toothfairy.data.pojo.DateList
import com.app.toothfairy.data.pojo.DentistForSave
import com.app.toothfairy.data.pojo.RegistrationResponse
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.exception.ApplicationException
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.bottomsheet.CommonBottomSheetFragment
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.manager.Passable
import com.app.toothfairy.ui.util.FileUtils
import com.app.toothfairy.ui.viewmodel.UserViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * PermissionsDispatcher generates openCameraWithPermissionCheck, openGalleryWithPermissionCheck
 * and the two-argument onRequestPermissionsResult overload from the annotated methods below, so
 * renaming those methods changes the generated names this class calls.
 */
@RuntimePermissions
class ProfileFragment : BaseFragment(), View.OnClickListener {

    /**
     * Filled from the "email" argument in bindData and sent as both the email and the username
     * field at registration.
     */
    var email: String = ""
    /**
     * Filled from the "password" argument in bindData and sent unchanged in either request body.
     */
    var password: String = ""
    /**
     * Stays empty until a date is picked. onDateSet then stores it as year-month-day, with a
     * 1-based month and no zero padding, so 5 March 1990 becomes "1990-3-5".
     */
    var dob: String = ""

    /**
     * Built lazily, so the factory is read on first access rather than at construction, by which
     * time inject() must already have filled viewModelFactory.
     */
    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(UserViewModel::class.java)
    }

    /**
     * Set by fragmentComponent.inject in inject(); reading it earlier throws because it is
     * lateinit.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun createLayout(): Int {
        return R.layout.fragment_profile
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    @Inject
    lateinit var validator: Validator


    /**
     * Arguments are optional. Without them email and password keep their empty defaults, and
     * getString falls back to "" for any missing key.
     */
    override fun bindData() {
        if (arguments != null) {
            email = requireArguments().getString("email", "")
            password = requireArguments().getString("password", "")
        }

        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle)
            .setText(getString(R.string.profile))

        setOnClickListeners()

        // Must run before any tap on editTextSex, because onClick reads the lateinit sexList that
        // is created here.
        setDateList()
        requireView().findViewById<AppCompatTextView>(R.id.textViewScrollable)
            .setMovementMethod(ScrollingMovementMethod())
        // A touch on the outer ScrollView lets it intercept touches again, undoing any block left
        // by the scrollable text view below.
        requireView().findViewById<ScrollView>(R.id.scrollView)
            .setOnTouchListener(object : View.OnTouchListener {
                // Returns false so the ScrollView still handles the touch and scrolls as usual.
                override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
                    requireView()
                        .findViewById<AppCompatTextView>(R.id.textViewScrollable)
                        .getParent()
                        .requestDisallowInterceptTouchEvent(false)
                    return false
                }

            })

        // While the finger is on the scrollable text, its parent chain is asked not to intercept,
        // so the text scrolls itself instead of the outer ScrollView moving.
        requireView().findViewById<AppCompatTextView>(R.id.textViewScrollable)
            .setOnTouchListener(object : View.OnTouchListener {
                // Returns false so the text view's own movement method still receives the touch
                // and scrolls.
                override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
                    requireView()
                        .findViewById<AppCompatTextView>(R.id.textViewScrollable)
                        .getParent()
                        .requestDisallowInterceptTouchEvent(true)
                    return false
                }

            })

        // Surname field only: the selection action mode never starts, so text selection there
        // shows no copy, cut or paste menu.
        requireView().findViewById<TextInputEditText>(R.id.editTextSurname)
            .customSelectionActionModeCallback =
            object : ActionMode.Callback {
                // Returning false here is what cancels the action mode before it can show.
                override fun onCreateActionMode(p0: ActionMode?, p1: Menu?): Boolean {
                    return false
                }

                override fun onPrepareActionMode(p0: ActionMode?, p1: Menu?): Boolean {
                    return false
                }

                override fun onActionItemClicked(p0: ActionMode?, p1: MenuItem?): Boolean {
                    return false
                }

                override fun onDestroyActionMode(p0: ActionMode?) {

                }

            }


    }

    /**
     * Rebuilt on every bindData call. Each entry pairs two strings, and only sexList is read back
     * in this class, by position.
     */
    private lateinit var monthList: ArrayList<DateList>
    private lateinit var dateList: ArrayList<DateList>
    private lateinit var yearList: ArrayList<DateList>
    private lateinit var sexList: ArrayList<DateList>

    /**
     * Fills dateList with 1 to 30 (30 entries) and yearList with 1950 to 2020 inclusive (71
     * entries), each using the same number as both strings of the entry.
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
        for (i in 1..30) {
            dateList.add(DateList(i.toString(), i.toString()))
        }

        yearList = ArrayList()
        for (i in 1950..2020) {
            yearList.add(DateList(i.toString(), i.toString()))
        }

        // The order matters: the sex bottom sheet result is used as a position in this list, so
        // position 0 is the Male entry, 1 is Female and 2 is Other.
        sexList = ArrayList()
        sexList.add(DateList("11", "Male"))
        sexList.add(DateList("12", "Female"))
        sexList.add(DateList("13", "Other"))

    }

    /**
     * Every view registered here routes to this fragment's onClick, which tells them apart by id.
     * A view added here needs a matching branch there, or its taps do nothing.
     */
    private fun setOnClickListeners() {
        requireView().findViewById<AppCompatTextView>(R.id.textViewContinue)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewCam).setOnClickListener(this)
        requireView().findViewById<TextInputEditText>(R.id.editTextMonth).setOnClickListener(this)
        requireView().findViewById<TextInputEditText>(R.id.editTextDay).setOnClickListener(this)
        requireView().findViewById<TextInputEditText>(R.id.editTextYear).setOnClickListener(this)
        requireView().findViewById<TextInputEditText>(R.id.editTextSex).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile)
            .setOnClickListener(this)
        requireView().findViewById<TextInputEditText>(R.id.editTextAddress).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewLogo).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.constraintInner)
            .setOnClickListener(this)


    }

    /**
     * The view is force-unwrapped, so a null view throws NullPointerException.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            // Day, year and month all open the same picker, which fills all three fields at once.
            R.id.editTextDay -> {
                setStartingDate()
            }
            R.id.editTextYear -> {
                setStartingDate()
            }

            R.id.editTextMonth -> {
                setStartingDate()
            }

            // Opens AddressFragment with "is_from_profile" set to false and hands it this
            // fragment, so it can call setAddress back. If hasData returns null, the safe calls
            // skip setBundle and add and nothing opens.
            R.id.editTextAddress -> {
                hideKeyBoard()
                val bundle: Bundle = Bundle()
                bundle.putBoolean("is_from_profile", false)
                navigator.load(AddressFragment::class.java)
                    .hasData(object : Passable<AddressFragment> {
                        override fun passData(t: AddressFragment) {
                            t.setProfileInstance(this@ProfileFragment)
                        }
                    })?.setBundle(bundle)?.add(true)
            }

            // Tapping the background container closes the keyboard.
            R.id.constraintInner -> {
                hideKeyBoard()
            }

            // The bottom sheet's string result is parsed with toInt and used as a position in
            // sexList. For example, "1" writes the day value of the second entry into the field. A
            // non-numeric result throws NumberFormatException.
            R.id.editTextSex -> {
                CommonBottomSheetFragment.showDialog(
                    childFragmentManager,
                    sexList,
                    { value: String ->
                        requireView().findViewById<TextInputEditText>(R.id.editTextSex)
                            .setText(sexList.get(value.toInt()).day)
                    }
                )
            }

            // Registration starts only when every required field passes isValidate; on failure
            // isValidate has already shown the message.
            R.id.textViewContinue -> {
                if (isValidate()) {
                    doRegister()
                }
            }

            // Tapping the profile image, the camera icon or the logo all open the same picture
            // chooser.
            R.id.imageViewProfile, R.id.imageViewCam, R.id.imageViewLogo ->
                selectImage()

        }


    }

    /**
     * The picker opens on today's date. Calendar.MONTH and the picker's month are both 0-based, so
     * MONTHS[month] turns month 2 into "Mar".
     */
    private fun setStartingDate() {
        val MONTHS = arrayOf(
            "Jan",
            "Feb",
            "Mar",
            "Apr",
            "May",
            "Jun",
            "Jul",
            "Aug",
            "Sep",
            "Oct",
            "Nov",
            "Dec"
        )

        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog =
            DatePickerDialog(
                requireActivity(), object : DatePickerDialog.OnDateSetListener {

                    override fun onDateSet(
                        view: DatePicker?,
                        year: Int,
                        month: Int,
                        dayOfMonth: Int
                    ) {

                        requireView().findViewById<TextInputEditText>(R.id.editTextMonth)
                            .setText(MONTHS[month])
                        requireView().findViewById<TextInputEditText>(R.id.editTextDay)
                            .setText(java.lang.String.valueOf(dayOfMonth))
                        requireView().findViewById<TextInputEditText>(R.id.editTextYear)
                            .setText(java.lang.String.valueOf(year))

                        var editDates = "" + dayOfMonth + "-" + MONTHS[month] + "-" + year
                        // Only this second form reaches dob. For example, year 1990, month 2 and
                        // day 5 give "1990-3-5".
                        editDates = "" + year + "-" + (month + 1) + "-" + dayOfMonth

                        dob = editDates


                    }

                },
                year,
                month,
                day
            )

        val datePicker: DatePicker = datePickerDialog.getDatePicker()
        // Limits the picker to one second before now, so no future date can be chosen as the birth
        // date.
        datePicker.maxDate = System.currentTimeMillis() - 1000

        datePickerDialog.show()
    }

    /**
     * Request code for the gallery chooser, matched in onActivityResult against
     * REQUEST_IMAGE_CAPTURE.
     */
    private val GALLERY = 1

    /**
     * Menu choices are matched by their label text, so changing a label in items also means
     * changing the comparison that matches it.
     */
    private fun selectImage() {


        val items: Array<CharSequence> =
            arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Add Picture")
        builder.setItems(items, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, i: Int) {
                if (items.get(i) == "Take Photo") {
                    // The generated wrapper requests the permission first and calls openCamera
                    // only once it is granted.
                    openCameraWithPermissionCheck()
                } else if (items.get(i) == "Choose from Library") {
                    openGalleryWithPermissionCheck()
                } else if (items.get(i) == "Cancel") {
                    di!!.dismiss()
                }
            }

        })

        builder.show()
    }

    /**
     * Request code for the camera intent; onActivityResult uses it to take the capture branch.
     */
    val REQUEST_IMAGE_CAPTURE = 3

    var file: String = ""

    private var imageUri: Uri? = null

    /**
     * Needs CAMERA. EXTRA_OUTPUT makes the camera app write the full image to the prepared file,
     * whose path is already in capturedImagePath. If preparation left imageUri null, no camera
     * starts.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun openCamera() {
        getImageUriForImageToBeCaptured()

        if (imageUri != null) {

            val camera_intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(camera_intent, REQUEST_IMAGE_CAPTURE)

        }


    }


    /**
     * Needs both storage read and camera permissions before the gallery opens. The picked image
     * returns to onActivityResult under GALLERY through a chooser titled "select pic".
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    public fun openGallery() {

        val galleryIntent: Intent = Intent(
            Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
        )
        startActivityForResult(Intent.createChooser(galleryIntent, "select pic"), GALLERY)
    }

    /**
     * Runs when storage permission was refused with "never ask again". Allow opens this app's
     * system settings page so the user can grant the permission there; Deny only closes the
     * dialog.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onNeverAskGallery() {
        AlertDialog.Builder(requireContext())
            .setMessage("You need to allow access to the permissions")
            .setPositiveButton(
                getString(R.string.allow),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                        val intent: Intent = Intent()
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.setData(Uri.fromParts("package", requireContext().packageName, null));
                        startActivity(intent)
                    }

                })
            .setNegativeButton(
                getString(R.string.deny),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                    }

                })
            .show()
    }


    /**
     * Same dialog as for storage, shown when camera permission was refused with "never ask again".
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onNeverAskCamera() {
        AlertDialog.Builder(requireContext())
            .setMessage("You need to allow access to the permissions")
            .setPositiveButton(
                getString(R.string.allow),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                        val intent: Intent = Intent()
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.setData(Uri.fromParts("package", requireContext().packageName, null));
                        startActivity(intent)
                    }

                })
            .setNegativeButton(
                getString(R.string.deny),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                    }

                })
            .show()
    }

    /**
     * The two-argument call resolves to the generated dispatcher, which runs the waiting
     * openCamera or openGallery or the never-ask handler. Without it a grant would never resume
     * the chosen action.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode,
            grantResults
        )
    }

    /**
     * Prepares the file the camera writes to, under "Tooth Fairy/image/" in external storage,
     * named image_<millis>.jpg so each capture gets a new name. Any exception is only logged,
     * leaving imageUri and capturedImagePath as they were.
     */
    private fun getImageUriForImageToBeCaptured() {

        try {
            val dir: File =
                File(
                    Environment.getExternalStorageDirectory().toString() + "/Tooth Fairy/image/"
                )
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val imageName: String =
                "image_" + System.currentTimeMillis() + ".jpg"
            val file: File = File(dir, imageName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(
                    requireActivity(),
                    requireActivity().packageName + ".provider",
                    file
                )
                capturedImagePath = file.absolutePath

            } else {
                // Older versions accept a plain file URI, and the stored path is read back from it
                // through FileUtils.
                imageUri = Uri.fromFile(file)
                capturedImagePath =
                    FileUtils.getPath(requireActivity(), imageUri)
            }
        } catch (e: Exception) {
            Log.e("Error", e.toString())
        }
    }

    /**
     * Non-null makes doRegister send a multipart request with the image. Null sends plain JSON.
     * Set after a successful camera capture or by a gallery pick.
     */
    private var selectedImagePath: String? = null

    /**
     * Path of the file prepared for the camera. It becomes selectedImagePath only once the
     * capture succeeds.
     */
    private var capturedImagePath: String? = null


    fun onDeniedCamera() {

    }

    /**
     * Each branch runs only for its own request code, so results for other request codes only
     * reach super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // A cancelled capture leaves selectedImagePath as it was, so any earlier picture stays
            // chosen for upload.
            if (resultCode === Activity.RESULT_OK) {
                if (capturedImagePath != null) {
                    // The prepared file becomes the upload only now that the camera reports
                    // success.
                    selectedImagePath = capturedImagePath

                    val requestOptions = RequestOptions()
                    // Center-crops the preview and rounds its corners with a 40-pixel radius, the
                    // same style the gallery path uses.
                    requestOptions.transform(CenterCrop(), RoundedCorners(40))


                    Glide.with(requireContext()).load(selectedImagePath)
                        .apply(requestOptions)
                        .into(requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile))

                    // Hides the placeholder logo so the chosen picture shows in its place.
                    requireView().findViewById<AppCompatImageView>(R.id.imageViewLogo)
                        .setVisibility(View.GONE)
                }


            }
        } else if (requestCode == GALLERY) {
            // A cancelled pick returns no data
            if (resultCode == Activity.RESULT_OK && data != null) {
                onSelectFromGalleryResult(data)
            }
        }
    }

    /**
     * Turns the picked content URI into a file path by reading the MediaStore DATA column of the
     * first row. That path is then both previewed and stored in selectedImagePath for upload.
     */
    private fun onSelectFromGalleryResult(data: Intent) {
        val uri = data.data
        val filePathColumn = arrayOf<String>((MediaStore.Images.Media.DATA))
        val cursor = requireActivity().managedQuery(uri, filePathColumn, null, null, null)
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        val filePath = cursor.getString(column_index)

        val o: BitmapFactory.Options = BitmapFactory.Options()
        // Decoding with inJustDecodeBounds reads only the width and height, without allocating
        // pixels, so the sample size can be worked out first.
        o.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, o)

        // The new size we want to scale to
        val REQUIRED_SIZE = 200

        // Find the correct scale value. It should be the power of 2.
        var scale = 1
        // Doubles scale while halving again still leaves both sides at or above 200. For example,
        // 1600 by 1200 goes to scale 2, then 4, and stops there because 1200 / 4 / 2 = 150 is
        // below 200.
        while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
            scale *= 2
        }
        val o2: BitmapFactory.Options = BitmapFactory.Options()
        o2.inSampleSize = scale
        o2.inJustDecodeBounds = false
        var bm = BitmapFactory.decodeFile(filePath, o2)
        val requestOptions = RequestOptions()
        requestOptions.transform(CenterCrop(), RoundedCorners(40))

        // A gallery pick replaces any earlier camera capture as the image doRegister uploads.
        selectedImagePath = filePath

        Glide.with(requireContext()).load(filePath)
            .apply(requestOptions)
            .into(requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile))

        requireView().findViewById<AppCompatImageView>(R.id.imageViewLogo).setVisibility(View.GONE)


    }

    /**
     * Called back by AddressFragment with the chosen address. requireView throws
     * IllegalStateException if this fragment no longer has a view.
     */
    public fun setAddress(address: String) {
        requireView().findViewById<TextInputEditText>(R.id.editTextAddress).setText(address)
    }

    /**
     * Fields are checked in the order shown, and the first one whose check throws
     * ApplicationException ends validation. Only that field's message is shown, so the order
     * decides which error the user sees first.
     */
    private fun isValidate(): Boolean {

        return try {
            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextName))
                .checkEmpty().errorMessage(R.string.enter_name)
                .check()

            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextSurname))
                .checkEmpty().errorMessage(R.string.enter_surname)
                .check()

            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextAddress))
                .checkEmpty().errorMessage(R.string.enter_address)
                .check()

            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextMonth))
                .checkEmpty().errorMessage(R.string.select_month)
                .check()

            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextDay))
                .checkEmpty().errorMessage(R.string.select_date)
                .check()

            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextYear))
                .checkEmpty().errorMessage(R.string.select_year)
                .check()

            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextSex))
                .checkEmpty().errorMessage(R.string.select_sex)
                .check()


            true
        } catch (e: ApplicationException) {
            showMessage(e.message)
            false
        }
    }

    /**
     * A new ApiService is created on every call. The progress dialog shown here is hidden in both
     * onResponse and onFailure.
     */
    private fun doRegister() {
        navigator!!.showProgressDialog()

        val apiService: ApiService =
            APIClient.getClient().create(ApiService::class.java)

        var sex: String = ""
        // Maps the sex field's text to "m" for "Male" and "f" for "Female"; any other text,
        // including "Other", becomes "o".
        if (requireView().findViewById<TextInputEditText>(R.id.editTextSex).getText().toString() == "Male") {
            sex = "m"
        } else if (requireView().findViewById<TextInputEditText>(R.id.editTextSex).getText()
                .toString() == "Female"
        ) {
            sex = "f"
        } else {
            sex = "o"
        }


        val call: Call<RegistrationResponse>

        // With a picture chosen, the fields go as multipart form parts next to an "image" file
        // part. Otherwise the same fields go as JSON. A field added to one body belongs in the
        // other too.
        if (selectedImagePath != null) {

            val map = HashMap<String, RequestBody>()
            map.put("email", RequestBody.create(MultipartBody.FORM, email))
            map.put("password", RequestBody.create(MultipartBody.FORM, password))
            map.put("username", RequestBody.create(MultipartBody.FORM, email))
            map.put(
                "firstName",
                RequestBody.create(
                    MultipartBody.FORM,
                    requireView().findViewById<TextInputEditText>(R.id.editTextName).getText()
                        .toString()
                )
            )
            map.put(
                "lastName",
                RequestBody.create(
                    MultipartBody.FORM,
                    requireView().findViewById<TextInputEditText>(R.id.editTextSurname).getText()
                        .toString()
                )
            )
            map.put("gender", RequestBody.create(MultipartBody.FORM, sex))
            map.put("dateOfBirth", RequestBody.create(MultipartBody.FORM, dob))
            // userType and realm are fixed values, the same in both request bodies.
            map.put("userType", RequestBody.create(MultipartBody.FORM, "free"))
            map.put("realm", RequestBody.create(MultipartBody.FORM, "India"))
            map.put(
                "address",
                RequestBody.create(
                    MultipartBody.FORM,
                    requireView().findViewById<TextInputEditText>(R.id.editTextAddress).getText()
                        .toString()
                )
            )

            // The part's file name is taken from the file on disk, and its content is read from
            // selectedImagePath when the request is sent.
            val file: File = File(selectedImagePath)
            // create RequestBody instance from file
            val requestFile: RequestBody = RequestBody.create(
                "image/png".toMediaTypeOrNull(),
                file
            );

// MultipartBody.Part is used to send also the actual file name
            val body: MultipartBody.Part =
                MultipartBody.Part.createFormData("image", file.name, requestFile);
            call = apiService.registerWithImage(map, body)

        } else {
            val jsonObject: JsonObject = JsonObject()
            jsonObject.addProperty("email", email)
            jsonObject.addProperty("password", password)
            jsonObject.addProperty("username", email)
            jsonObject.addProperty(
                "firstName",
                requireView().findViewById<TextInputEditText>(R.id.editTextName).getText().toString()
            )
            jsonObject.addProperty(
                "lastName",
                requireView().findViewById<TextInputEditText>(R.id.editTextSurname).getText()
                    .toString()
            )
            jsonObject.addProperty("gender", sex)
            jsonObject.addProperty("dateOfBirth", dob)
            jsonObject.addProperty("userType", "free")
            jsonObject.addProperty("realm", "India")
            jsonObject.addProperty(
                "address",
                requireView().findViewById<TextInputEditText>(R.id.editTextAddress).getText()
                    .toString()
            )

            call = apiService.register(jsonObject)
        }


        // Each branch below checks view for null, so no message is shown once the fragment's view
        // is gone.
        call.enqueue(object : Callback<RegistrationResponse> {
            override fun onResponse(
                call: Call<RegistrationResponse>,
                response: Response<RegistrationResponse>
            ) {


                navigator.hideProgressDialog()
                // A response without a parsed body, such as an HTTP error, only shows the generic
                // retry message.
                if (response.body() == null && view != null) {
                    showMessage("Something went wrong. Please try again")
                }
                if (response.body() != null && view != null) {


                    navigator.hideProgressDialog()

                    // The body's own code decides the outcome. Code 200 needs one of two exact
                    // message strings; with any other message only the progress dialog is hidden.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.message == "user already exists.") {
                            showMessage("User is already registered")
                        } else if (response.body()!!.message == "User created successfully.") {


                            // After the user dismisses the dialog, the callback stores the session
                            // and opens HomeActivity, so leaving here without the callback keeps
                            // the user on this screen.
                            navigator.showErrorDialog(
                                "Your account has been registered successfully. Please verify your email by clicking on the link sent on your registered email id.",
                                object :
                                    CallBackInterface<String> {
                                    override fun callBack(t: String) {

                                        // Stores the returned user, token and uid, then resets
                                        // every call, booking and payment field to zero, empty or
                                        // null defaults. The 201 branch sets the same nineteen
                                        // fields in a different order, so the two lists must be
                                        // changed together.
                                        session.user = response.body()!!.result
                                        session.userSession = response.body()!!.result.token
                                        session.userId = response.body()!!.result.uid
                                        session.user!!.currentAppointmentId = 0
                                        session.user!!.specificDentistOnlineCount = 0
                                        session.user!!.onlineCount = 0
                                        session.user!!.userBookingType = ""
                                        session.user!!.bookingCalledTime = null
                                        session.user!!.currentBookingId = 0
                                        session.user!!.dentistIdForFutureCall = ""
                                        session.user!!.global_Videocall_Session = ""
                                        session.user!!.global_Videocall_Token = ""
                                        session.user!!.socketController = ""
                                        session.user!!.dentistType = ""
                                        session.user!!.userCurrentPaymentId = 0
                                        session.user!!.dentistName = ""
                                        session.user!!.dentistProfilePicture = ""
                                        session.user!!.userCurrentPaymentType = ""
                                        session.deviceId = ""
                                        session.user!!.isDentistCallBack = false
                                        session.user!!.dictConnectedDentist = DentistForSave(
                                                "",
                                                "",
                                                "",
                                                "",
                                                0,
                                                "",
                                                ""
                                            )
                                        session.user!!.paymentCancelledDueToDentistDisconnect = false

                                        // Each safe call stops the chain if the previous step
                                        // returns null, in which case HomeActivity does not start.
                                        navigator.loadActivity(HomeActivity::class.java)
                                            ?.byFinishingAll()
                                            ?.start()
                                    }

                                })
                        }
                    } else if (response.body()!!.code == 201) {
                        session.user = response.body()!!.result
                        session.userSession = response.body()!!.result.token
                        session.userId = response.body()!!.result.uid
                        session.user!!.currentAppointmentId = 0
                        session.user!!.specificDentistOnlineCount = 0
                        session.user!!.onlineCount = 0
                        session.user!!.userBookingType = ""
                        session.user!!.bookingCalledTime = null
                        session.user!!.currentBookingId = 0
                        session.user!!.dentistIdForFutureCall = ""
                        session.user!!.global_Videocall_Session = ""
                        session.user!!.global_Videocall_Token = ""
                        session.user!!.dentistName = ""
                        session.user!!.dentistProfilePicture = ""
                        session.user!!.socketController = ""
                        session.user!!.userCurrentPaymentId = 0
                        session.user!!.isDentistCallBack = false
                        session.deviceId = ""
                        session.user!!.userCurrentPaymentType = ""
                        session.user!!.dentistType = ""
                        session.user!!.dictConnectedDentist = DentistForSave(
                                "",
                                "",
                                "",
                                "",
                                0,
                                "",
                                ""
                            )
                        session.user!!.paymentCancelledDueToDentistDisconnect = false
                        navigator.loadActivity(HomeActivity::class.java)
                            ?.byFinishingAll()
                            ?.start()


                    } else if (response.body()!!.code == 400) {
                        showMessage("Something went wrong. Please try again")
                    }


                }


            }


            // Runs when no response arrived at all. An IOException shows the check-internet text;
            // any other error shows its message, or its toString when the message is null.
            override fun onFailure(call: Call<RegistrationResponse>, t: Throwable) {
                navigator.hideProgressDialog()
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
}
