package com.app.toothfairy.ui.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object FileUtils {
    /** The file system path of a file: Uri, or of a content: Uri whose provider gives one; else null. */
    fun getPath(context: Context?, uri: Uri?): String? {
        if (uri == null) return null
        if ("file".equals(uri.scheme, true)) return uri.path
        context?.contentResolver?.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (index >= 0 && it.moveToFirst()) return it.getString(index)
        }
        return null
    }
}
