/*
 * Loads one of three web pages into a WebView, chosen by a title string. The title is read from
 * the argument key "url" and defaults to "FAQ". The progress bar is shown while a page reports
 * progress and hidden when the page finishes. Links open inside the same WebView. Back presses
 * first step back through the WebView's own history and leave the screen only when that history is
 * empty.
 */
package com.app.toothfairy.ui.home.fragment

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.app.toothfairy.R
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment

class FAQFragment : BaseFragment() {
    /**
     * Used as both the header text and the key that picks the page to load.
     */
    private var title = "FAQ"

    override fun createLayout(): Int {
        return R.layout.fragment_f_a_q
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {

        if (arguments != null) {
            if (requireArguments().containsKey("url")) {
                // The value stored under "url" is a title, not an address, and it must match one
                // of the when branches to load anything. !! throws if the stored value is null.
                title = requireArguments().getString("url")!!
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text = title

        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener {
            navigator.goBack()
        }

        // Guards the WebView setup so it runs only while the fragment is attached.
        if (isAdded) {

            requireView().findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
                // Every progress update makes the bar visible again, so it comes back for each new
                // load, link clicks included, until onPageFinished hides it.
                override fun onProgressChanged(view: WebView?, newProgress: Int) {

                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.progressBar).progress = newProgress

                }
            }
            requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
                // Every link loads in this same WebView instead of being handed to another app.
                // url!! throws if the url is null.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    view?.loadUrl(url!!)
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            }
            requireView().findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
            requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
            // Matching is exact. Any other title loads no page, and the bar stays as the layout
            // sets it.
            when (title) {
                "Virtual Exam" -> {
                    requireView().findViewById<WebView>(R.id.webView).loadUrl("https://forms.clinic.example/to/VIRTUAL_EXAM_FORM_ID")
                }
                "Symptom Checker" -> {
                    requireView().findViewById<WebView>(R.id.webView).loadUrl("https://forms.clinic.example/to/SYMPTOM_CHECKER_FORM_ID")
                }
                "FAQ" -> {
                    requireView().findViewById<WebView>(R.id.webView).loadUrl("https://www.clinic.example/faq")
                }
            }
        }
    }

    /**
     * Steps back one page and returns false while the WebView has history. Only when none is left
     * does it destroy the WebView and defer to BaseFragment.
     */
    override fun onBackActionPerform(): Boolean {

        if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
            requireView().findViewById<WebView>(R.id.webView).goBack()
            // Hidden at once; onProgressChanged shows it again if the previous page reports
            // progress while reloading.
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            return false
        } else {
            // Destroyed before leaving, so the WebView must not be used after this branch.
            requireView().findViewById<WebView>(R.id.webView).destroy()
            return super.onBackActionPerform()
        }


    }
}
