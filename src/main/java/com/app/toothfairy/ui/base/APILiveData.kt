/*
 * Holds an optional DataWrapper, and its observe helpers split each emission into a success or an
 * error callback. A wrapper with a throwable counts as an error even if it also has a body. A null
 * wrapper, or one with neither throwable nor body, triggers nothing. In the fragment variants,
 * onError returns true (the default) to also send the throwable to the fragment's own onError. The
 * activity variant turns the loader off before calling onError.
 */
package com.app.toothfairy.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.app.toothfairy.data.pojo.DataWrapper
import com.app.toothfairy.data.pojo.ResponseBody

class APILiveData<T> : MutableLiveData<DataWrapper<T>?>() {

    fun observe(
        owner: BaseFragment,
        onChange: (ResponseBody<T>) -> Unit,
        onError: (Throwable, ResponseBody<T>?) -> Boolean = { _, _ -> true }
    ) {
        super.observe(owner, Observer { wrapper ->
            if (wrapper?.throwable != null) {
                if (onError(wrapper.throwable, wrapper?.responseBody))
                    owner.onError(wrapper.throwable)
            } else
                if (wrapper?.responseBody != null)
                    onChange(wrapper.responseBody)
        })
    }


    fun observeOwner(
        owner: BaseFragment,
        onChange: (ResponseBody<T>) -> Unit,
        onError: (Throwable, ResponseBody<T>?) -> Boolean = { _, _ -> true }
    ) {
        // Observes with the fragment's view lifecycle, so the observer is removed when the view is
        // destroyed, not only when the fragment is.
        super.observe(owner.viewLifecycleOwner, Observer { wrapper ->
            if (wrapper?.throwable != null) {
                if (onError(wrapper.throwable, wrapper?.responseBody))
                    owner.onError(wrapper.throwable)
            } else
                if (wrapper?.responseBody != null)
                    onChange(wrapper.responseBody)
        })
    }

    fun observe(
        owner: BaseActivity,
        onChange: (ResponseBody<T>) -> Unit,
        onError: (Throwable, ResponseBody<T>?) -> Unit = { _, _ -> }
    ) {
        super.observe(owner, Observer { wrapper ->
            if (wrapper?.throwable != null) {
                owner.toggleLoader(false)
                onError(wrapper.throwable, wrapper?.responseBody)
            } else
                if (wrapper?.responseBody != null) onChange(wrapper.responseBody)
        })
    }

}
