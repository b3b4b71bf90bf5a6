/*
 * Carries a user's profile fields plus token, uid and userType as one immutable value; every field
 * is non-null.
 */
package com.app.toothfairy.data.pojo

data class UserResponse(
    val address: String,
    val dateOfBirth: String,
    val email: String,
    val firstName: String,
    val gender: String,
    val history_updated: Int,
    val image: String,
    val lastName: String,
    val realm: String,
    val token: String,
    val uid: String,
    val userType: String,
    val username: String
)
