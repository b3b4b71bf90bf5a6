/*
 * Declares callbacks for health history: the fetched list, a bare acknowledgement after posting,
 * and three forms of error.
 */
package com.app.toothfairy.ui.home.viewContract

import com.app.toothfairy.data.pojo.HealthHistory

interface HealthViewContract {
    fun onError(message: String)
    fun showInvalidErrorMessage(message: Int)
    fun failure(t: Throwable)
    fun success(list: List<HealthHistory>)
    fun successPost()
}
