/*
 * Shows the first captured upper-teeth image and then hands the capture list on to the next step.
 * bindData reads the parcelable list from the arguments and titles the screen with the first
 * entry's imageType. It decodes the file at that entry's imagePath into the image view. Continue
 * loads LowerTeethIntroFragment with the same list, and back calls navigator.goBack.
 */
package com.app.toothfairy.ui.imagecapture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.UploadImageData
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import java.io.File

class UpperTeethPreviewFragment : BaseFragment() {

    private lateinit var uploadedImageList: ArrayList<UploadImageData>
    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)

    }

    override fun bindData() {
        // The !! throws if the argument is absent, and the index 0 reads below throw if the list
        // is empty.
        uploadedImageList = requireArguments().getParcelableArrayList("uploaded_image_list")!!
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text=uploadedImageList[0].imageType
        var myPhotoPath:String = uploadedImageList[0].imagePath
        val photoFile = File(myPhotoPath)
        // If the file is missing, the image view keeps whatever the layout gives it.
        if (photoFile.exists()) {
            val myBitmap = BitmapFactory.decodeFile(photoFile.absolutePath)
            val myImageView =requireView().findViewById<AppCompatImageView>(R.id.imageView)
            myImageView.setImageBitmap(myBitmap)
        }

        requireView().findViewById<AppCompatTextView>(R.id.textViewContinueToNextStep).setOnClickListener {
            // The list goes out under the same key it was read from, and add(true) commits with
            // toBackStack set.
            navigator.load(LowerTeethIntroFragment::class.java).setBundle(Bundle().apply {
                putParcelableArrayList("uploaded_image_list", uploadedImageList)
            })?.add(true)
        }
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener {
            navigator.goBack()
        }
    }

    override fun createLayout(): Int {
        return R.layout.fragment_upper_teeth_preview
    }
}
