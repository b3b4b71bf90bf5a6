/*
 * Gathers error-detail fields, an optional nested Raw, row-count fields and an optional Error into
 * one record.
 */
package com.app.toothfairy.data.pojo

/**
 * Because every parameter has a default, Result() can be built with no arguments.
 */
data class Result(
    val charge: String = "",
    val code: String = "",
    val doc_url: String = "",
    val param: String = "",
    val raw: Raw? = null,
    val rawType: String = "",
    val requestId: String = "",
    val statusCode: Int = 0,
    val type: String = "",
    val affectedRows: Int = 0,
    val changedRows: Int = 0,
    val fieldCount: Int = 0,
    val insertId: Int = 0,
    val message: String? = "",
    val protocol41: Boolean = false,
    val serverStatus: Int = 0,
    val warningCount: Int = 0,
    val error: Error? = null
)
