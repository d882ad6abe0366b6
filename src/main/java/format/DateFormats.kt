package format

import android.content.Context
import android.os.Build
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates shown in messages of the compose screen (a certificate's not-before date).
 */
object DateFormats {

    /**
     * [millis] in the medium date format of the context's locale, as the S/MIME certificate
     * details show a certificate's dates (smime.CertificateInfo).
     */
    @JvmStatic
    fun formatDate(context: Context, millis: Long): String {
        val configuration = context.resources.configuration
        val locale: Locale = if (Build.VERSION.SDK_INT >= 24) configuration.locales.get(0) else configuration.locale
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(Date(millis))
    }
}
