/*
 * Subclasses supply the layout id, the component call and bindData. onCreate fills session and
 * navigator before any view exists. The message, snackbar, toast and keyboard helpers forward to
 * the host activity when it is a BaseActivity.
 */
package com.app.toothfairy.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.toothfairy.core.Session
import com.app.toothfairy.di.HasComponent
import com.app.toothfairy.di.component.ActivityComponent
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.di.module.FragmentModule
import com.app.toothfairy.ui.manager.Navigator
import javax.inject.Inject

/**
 * A screen of the app: injected through the activity's component, its view inflated from createLayout(),
 * then bindData().
 */
abstract class BaseFragment : Fragment() {

    @Inject
    lateinit var session: Session

    @Inject
    lateinit var navigator: Navigator

    /**
     * The cast runs on each read: it throws IllegalStateException when the fragment is detached
     * and ClassCastException when the activity does not implement HasToolbar.
     */
    val toolbar: HasToolbar
        get() = requireActivity() as HasToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so session and navigator are set before any later
        // lifecycle step. The cast throws ClassCastException when the host activity is not a
        // HasComponent.
        @Suppress("UNCHECKED_CAST")
        inject((requireActivity() as HasComponent<ActivityComponent>).component + FragmentModule(this))
        super.onCreate(savedInstanceState)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(createLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindData runs after super.onViewCreated, so requireView() works inside it.
        bindData()
    }

    abstract fun createLayout(): Int

    abstract fun inject(fragmentComponent: FragmentComponent)

    abstract fun bindData()

    /** True lets the activity go back; false when the fragment handled back itself. */
    open fun onBackActionPerform(): Boolean = true

    open fun onError(throwable: Throwable) {
        // throwable.message can be null; showMessage takes a nullable String, so it is passed on
        // as is.
        showMessage(throwable.message)
    }

    /**
     * Because of the as? casts, these helpers do nothing when the fragment is detached or its
     * activity is not a BaseActivity.
     */
    fun showMessage(message: String?) {
        (activity as? BaseActivity)?.showErrorMessage(message)
    }

    fun showSnackBar(message: String) {
        (activity as? BaseActivity)?.showSnackBar(message)
    }

    fun showToast(message: String) {
        (activity as? BaseActivity)?.showToast(message)
    }

    fun hideKeyBoard() {
        (activity as? BaseActivity)?.hideKeyboard()
    }
}
