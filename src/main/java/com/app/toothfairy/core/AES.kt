/*
 * Every call builds a new Cipher from the one key spec. Null text returns null, and the key's
 * UTF-8 bytes must number 16, 24 or 32, or init throws.
 */
package com.app.toothfairy.core

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import javax.inject.Named

/**
 * AES (ECB, PKCS5 padding) with the app's key; text goes out as Base64.
 */
class AES @Inject constructor(@Named("aes-key") key: String) {
    private val keySpec = SecretKeySpec(key.toByteArray(), "AES")

    private fun cipher(mode: Int) = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, keySpec) }

    fun encrypt(data: ByteArray): ByteArray? = Base64.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(data), Base64.NO_WRAP)

    fun encrypt(text: String?): String? = text?.let { String(encrypt(it.toByteArray())!!) }

    fun decrypt(text: String?): String? =
            text?.let { String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(it, Base64.NO_WRAP))) }
}
