/*
 * Shows a titled web page inside the app and picks the page from the title passed in the
 * arguments. bindData wires the back button and a progress bar that the WebChromeClient fills and
 * the WebViewClient hides when a page finishes. It then loads the terms or the consent URL. Back
 * presses first walk the WebView history; the screen is left, and the WebView destroyed, only when
 * no history remains.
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

class TermsCondFragment : BaseFragment() {

  override fun createLayout(): Int {
    return R.layout.fragment_terms_cond
  }

  override fun inject(fragmentComponent: FragmentComponent) {
    fragmentComponent.inject(this)
  }

  /**
   * Filled from the "title" argument, it sets both the header text and the URL to load.
   */
  var title: String = ""

  override fun bindData() {
    if (arguments != null) {
      title = arguments!!.getString("title")!!
    }
    requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text = title
    requireView().findViewById<AppCompatImageView>(R.id.imageViewBack)
      .setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          navigator.goBack()
        }
      })

    if (isAdded) {
      requireView().findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
        // Each progress update, for example 40 then 100, shows the bar again and sets it to that
        // value; onPageFinished then hides it.
        override fun onProgressChanged(view: WebView, newProgress: Int) {
          requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
          requireView().findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
        }
      }
      requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
        // Loading the link in this WebView and returning true keeps navigation inside the fragment
        // instead of handing it to another app.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
          view.loadUrl(url)
          return true
        }

        override fun onPageFinished(view: WebView, url: String) {
          super.onPageFinished(view, url)
          requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
      }

      requireView().findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
      requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
      // The title is matched against string resources; a title equal to neither loads no page.
      if (title == getString(R.string.label_terms_conds)) {
        requireView().findViewById<WebView>(R.id.webView)
          .loadUrl("https://www.app.example/terms")
      } else if (title == getString(R.string.label_consent_for_consultation)) {
        requireView().findViewById<WebView>(R.id.webView)
          .loadUrl("https://www.app.example/consent")
      }
    }
  }

  override fun onBackActionPerform(): Boolean {
    // After stepping back in history the method returns false. Only when no history is left does
    // it destroy the WebView and return the base class's result.
    if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
      requireView().findViewById<WebView>(R.id.webView).goBack()
      requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    } else {
      requireView().findViewById<WebView>(R.id.webView).destroy()
      return super.onBackActionPerform()
    }
    return false
  }
}
