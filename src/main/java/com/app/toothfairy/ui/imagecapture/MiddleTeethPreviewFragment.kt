/*
 * Shows the middle-teeth photo and leads on to TreatmentTrackingFragment1. It reads the passed
 * image list and expects the middle capture at index 2. It draws that image with rounded corners
 * when its file exists and titles the toolbar with that entry's imageType. Unlike the lower
 * preview, it inflates fragment_upload_teeth.
 */
package com.app.toothfairy.ui.imagecapture

import android.graphics.BitmapFactory
import android.os.Bundle

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.UploadImageData
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.fragment.TreatmentTrackingFragment1
import com.app.toothfairy.ui.util.Utility

import java.io.File
import java.util.ArrayList

class MiddleTeethPreviewFragment : BaseFragment() {
    private lateinit var uploadedImageList:ArrayList<UploadImageData>
    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        uploadedImageList = requireArguments().getParcelableArrayList<UploadImageData>("uploaded_image_list") as ArrayList<UploadImageData>
        // MiddleTeethCaptureFragment puts its photo at index 2. It replaces that entry when the
        // list already holds three or more, and appends otherwise. For example, a two-entry list
        // gains the photo as its third entry. A list with fewer than three entries here throws
        // IndexOutOfBoundsException.
        val imagePath = uploadedImageList[2].imagePath
        val imgFile = File(imagePath)

        if (imgFile.exists()) {
            val myBitmap = BitmapFactory.decodeFile(imgFile.absolutePath)
            val bitmap  = Utility.getRoundedCornerBitmap(myBitmap, 30)
            requireView().findViewById<AppCompatImageView>(R.id.imageView).setImageBitmap(bitmap)
        }

        //for showing screen name at Toolbar
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text =  uploadedImageList[2].imageType

        requireView().findViewById<AppCompatTextView>(R.id.textViewContinueToNextStep).setOnClickListener {
            // Hands the full list, now holding the three captures, to the next screen under the
            // same key.
            navigator.load(TreatmentTrackingFragment1::class.java).setBundle(Bundle().apply { putParcelableArrayList("uploaded_image_list",uploadedImageList) })?.add(true)
        }

        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener {
            navigator.goBack()
        }
    }

    override fun createLayout(): Int {
        return R.layout.fragment_upload_teeth
    }
}
