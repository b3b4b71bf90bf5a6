/*
 * Shows the lower-teeth photo and moves on to the middle-teeth step. It reads the passed image
 * list and expects the lower capture at index 1. It draws that image with rounded corners when its
 * file exists and titles the toolbar with that entry's imageType. Continue forwards the list
 * unchanged to MiddleTeethIntroFragment.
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
import com.app.toothfairy.ui.util.Utility

import java.io.File
import java.util.ArrayList

class LowerTeethPreviewFragment : BaseFragment(){
    private lateinit var uploadedImageList:ArrayList<UploadImageData>
    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        uploadedImageList = requireArguments().getParcelableArrayList<UploadImageData>("uploaded_image_list") as ArrayList<UploadImageData>
        // Index 1 must exist, so the list needs at least two entries; a shorter list throws
        // IndexOutOfBoundsException before anything is shown.
        val imagePath = uploadedImageList[1].imagePath
        val imgFile = File(imagePath)

        // A missing file leaves the image view as the layout defines it, while the title and
        // buttons still work.
        if (imgFile.exists()) {
            val myBitmap = BitmapFactory.decodeFile(imgFile.absolutePath)
            val bitmap  = Utility.getRoundedCornerBitmap(myBitmap, 30)
            requireView().findViewById<AppCompatImageView>(R.id.imageView).setImageBitmap(bitmap)
        }

        //for showing screen name at Toolbar
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text =  uploadedImageList[1].imageType

        requireView().findViewById<AppCompatTextView>(R.id.textViewContinueToNextStep).setOnClickListener {
            // Passes the same list object on, so index 2 is still free for the middle capture to
            // fill.
            navigator.load(MiddleTeethIntroFragment::class.java).setBundle(Bundle().apply { putParcelableArrayList("uploaded_image_list",uploadedImageList) })?.add(true)
        }

        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener {
            navigator.goBack()
        }
    }

    override fun createLayout(): Int {
        return R.layout.fragment_lower_teeth_preview
    }
}
