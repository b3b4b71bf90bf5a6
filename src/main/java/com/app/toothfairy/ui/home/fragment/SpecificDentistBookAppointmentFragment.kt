/*
 * Runs the appointment booking screen: the user picks a date and then a time, writes notes,
 * attaches photos from the camera or gallery, and confirms through a radio group that the medical
 * history is current. Continue validates the fields, requires the yes radio, and posts the time,
 * notes and photos as one multipart request. A 200 reply opens a payment popup that leads to
 * payment or plan selection. The photo list is shared with the adapter, which removes entries
 * through a callback. startTime and startDate are seeded by bindData or the pickers before
 * bookAppointments joins them.
 */
package com.app.toothfairy.ui.home.fragment

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.database.Cursor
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

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.IsolatedActivity
import com.app.toothfairy.R
import com.app.toothfairy.core.Validator
import com.app.toothfairy.data.pojo.BookAppointmentResponse
import com.app.toothfairy.data.pojo.GetAvailableslotResponse
import com.app.toothfairy.data.pojo.ImagePath
import com.app.toothfairy.data.pojo.PaymentList
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.exception.ApplicationException
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.customeDialog.HealthHisotryDialog
import com.app.toothfairy.ui.home.adapter.BookingAttachtImageAdapter
import com.app.toothfairy.ui.home.adapter.PaymentAdapter
import com.app.toothfairy.ui.util.AppHelper
import com.app.toothfairy.ui.util.CustomTypeFace
import com.app.toothfairy.ui.util.FileUtils

import java.io.File
import java.io.IOException
import java.util.Calendar

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_book_appointment.*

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
 * openGalleryWithPermissionCheck calls used by selectImage, and the two-argument
 * onRequestPermissionsResult helper, from the annotated methods below, so those method names and
 * annotations must stay in step.
 */
