/*
 * Formats epoch seconds as a date-time or zone offset string, and milliseconds as a rough
 * duration.
 */
package com.zendetor.gui

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {
    @JvmStatic
    fun formatTimestamp(second: Long): String {
        // Seconds are multiplied by 1000 because Date takes milliseconds, and the result is shown
        // in the default time zone.
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        return sdf.format(Date(second * 1000))
    }

    @JvmStatic
    fun formatTimezoneOffset(second: Long): String {
        val sdf = SimpleDateFormat("Z", Locale.getDefault())
        return sdf.format(Date(second * 1000))
    }

    fun formatDuration(millisecond: Int): String {
        val second = millisecond / 1000
        // Example: 90000 ms is 90 s, shown as ">1min", and 59999 ms is 59 s, shown as "<59s".
        // Minutes are truncated.
        return if (second >= 60) ">${second / 60}min" else "<${second}s"
    }
}
