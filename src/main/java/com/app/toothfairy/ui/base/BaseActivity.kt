/*
 * Base for the app's screens. It builds a per-activity Dagger component, injects its fields, and
 * then offers subclasses and their fragments a shared toolkit: loaders, call-waiting, error and
 * member-code dialogs, a snackbar, the keyboard, the toolbar and navigation. In onCreate the
 * component must be built and injected before super.onCreate and before any injected field is
 * touched. Subclasses supply the layout, the fragment container id and an optional loading
 * overlay. Back presses, error messages, snackbars and activity results all go through the
 * fragment currently in that container. The isActivityAlive flag, set by onResume and onStop,
 * decides whether the call-waiting dialog may be shown.
 */
package com.app.toothfairy.ui.base

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.core.Session
import com.app.toothfairy.di.App
import com.app.toothfairy.di.HasComponent
import com.app.toothfairy.di.Injector
import com.app.toothfairy.di.component.ActivityComponent
import com.app.toothfairy.di.component.DaggerActivityComponent
import com.app.toothfairy.ui.customeDialog.CallWaitingDialog
import com.app.toothfairy.ui.customeDialog.ErrorDialog
import com.app.toothfairy.ui.customeDialog.MemberCodeDialog
import com.app.toothfairy.ui.manager.ActivityBuilder
import com.app.toothfairy.ui.manager.ActivityStarter
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.manager.FragmentActionPerformer
import com.app.toothfairy.ui.manager.FragmentNavigationFactory
import com.app.toothfairy.ui.manager.Navigator
import com.app.toothfairy.ui.socket.SocketManager
import com.app.toothfairy.ui.util.CustomProgressDialog
import com.app.toothfairy.ui.util.map.LocationManager
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

/**
 * Implements the Navigator and HasToolbar contracts directly, so a fragment can call one activity
 * for dialogs, toolbar changes and navigation.
 */
