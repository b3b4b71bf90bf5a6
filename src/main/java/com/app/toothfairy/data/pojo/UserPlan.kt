/*
 * Describes one plan; isSelect stays mutable so selection can change after creation.
 */
package com.app.toothfairy.data.pojo

data class UserPlan(
    val id: String,
    val title: String,
    val amount: String,
    val shortDesc: String,
    val fullDesc: String,
    var isSelect: Boolean
)
