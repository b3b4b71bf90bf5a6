/*
 * Gives view models one shared CompositeDisposable, cleared with the view model, and an observer
 * factory that turns each Single result into a DataWrapper posted to APILiveData.
 */
package com.app.toothfairy.ui.base

import androidx.lifecycle.ViewModel

import com.app.toothfairy.data.pojo.DataWrapper

import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel : ViewModel() {
    private val compositeDisposable = CompositeDisposable()
    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

    /**
     * Each Single subscribed with this observer adds its Disposable to compositeDisposable, so
     * onCleared cancels any request still running.
     */
    protected fun <T> withLiveData(liveData: APILiveData<T>): SingleObserver<DataWrapper<T>> {
        return object : SingleObserver<DataWrapper<T>> {
            override fun onSuccess(t: DataWrapper<T>) {
                liveData.postValue(t)
            }

            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onError(e: Throwable) {
                // A failure becomes a DataWrapper with no body and the throwable, so observers
                // read errors from the same LiveData instead of receiving an exception.
                liveData.postValue(DataWrapper(responseBody = null, throwable = e))
            }
        }
    }
}