abstract class BaseActivity : AppCompatActivity(), HasComponent<ActivityComponent>, HasToolbar,
    Navigator {


    /**
     * Reading this before onCreate has assigned activityComponent throws, because the backing
     * lateinit field is still uninitialized.
     */
    override val component: ActivityComponent
        get() = activityComponent
    private lateinit var activityComponent: ActivityComponent
    /**
     * Nothing here assigns this; onStop only dismisses it, and when it is null the resulting
     * exception is caught there.
     */
    var pDialog: CustomProgressDialog? = null
    /**
     * Created in onCreate with a non-cancelable "Please wait..." message and driven only by
     * toggleLoader.
     */
    internal var progressDialog: ProgressDialog? = null
    internal var alertDialog: AlertDialog? = null
    /**
     * Set to false in onStop and back to true in onResume; showCallWaitingDialog checks it before
     * showing.
     */
    var isActivityAlive: Boolean = true


    /**
     * This and the three injected fields below are filled by inject(activityComponent), which
     * onCreate calls.
     */
    @Inject
    lateinit var locationManager: LocationManager

    @Inject
    lateinit var session: Session

    @Inject
    lateinit var navigationFactory: FragmentNavigationFactory

    @Inject
    lateinit var activityStarter: ActivityStarter


    /**
     * While this is non-null, showCallWaitingDialog does nothing; only hideCallWaitingDialog
     * resets it.
     */
    var callWaitingDialog: CallWaitingDialog? = null
    /**
     * This and memberDialog are reset to null by their dismiss listeners, so each later call
     * builds a new dialog.
     */
    private var errorDialog: ErrorDialog? = null
    private var memberDialog: MemberCodeDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // Combines the application-wide component with this activity instance, so each activity
        // gets its own graph.
        activityComponent = DaggerActivityComponent.builder()
            .bindApplicationComponent(Injector.INSTANCE.applicationComponent)
            .bindActivity(this)
            .build()

        // Injection runs before super.onCreate, because that call can restore fragments that may
        // reach the injected fields.
        inject(activityComponent)
        super.onCreate(savedInstanceState)
        // The layout id comes from the subclass; findFragmentPlaceHolder must name a container
        // inside this layout.
        setContentView(findContentView())
        setUpAlertDialog()

        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage("Please wait...")
        progressDialog?.setCancelable(false)
        progressDialog?.setCanceledOnTouchOutside(false)

        // Hands this activity to the location helper before any subclass code uses it.
        locationManager.setActivity(this)

        // A socket is opened only for a logged-in user; one SocketManager on App is shared, and
        // each activity creation calls createSocket again with the current userId.
        if(session.user!=null){
            if (App.socketManager == null) {
                App.socketManager = SocketManager()
            }
            App.socketManager?.createSocket(session.userId,resources)
        }

    }


    abstract fun inject(component: ActivityComponent)
    abstract fun findContentView(): Int
    /**
     * Returning 0 means the screen has no fragment container; getCurrentFragment then returns
     * null.
     */
    abstract fun findFragmentPlaceHolder(): Int
    /**
     * May return null; showProgressDialog and hideProgressDialog then do nothing.
     */
    abstract fun provideLoadingView(): RelativeLayout?


    override fun showProgressDialog() {
        // Toggles an in-layout overlay, unlike toggleLoader, which uses the modal progressDialog.
        provideLoadingView()?.visibility = View.VISIBLE
    }

    override fun hideProgressDialog() {
        provideLoadingView()?.visibility = View.GONE
    }

    override fun showCustomProgressDialog(view: RelativeLayout) {
        view.visibility = View.VISIBLE
    }

    override fun hideCustomProgressDialog(view: RelativeLayout) {
        view.visibility = View.GONE
    }


    /**
     * Creates the dialog only when none is held. If the activity is stopped or finishing, the
     * dialog is still stored but not shown, and later calls are ignored until
     * hideCallWaitingDialog runs.
     */
    override fun showCallWaitingDialog(message: String , callBack: ItemEventListener<Int>) {

        if (callWaitingDialog == null) {

            callWaitingDialog = CallWaitingDialog(this, message,callBack)
            if (!callWaitingDialog!!.isShowing && this.isActivityAlive && !this.isFinishing) {
                try {
                    // Exceptions from show, such as a window that is no longer valid, are
                    // swallowed.
                    callWaitingDialog!!.show()
                } catch (e: java.lang.Exception) {
                }

            }

        }

    }

    /**
     * Dismisses the dialog only if it is visible, but always drops the reference, so the next show
     * builds a fresh dialog with the new message.
     */
    override fun hideCallWaitingDialog() {

        if (callWaitingDialog != null) {

            if (callWaitingDialog!!.isShowing) {
                try{
                    callWaitingDialog!!.dismiss()
                }catch (e:java.lang.Exception){
                }
            }
            callWaitingDialog = null
        }


    }



    /**
     * Marks the activity as not alive so that background callbacks stop opening the call-waiting
     * dialog.
     */
    override fun onStop() {
        super.onStop()
        isActivityAlive = false
        try {
            pDialog!!.dismiss()
        } catch (e: Exception) {

        }
        Log.e("stop_main", "STOP")
    }

    override fun onResume() {
        // The flag is restored before super.onResume, so anything triggered during resume already
        // sees the activity as alive.
        isActivityAlive = true
        super.onResume()
        Log.e("stop_main", "RESUME")

    }

    /**
     * One reusable dialog titled with the app name; the "ok" button has no listener and only
     * closes it.
     */
    private fun setUpAlertDialog() {
        alertDialog = AlertDialog.Builder(this)
            .setPositiveButton("ok", null)
            .setTitle(R.string.app_name)
            .create()
    }

    /**
     * The caller picks F, and the fragment in the container is cast to it without a check; the
     * result is null when the container id is 0.
     */
    fun <F : BaseFragment> getCurrentFragment(): F? {
        return if (findFragmentPlaceHolder() == 0) null else supportFragmentManager.findFragmentById(findFragmentPlaceHolder()) as F
    }

    /**
     * Nothing is shown when no fragment is in the container; otherwise the keyboard is hidden and
     * an untitled error dialog opens, and message must not be null.
     */
    fun showErrorMessage(message: String?) {
        if (getCurrentFragment<BaseFragment>() != null) {
            hideKeyboard()
          showErrorDialog("", message!!,null)
        }

    }

    fun showErrorDialog(title: String, message: String,callBackInterface: CallBackInterface<String>?) {

        if (errorDialog == null) {
            // OK dismisses first, which clears errorDialog through the listener below, and then
            // passes an empty string to the optional callback.
            errorDialog = object : ErrorDialog(this, title, message, true) {
                override fun onOkClick() {
                    dismiss()
                    if(callBackInterface!=null)
                    callBackInterface.callBack("")
                }

            }
            // Clearing the field on any dismissal, whether by OK, back press or hideErrorDialog,
            // lets the next call create a new dialog.
            errorDialog!!.setOnDismissListener { errorDialog = null }
            errorDialog!!.show()
        } else {
            errorDialog!!.dismiss()
        }

    }

    override fun hideErrorDialog() {
        if (errorDialog != null) {
            errorDialog!!.dismiss()
        }
    }


    override fun showMemberCodeDialog(callBackInterface: CallBackInterface<String>?) {

        if (memberDialog == null) {
            // Same lifecycle as the error dialog: OK dismisses and then calls the callback with an
            // empty string, and dismissal clears memberDialog.
            memberDialog = object : MemberCodeDialog(this, true) {
                override fun onOkClick() {
                    dismiss()
                    if(callBackInterface!=null)
                        callBackInterface.callBack("")
                }

            }
            memberDialog!!.setOnDismissListener { memberDialog = null }
            memberDialog!!.show()
        } else {
            memberDialog!!.dismiss()
        }

    }

    override fun hideMemberCodeDialog() {
        if (memberDialog != null) {
            memberDialog!!.dismiss()
        }
    }

    /**
     * Anchors the snackbar to the current fragment's view and does nothing while that view is not
     * created; a fragment must be present.
     */
    fun showSnackBar(message: String) {

        val currentFragment = getCurrentFragment<BaseFragment>()!!
        if (currentFragment.view != null) {
            val snackbar = Snackbar.make(getCurrentFragment<BaseFragment>()?.view!!, message, Snackbar.LENGTH_SHORT)
            snackbar.setActionTextColor(resources.getColor(R.color.white))
            snackbar.setAction("Ok", object : View.OnClickListener {
                override fun onClick(v: View) {
                    snackbar.dismiss()
                }
            })

            // The text is styled after make: up to 4 lines in white on the sky_blue background,
            // and the "Ok" action closes the bar.
            val snackbar_view = snackbar.getView()
            val tv = snackbar_view.findViewById<TextView>(R.id.snackbar_text)
            tv.maxLines = 4
            tv.setTextColor(resources.getColor(R.color.white))
            snackbar_view.setBackgroundColor(resources.getColor(R.color.sky_blue))
            snackbar.show()
        }


    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows or dismisses only on a change of state, so repeated calls with the same value neither
     * stack nor fail on an already closed dialog.
     */
    override fun toggleLoader(show: Boolean) {

        if (show) {
            if (!progressDialog?.isShowing!!) {
                progressDialog?.show()
            }
        } else {
            if (progressDialog?.isShowing!!) {
                progressDialog?.dismiss()
            }
        }
    }

    /**
     * Clears the overlay and keyboard first. With no fragment, default back runs; a fragment
     * returning true from onBackActionPerform lets default back run, and false means the fragment
     * handled it.
     */
    public override fun onBackPressed() {

        hideProgressDialog()
        hideKeyboard()

        val currentFragment = getCurrentFragment<BaseFragment>()

        when {
            currentFragment == null -> super.onBackPressed()
            currentFragment.onBackActionPerform() -> if (shouldGoBack()) super.onBackPressed()
        }
    }

    /**
     * Uses the focused view's window token; with no focused view the keyboard is left as it is.
     */
    override fun hideKeyboard() {
        val imm: InputMethodManager
        var view = currentFocus
        if (view != null) {
            imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Always true here, so a fragment's approval alone decides whether the back press goes
     * through.
     */
    protected fun shouldGoBack(): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow follows the same fragment-aware path as the hardware back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun setToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }

    override fun showToolbar(b: Boolean) {
        // With no action bar set through setToolbar, every toolbar method here does nothing.
        supportActionBar?.let {
            if (b) {
                it.show()
            } else {
                it.hide()
            }
        }
    }

    override fun setToolbarTitle(title: CharSequence) {
        supportActionBar.let {
            it?.title = title
        }
    }

    override fun setToolbarTitle(title: Int) {
        supportActionBar.let {
            it?.setTitle(title)
        }
    }

    override fun showBackButton(b: Boolean) {
        supportActionBar.let {
            it?.setDisplayHomeAsUpEnabled(b)
        }
    }

    override fun setToolbarColor(color: Int) {

        TODO("Remove Comment")

    }

    override fun setToolbarElevation(isVisible: Boolean) {
        supportActionBar.let {
            // An 8-pixel shadow when visible; 0 removes it.
            it?.elevation = if (isVisible) 8f else 0f
        }
    }

    fun showKeyboard() {
        val imgr: InputMethodManager
        val view = currentFocus

        if (view != null) {
            imgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun <T : BaseFragment> load(tClass: Class<T>): FragmentActionPerformer<T> {
        // Fragment transactions are built by the injected factory; this activity only passes the
        // class along.
        return navigationFactory.make(tClass)
    }

    override fun loadActivity(aClass: Class<out BaseActivity?>): ActivityBuilder {
        return activityStarter.make(aClass)
    }

    override fun <T : BaseFragment> loadActivity(
        aClass: Class<out BaseActivity?>,
        pageTClass: Class<T>
    ): ActivityBuilder {
        // Builds the activity launch and also names which fragment class the target should open
        // first.
        return activityStarter.make(aClass).setPage(pageTClass)
    }

    /**
     * Programmatic back uses the same fragment checks as a user back press.
     */
    override fun goBack() {
        onBackPressed()
    }

    override fun showErrorDialog(message: String, callBackInterface: CallBackInterface<String>?) {
        // Convenience overload that fills in an empty title.
        showErrorDialog("", message,callBackInterface)
    }


    fun setLightNavigationBar(isLight: Boolean) {
        // Light navigation bar icons exist only from API 26. Other flags are kept: set ORs the bit
        // in, clear ANDs with its inverse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var flags = window.decorView.systemUiVisibility
            if (isLight)
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            else
                flags = flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()

            window.decorView.systemUiVisibility = flags
        }
    }

    fun setLightStatusBar(isLight: Boolean) {
        // Same bit handling for the status bar flag, which needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var flags = window.decorView.systemUiVisibility
            if (isLight)
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else
                flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

            window.decorView.systemUiVisibility = flags


        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the container's current fragment as well as to the activity.
        val currentFragment = getCurrentFragment<BaseFragment>()

        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data)
        }

        //Overlay permission request
        if (requestCode == 12 && Build.VERSION.SDK_INT >= 23) {
            // Code 12 is the one requestOverlayPermission uses; while the overlay permission is
            // still denied, the settings screen is opened again.
            if (!Settings.canDrawOverlays(applicationContext)) {
                requestOverlayPermission()
            }
        }

    }


    fun requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Opens the system overlay settings page for this app's own package, so the user can
            // grant permission there.
            val intent =
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + packageName)
                )
            startActivityForResult(intent, 12)
        }
    }

    /*** Keeps the OpenTok session on the application object */
    protected fun setOpenTokSession(openTokSession: com.opentok.android.Session?) {
        (applicationContext as App).openTokSession = openTokSession
        Log.e("set session", "true")
    }

    /**
     * Reads the session from the application object, so it returns whatever any activity last
     * stored with setOpenTokSession.
     */
    fun getOpenTokSession(): com.opentok.android.Session? {
        Log.e("get session", "true")
        return (applicationContext as App).openTokSession
    }

}
