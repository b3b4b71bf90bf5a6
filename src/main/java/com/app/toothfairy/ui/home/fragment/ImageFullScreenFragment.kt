/*
 * Shows the signed-in user's profile image full screen, with a back button. bindData loads the
 * image with Glide into imageViewProfile and wires imageViewBack to navigator.goBack. The fragment
 * must be attached and session.user must be set, because both are unwrapped with !!.
 */
package com.app.toothfairy.ui.home.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.app.toothfairy.R
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.util.Common
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class ImageFullScreenFragment : BaseFragment() {

    override fun bindData() {
        val requestOption = RequestOptions()
            .transform(CenterCrop(), RoundedCorners(30))
        // The URL is the dynamic base, then "/static/", then the user's image name. For example,
        // base X and image a.jpg give X/static/a.jpg.
        Glide.with(context!!).load(Common.dynamicURL + "/static/" + session.user!!.image)
            .apply(requestOption).into(requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile))
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    navigator.goBack()
                }
            })
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout(): Int {
        return R.layout.fragment_image_full_screen
    }

}
