/*
 * Pairs an item name with an integer icon; both properties are reassignable vars.
 */
package com.app.toothfairy.data.pojo

data class HomeCards(
    var itemName: String,
    var icon: Int
)
