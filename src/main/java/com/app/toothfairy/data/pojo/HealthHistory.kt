/*
 * Holds one health question with a nullable answer; isSelected defaults to false and isAdded to 0.
 */
package com.app.toothfairy.data.pojo

data class HealthHistory(
    var answer: String?,
    var desc: String,
    val header: String,
    val id: Int,
    val question: String,
    var isSelected:Boolean=false,
    var isAdded:Int=0,
)
