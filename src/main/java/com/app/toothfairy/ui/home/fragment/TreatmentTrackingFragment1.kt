/*
 * A fragment that takes the user through a five-question aligner checklist and then uploads photos
 * captured earlier, one at a time, with the answers attached. bindData builds the rows through
 * setAdapter and wires the up, down and save controls. The adapter reports back through
 * onCheckListener, onLastItem and onFirstItem, which update the progress bar and swap the down
 * arrow for the save button. On save, the rows are validated, setValue copies the answers into
 * fields, and uploadImage and uploadCaptureImage call each other, advancing count after each
 * successful response until the last photo is sent.
 */
package com.app.toothfairy.ui.home.fragment

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.CaptureImageResponse
import com.app.toothfairy.data.pojo.TreatmentData
import com.app.toothfairy.data.pojo.TreatmentDataCheckBox
import com.app.toothfairy.data.pojo.UploadImageData
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.home.adapter.TreatmentAdapter
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.util.Utility
import java.io.File
import java.io.IOException
import kotlinx.android.synthetic.main.fragment_treatment_tracking.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TreatmentTrackingFragment1 : BaseFragment(), TreatmentAdapter.TreatmentCallBack {

    /**
     * Index of the highlighted row. It starts at 1 because row 0 is a blank header, and the up
     * button never moves the selection below 1.
     */
    var selectedPosition = 1
    private var dateAdapter: TreatmentAdapter? = null
    /**
     * Holds the header plus five questions. setProgressBar reads this list and validation reads
     * dateAdapter.items, which setAdapter sets to this same list.
     */
    private var treatmentList: ArrayList<TreatmentData> = arrayListOf()
    /**
     * Set only by onLastItem. setProgressBar shows the save button only when this is true and
     * progress is 100.
     */
    var isLastIndex = false
    /**
     * Index of the next photo in uploadedImageList. It rises only after a 200 response, so only
     * one upload request is in flight at a time.
     */
    var count = 0
    /**
     * This and the next four fields are filled by setValue from rows 1 to 5, and every upload
     * request sends all five.
     */
    var alignerNo: String = ""
    var dayNo: String = ""
    var upperAlignerFit: String = ""
    var lowerAlignerFit: String = ""
    var memberShipCode: String = ""
    /**
     * Read in bindData, where the !! throws if the "uploaded_image_list" argument is absent.
     */
    private lateinit var uploadedImageList: ArrayList<UploadImageData>

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        uploadedImageList = requireArguments().getParcelableArrayList("uploaded_image_list")!!
        // Set through the class name rather than an instance, so the value is shared by every
        // TreatmentAdapter.
        TreatmentAdapter.itemWidthDate = 0f
        textViewTitle.text = getString(R.string.treatment_tracking)
        textViewCompletedStatus.text = "0% Completed"
        imageViewBack.setOnClickListener { navigator.goBack() }
        setAdapter()
        seekBar.isEnabled = false
        // Returning true consumes every touch, so the list cannot be scrolled by hand and moves
        // only through the arrows and adapter callbacks.
        recyclerViewDate.setOnTouchListener { v, event ->
            hideKeyBoard()
            true
        }
        imageViewUp.setOnClickListener {
            // Stops at row 1 so the blank header row 0 can never be selected this way.
            if (selectedPosition != 0 && selectedPosition != 1) {
                selectedPosition -= 1
                dateAdapter!!.setSelecteditem(selectedPosition)
                recyclerViewDate.smoothScrollToPosition(selectedPosition)
            }
        }

        imageViewDown.setOnClickListener {
            var checklist = dateAdapter!!.items
            // A row flagged isAdded == 1 must still pass checkEmptyAnswer before advancing. Row 0
            // is always passed over, and any other unflagged row only shows the prompt from
            // checkAnswer.
            if (checklist[selectedPosition].isAdded == 1) {
                if (!checkEmptyAnswer(checklist[selectedPosition]))
                    return@setOnClickListener
                // Scrolls to selectedPosition + 1 before incrementing, so the scroll target and
                // the new selection are the same row.
                recyclerViewDate.smoothScrollToPosition(selectedPosition + 1)
                selectedPosition += 1
                dateAdapter!!.setSelecteditem(selectedPosition)
                setProgressBar()
            } else if (selectedPosition == 0) {
                selectedPosition += 1
                dateAdapter!!.setSelecteditem(selectedPosition)
                recyclerViewDate.smoothScrollToPosition(selectedPosition)
            } else {
                checkAnswer(checklist[selectedPosition])
            }
        }

        textViewSave.setOnClickListener {
            // Checks rows in order and skips header row 0. An empty flagged row returns from the
            // click before later rows are reached; for example, an empty row 3 stops the loop
            // before row 5, so nothing uploads.
            for (treatmentData in dateAdapter!!.items) {
                if (dateAdapter!!.items.indexOf(treatmentData) == 0)
                    continue
                if (treatmentData.isAdded == 1) {
                    if (!checkEmptyAnswer(treatmentData))
                        return@setOnClickListener
                    // Only row 5, the code row, can start the upload, and only after every earlier
                    // row has been checked.
                    if (dateAdapter!!.items.indexOf(treatmentData) == 5) {
                        // The membership code is compared ignoring case and spaces
                        if (treatmentData.selectedanswer.toString()
                                .toLowerCase().trim().replace(" ", "") == "toothfairyme"
                        ) {
                            navigator.showProgressDialog()
                            setValue()
                        } else
                            showMessage(getString(R.string.enter_valid_code_to_proceed) + " ")
                    }
                } else {
                    checkAnswer(treatmentData)
                }
            }
        }


    }

    /**
     * Fails only when the answer equals the empty string. Rows 0 to 4 get the answer prompt and
     * row 5 gets the code prompt. A null answer, or an index outside 0 to 5, returns true.
     */
    private fun checkEmptyAnswer(list: TreatmentData): Boolean {
        if (list.selectedanswer == "") {
            val index = dateAdapter!!.items.indexOf(list)
            if (index in 0..4) {
                showMessage(getString(R.string.enter_answer_to_proceed) + " ")
                return false
            } else if (index == 5) {
                showMessage(getString(R.string.enter_code_to_proceed) + " ")
                return false
            }
        }
        return true
    }

    /**
     * Ignores the answer entirely: any row from 0 to 5 shows its prompt and returns false. The
     * callers here discard the result.
     */
    private fun checkAnswer(list: TreatmentData): Boolean {
        val index = dateAdapter!!.items.indexOf(list)
        if (index in 0..4) {
            showMessage(getString(R.string.enter_answer_to_proceed) + " ")
            return false
        } else if (index == 5) {
            showMessage(getString(R.string.enter_code_to_proceed) + " ")
            return false
        }
        return true
    }

    /**
     * Counts rows 1 to size-1 whose answer is neither null nor empty, then scales to percent with
     * integer division. For example, 3 answered rows out of 5 give 3*100/5 = 60, and 1 answered
     * row gives 20.
     */
    private fun setProgressBar() {
        seekBar.progress = 0
        var completedQuesstions = 0
        for (i in 1..(treatmentList.size - 1)) {
            if (i == 0) {
                completedQuesstions += 1
                continue
            }
            val srcs = treatmentList[i]
            if (srcs.selectedanswer != null && srcs.selectedanswer != "")
                completedQuesstions += 1
        }

        // setAdapter always adds six rows, so the divisor here is 5.
        val progress = (completedQuesstions * 100) / (treatmentList.size - 1)
        seekBar.progress = progress
        textViewCompletedStatus.text = progress.toString() + "% Completed"

        // When progress reaches 100 but the last row is not showing, visibility is left as is, and
        // onLastItem switches the buttons once the last row appears.
        if (seekBar.progress == 100) {
            if (isLastIndex) {
                imageViewDown.visibility = View.GONE
                textViewSave.visibility = View.VISIBLE
            }
        } else {
            imageViewDown.visibility = View.VISIBLE
            textViewSave.visibility = View.GONE
        }
    }

    private fun setAdapter() {
        treatmentList = arrayListOf()
        val emptyOptions = arrayListOf<TreatmentDataCheckBox>()
        // Placeholder header row, so the real questions sit at indices 1 to 5, the positions that
        // validation and setValue rely on.
        treatmentList.add(TreatmentData("", emptyOptions, "", "", 0).apply {
            isListing = false
        })

        val question1 = TreatmentData(
            "What number aligner are you wearing?",
            emptyOptions, null,
            "the number is printed on the side of the aligner model and on your clear bag"
        ).apply {
            isListing = false
        }

        // The checked option becomes the row's answer, which setValue later stores in dayNo.
        val day = arrayListOf<TreatmentDataCheckBox>()
        day.add(TreatmentDataCheckBox("Start (Day 0)", false))
        day.add(TreatmentDataCheckBox("Day 2", false))
        day.add(TreatmentDataCheckBox("Day 4", false))
        day.add(TreatmentDataCheckBox("Day 8", false))
        day.add(TreatmentDataCheckBox("Day 10", false))
        day.add(TreatmentDataCheckBox("Day 12", false))
        day.add(TreatmentDataCheckBox("Final day (Day 14)", false))
        val question2 = TreatmentData("What day are you on?", day, null, "")


        val upperArchFit = arrayListOf<TreatmentDataCheckBox>()
        // Builds the options "1" through "10"; question 4 builds the same set for the lower
        // aligner.
        for (i in 1..10)
            upperArchFit.add(TreatmentDataCheckBox(i.toString(), false))
        val question3 = TreatmentData(
            "On a scale of 1-10 how loose does the upper aligner fit?",
            upperArchFit, null,
            "1 is very tight, 10 is very loose"
        )


        val lowerArchFit = arrayListOf<TreatmentDataCheckBox>()
        for (i in 1..10)
            lowerArchFit.add(TreatmentDataCheckBox(i.toString(), false))
        val question4 = TreatmentData(
            "On a scale of 1-10 how loose does the Lower aligner fit?",
            lowerArchFit, null,
            "1 is very tight, 10 is very loose"
        )
        val question5 =
            TreatmentData("Enter Code", emptyOptions, null, "Please enter your membership code").apply {
                isListing = false
            }

        // The order of these adds fixes the indices: 1 aligner number, 2 day, 3 upper fit, 4 lower
        // fit, 5 membership code.
        treatmentList.add(question1)
        treatmentList.add(question2)
        treatmentList.add(question3)
        treatmentList.add(question4)
        treatmentList.add(question5)

        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.VERTICAL
        recyclerViewDate.layoutManager = llm
        dateAdapter = TreatmentAdapter(requireContext(), this)
        recyclerViewDate.adapter = dateAdapter
        // The items are assigned after the adapter is attached to the list.
        dateAdapter!!.items = treatmentList

    }


    override fun createLayout(): Int = R.layout.fragment_treatment_tracking

    /**
     * Adapter callback after an answer changes. It always recomputes progress, and when isScroll
     * is true it advances the selection and scroll by one row.
     */
    override fun onCheckListener(pos: Int, isScroll: Boolean) {
        setProgressBar()
        if (isScroll) {
            selectedPosition += 1
            dateAdapter!!.setSelecteditem(selectedPosition)
            recyclerViewDate.smoothScrollToPosition(selectedPosition)
        }
    }

    /**
     * Records whether the last row is showing. The save button appears only there and only at 100%
     * progress; leaving the last row always brings the down arrow back.
     */
    override fun onLastItem(isLast: Boolean) {
        if (isLast) {
            isLastIndex = true
            if (seekBar.progress == 100) {
                imageViewDown.visibility = View.GONE
                textViewSave.visibility = View.VISIBLE
            } else {
                imageViewDown.visibility = View.VISIBLE
                textViewSave.visibility = View.GONE
            }
        } else {
            isLastIndex = false
            imageViewDown.visibility = View.VISIBLE
            textViewSave.visibility = View.GONE
        }
    }

    /**
     * Dims the up arrow while the first row is showing; the arrow stays clickable.
     */
    override fun onFirstItem(isFirst: Boolean) {
        if (isFirst) {
            imageViewUp.alpha = 0.5f
        } else {
            imageViewUp.alpha = 1f
        }
    }

    /**
     * Copies answers by row index and skips row 0. If an answer is null, Kotlin's toString on a
     * nullable value gives the text "null", and that text is what gets sent.
     */
    private fun setValue() {
        val size = dateAdapter!!.items.size
        for (counter in 0 until size) {
            val data = dateAdapter!!.items[counter]
            when (counter) {
                1 -> {
                    this.alignerNo = data.selectedanswer.toString()
                }
                2 -> {
                    this.dayNo = data.selectedanswer.toString()
                }
                3 -> {
                    this.upperAlignerFit = data.selectedanswer.toString()
                }
                4 -> {
                    this.lowerAlignerFit = data.selectedanswer.toString()
                }
                5 -> {
                    this.memberShipCode = data.selectedanswer.toString()
                }
                else -> {

                }
            }
        }
        Log.e(
            "VALUES",
            "$alignerNo  $dayNo  $upperAlignerFit  $lowerAlignerFit $memberShipCode"
        )
        // Starts the chain from the current count.
        uploadImage()

    }

    /**
     * Does nothing once count equals the list size, so an empty list sends no request. count is
     * not reset here, so a later call carries on from where the last chain stopped.
     */
    internal fun uploadImage() {
        if (count != uploadedImageList.size) {
            uploadCaptureImage(uploadedImageList.get(count))
        }
    }

    private fun uploadCaptureImage(uploadImageData: UploadImageData) {
        navigator.showProgressDialog()
        // A photo that could not be written is not sent.
        val file = try {
            // Returns the path of the compressed copy, and that copy is the file that gets
            // uploaded.
            Utility.compressImage(uploadImageData.imagePath, requireContext())
        } catch (e: IOException) {
            navigator.hideProgressDialog()
            showMessage("Something went wrong. Please try again")
            return
        }
        val apiService = APIClient.getClient().create(ApiService::class.java)
        val imagefile = File(file)
        val requestBody = RequestBody.create("image/png".toMediaTypeOrNull(), imagefile)
        val filePart =
            MultipartBody.Part.createFormData("image", imagefile.name, requestBody)
        val uId = session.userId.toRequestBody(MultipartBody.FORM)
        val body = HashMap<String, RequestBody>()
        body["uid"] = uId
        // Maps the displayed image-type label to the value sent with the request. A label that
        // matches none of the three strings sends an empty string.
        body["imageType"] = RequestBody.create(
            MultipartBody.FORM, when (uploadImageData.imageType) {
                getString(R.string.upper_teeth) -> "Upper"
                getString(R.string.middle_teeth) -> "Middle"
                getString(R.string.lower_teeth) -> "Lower"
                else -> ""
            }
        )
        body["alignerno"] = RequestBody.create(MultipartBody.FORM, alignerNo)
        body["dayno"] = RequestBody.create(MultipartBody.FORM, dayNo)
        body["upper_aligner_fit"] = RequestBody.create(MultipartBody.FORM, upperAlignerFit)
        body["lower_aligner_fit"] = RequestBody.create(MultipartBody.FORM, lowerAlignerFit)
        body["membership_code"] = RequestBody.create(MultipartBody.FORM, memberShipCode)

        // The session token is passed as its own argument next to the form parts, and the response
        // arrives through the callback below.
        apiService.uploadCaptureImage(session.userSession, body, filePart)
            .enqueue(object : Callback<CaptureImageResponse> {
                override fun onResponse(
                    call: Call<CaptureImageResponse>,
                    response: Response<CaptureImageResponse>
                ) {
                    // The view != null check stops the response branches from running after the
                    // fragment's view is gone.
                    if (response.body() != null && view != null) {
                        navigator.hideProgressDialog()
                        when (response.body()!!.code) {

                            200 -> {
                                // After the last photo, a success dialog opens, and its callback
                                // finishes the activity. Otherwise count rises and the next photo
                                // uploads. With 3 photos, responses at count 0 and 1 continue, and
                                // the response at count 2 shows the dialog.
                                if (count == uploadedImageList.size - 1) {
                                    navigator.showErrorDialog(
                                        "Your images uploaded successfully",
                                        object : CallBackInterface<String> {
                                            override fun callBack(`object`: String) {
                                                navigator.finish()
                                            }
                                        })
                                } else {
                                    count++
                                    uploadImage()
                                }
                            }
                            // Code 300 is treated as an expired session. A dialog that cannot be
                            // cancelled asks for a token update, then clears the session and opens
                            // AuthenticationActivity with every other activity finished.
                            300 -> {
                                val logOutDialog = LogOutDialog()
                                logOutDialog.isCancelable = false
                                logOutDialog.setMessages(getString(R.string.session_expire_logout))
                                logOutDialog.setcallBack(object : ItemEventListener<Int> {
                                    override fun onItemEventFired(t: Int?, message: String?) {
                                        App.requestToUpdateToken(
                                            navigator,
                                            "null",
                                            session.userId,
                                            session.userSession,
                                            object : CallBackInterface<String> {
                                                override fun callBack(`object`: String) {
                                                    session.clearSession()
                                                    navigator.loadActivity(AuthenticationActivity::class.java)
                                                        ?.byFinishingAll()?.start()
                                                }
                                            })
                                        logOutDialog.dismiss()
                                    }
                                })
                                logOutDialog.show(childFragmentManager, "")
                            }
                            else -> {
                                if (response.body()!!.message == "") {
                                    showMessage("Something went wrong. Please try again")
                                } else {
                                    showMessage(response.body()!!.message)
                                }
                            }
                        }
                    } else {
                        navigator.hideProgressDialog()
                        showMessage("Something went wrong. Please try again")
                    }
                }

                // The progress dialog is hidden even if the view is gone. An IOException is shown
                // as a connectivity problem, and other errors show their own message when they
                // have one.
                override fun onFailure(call: Call<CaptureImageResponse>, t: Throwable) {
                    navigator.hideProgressDialog()
                    if (view != null) {
                        if (t is IOException) {
                            showSnackBar(getString(R.string.please_check_internet))
                        } else {
                            showSnackBar(t.message ?: "Something went wrong. Please try again")
                        }
                    }
                }
            })
    }

}
