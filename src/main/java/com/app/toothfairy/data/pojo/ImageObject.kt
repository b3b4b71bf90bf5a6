/*
 * Groups an integer image value with a string key and name, all read-only.
 */
package com.app.toothfairy.data.pojo

data class ImageObject(
    val imageData: Int,
    val imageKey: String,
    val imageName: String
)
