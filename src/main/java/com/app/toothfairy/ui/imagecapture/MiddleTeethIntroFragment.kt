/*
 * Shows the intro step before middle-teeth capture. It reads the image list from its arguments and
 * pushes MiddleTeethCaptureFragment with that list on Start. The capture screen then writes its
 * photo into the list at index 2. Back pops this screen.
 */
package com.app.toothfairy.ui.imagecapture

import android.os.Bundle

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.UploadImageData
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment

import java.util.ArrayList

class MiddleTeethIntroFragment  : BaseFragment() {
    private lateinit var uploadedImageList:ArrayList<UploadImageData>
    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        //for showing screen name at Toolbar
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text =  getString(R.string.capture)
        // This runs after the title is set, but a missing uploaded_image_list still fails the cast
        // and throws before any listener is attached.
        uploadedImageList = requireArguments().getParcelableArrayList<UploadImageData>("uploaded_image_list") as ArrayList<UploadImageData>

        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener {
            navigator.goBack()
        }

        requireView().findViewById<AppCompatTextView>(R.id.textViewStart).setOnClickListener {
            // The capture screen reads this key with a non-null assertion, so the list must be
            // present here.
            navigator.load(MiddleTeethCaptureFragment::class.java).setBundle(Bundle().apply { putParcelableArrayList("uploaded_image_list",uploadedImageList) })?.add(true)
        }
    }

    override fun createLayout(): Int {
        return R.layout.fragment_middle_teeth_intro
    }
}
