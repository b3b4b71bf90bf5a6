/*
 * Converts a service Single into a DataWrapper, so subscribers receive a body or a throwable
 * instead of an error signal; the data sources extend it and route each service call through
 * execute.
 */
package com.app.toothfairy.data.datasource

import com.app.toothfairy.data.pojo.DataWrapper
import com.app.toothfairy.data.pojo.ResponseBody
import com.app.toothfairy.exception.ServerException

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

open class BaseDataSource {

    fun <T> execute(observable: Single<ResponseBody<T>>): Single<DataWrapper<T>> {
        return observable
            .subscribeOn(Schedulers.io())
            .map {
                DataWrapper(responseBody = it, throwable = null) }
            .onErrorReturn { DataWrapper(responseBody = null, throwable = it) }
            .map {
                // Only a present body is inspected; transport failures caught above pass through
                // with their throwable.
                if (it.responseBody != null) {
                    when (it.responseBody?.responseCode ?: 0) {
                        // Codes 0, 2, 3, 4 and 11 keep the body but attach a ServerException; for
                        // example, code 3 yields ServerException(message, 3), while code 1 passes
                        // unchanged.
                        0, 11, 2, 3, 4 -> {
                            DataWrapper(
                                responseBody = it.responseBody,
                                throwable = ServerException(
                                    it.responseBody!!.message,
                                    it.responseBody?.responseCode!!
                                )
                            )
                        }
                        else -> {
                            it
                        }
                    }
                } else {
                    it
                }
            }
    }

}
