/*
 * Shows notifications whose message field holds a JSON object, one row_notification row each.
 * Binding parses that JSON and fills the call, time and prescription texts. It then uses "type" to
 * choose which views are visible and which icon is drawn. Rows are reused, so a field that a
 * branch leaves unset keeps the value from the row's earlier bind.
 */
package com.app.toothfairy.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.Notification
import com.app.toothfairy.data.pojo.NotificationItem
import com.app.toothfairy.ui.util.AppHelper
import com.app.toothfairy.ui.util.Utility
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_notification.view.*

import org.json.JSONObject

class NotificationAdapter(private val notificationCallback: NotificationCallback) :
    AdvanceRecycleViewAdapter<NotificationAdapter.NotificationViewHolder, NotificationItem>() {

    /**
     * Inflates row_notification without attaching it. Each holder gets the adapter's callback.
     */
    override fun createDataHolder(parent: ViewGroup?, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder(
            LayoutInflater.from(parent?.context).inflate(
                R.layout.row_notification,
                parent, false
            ), notificationCallback
        )
    }

    override fun onBindDataHolder(
        holder: NotificationViewHolder?,
        position: Int,
        item: NotificationItem?
    ) {
        item?.let { holder?.bindData(it) }
    }

    inner class NotificationViewHolder(override val containerView: View,private val notificationCallback: NotificationCallback) :
        BaseHolder<Notification>(containerView), LayoutContainer {
        fun bindData(notification: NotificationItem) {

            // JSONObject throws if the message is not a JSON object, and each getString below
            // throws if its key is missing, so "type", "message" and "time" are all required.
            val notificaion_object: JSONObject = JSONObject(notification.message)
            val type = notificaion_object.getString("type")
            val dentist = notificaion_object.getString("message")
            val duration = notificaion_object.getString("time")

            // "name" is optional. Without it the call text is cleared instead of keeping an
            // earlier row's value.
            if(notificaion_object.has("name")){
                containerView.textViewCall.setText(notificaion_object.getString("name"))
            }else{
                containerView.textViewCall.setText("")
            }

            // An empty time blanks the time text and both prescription texts.
            if (duration == null || duration == "") {
                containerView.textViewTime.setText("")
                containerView.textViewPrescription.setText("")
                containerView.textViewPrescriptionduration.setText("")
            } else {
                val new_e = duration.toString().replace("Z", "").replace("T", " ")
                // textViewTime gets Utility's text for the raw value. The duration field gets
                // AppHelper's local time with AM and PM lowercased, so a result ending in "PM"
                // shows "pm".
                val answerfff = Utility.covertTimeInYrToText(duration)
                containerView.textViewTime.setText(answerfff)
                val answer = AppHelper.convertUtcToLocal(duration);
                // On a null conversion the duration text keeps its previous value.
                if(answer != null){
                    containerView.textViewPrescriptionduration.setText(answer.replace("AM","am").replace("PM","pm"))
                }


            }

            // getString("message") above would already have thrown without this key, so this
            // branch runs whenever binding reaches it. The call text therefore ends as the
            // message, replacing any name set earlier.
            if (notificaion_object.has("message")) {
                containerView.textViewPrescription.setText(notificaion_object.getString("message"))
                containerView.textViewCall.setText(notificaion_object.getString("message"))
            } else {
                containerView.textViewPrescription.setText("")
                containerView.textViewCall.setText("")
            }


            // appointment, missed_call and dentist_call_back all show the icon and duration and
            // hide the prescription text. They differ only in drawable.
            if (type == "appointment") {
                containerView.imageViewIcon.setVisibility(View.VISIBLE)
                containerView.textViewPrescription.setVisibility(View.GONE)
                containerView.imageViewIcon.setVisibility(View.VISIBLE)
                containerView.textViewPrescriptionduration.setVisibility(View.VISIBLE)
                containerView.imageViewIcon.setImageResource(R.drawable.call_out)


            } else if (type == "missed_call") {
                containerView.imageViewIcon.setVisibility(View.VISIBLE)
                containerView.textViewPrescription.setVisibility(View.GONE)
                containerView.imageViewIcon.setVisibility(View.VISIBLE)
                containerView.textViewPrescriptionduration.setVisibility(View.VISIBLE)
                containerView.imageViewIcon.setImageResource(R.drawable.missed)
            } else if (type == "prescription") {
                containerView.imageViewIcon.setVisibility(View.GONE)
                containerView.textViewPrescription.setVisibility(View.VISIBLE)
                containerView.imageViewIcon.setVisibility(View.GONE)
                containerView.textViewPrescriptionduration.setVisibility(View.GONE)
            } else if (type == "dentist_call_back") {
                containerView.imageViewIcon.setVisibility(View.VISIBLE)
                containerView.textViewPrescription.setVisibility(View.GONE)
                containerView.imageViewIcon.setVisibility(View.VISIBLE)
                containerView.textViewPrescriptionduration.setVisibility(View.VISIBLE)
                containerView.imageViewIcon.setImageResource(R.drawable.call_in)
            }

        }

    }

    interface NotificationCallback {
        fun onClick(notification:NotificationItem)
    }
}
