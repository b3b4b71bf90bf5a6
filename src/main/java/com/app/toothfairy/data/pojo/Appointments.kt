/*
 * Appointments grouped into pending, previous and upcoming lists.
 */
package com.app.toothfairy.data.pojo

data class Appointments(
    val pending: List<Pending>,
    val previous: List<Previous>,
    val upcoming: List<Upcoming>
)
