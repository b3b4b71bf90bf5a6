/*
 * Shows the intro step before lower-teeth capture. It reads the image list passed in its arguments
 * and sets the toolbar title. On Start it pushes LowerTeethCaptureFragment with that same list, so
 * images gathered so far carry forward. Back pops this screen.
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

class LowerTeethIntroFragment : BaseFragment() {
    private lateinit var uploadedImageList:ArrayList<UploadImageData>
    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        // The argument is required: if uploaded_image_list is absent, the null fails the cast and
        // the screen throws.
        uploadedImageList = requireArguments().getParcelableArrayList<UploadImageData>("uploaded_image_list") as ArrayList<UploadImageData>
        //for showing screen name at Toolbar
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text =  getString(R.string.capture)

        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener {
            navigator.goBack()
        }

        requireView().findViewById<AppCompatTextView>(R.id.textViewStart).setOnClickListener {
            // Passes the list under the same key that the capture screen reads.
            navigator.load(LowerTeethCaptureFragment::class.java).setBundle(Bundle().apply { putParcelableArrayList("uploaded_image_list",uploadedImageList) })?.add(true)
        }
    }

    override fun createLayout(): Int {
        return R.layout.fragment_lower_teeth_intro
    }
}
