/*
 * Runs the appointment booking screen: it reads an optional dentist id from the arguments, fills
 * the "when" field, collects notes and attached photos, and posts the booking. The presence of
 * that id sets dentistType to "SP" or "TF", and that one value then controls which date picker
 * opens and which waiting message is shown. Photos from the camera or gallery are stored as file
 * paths in list, which feeds the horizontal adapter and, later, the multipart uploads. Each
 * network call shows the navigator's progress dialog first and hands its result to a callback
 * object that receives this fragment. The payment popup chooses a price from session plan data and
 * viewFor, and sends the user on to the payment or plan selection screens.
 */
package com.app.toothfairy.ui.home.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.toothfairy.R
import com.app.toothfairy.core.Validator
import com.app.toothfairy.data.pojo.AvailableSlot
import com.app.toothfairy.data.pojo.ImagePath
import com.app.toothfairy.data.pojo.PaymentList
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.exception.ApplicationException
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.adapter.BookingAttachtImageAdapter
import com.app.toothfairy.ui.home.adapter.PaymentAdapter
import com.app.toothfairy.ui.util.AppHelper
import com.app.toothfairy.ui.util.CustomTypeFace
import com.app.toothfairy.ui.util.FileUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class AppointmentFragment : BaseFragment(), View.OnClickListener, BookingAttachtImageAdapter.CallBackParkingImage, PaymentAdapter.PaymentCallback {

    @Inject
    lateinit var validator: Validator

    /**
     * Request code for the gallery chooser; onActivityResult uses it to tell this result apart
     * from REQUEST_IMAGE_CAPTURE (3) and from request code 11.
     */
    private val GALLERY = 1
    private var imageUri: Uri? = null
    private var imageFile: File? = null
    private var filePath: String? = null

    private var selectedImagePath: String? = null
    /**
     * Request code for the camera intent. The photo is written to the URI in imageUri, so on
     * success onActivityResult reads the path from selectedImagePath, not from the returned
     * Intent.
     */
    val REQUEST_IMAGE_CAPTURE = 3

    var appointmentId: Int = 0
    var bookingId: Int = 0
    var isMedicalHistoryIsUpToDate: Boolean = false
    lateinit var arrSpecificSlotTimes: ArrayList<AvailableSlot>
    lateinit var paymentList: ArrayList<PaymentList>

    lateinit var startCal: Calendar
    var startYear: Int = 0
    var startMonth: Int = 0
    var strDate: Int = 0
    var startTime : String = ""
    var startDate : String = ""
    var selectedDate: Date? = null
    var availableDentistCount: Int = 0
    var specificDentistOnlineCount: Int = 0
    /**
     * Dentist id taken from the "did" argument. It is sent as "did" in every booking request,
     * including as an empty string when no id was passed.
     */
    var specificDentistID: String = ""
    /**
     * Either "TF" (no dentist id given) or "SP" (a dentist id was given). It selects the date
     * picker in onClick and the message in checkForLoaderMsg.
     */
    var dentistType = "TF"
    var bookingTime = ""
    var isSelectNowTime = true
    var showAlertForNoDentist = true
    /**
     * Holds either the literal "Now" or a "HH:mm EEE, dd MMM yyyy" string. requestToCreateBooking
     * checks for "Now" to decide whether to send "now" or a server-formatted time.
     */
    var selectedSlotTime: String = ""
    var selectedCell = 0
    /**
     * Attached image paths, shared by the image adapter and both upload requests. It is created in
     * setRecyclerView, so it must exist before any camera or gallery result arrives.
     */
    lateinit var list: ArrayList<ImagePath>
    var videoId: String = ""
    var price = ""
    /**
     * Compared with "Video" in showPaymentPopup to pick the price and the plan-change route.
     * Nothing in this class assigns it, so it keeps "" unless set from outside.
     */
    var viewFor = ""
    lateinit var imageAdapter: BookingAttachtImageAdapter
    lateinit var paymentAdapter : PaymentAdapter

    private var boldTypeFace: Typeface? = null
    private var boldTypeFace1: Typeface? = null

    var calender = Calendar.getInstance()

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindData() {
        // The dentist id is read before the views are set up because the branches below depend on
        // it. A missing key gives "".
        if (arguments != null) {
            specificDentistID = arguments!!.getString("did", "")
        }

        arrSpecificSlotTimes = ArrayList()

        val tvTitle = requireView().findViewById<AppCompatTextView>(R.id.textViewTitle)
        tvTitle.setText(getString(R.string.book))

        // The helpers below look up views with requireView(), so bindData must run after the
        // fragment's view exists. setRecyclerView also creates list, which the activity results
        // use later.
        setOnClickListener()
        setTermsCondition()
        setRecyclerView()
        setPaymentList()

        // Returning false hides the keyboard on any touch but still lets the ScrollView handle the
        // touch, so scrolling keeps working.
        requireView().findViewById<ScrollView>(R.id.scrollView).setOnTouchListener { view, motionEvent ->
            hideKeyBoard()
            false
        }

        // When a dentist id is given, the slot times for that dentist are requested and the field
        // shows "Now". The TF branch below is then skipped because dentistType is no longer "TF".
        if (specificDentistID != "") {
            dentistType = "SP"
            requestAPIToGetSlotTimeForSpecificDentistWithId(specificDentistID)

            selectedSlotTime = "Now"
        }

        if (dentistType == "TF")
            // When no dentist id is given, the field is filled with the current time. As a side
            // effect startDate and startTime are set, which requestToCreateBooking uses if the
            // slot is not "Now".
            selectedSlotTime = setCurrentDateTimeForBooking()

        // Only users of the "annual" type (compared in lower case) whose credit is below zero
        // trigger a credit lookup. Everyone else skips that request.
        if (session.user!!.userType.toLowerCase() == "annual" && session.user!!.credit < 0) {
            requestToGetAvailableCreditForUser()
        }

        requireView().findViewById<TextInputEditText>(R.id.editTextWhen).setText(selectedSlotTime)
    }

    /**
     * Picks the waiting text from dentistType: "TF" bookings search for any dentist, while all
     * other bookings wait on one dentist.
     */
    internal fun checkForLoaderMsg() {
        val msg = if (dentistType == "TF")
            "Searching for available dentists. Please wait while any of the available dentist accepts the booking."
        else
            "Waiting for the dentist to accept the call"

        showMessage(msg)
    }

    /**
     * Takes a single Calendar snapshot so the returned display string, startDate and startTime all
     * describe the same minute. For example, 09:05 gives startTime "09:05", and startDate holds
     * the weekday, day, month and year part.
     */
    private fun setCurrentDateTimeForBooking(): String {
        val c = Calendar.getInstance()
        val dateandtime = DateFormat.format("HH:mm EEE, dd MMM yyyy", c.time)
        startDate = DateFormat.format("EEE, dd MMM yyyy", c.time).toString()
        startTime = DateFormat.format("HH:mm", c.time).toString()
        return dateandtime.toString()
    }

    /**
     * The popup list always starts with this one "New Card" entry. showPaymentPopup hands this
     * list to the adapter.
     */
    private fun setPaymentList(){
        paymentList = ArrayList<PaymentList>()
        paymentList.add(PaymentList("21", R.drawable.ic_credit_card,"New Card","","",false))
    }

    private fun setRecyclerView(){
        list = ArrayList<ImagePath>()
        imageAdapter = BookingAttachtImageAdapter(list, this)
        requireView().findViewById<RecyclerView>(R.id.recyclerPhotos).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerPhotos).adapter = imageAdapter
    }

    /**
     * The spans use fixed character ranges 38 to 58 and 63 to the end of R.string.book_terms. The
     * string must be at least 63 characters long, and changing its wording moves the bold,
     * coloured and clickable areas.
     */
    private fun setTermsCondition() {
        boldTypeFace = ResourcesCompat.getFont(context!!, R.font.gilroy_semi_bold)
        boldTypeFace1 = ResourcesCompat.getFont(context!!, R.font.gilroy_semi_bold)

        val strTermsCond = getString(R.string.book_terms)
        val sourceStringspan = SpannableString(strTermsCond)
        val len = getString(R.string.book_terms).length
        sourceStringspan.setSpan(CustomTypeFace("", boldTypeFace), 38, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sourceStringspan.setSpan(CustomTypeFace("", boldTypeFace), 63, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sourceStringspan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.forgot_color)), 38, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sourceStringspan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.forgot_color)), 63, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The first range opens the terms screen, titled with label_terms_conds. Setting underline
        // after super keeps the link look the span draws by default.
        val termsAndCondClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebViewFragment(getString(R.string.label_terms_conds),"")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        sourceStringspan.setSpan(termsAndCondClickableSpan, 38, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The range from 63 to the end opens the same terms fragment, titled with
        // label_consent_for_consultation.
        val privacyPolicyClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebViewFragment(getString(R.string.label_consent_for_consultation),"")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        sourceStringspan.setSpan(privacyPolicyClickableSpan, 63, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<AppCompatTextView>(R.id.textViewTermsCond).text = sourceStringspan
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so neither
        // link would respond.
        requireView().findViewById<AppCompatTextView>(R.id.textViewTermsCond).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<AppCompatTextView>(R.id.textViewTermsCond).highlightColor = ContextCompat.getColor(context!!, R.color.forgot_color)

        // The radio group's changes are handled by a separate listener object that is given this
        // fragment.
        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(TermsConditionListener(this))
    }

    private fun setOnClickListener() {
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.textViewContinue).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layoutUploadImage).setOnClickListener(this)
        requireView().findViewById<TextInputEditText>(R.id.editTextWhen).setOnClickListener(this)
    }

    /**
     * Only the title reaches TermsCondFragment, under the "title" key. The screen is added with
     * add(true).
     */
    fun openWebViewFragment(title: String, url: String){
        val bundle = Bundle()
        bundle.putString("title", title)
        navigator.load(TermsCondFragment::class.java).setBundle(bundle)?.add(true)
    }

    override fun createLayout(): Int {
        return R.layout.fragment_appointment
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.imageViewBack -> {
                navigator.goBack()
            }
            // TF bookings use the picker with StartingDatePickerListener. SP bookings use the
            // inline picker in setOnlyStartingDate.
            R.id.editTextWhen -> {
                if (dentistType == "TF")
                    setStartingDate()
                else
                    setOnlyStartingDate()
            }

            R.id.layoutUploadImage -> {
                selectImage()
            }

            // Validation runs first. Even when it passes, the booking is sent only if radioYes is
            // checked; otherwise the medical history message is shown.
            R.id.textViewContinue -> {
                if (isValidate()) {
                    if (!requireView().findViewById<AppCompatRadioButton>(R.id.radioYes).isChecked) {
                        showMessage(getString(R.string.please_update_medical_history))
                    } else {
                        requestToCreateBooking()
                    }
                }
            }
        }
    }

    /**
     * Choices are matched by their label text, so renaming an entry in items without updating the
     * matching branch would make that choice do nothing.
     */
    private fun selectImage() {
        val items = arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle("Add Picture")
        builder.setItems(items) { dialog, item ->
            if (items[item] == "Take Photo") {
                openCameraWithPermissionCheck()
            } else if (items[item] == "Choose from Library") {
                openGalleryWithPermissionCheck()
            } else if (items[item] == "Cancel") {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    /**
     * It runs only after both permissions are granted. When getImageUriForImageToBeCaptured has
     * never set imageUri, no camera intent starts.
     */
    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun openCamera() {
        getImageUriForImageToBeCaptured()
        if (imageUri != null) {
            // Open the Camera
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
        }
    }

    /**
     * It opens a chooser over the MediaStore images collection. The result comes back under
     * GALLERY.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun openGallery() {
        val galleryIntent = Intent(Intent.ACTION_PICK,
                Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(Intent.createChooser(galleryIntent, "select pic"), GALLERY)
    }

    /**
     * When the user has chosen "don't ask again", the app cannot show the system prompt again, so
     * this dialog sends the user to the app's settings page to grant the permission there.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onNeverAskCamera() {
        AlertDialog.Builder(context!!)
                .setMessage("You need to allow access to the permissions")
                .setPositiveButton(getString(R.string.allow)) { dialog, which ->
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", context!!.packageName, null)
                    startActivity(intent)
                }
                .setNegativeButton(getString(R.string.deny)) { dialog, which -> dialog.dismiss() }
                .show()
    }

    /**
     * This is the same settings redirect, used for the storage permissions the gallery path needs.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onNeverAskGallery() {
        AlertDialog.Builder(context!!)
                .setMessage("You need to allow access to the permissions")
                .setPositiveButton(getString(R.string.allow)) { dialog, which ->
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", context!!.packageName, null)
                    startActivity(intent)
                }
                .setNegativeButton(getString(R.string.deny)) { dialog, which -> dialog.dismiss() }
                .show()
    }


    @OnPermissionDenied(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onDeniedCamera() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * It builds a new timestamped .jpg file under a fixed folder in external storage. Any
     * exception is logged and swallowed, which leaves imageUri and selectedImagePath as they were
     * before.
     */
    private fun getImageUriForImageToBeCaptured() {
        try {
            val myDir = File(Environment.getExternalStorageDirectory().toString() + "/Ez Park/image/")
            if (!myDir.exists()) {
                myDir.mkdirs()
            }

            val fileName = "image_" + System.currentTimeMillis() + ".jpg"

            val imageFile = File(myDir, fileName)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(
                        activity!!,
                        activity!!.packageName + ".provider", imageFile
                )
                selectedImagePath = imageFile.absolutePath
            } else {
                // Before N a plain file URI works, and the path is resolved from it by FileUtils.
                imageUri = Uri.fromFile(imageFile)
                selectedImagePath = FileUtils.getPath(activity, imageUri)
            }

        } catch (e: Exception) {
            Log.e("Error", e.toString())
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                if (selectedImagePath != null){
                    // On success the path prepared before launch is added. A cancelled capture
                    // adds nothing.
                    list.add(ImagePath("", selectedImagePath!!))
                    imageAdapter.notifyDataSetChanged()

                    // The upload button is hidden once the adapter holds more than three items, so
                    // four images is the limit.
                    if (imageAdapter.itemCount > 3)
                        requireView().findViewById<LinearLayout>(R.id.layoutUploadImage).visibility = View.GONE
                }

            }
        } else if (requestCode == GALLERY) {
            if (data != null) {
                onSelectFromGalleryResult(data)
            }
        }else if(requestCode == 11){
            if (session.user!!.history_updated == 1){
                requireView().findViewById<AppCompatRadioButton>(R.id.radioYes).isChecked = true
                isMedicalHistoryIsUpToDate = true
            }else{
                requireView().findViewById<AppCompatRadioButton>(R.id.radioYes).isChecked = false
                requireView().findViewById<AppCompatRadioButton>(R.id.radioNo).isChecked = false
                isMedicalHistoryIsUpToDate = false
            }
        }
    }

    @SuppressWarnings("deprecation")
    private fun onSelectFromGalleryResult(data: Intent) {
        val selectedImageUri = data.data

        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        val cursor = requireActivity().managedQuery(selectedImageUri, projection, null, null, null)
        val column_index = cursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
        cursor.moveToFirst()

        val selectedImagePath = cursor.getString(column_index)

        val btmapOptions = BitmapFactory.Options()

        btmapOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(selectedImagePath, btmapOptions)

        var scale = 1
        while (btmapOptions.outWidth / scale / 2 >= 200 && btmapOptions.outHeight / scale / 2 >= 200) {
            scale *= 2
        }

        btmapOptions.inSampleSize = scale

        btmapOptions.inJustDecodeBounds = false
        val bm: Bitmap = BitmapFactory.decodeFile(selectedImagePath, btmapOptions)

        // The same limit applies as for camera images: after the fourth image the upload button is
        // hidden.
        list.add(ImagePath("", selectedImagePath))
        imageAdapter.notifyDataSetChanged()

        if (imageAdapter.itemCount > 3)
            requireView().findViewById<LinearLayout>(R.id.layoutUploadImage).visibility = View.GONE
    }

    /**
     * The adapter calls this when an image is removed. Unlike the add paths, it also shows the
     * button again once the count drops to three or fewer.
     */
    override fun imageCallBack(img: ImagePath) {
        list.remove(img)
        imageAdapter.notifyDataSetChanged()

        if (imageAdapter.itemCount > 3)
            requireView().findViewById<LinearLayout>(R.id.layoutUploadImage).visibility = View.GONE
        else
            requireView().findViewById<LinearLayout>(R.id.layoutUploadImage).visibility = View.VISIBLE
    }

    /**
     * Each validator check throws ApplicationException on failure, so checks stop at the first
     * failure and only its message is shown. The order is: date empty, notes empty, then
     * checkMinDigits(5) on the notes.
     */
    private fun isValidate(): Boolean {
        try {
            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextWhen))
                    .checkEmpty().errorMessage(R.string.select_date_time).check()

            validator.submit(requireView().findViewById<AppCompatEditText>(R.id.editTextNotes))
                    .checkEmpty().errorMessage(R.string.enter_notes).check()

            validator.submit(requireView().findViewById<AppCompatEditText>(R.id.editTextNotes))
                    .checkMinDigits(5).errorMessage(R.string.enter_notes_5_char).check()

            return true
        } catch (e: ApplicationException) {
            showMessage(e.message)
            return false
        }

    }

    //region DatePickerDialog
    private fun setStartingDate() {

        // The picker opens on today's date. minDate is set one second in the past so that the
        // current day can still be selected.
        calender = Calendar.getInstance()
        val y = calender.get(Calendar.YEAR)
        val m = calender.get(Calendar.MONTH)
        val d = calender.get(Calendar.DATE)

        val starting = DatePickerDialog(activity!!, StartingDatePickerListener(this), y, m, d)
        starting.datePicker.minDate = System.currentTimeMillis() - 1000

        starting.show()

    }

    private fun setOnlyStartingDate() {

        calender = Calendar.getInstance()
        val y = calender.get(Calendar.YEAR)
        val m = calender.get(Calendar.MONTH)
        val d = calender.get(Calendar.DATE)

        // For SP bookings, picking a date stores selectedDate and a server-formatted startDate,
        // and clears startTime. startYear, startMonth and strDate are set to 0 again after
        // startCal is built. A "No slot available" message is always shown, and editTextWhen is
        // not changed.
        val starting = DatePickerDialog(activity!!, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
                startYear = year
                startMonth = month
                strDate = day
                startCal = Calendar.getInstance()
                startCal.set(startYear, startMonth, strDate)
                calender = Calendar.getInstance()
                startYear = 0
                startMonth= 0
                strDate = 0
                startTime = ""
                startDate = ""
                selectedDate = startCal.time
                startDate = AppHelper.formatServerDate(year, month, day)

                showMessage("No slot available for that date")
            }
        }, y, m, d)
        starting.datePicker.minDate = System.currentTimeMillis() - 1000

        starting.show()

    }
    //endregion

    internal fun showPaymentPopup(amount: String){
        val popupDialog = Dialog(context!!)
        popupDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupDialog.setContentView(R.layout.custom_payment_dialog)
        val window = popupDialog.window

        val textViewValue = popupDialog.findViewById(R.id.textViewAmount) as AppCompatTextView
        val textViewPayNow = popupDialog.findViewById(R.id.textViewPayNow) as AppCompatTextView
        val textViewChangePlan = popupDialog.findViewById(R.id.textViewChangePlan) as AppCompatTextView
        val textViewCancel = popupDialog.findViewById(R.id.textViewCancel) as AppCompatTextView
        val rvPayment = popupDialog.findViewById(R.id.recyclerViewPayment) as RecyclerView

        // Price rules: a session plan of "annual" gives £60. Otherwise viewFor "Video" gives £3
        // and anything else gives £25.
        if (session.user!!.userSelectedPlan == "annual")
            price = "\u00A360"
        else
            if (viewFor == "Video")
                price = "\u00A33"
            else
                price = "\u00A325"

        // Only the £60 annual price shows the monthly split, as "£60 (12 x £5)".
        if (price == "\u00A360")
           textViewValue.text = "${price} (12 x \u00A35)"
        else
            textViewValue.text = price

        paymentAdapter = PaymentAdapter(context!!, this)

        rvPayment.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvPayment.adapter = paymentAdapter
        // The adapter is given the single-entry paymentList from setPaymentList. Its clicks come
        // back through the PaymentCallback onClick on this fragment.
        paymentAdapter.items = paymentList

        textViewPayNow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                popupDialog.dismiss()

                navigator.load(PaymentFragment::class.java).add(true)
            }
        })

        textViewCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                popupDialog.dismiss()
            }
        })

        // Video payments go to plan selection with no bundle. Other payments pass viewFor
        // "Payment" and the current price, and add selectedIndex "1" only for annual users whose
        // credit is below zero.
        textViewChangePlan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (viewFor == "Video"){
                    popupDialog.dismiss()
                    navigator.load(PlanSelectionFragment::class.java).add(true)
                }else {
                    popupDialog.dismiss()
                    val bundle = Bundle()
                    if (session.user!!.userType.toLowerCase() == "annual" && session.user!!.credit < 0) {
                        bundle.putString("selectedIndex", "1")
                    }
                    bundle.putString("viewFor", "Payment")
                    bundle.putString("planSelected", price)
                    navigator.load(PlanSelectionFragment::class.java).setBundle(bundle)?.add(true)
                }
            }
        })

        // The width is copied into the window attributes before show(). For example, a 1080 px
        // wide screen gives 1080 × 0.95 = 1026 px.
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        val width = context!!.resources.displayMetrics.widthPixels * 0.95
        layoutParams.width = width.toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        popupDialog.show()
    }

    //region API Calling
    private fun prepareFilePart(partName: String, file: File): MultipartBody.Part {

        val requestFile = RequestBody.create("image/jpg".toMediaTypeOrNull(), file)

        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }

    /**
     * The time zone offset from AppHelper is sent with the dentist id. The response is handled by
     * SlotTimeCallback.
     */
    private fun requestAPIToGetSlotTimeForSpecificDentistWithId(specificId: String) {

        navigator.showProgressDialog()

        val apiService = APIClient.getClient().create(ApiService::class.java)
        val call = apiService.requestToGetAllSlotTimesForSpecificDentist(session.userSession, specificId, AppHelper.offsetinMinutes())
        call.enqueue(SlotTimeCallback(this))
    }

    private fun requestToCreateBooking(){
        var time = ""

        // "Now" is sent as the lowercase literal "now". Any other slot joins startTime and
        // startDate back into the "HH:mm EEE, dd MMM yyyy" shape, and AppHelper converts that to
        // the server format.
        if (selectedSlotTime == "Now"){
            time = "now"
            isSelectNowTime = true
        }else{
            time = AppHelper.getServerDateTime(startTime + " " + startDate)
            isSelectNowTime = false
        }

        val booking_time = RequestBody.create(MultipartBody.FORM, time)
        val note = RequestBody.create(MultipartBody.FORM, requireView().findViewById<AppCompatEditText>(R.id.editTextNotes).text.toString())

        // These four form fields match the JSON properties in the no-image branch, so both
        // endpoints receive the same booking data.
        val map = HashMap<String, RequestBody>()
        map["time"] = booking_time
        map["note"] = note
        map["did"] = RequestBody.create(MultipartBody.FORM, specificDentistID)
        map["time_zone_offset"] = RequestBody.create(MultipartBody.FORM, AppHelper.offsetinMinutes())

        navigator.showProgressDialog()
        val apiService = APIClient.getClient().create(ApiService::class.java)
        // With attachments the booking goes as multipart. With an empty list the same fields go as
        // a JSON body to the endpoint without images.
        var call = if (list.size != 0){
            val imgParts = ArrayList<MultipartBody.Part>()
            // Every attached image is uploaded as its own "images" part, as BookAppointmentFragment
            // sends them to the same endpoint.
            for (i in 0 until list.size) {
                val imgPart = prepareFilePart("images", File(list[i].imagePath))

                imgParts.add(imgPart)
            }

            apiService.bookAppointmentsWithImage(session.userSession, imgParts, map)
        }else {
            val jsonObject = JsonObject()
            jsonObject.addProperty("time", time)
            jsonObject.addProperty("note", requireView().findViewById<AppCompatEditText>(R.id.editTextNotes).text.toString())
            jsonObject.addProperty("did", specificDentistID)
            jsonObject.addProperty("time_zone_offset", AppHelper.offsetinMinutes())

            apiService.bookAppointmentsWithoutImage(session.userSession, jsonObject)
        }
        // BookingCallback receives this fragment so it can act on the result.
        call.enqueue(BookingCallback(this))
    }

    /**
     * It is called from bindData only for annual users whose credit is below zero. The reply goes
     * to CreditCallback.
     */
    private fun requestToGetAvailableCreditForUser(){

        navigator.showProgressDialog()

        val apiService = APIClient.getClient().create(ApiService::class.java)
        val call = apiService.requestToGetAvailableCredits(session.userSession)
        call.enqueue(CreditCallback(this))
    }

    /**
     * appointmentId is sent as a number. The code here never assigns it, so it stays 0 unless set
     * elsewhere before this call.
     */
    internal fun requestToUpdatePaymentInfo(paymentId: String, paymentType: String){

        navigator.showProgressDialog()

        val apiService = APIClient.getClient().create(ApiService::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("appointmentId", appointmentId)
        jsonObject.addProperty("paymentId", paymentId)
        jsonObject.addProperty("paymentType", paymentType)

        val call = apiService.requestToSendPaymentDetails(session.userSession, jsonObject)
        call.enqueue(PaymentInfoCallback(this))
    }

    internal fun requestToSendCallDataToServer(){
        // A null uid is sent as "", so the form part and the JSON property are never null.
        val uid = if (session.user!!.uid != null) session.user!!.uid else ""

        // The booking time is the device's current time, formatted with milliseconds after a colon
        // and an RFC 822 zone offset (for example +0100).
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss:SSSZ")
        var dt= Date();
        val booking_time = sdf.format(dt);

        val map = HashMap<String, RequestBody>()
        map["uid"] = RequestBody.create(MultipartBody.FORM, uid)
        map["booking_time"] = RequestBody.create(MultipartBody.FORM, booking_time.toString())
        map["appointment_id"] = RequestBody.create(MultipartBody.FORM, appointmentId.toString())

        navigator.showProgressDialog()
        val apiService = APIClient.getClient().create(ApiService::class.java)
        // As in requestToCreateBooking, the presence of images decides between multipart and JSON.
        // Here, though, the parts are named by position rather than sharing one name.
        var call = if (list.size != 0){
            val imgParts = ArrayList<MultipartBody.Part>()
            // Every attached image is uploaded, numbered from 1: img1, img2, ...
            for (i in 0 until list.size) {
                val imgPart = prepareFilePart("img" + (i + 1), File(list[i].imagePath))

                imgParts.add(imgPart)
            }

            apiService.requestToSendCallData(session.userSession, imgParts, map)
        }else {
            val jsonObject = JsonObject()
            jsonObject.addProperty("uid", uid)
            jsonObject.addProperty("booking_time", booking_time.toString())
            jsonObject.addProperty("appointment_id", appointmentId)

            apiService.requestToSendCallDataWithoutImage(session.userSession, jsonObject)
        }
        call.enqueue(SendCallCallback(this))
    }
    //endregion

    override fun onClick(paymentPlan: PaymentList, pos: Int){

    }
}
