/*
 * Has the same question fields as HealthHistory, but answer is non-null and there are no selection
 * flags.
 */
package com.app.toothfairy.data.pojo

data class HealthHistoryPass(
    var answer: String,
    var desc: String,
    val header: String,
    val id: Int,
    val question: String,
)
