/*
 * Holds one plan's id, type, amount, integer logo and mutable selection flag.
 */
package com.app.toothfairy.data.pojo

data class SubPaymentPlan(val id: String, val plan_type: String, val amount: String, val logo: Int, val title: String, var isSelect: Boolean)
