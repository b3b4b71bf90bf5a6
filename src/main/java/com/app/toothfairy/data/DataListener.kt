/*
 * Callback pair that receives either a response of any type or a failure.
 */
package com.app.toothfairy.data

interface DataListener {
    fun onResponse(res: Any)
    fun onFailure(error: Throwable)
}
