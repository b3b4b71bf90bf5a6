/*
 * Holds a title and content plus a selection flag and an integer isAdded.
 */
package com.app.toothfairy.data.pojo

data class HealthHistoryOld(
var title:String,
var isSelected:Boolean,
    var isAdded:Int,
var content:String)
