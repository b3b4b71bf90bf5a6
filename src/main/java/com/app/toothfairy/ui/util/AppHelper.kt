/*
 * Converts date and time text between the forms used by screens, the server and the device, and
 * opens a time picker limited to 9:00–20:00. Local strings are parsed in the device zone and
 * written in UTC for the server. Server strings are parsed as UTC and shown in the device zone.
 * The picker passes its choice to a TimeCallback as "HH:mm" text plus a Calendar. The
 * Date-returning parsers throw on unparseable text, while dateTimeConvertServerToLocal returns
 * null.
 */
package com.app.toothfairy.ui.util

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object AppHelper {
    private const val TIME_PATTERN = "HH:mm"
    /**
     * Writes 24-hour text such as "14:05", even though the picker shows a 12-hour clock.
     */
    val simpleTimeFormatter = SimpleDateFormat(TIME_PATTERN, Locale.US)
    /**
     * Month is zero-based as in Calendar, so 0 means January. Resetting to the epoch first makes
     * the output depend only on the arguments.
     */
    fun formatPromoCodeDate(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = 0L
        calendar[year, month] = day
        return SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH).format(calendar.time)
    }

    /**
     * Same day handling as formatPromoCodeDate, but written as digits.
     */
    fun formatServerDate(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = 0L
        calendar[year, month] = day
        return SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.time)
    }

    /**
     * `calendar` is the day being booked; it only decides whether the one-hour lead applies. The
     * false argument gives a 12-hour display.
     */
    fun openTimePicker(calendar: Calendar, activity: FragmentActivity, timeCallback: TimeCallback) {
        val timePickerDialog = TimePickerDialog.newInstance({ view, hourOfDay, minute, second ->
            val c = Calendar.getInstance()
            c[Calendar.HOUR_OF_DAY] = hourOfDay
            c[Calendar.MINUTE] = minute
            c[Calendar.SECOND] = second
            val time: String
            try {
                time = simpleTimeFormatter.format(c.time)
                timeCallback.onTimeSelected(time, c)
            } catch (e: ParseException) {
                Log.e("Log", e.localizedMessage)
            }
        }, false)
        timePickerDialog.setCancelable(true)
        val c = Calendar.getInstance()
        // Lower bound for any day other than today.
        timePickerDialog.setMinTime(9, 0, 0)
        // On the selected day itself, only allow times at least an hour ahead
        if (isSameDay(c, calendar)) {
            // At 14:20 today the minimum becomes 15:20; at 07:10 it would be 08:10, below 9, so
            // 9:00 stays.
            c.add(Calendar.MINUTE, 60)
            // An hour ahead past the 20:00 maximum leaves the 9:00 minimum, as the picker refuses a
            // minimum after its maximum.
            if (c[Calendar.HOUR_OF_DAY] in 9..19) {
                timePickerDialog.setMinTime(c[Calendar.HOUR_OF_DAY], c[Calendar.MINUTE], c[Calendar.SECOND])
            }
        }
        // Minutes step by 15, so only :00, :15, :30 and :45 can be picked.
        timePickerDialog.setTimeInterval(1, 15)
        timePickerDialog.setMaxTime(20, 0, 0)
        timePickerDialog.version = TimePickerDialog.Version.VERSION_2
        timePickerDialog.show(activity.supportFragmentManager, TimePickerDialog::class.java.name)
    }

    /**
     * Reads each calendar's fields in its own zone; a null argument throws
     * IllegalArgumentException.
     */
    private fun isSameDay(cal1: Calendar?, cal2: Calendar?): Boolean {
        requireNotNull(cal1) { "The dates must not be null" }
        requireNotNull(cal2) { "The dates must not be null" }
        return cal1[Calendar.ERA] == cal2[Calendar.ERA] &&
                cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
                cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
    }

    /**
     * In UTC+5:30, 14:00 local becomes 08:30, and near midnight the date moves back a day.
     */
    fun getServerDateTime(str: String): String {
        return dateTimeConvertLocalToServer(getDateFromString(str), "yyyy-MM-dd HH:mm")
    }

    fun getServerDateTimeSP(str: String): String {
        return dateTimeConvertLocalToServer(getDateFromStringSP(str), "yyyy-MM-dd HH:mm")
    }

    /**
     * Parsing and formatting both use the device zone, so the day never shifts.
     */
    fun getServerDOB(str: String): String {
        return getDateToString(getDOBFromString(str), "dd-MMM-yyyy")
    }

    /**
     * Names follow the device locale; only the zone is forced to UTC.
     */
    private fun dateTimeConvertLocalToServer(timeConvert: Date, serverTimeFormat: String): String {
        val serverSimpleDateFormat = getSimpleDateFormat(serverTimeFormat)
        serverSimpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        Log.e("", "" + serverSimpleDateFormat.format(timeConvert))
        return serverSimpleDateFormat.format(timeConvert)
    }

    /**
     * Expects a literal trailing Z; in UTC+5:30, "…T09:00:00.000Z" prints as "02:30 PM" after the
     * month and day.
     */
    fun convertUtcToLocal(dateStr: String): String {
        val df: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        df.setTimeZone(TimeZone.getTimeZone("UTC"))
        var date: Date? = null
        try {
            date = df.parse(dateStr);
        } catch (e: ParseException) {
            e.printStackTrace();
        }
        df.setTimeZone(TimeZone.getDefault());
        val formattedDate: String = SimpleDateFormat("MMM dd, hh:mm a", Locale.ENGLISH).format(date)
        return formattedDate
    }
    /**
     * Returns null when timeConvert does not match serverTimeFormat.
     */
    fun dateTimeConvertServerToLocal(timeConvert: String, serverTimeFormat: String, localTimeFormat: String): String? {
        try {
            val serverSimpleDateFormat = getSimpleDateFormat(serverTimeFormat)
            serverSimpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val date = serverSimpleDateFormat.parse(timeConvert)
            val simpleDateFormat = getSimpleDateFormat(localTimeFormat)
            simpleDateFormat.timeZone = TimeZone.getDefault()
            return simpleDateFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            Log.e("", e.message!!)
        }

        return null
    }

    /**
     * Stops at the first locale that parses; if neither does, the !! throws NullPointerException.
     */
    fun getDateFromString(str: String): Date {
        var date: Date? = null
        // English names come from formatPromoCodeDate, the device's own from DateFormat.format.
        for (locale in arrayOf(Locale.ENGLISH, Locale.getDefault())) {
            val serverSimpleDateFormat = SimpleDateFormat("HH:mm EEE, dd MMM yyyy", locale)
            try {
                date = serverSimpleDateFormat.parse(str);
                break
            } catch (e: ParseException) {
                e.printStackTrace();
            }
        }
        return date!!
    }

    /**
     * Uses the default locale and zone; unparseable text throws at the !!.
     */
    fun getDateFromStringSP(str: String): Date {
        val serverSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        var date: Date? = null
        try {
            date = serverSimpleDateFormat.parse(str);
        } catch (e: ParseException) {
            e.printStackTrace();
        }
        return date!!
    }

    /**
     * Month abbreviations must match the default locale.
     */
    fun getDOBFromString(str: String): Date {
        val serverSimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy")
        var date: Date? = null
        try {
            date = serverSimpleDateFormat.parse(str);
        } catch (e: ParseException) {
            e.printStackTrace();
        }
        return date!!
    }

    /**
     * No zone is set, so output is in the device zone.
     */
    fun getDateToString(timeConvert: Date, serverTimeFormat: String): String {
        val serverSimpleDateFormat = getSimpleDateFormat(serverTimeFormat)
        Log.e("", "" + serverSimpleDateFormat.format(timeConvert))
        return serverSimpleDateFormat.format(timeConvert)
    }

    /**
     * Returns a new instance on each call.
     */
    fun getSimpleDateFormat(localTimeFormat:String): SimpleDateFormat {
        return SimpleDateFormat(localTimeFormat, Locale.getDefault())
    }






     fun offsetinMinutes(): String {
        val timeZone: TimeZone = GregorianCalendar().getTimeZone()
        // The offset in force now, daylight saving included. UTC+5:30 gives "330", and zones west of
        // UTC give a negative value.
        val millis: Long = timeZone.getOffset(System.currentTimeMillis()).toLong()
        // Goes to standard output, not Logcat.
        print(String.format("GMT offset is %s minutes", TimeUnit.MINUTES.convert(millis, TimeUnit.MILLISECONDS)))
        return TimeUnit.MINUTES.convert(millis, TimeUnit.MILLISECONDS).toString()
    }


    /**
     * Receives the "HH:mm" text and the Calendar it was formatted from.
     */
    interface TimeCallback {
        fun onTimeSelected(time: String, calender: Calendar)
    }
}
