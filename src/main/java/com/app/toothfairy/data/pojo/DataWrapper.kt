/*
 * Pairs a nullable ResponseBody with a nullable Throwable, so callers must null-check both, since
 * neither is required.
 */
package com.app.toothfairy.data.pojo

data class DataWrapper<T>(
    val responseBody: ResponseBody<T>?,
    val throwable: Throwable?
)
