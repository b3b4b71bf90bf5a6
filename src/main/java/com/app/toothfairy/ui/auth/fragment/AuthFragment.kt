/*
 * Hosts the login and signup pages in a tabbed pager, sends taps on the action buttons to
 * whichever page is showing, and builds three tappable texts that switch pages or open a terms
 * screen. bindData wires the click listeners and then runs setViewPager. setViewPager fills the
 * adapter with login at index 0 and signup at index 1, attaches it, and adds a page listener that
 * remeasures the pager and swaps the login and register button groups. shownPage finds the live
 * child fragment for a position. A delayed task repeats the first page's setup, and onDestroyView
 * cancels it.
 */
package com.app.toothfairy.ui.auth.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.app.toothfairy.R
import com.app.toothfairy.core.Validator
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.auth.adapter.ViewPagerAdapter
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.fragment.TermsCondFragment
import com.app.toothfairy.ui.util.CustomTypeFace
import kotlinx.android.synthetic.main.fragment_authentication.*
import javax.inject.Inject

class AuthFragment : BaseFragment(), View.OnClickListener {

    @Inject
    lateinit var validator: Validator
    /**
     * Semi-bold font that setViewPager loads and applies through the CustomTypeFace spans.
     */
    private var boldTypeFace: Typeface? = null
    private var boldTypeFace1: Typeface? = null
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * Handler bound to the creating thread's Looper; it holds the delayed first-page setup so
     * onDestroyView can drop it.
     */
    private val delayHandler = Handler()

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        setOnClickListeners()
        setViewPager()
    }

    private fun setOnClickListeners() {
        textViewLogin.setOnClickListener(this)
        textViewForgotPass.setOnClickListener(this)
        textViewRegister.setOnClickListener(this)
        constraintInner.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // v!! throws if the click arrives with a null view.
        when (v!!.id) {
            R.id.textViewLogin -> {
                hideKeyBoard()
                // Login acts only while page 0 is showing. The as? cast gives null for any other
                // fragment, and the == true test treats null as invalid, so doLogin is skipped.
                if (wrapContentViewPager.currentItem == 0) {
                    val loginPage = shownPage(0) as? LoginFragment
                    if (loginPage?.isValidate() == true)
                        loginPage.doLogin()
                }
            }
            R.id.textViewForgotPass -> navigator.load(ForgotPassFragment::class.java)
                .add(true)
            R.id.textViewRegister -> {
                hideKeyBoard()
                // Same gate for signup on page 1, where valid input starts the user-exists check
                // instead of registering directly.
                if (wrapContentViewPager.currentItem == 1) {
                    val signupPage = shownPage(1) as? SignupFragment
                    if (signupPage?.isValidate() == true)
                        signupPage.requestToCheckUserExists()
                }
            }
            // A tap on the background only dismisses the keyboard.
            R.id.constraintInner -> {
                hideKeyBoard()
            }
        }
    }

    private fun setViewPager() {
        // context!! throws if the fragment is not attached, so bindData must run while attached.
        viewPagerAdapter = ViewPagerAdapter(context!!, childFragmentManager)
        viewPagerAdapter.apply {
            // Insertion order fixes the positions: 0 is login and 1 is signup. onClick and the
            // page listener depend on these indexes, and the titles follow the same order for the
            // tabs.
            addFrag(LoginFragment.newInstance())
            addFrag(SignupFragment.newInstance())
            addTitle(getString(R.string.login))
            addTitle(getString(R.string.register))
        }
        with(wrapContentViewPager) {
            adapter = viewPagerAdapter
            // A limit of 2 keeps both pages alive, so shownPage can find either one.
            offscreenPageLimit = 2
            measure(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT)
            currentItem = 0
            // The tabs take their labels from the adapter's getPageTitle.
            tabLayout.setupWithViewPager(wrapContentViewPager)
        }
        wrapContentViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                wrapContentViewPager.apply {
                    // The page's view is null until the fragment has created it, and then the
                    // measure step is skipped.
                    shownPage(position)?.view?.let { measureCurrentView(it) }
                }
                // Position 0 shows the login button group. Any other position shows the register
                // group.
                if (position == 0) {
                    constraintLogin.visibility = View.VISIBLE
                    constraintRegister.visibility = View.GONE
                } else {
                    constraintLogin.visibility = View.GONE
                    constraintRegister.visibility = View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // The listener is added after currentItem = 0, so onPageSelected never fires for the first
        // page. This task applies that page's measure and visibility after 500 ms, when its view
        // may exist.
        delayHandler.postDelayed({
            shownPage(0)?.view?.let { wrapContentViewPager.measureCurrentView(it) }
            constraintLogin.visibility = View.VISIBLE
            constraintRegister.visibility = View.GONE
        }, 500)
        boldTypeFace = ResourcesCompat.getFont(context!!, R.font.gilroy_semi_bold)
        boldTypeFace1 = ResourcesCompat.getFont(context!!, R.font.gilroy_semi_bold)
        val registerText = getString(R.string.don_t_have_an_account_yet)
        val signUp = SpannableString(registerText)
        // 27 and 34 are fixed character offsets into the string resource, with the end excluded,
        // so 7 characters are styled. If the wording changes they go out of line, and setSpan
        // throws if the text is shorter than 34.
        signUp.setSpan(CustomTypeFace("", boldTypeFace), 27, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        signUp.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.forgot_color)), 27, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val myClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Switching pages here fires onPageSelected, which swaps the button groups.
                wrapContentViewPager.currentItem = 1
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Underlining is turned off, so the link is shown only by its font and colour.
                ds.isUnderlineText = false
            }

        }
        signUp.setSpan(myClickableSpan, 27, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textViewSignup.text = signUp
        // Without LinkMovementMethod the ClickableSpan gets no taps.
        textViewSignup.movementMethod = LinkMovementMethod.getInstance()
        textViewSignup.highlightColor = ContextCompat.getColor(context!!, R.color.forgot_color)
        val termsText = getString(R.string.terms_condition)
        val terms = SpannableString(termsText)
        // Two fixed ranges, 54 to 74 and 79 to 103, each get bold, colour and their own click
        // target. They must match the resource text.
        terms.setSpan(CustomTypeFace("", boldTypeFace), 54, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        terms.setSpan(CustomTypeFace("", boldTypeFace), 79, 103, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        terms.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.forgot_color)), 54, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        terms.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.forgot_color)), 79, 103, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val termsSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The label becomes the "title" argument for TermsCondFragment.
                openWebViewFragment(getString(R.string.label_terms_conds))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }

        }
        terms.setSpan(termsSpan, 54, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val consentSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebViewFragment(getString(R.string.label_consent_for_consultation))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        terms.setSpan(consentSpan, 79, 103, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textViewContent.text = terms
        textViewContent.movementMethod = LinkMovementMethod.getInstance()
        textViewContent.highlightColor = ContextCompat.getColor(context!!, R.color.forgot_color)

        //SIGN IN CONTENT
        val signText = getString(R.string.already_have_an_account_sign_in)
        val signin = SpannableString(signText)
        // Same fixed-offset scheme: characters 25 to 31 of the sign-in text.
        signin.setSpan(CustomTypeFace("", boldTypeFace), 25, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        signin.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.forgot_color)), 25, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val subClassSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Returns to the login page, and onPageSelected restores the login buttons.
                wrapContentViewPager.currentItem = 0
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        signin.setSpan(subClassSpan, 25, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textViewSignIn.text = signin
        textViewSignIn.movementMethod = LinkMovementMethod.getInstance()
        textViewSignIn.highlightColor = ContextCompat.getColor(context!!, R.color.forgot_color)
    }

    override fun createLayout() = R.layout.fragment_authentication

    override fun onDestroyView() {
        // Drops the pending delayed task so it cannot touch views after they are destroyed.
        delayHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Takes the class of the adapter's page at position and returns the first attached child
     * fragment of exactly that class, or null if none is attached. The match is on equal classes,
     * so a subclass would not match. It works because the two pages have different classes.
     */
    private fun shownPage(position: Int): Fragment? {
        val type = viewPagerAdapter.getItem(position).javaClass
        return childFragmentManager.fragments.firstOrNull { it.javaClass == type }
    }

    fun openWebViewFragment(title: String) {
        val bundle = Bundle()
        bundle.putString("title", title)
        // setBundle may return null, and then the safe call skips adding the fragment.
        navigator.load(TermsCondFragment::class.java).setBundle(bundle)?.add(true)
    }
}
