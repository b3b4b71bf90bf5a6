/*
 * Shows the complaint form layout and binds no data to it.
 */
package com.app.toothfairy.ui.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.toothfairy.R
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment

class ComplaintFormFragment : BaseFragment() {
    override fun createLayout(): Int {
        return R.layout.fragment_complaint_form
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
    }

    /**
     * Inflates the same layout that createLayout names, without attaching it to the container. The
     * framework adds it itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_complaint_form, container, false)
    }
}
