/*
 * Singleton wrapper over the private SharedPreferences file app_preference that offers typed put
 * and get calls. Writes use apply(), so they reach disk asynchronously, while reads see them at
 * once. Missing keys read as false, an empty string, 0 or 0.0F.
 */
package com.app.toothfairy.core

import android.content.Context
import android.content.SharedPreferences

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppPreferences
@Inject constructor(context: Context) {
    private val sharedPreferences: SharedPreferences

    companion object {
        const val SHARED_PREF_NAME = "app_preference"
    }

    init {
        sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
    }

    fun putString(name: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(name, value)
        editor.apply()
    }

    fun putBoolean(name: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(name, value)
        editor.apply()
    }

    fun getBoolean(name: String): Boolean {
        return sharedPreferences.getBoolean(name, false)
    }

    fun getString(name: String): String {
        return sharedPreferences.getString(name, "")!!
    }

    fun getInt(name: String): Int {
        return sharedPreferences.getInt(name, 0)
    }

    // Removes every key in the file, including the user id, token and cached user JSON that
    // AppSession keeps here.
    fun clearAll() {
        sharedPreferences.edit().clear().apply()
    }

    fun putFloat(name: String, value: Float) {
        val editor = sharedPreferences.edit()
        editor.putFloat(name, value)
        editor.apply()
    }

    fun getFloat(name: String):Float{
        return sharedPreferences.getFloat(name,0.0F)
    }
}
