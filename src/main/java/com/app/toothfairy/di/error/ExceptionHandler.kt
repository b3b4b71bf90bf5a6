/*
 * Installs a default uncaught-exception handler. Its report step builds a form-encoded body
 * holding the package, version, Android release, device model and stack trace, and POSTs it to the
 * given URL on a separate thread. The crashing thread waits for that thread, and then CrashHandler
 * passes the exception to the handler found at registration.
 */
package com.app.toothfairy.di.error

import android.content.Context
import android.os.Build
import java.io.PrintWriter
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Posts an uncaught exception's stack trace to the crash-report server, then hands it on to the previous handler.
 */
object ExceptionHandler {

    fun register(context: Context, url: String) {
        // A second registration replaces the first instead of reporting twice.
        val previous = Thread.getDefaultUncaughtExceptionHandler().let { if (it is CrashHandler) it.previous else it }
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(previous) { thread, throwable ->
            val trace = StringWriter().also { throwable.printStackTrace(PrintWriter(it)) }.toString()
            val form = mapOf("package_name" to context.packageName, "package_version" to version,
                    "android_version" to Build.VERSION.RELEASE, "phone_model" to Build.MODEL, "stacktrace" to trace)
                    .map { (k, v) -> k + "=" + URLEncoder.encode(v ?: "", "UTF-8") }.joinToString("&")
            val sender = Thread {
                // Failures are swallowed here: an exception escaping this thread would reach the
                // default handler, which is this CrashHandler, and start another report.
                try {
                    (URL(url).openConnection() as HttpURLConnection).run {
                        requestMethod = "POST"
                        doOutput = true
                        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                        outputStream.use { it.write(form.toByteArray()) }
                        // Reading responseCode makes the request complete before disconnecting.
                        responseCode
                        disconnect()
                    }
                } catch (e: Exception) {
                }
            }
            sender.start()
            // Waits at most ten seconds, so a slow or silent server still lets the previous
            // handler run.
            sender.join(10000)
        })
    }

    private class CrashHandler(val previous: Thread.UncaughtExceptionHandler?, val report: (Thread, Throwable) -> Unit) :
            Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            report(thread, throwable)
            previous?.uncaughtException(thread, throwable)
        }
    }
}
