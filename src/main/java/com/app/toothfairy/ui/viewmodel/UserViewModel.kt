/*
 * A view model that only holds a UserRepository and adds no calls or data of its own.
 */
package com.app.toothfairy.ui.viewmodel

import com.app.toothfairy.data.repository.UserRepository
import com.app.toothfairy.ui.base.BaseViewModel
import javax.inject.Inject

class UserViewModel @Inject constructor(private val userRepository: UserRepository) : BaseViewModel()
