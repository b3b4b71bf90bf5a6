/*
 * Checks one trimmed text through chained calls. submit resets the state, each check ORs its
 * result into failed, and check throws a VALIDATION ApplicationException that carries the last
 * chosen message.
 */
package com.app.toothfairy.core

import android.content.Context
import android.util.Patterns
import android.widget.TextView
import com.app.toothfairy.exception.ApplicationException
import javax.inject.Inject

/**
 * submit(view), then checks, then errorMessage, then check(), which throws when a check failed.
 */
class Validator @Inject constructor(private val context: Context) {
    private var text = ""
    private var failed = false
    private var message = ""

    fun submit(textView: TextView): Validator {
        text = textView.text.toString().trim()
        failed = false
        message = ""
        return this
    }

    fun checkEmpty(): Validator = apply { failed = failed || text.isEmpty() }

    fun checkValidEmail(): Validator = apply { failed = failed || !Patterns.EMAIL_ADDRESS.matcher(text).matches() }

    /**
     * Counts every character of the trimmed text, not only digits: 12ab has length 4 and passes a
     * minimum of 4.
     */
    fun checkMinDigits(min: Int): Validator = apply { failed = failed || text.length < min }

    fun matchString(other: String): Validator = apply { failed = failed || text != other.trim() }

    /**
     * The string resource is resolved now. A later call replaces it, and without any call the
     * message stays empty.
     */
    fun errorMessage(res: Int): Validator = apply { message = context.getString(res) }

    fun check() {
        if (failed) throw ApplicationException(message).apply { type = ApplicationException.Type.VALIDATION }
    }
}
