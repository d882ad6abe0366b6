/*
 * Parses number text with the default locale's NumberFormat, so separators follow the device:
 * "1.234,5" gives 1234.5 under a German locale. getDoubleValue returns null on failure.
 * getFloatValue returns -1f on empty or unparsable text.
 */
package com.privenex.polariswidget.utils

import android.text.TextUtils
import java.text.NumberFormat
import java.util.Locale

class Utils {

    companion object {
        var isDark: Boolean = true

        @JvmStatic
        fun getDoubleValue(value: String): Double? {
            val format = NumberFormat.getInstance(Locale.getDefault())
            var number: Number? = null
            try {
                number = format.parse(value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return number?.toDouble()
        }

        @JvmStatic
        fun getFloatValue(value: String): Float {
            // Unparsable text also yields -1f, so callers cannot tell it apart from a parsed "-1".
            if (TextUtils.isEmpty(value)) return -1f
            var number: Number
            try {
                number = NumberFormat.getInstance(Locale.getDefault()).parse(value)!!
            } catch (e: Exception) {
                e.printStackTrace()
                number = -1f
            }
            return number.toFloat()
        }
    }
}
