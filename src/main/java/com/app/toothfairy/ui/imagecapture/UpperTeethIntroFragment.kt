/*
 * Shows the first intro of the capture flow. Unlike the later intro screens, it reads no arguments
 * and starts UpperTeethCaptureFragment without a bundle. Back calls navigator.finish() rather than
 * goBack().
 */
package com.app.toothfairy.ui.imagecapture

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.app.toothfairy.R
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment

class UpperTeethIntroFragment : BaseFragment() ,View.OnClickListener{
    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        setOnClickListener()
        //for showing screen name at Toolbar
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text =  getString(R.string.capture)
    }

    private fun setOnClickListener() {
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.textViewStart).setOnClickListener(this)
    }

    override fun createLayout(): Int {
        return R.layout.fragment_upper_teeth_intro
    }

    /**
     * Matches the clicked view by equality against fresh lookups, and does nothing for any other
     * view.
     */
    override fun onClick(viewItem: View) {
        when(viewItem){
            requireView().findViewById<AppCompatImageView>(R.id.imageViewBack) -> navigator.finish()
            requireView().findViewById<AppCompatTextView>(R.id.textViewStart) -> {
                navigator.load(UpperTeethCaptureFragment::class.java).add(true)
            }
            else ->{}
        }
    }
}