@RuntimePermissions
class SpecificDentistBookAppointmentFragment : BaseFragment(), View.OnClickListener,
    BookingAttachtImageAdapter.CallBackParkingImage, PaymentAdapter.PaymentCallback {

    /**
     * Injected through inject(); isValidate relies on each chained check throwing
     * ApplicationException when it fails.
     */
    @Inject
    lateinit var validator: Validator

    lateinit var imageAdapter: BookingAttachtImageAdapter
    /**
     * Backs imageAdapter: the camera and gallery results append paths, imageCallBack removes them,
     * and bookAppointments uploads every entry as a file.
     */
    lateinit var list: ArrayList<ImagePath>

    private var boldTypeFace: Typeface? = null
    private var boldTypeFace1: Typeface? = null

    /**
     * Set from the session's history_updated flag or from the health-history result; Continue
     * decides on radioYes itself, not on this flag.
     */
    var isMedicalHistoryIsUpToDate=false
    /**
     * Scratch date parts written by the date picker; its listener clears them again right after
     * building startCal.
     */
    var strDate: Int = 0
    var startMonth: Int = 0
    var startYear: Int = 0
    lateinit var startCal: Calendar
    /**
     * Hold the chosen time as HH:mm and the day text; the time callback and bookAppointments both
     * join them as "time day", so every writer must keep the same formats.
     */
    var startTime = ""
    var startDate = ""
    /**
     * Filled from the "did" argument; a non-empty id switches dentistType from TF to SP and
     * triggers getAvailableSlots.
     */
    var specificDentistID = ""
    var dentistType = "TF"

    /**
     * Holds the single New Card entry built by setPaymentList, and is handed to a new adapter each
     * time the payment popup opens.
     */
    lateinit var paymentList: ArrayList<PaymentList>
    lateinit var paymentAdapter: PaymentAdapter

    override fun createLayout(): Int {
        return R.layout.fragment_book_appointment
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * Runs the setup helpers, then prefills the when field with the current time and seeds
     * startTime and startDate from the same instant, so booking works even if the picker is never
     * opened.
     */
    override fun bindData() {
        if (arguments != null) {
            specificDentistID = arguments!!.getString("did", "")
        }
        textViewTitle.text = getString(R.string.book)
        setOnClickListener()
        setTermsCondition()
        setRecyclerView()
        setPaymentList()


        val mCalendar = Calendar.getInstance()

        // For a device time of 14:05 the field reads "14:05" followed by the weekday, day, month
        // name and year; startTime gets "14:05" and startDate gets the remainder.
        val date = DateFormat.format("HH:mm EEE, dd MMM yyyy", mCalendar.time).toString()
        editTextWhen.setText(date)

        val startTime = DateFormat.format("EEE, dd MMM yyyy", mCalendar.time).toString()
        val startTime1 = DateFormat.format("HH:mm", mCalendar.time).toString()

        this.startTime = startTime1

        this.startDate = startTime

        // Returning false lets the scroll view still handle the touch after the keyboard is
        // hidden.
        scrollView.setOnTouchListener { _, _ ->
            hideKeyBoard()
            false
        }

        if (specificDentistID != "") {
            dentistType = "SP"
            getAvailableSlots()
        }

        if (dentistType == "TF") {
        }
    }

    private fun setPaymentList() {
        paymentList = ArrayList()

        paymentList.add(PaymentList("21", R.drawable.ic_credit_card, "New Card", "", "", false))

    }

    /**
     * Lays the attached photos out in a horizontal row; the adapter gets this fragment as its
     * removal callback.
     */
    private fun setRecyclerView() {
        list = ArrayList()
        imageAdapter = BookingAttachtImageAdapter(list, this)
        recyclerPhotos.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerPhotos.adapter = imageAdapter
    }

    /**
     * Turns two parts of the book_terms text into links that open TermsCondFragment with the terms
     * or the consent title, and wires the medical-history radio group.
     */
    private fun setTermsCondition() {
        boldTypeFace = ResourcesCompat.getFont(context!!, R.font.gilroy_semi_bold)
        boldTypeFace1 = ResourcesCompat.getFont(context!!, R.font.gilroy_semi_bold)

        val tt = getString(R.string.book_terms)
        val value = SpannableString(tt)

        val valueLength = getString(R.string.book_terms).length
        // The spans cover fixed character ranges, 38 to 58 and 63 to the end of the string, so any
        // change to the book_terms text needs new offsets, or setSpan throws when a range passes
        // its length.
        value.setSpan(CustomTypeFace("", boldTypeFace), 38, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        value.setSpan(CustomTypeFace("", boldTypeFace), 63, valueLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val textColor = ContextCompat.getColor(context!!, R.color.forgot_color)
        val textColor1 = ContextCompat.getColor(context!!, R.color.forgot_color)
        value.setSpan(ForegroundColorSpan(textColor), 38, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        value.setSpan(ForegroundColorSpan(textColor1), 63, valueLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        value.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val tit = getString(R.string.label_terms_conds)
                openWebViewFragment(tit, "")

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }, 38, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        value.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val tit = getString(R.string.label_consent_for_consultation)
                openWebViewFragment(tit, "")

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }, 63, valueLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        textViewTermsCond.movementMethod = LinkMovementMethod.getInstance()
        textViewTermsCond.text = value
        textViewTermsCond.highlightColor = ContextCompat.getColor(context!!, R.color.forgot_color)

        // Index 0 (yes) is accepted at once when the session's history_updated is 1, otherwise it
        // opens HealthHistoryFragment for request code 11; index 1 (no) asks through a dialog and
        // on confirmation opens the same screen. onActivityResult then re-syncs the radios.
        radio_group.setOnCheckedChangeListener { _, checkedId ->
            val radio: View = radio_group.findViewById(checkedId)
            val index = radio_group.indexOfChild(radio)

            when (index) {
                0 -> { // first button
                    if (session.user!!.history_updated==1){
                        isMedicalHistoryIsUpToDate=true
                    }
                    else{
                        navigator.loadActivity(IsolatedActivity::class.java, HealthHistoryFragment::class.java)?.forResult(11)?.start()
                    }
                }
                1 -> { // second button
                    val dialog = HealthHisotryDialog()
                    dialog.setMessages(getString(R.string.update_medical_history))
                    dialog.setcallBack(object : ItemEventListener<Int> {
                        override fun onItemEventFired(t: Int?, msg: String?) {

                            isMedicalHistoryIsUpToDate=false
                            navigator.loadActivity(IsolatedActivity::class.java, HealthHistoryFragment::class.java)?.forResult(11)?.start()

                            dialog.dismiss()
                        }
                    })
                    dialog.show(childFragmentManager, "")
                }
            }
        }
    }

    private fun setOnClickListener() {
        imageViewBack.setOnClickListener(this)
        textViewContinue.setOnClickListener(this)
        layoutUploadImage.setOnClickListener(this)
        editTextWhen.setOnClickListener(this)
    }

    /**
     * Loads TermsCondFragment with the title under the "title" key; both link spans pass an empty
     * url.
     */
    fun openWebViewFragment(title: String, url: String) {
        val bundle = Bundle()
        bundle.putString("title", title)
        navigator.load(TermsCondFragment::class.java)
            .setBundle(bundle)
            ?.add(true)
    }

    /**
     * Continue books only when isValidate passes and radioYes is checked; otherwise it shows the
     * matching message.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.imageViewBack -> {
                navigator.goBack()
            }
            R.id.layoutUploadImage -> {
                selectImage()
            }
            R.id.textViewContinue -> {
                if (isValidate()){

                    if (radioYes.isChecked==false){
                        showMessage(getString(R.string.please_update_medical_history))
                    }
                    else{
                        bookAppointments()
                    }
                }
            }
            R.id.editTextWhen -> {
                setStartingDate()
            }
        }
    }

    /**
     * The branches match on the item text, so renaming an entry in items needs the same change in
     * its branch; the generated ...WithPermissionCheck calls ask for the permission first when it
     * is needed.
     */
    private fun selectImage() {

        val items = arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")

        val builder = AlertDialog.Builder(context!!)
        builder.setTitle("Add Picture")
        builder.setItems(items) { dialog, item ->

            when {
                items[item] == "Take Photo" -> {
                    //take photo
                    openCameraWithPermissionCheck()

                }
                items[item] == "Choose from Library" -> {
                    //Choose from Library
                    openGalleryWithPermissionCheck()
                }
                items[item] == "Cancel" -> dialog.dismiss()
            }
        }
        builder.show()
    }


    /**
     * Prepares imageUri and selectedImagePath first; the camera app writes the photo to that URI,
     * and onActivityResult adds selectedImagePath under REQUEST_IMAGE_CAPTURE. If no URI could be
     * made, nothing is launched.
     */
    @NeedsPermission(android.Manifest.permission.CAMERA)
    fun openCamera() {
        getImageUriForImageToBeCaptured()
        if (imageUri != null) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
        }
    }

    /**
     * Picks from MediaStore's external images; the result arrives in onActivityResult under
     * GALLERY.
     */
    @NeedsPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun openGallery() {
        val galleryIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(
            Intent.createChooser(galleryIntent, "select pic"),
            GALLERY
        )
    }

    //This is callback method. It will call when the user reject permission and check do not show him permission popup again
    @OnNeverAskAgain(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onNeverAskGallery() {
        // Sends the user to this app's system settings page, where a permission blocked with
        // never-ask-again can still be granted.
        AlertDialog.Builder(context!!).setMessage("You need to allow access to the permissions")
            .setPositiveButton(getString(R.string.allow)) { _, _ ->
                val intent = Intent()
                intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", context!!.packageName, null)
                intent.data = uri
                startActivity(intent)
            }
            .setNegativeButton(getString(R.string.deny)) { _, _ ->

            }.show()


    }

    //This is callback method. It will call when the user reject permission and check do not show him permission popup again
    @OnNeverAskAgain(android.Manifest.permission.CAMERA)
    fun onNeverAskCamera() {
        // Same settings shortcut as the gallery case, for the camera permission.
        AlertDialog.Builder(context!!).setMessage("You need to allow access to the permissions")
            .setPositiveButton(getString(R.string.allow)) { _, _ ->
                val intent = Intent()
                intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", context!!.packageName, null)
                intent.data = uri
                startActivity(intent)
            }
            .setNegativeButton(getString(R.string.deny)) { _, _ ->

            }.show()


    }

    //Called when the user denies the camera permission
    @OnPermissionDenied(android.Manifest.permission.CAMERA)
    fun onDeniedCamera() {


    }

    /**
     * Passes the results to the PermissionsDispatcher helper, which calls openCamera or
     * openGallery on grant and the annotated denied or never-ask handlers otherwise.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Request codes that onActivityResult dispatches on; they must differ from each other and from
     * the 11 used for the health-history screen.
     */
    val REQUEST_IMAGE_CAPTURE = 3
    private val GALLERY = 1
    /**
     * Set by getImageUriForImageToBeCaptured and read back after the camera returns; they are kept
     * in fields because the result arrives in a separate callback.
     */
    private var imageUri: Uri? = null
    private var selectedImagePath: String? = null
    private var filePath: String? = null
    private var imageFile: File? = null


    /**
     * Prepare an URI for the image which is to be captured by the camera.
     */

    private fun getImageUriForImageToBeCaptured() {
        try {
            // Creates the folder when it is missing and names each photo image_<current
            // millis>.jpg, so successive captures do not overwrite each other.
            val directory = File(Environment.getExternalStorageDirectory().toString() + "/Ez Park/image/")
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val timeStamp = System.currentTimeMillis()
            val imageFileName = "image_$timeStamp.jpg"
            val file = File(directory, imageFileName)


            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(
                    activity!!,
                    activity!!.getPackageName() + ".provider",
                    file
                )
                selectedImagePath = file.getAbsolutePath()
            } else {
                imageUri = Uri.fromFile(file)
                selectedImagePath = FileUtils.getPath(activity, imageUri)
            }
        } catch (e: Exception) {
            // Errors are only logged; imageUri then keeps its previous value, which openCamera
            // checks against null.
            Log.e("Error", e.toString())
        }

    }


    /**
     * A successful capture adds the prepared path, a gallery result with data is resolved to a
     * file path, and code 11 syncs the radios with the session after the health-history screen.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                if (selectedImagePath != null) {

                    list.add(ImagePath("", selectedImagePath.toString()))

                    imageAdapter.notifyDataSetChanged()
                    // The upload button hides once a fourth photo is added (4 > 3); imageCallBack
                    // shows it again when a removal leaves three or fewer.
                    if (imageAdapter.itemCount > 3) {
                        layoutUploadImage.visibility = View.GONE
                    }
                }

            }

        } else if (requestCode == GALLERY) {
            if (data != null) {
                onSelectFromGalleryResult(data)
            }
        }
        // health history result
        if (requestCode==11){
            // An unfinished history update leaves both radios unchecked, so Continue keeps
            // refusing until the user answers again.
            if (session.user!!.history_updated==1){
                radioYes.isChecked=true
                isMedicalHistoryIsUpToDate=true
            }
            else{
                radioYes.isChecked=false
                radioNo.isChecked=false
                isMedicalHistoryIsUpToDate=false
            }

        }
    }


    /**
     * Resolves the picked URI to a file path through the DATA column; a null cursor, an empty
     * cursor or a null path returns without adding anything.
     */
    @SuppressLint("Recycle")
    private fun onSelectFromGalleryResult(data: Intent) {

        val selectedImage = data.data
        val filePath = arrayOf(MediaStore.Images.Media.DATA)

        val c: Cursor = activity!!.managedQuery(selectedImage, filePath, null, null, null) ?: return
        val columnIndex = c.getColumnIndexOrThrow(filePath[0])
        if (!c.moveToFirst()) return
        val picturePath = c.getString(columnIndex) ?: return

        val o = BitmapFactory.Options()
        o.inJustDecodeBounds = true
        BitmapFactory.decodeFile(picturePath, o)
        // Finds a power-of-two sample size that keeps both sides at least 200 px: 1600x1200
        // becomes 800x600 (scale 2), then 400x300 (scale 4), and the loop stops because 300/2 is
        // below 200.
        var REQUIRED_SIZE = 200
        var width_tmp = o.outWidth
        var height_tmp = o.outHeight
        var scale = 1

        // halve the sample size until either side would drop below the required size
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break
            }
            width_tmp /= 2
            height_tmp /= 2
            scale *= 2
        }

        val o2 = BitmapFactory.Options()
        o2.inSampleSize = scale
        val bm: Bitmap? = BitmapFactory.decodeFile(picturePath, o2)
        // Only the path is stored; the upload later reads the file from this path.
        list.add(ImagePath("", picturePath))

        imageAdapter.notifyDataSetChanged()

        if (imageAdapter.itemCount > 3) {
            layoutUploadImage.visibility = View.GONE
        }

    }

    /**
     * Called by the adapter when a photo is removed; list.remove drops the first equal entry, and
     * the button visibility is recomputed from the new count.
     */
    override fun imageCallBack(img: ImagePath) {
        list.remove(img)
        imageAdapter.notifyDataSetChanged()

        if (imageAdapter.itemCount > 3) {
            layoutUploadImage.visibility = View.GONE
        } else {
            layoutUploadImage.visibility = View.VISIBLE
        }
    }

    /**
     * The checks run in order, and the first failing one throws an ApplicationException whose
     * message is shown; notes must be non-empty and pass checkMinDigits(5).
     */
    private fun isValidate(): Boolean {
        try {
            validator.submit(editTextWhen).checkEmpty()
                .errorMessage(R.string.select_date_time)
                .check()
            validator.submit(editTextNotes).checkEmpty()
                .errorMessage(R.string.enter_notes)
                .check()
            validator.submit(editTextNotes).checkMinDigits(5)
                .errorMessage(R.string.enter_notes_5_char)
                .check()


        } catch (e: ApplicationException) {
            showMessage(e.message)
            return false
        }
        return true
    }


    /**
     * Reset to the current moment each time the picker opens; the dialog's initial year, month and
     * day come from it.
     */
    var calender = Calendar.getInstance()

    private fun setStartingDate() {

        calender = Calendar.getInstance()

        val year = calender.get(Calendar.YEAR)
        val month = calender.get(Calendar.MONTH)
        val day = calender.get(Calendar.DAY_OF_MONTH)

        val fragmentActivity = activity!!

        val datePickerDailog =
            DatePickerDialog(fragmentActivity, DatePickerDialog.OnDateSetListener { _, mYear, mMonth, mDay ->

                startYear = mYear
                startMonth = mMonth
                strDate = mDay
                // startCal keeps the picked day and is handed to the time picker; the fields used
                // to build it are cleared right after.
                startCal = Calendar.getInstance()
                // mMonth from DatePickerDialog is zero-based, like Calendar.set, so it goes in
                // unchanged.
                startCal.set(startYear, startMonth, strDate)

                calender = Calendar.getInstance()
                startYear = 0
                startMonth = 0
                strDate = 0
                startTime = ""
                startDate = ""

                // startDate is formatted before the time picker opens; onTimeSelected joins it
                // with the time in the same "time day" shape that bookAppointments uses, then
                // reformats it for the field.
                startDate = AppHelper.formatPromoCodeDate(mYear, mMonth, mDay)
                AppHelper.openTimePicker(startCal, activity!!, object : AppHelper.TimeCallback {
                    override fun onTimeSelected(time: String, calender: Calendar) {
                        startTime = time
                        val tt = "$startTime "
                        val phDate = "$tt$startDate"
                        val serverDate1 = AppHelper.getDateFromString(phDate)
                        val date1 = AppHelper.getDateToString(serverDate1, "HH:mm EEE, dd MMM yyyy")
                        editTextWhen.setText(date1)
                    }
                })
            }, year, month, day)

        val manager = datePickerDailog.datePicker
        // Subtracting one second puts the earliest allowed day at today, so past days cannot be
        // picked while today stays available.
        manager.minDate = System.currentTimeMillis() - 1000

        datePickerDailog.show()

    }

    /**
     * Shows the amount text, the payment methods from paymentList and three actions; Pay Now opens
     * PaymentFragment and Change Plan opens PlanSelectionFragment, each dismissing the dialog
     * first.
     */
    private fun showPaymentPopup(amount: String) {
        val popupDialog = Dialog(context!!)
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        popupDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupDialog.setContentView(R.layout.custom_payment_dialog)
        val window = popupDialog.window

        val textViewPrice = popupDialog.findViewById(R.id.textViewPrice) as AppCompatTextView
        val textViewPayNow = popupDialog.findViewById(R.id.textViewPayNow) as AppCompatTextView
        val textViewChangePlan = popupDialog.findViewById(R.id.textViewChangePlan) as AppCompatTextView
        val textViewCancel = popupDialog.findViewById(R.id.textViewCancel) as AppCompatTextView
        val recyclerViewPayment = popupDialog.findViewById(R.id.recyclerViewPayment) as RecyclerView

        textViewPrice.text = amount



        paymentAdapter = PaymentAdapter(context!!, this)
        recyclerViewPayment.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerViewPayment.adapter = paymentAdapter
        paymentAdapter.items = paymentList


        textViewPayNow.setOnClickListener {
            popupDialog.dismiss()
           navigator.load(PaymentFragment::class.java).add(true)

        }

        textViewCancel.setOnClickListener {
            popupDialog.dismiss()
        }
        textViewChangePlan.setOnClickListener {
            popupDialog.dismiss()
            navigator.load(PlanSelectionFragment::class.java).add(true)

        }



        val lWindowParams = WindowManager.LayoutParams()
        lWindowParams.copyFrom(window!!.attributes)
        // The width is 95% of the screen, e.g. 1080 px gives 1026 px; the height wraps the
        // content.
        val width = (context!!.resources.displayMetrics.widthPixels * 0.95)
        lWindowParams.width = width.toInt()
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        window.attributes = lWindowParams
        popupDialog.show()
    }

    private fun offsetinMinutes(): String {
        // The device zone's current offset from GMT in minutes, as the other booking screens send
        // it. For example, +05:30 gives "330".
        return AppHelper.offsetinMinutes()
    }

    /**
     * Sends the session token, the dentist id and the zone offset; the progress dialog is hidden
     * on every reply or failure, and only a 401 body produces a visible message.
     */
    private fun getAvailableSlots() {
        navigator.showProgressDialog()
        val request = APIClient.getClient().create(ApiService::class.java)
        request.requestToGetAllSlotTimesForSpecificDentist(session.userSession, specificDentistID, offsetinMinutes())
            .enqueue(object : Callback<GetAvailableslotResponse> {
                override fun onResponse(call: Call<GetAvailableslotResponse>, response: Response<GetAvailableslotResponse>) {
                    navigator.hideProgressDialog()
                    // view is null once the fragment's view is destroyed, so UI calls are skipped
                    // when the reply arrives late.
                    if (response.body() != null && view != null) {
                        if (response.body()!!.code == 200) {
                            navigator.hideProgressDialog()
                        } else if (response.body()!!.code == 401) {
                            navigator.hideProgressDialog()
                            showMessage(response.body()!!.message)
                        }
                    }
                }

                override fun onFailure(call: Call<GetAvailableslotResponse>, t: Throwable) {
                    navigator.hideProgressDialog()
                    if (view != null) {
                        // IOException covers network failures such as no connection; other
                        // throwables show their message, or their toString when the message is
                        // null.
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
     * Each file is labelled image/jpg whatever its real type, and is sent under partName with its
     * own file name.
     */
    private fun prepareFilePart(partName: String, file: File): MultipartBody.Part {
        // create RequestBody instance from file
        val requestFile = RequestBody.create("image/jpg".toMediaTypeOrNull(), file)

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }


    /**
     * Joins startTime and startDate as "14:05 " plus the day text and converts that with
     * AppHelper.getServerDateTime into the value for the time field.
     */
    private fun bookAppointments() {
        val tt = "$startTime "
        val phDate = "$tt$startDate"
        val serverDate = AppHelper.getServerDateTime(phDate)


        val dateStr = RequestBody.create(MultipartBody.FORM, serverDate)
        val notesStr = RequestBody.create(MultipartBody.FORM, editTextNotes.text.toString())

        // time and note go as form fields next to the image parts; with no photos an empty part
        // list is sent.
        val map = HashMap<String, RequestBody>()
        map["time"] = dateStr
        map["note"] = notesStr


        val uploadFiles = ArrayList<MultipartBody.Part>()
        if (list.isNotEmpty()) {
            // Every attached image is sent as its own "images" part.
            for (image in list) uploadFiles.add(prepareFilePart("images", File(image.imagePath)))
        }

        navigator.showProgressDialog()
        val request = APIClient.getClient().create(ApiService::class.java)
        request.bookAppointmentsWithImage(session.userSession, uploadFiles, map)
            .enqueue(object : Callback<BookAppointmentResponse> {
                override fun onResponse(call: Call<BookAppointmentResponse>, response: Response<BookAppointmentResponse>) {
                    // The progress dialog is hidden on every response, or in onFailure.
                    navigator.hideProgressDialog()
                    if (response.body() != null && view != null) {
                        if (response.body()!!.code == 200) {
                            // A 200 reply opens the payment popup with fixed amount text; a 400
                            // shows the server message, and other codes show nothing.
                            showPaymentPopup("$20")

                        } else if (response.body()!!.code == 400) {
                            showMessage(response.body()!!.message)
                        }
                    }
                }

                override fun onFailure(call: Call<BookAppointmentResponse>, t: Throwable) {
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


    /**
     * Called by PaymentAdapter when a row in the payment popup is chosen.
     */
    override fun onClick(paymentPlan: PaymentList, pos: Int) {

    }
}
