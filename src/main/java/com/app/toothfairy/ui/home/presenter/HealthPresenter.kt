/*
 * Sends and fetches a user's health history for a HealthViewContract, wrapping each DataManager
 * call in the navigator's progress dialog. Both listeners hide the dialog first, then cast the
 * Retrofit body to that endpoint's response type. A body code of 201 counts as success in both
 * methods, and every other code goes to onError with the body's message. No code leads to logout
 * in this presenter, and transport errors go to failure(error).
 */
package com.app.toothfairy.ui.home.presenter

import com.app.toothfairy.data.DataListener
import com.app.toothfairy.data.DataManager
import com.app.toothfairy.data.pojo.HealthHistoryPostResponse
import com.app.toothfairy.data.pojo.HealthHistoryResponse
import com.app.toothfairy.ui.home.presenterContract.HealthPresenterContract
import com.app.toothfairy.ui.home.viewContract.HealthViewContract
import com.app.toothfairy.ui.manager.Navigator
import com.google.gson.JsonObject
import retrofit2.Response

class HealthPresenter (var healthView : HealthViewContract,var navigator: Navigator) : HealthPresenterContract{
    /**
     * One DataManager is created per presenter and shared by the post and get requests.
     */
    var manager : DataManager = DataManager()

    override fun postHealthHistory(tokenizer: String, jsonObject: JsonObject) {
        navigator.showProgressDialog()
        manager.postHealthHistory(tokenizer, jsonObject, object : DataListener {
            override fun onResponse(res: Any) {
                navigator.hideProgressDialog()
                var response = res as Response<*>
                // A 201 ends in successPost() with no payload, so the view learns only that the
                // save went through.
                if (( response.body() as HealthHistoryPostResponse).code == 201){
                        healthView.successPost()
                }
                else{
                    healthView.onError((response.body() as HealthHistoryPostResponse).message)
                }
            }
            override fun onFailure(error: Throwable) {
                navigator.hideProgressDialog()
                healthView.failure(error)
            }
        })
    }

    /**
     * The token and uid are forwarded untouched to the manager's getHealthHistory.
     */
    override fun getHealthHistory(token: String, uid: String) {
        navigator.showProgressDialog()
        manager.getHealthHistory(token,uid,object : DataListener {
            override fun onResponse(res: Any) {
                navigator.hideProgressDialog()
                var response = res as Response<*>
                // The fetch also treats 201 as success and passes only the body's result field to
                // the view, not the whole response.
                if (( response.body() as HealthHistoryResponse).code == 201){
                    healthView.success((response.body() as HealthHistoryResponse).result)

                }
                else{
                    healthView.onError((response.body() as HealthHistoryResponse).message)
                }
            }
            override fun onFailure(error: Throwable) {
                navigator.hideProgressDialog()
                healthView.failure(error)
            }
        })
    }
}
