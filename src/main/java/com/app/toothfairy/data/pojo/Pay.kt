/*
 * Groups eight non-null fields: row counts, an insert id, status values and a message.
 */
package com.app.toothfairy.data.pojo

data class Pay(
    val affectedRows: Int,
    val changedRows: Int,
    val fieldCount: Int,
    val insertId: Int,
    val message: String,
    val protocol41: Boolean,
    val serverStatus: Int,
    val warningCount: Int
)
