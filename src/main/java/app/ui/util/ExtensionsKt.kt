/*
 * Collects Kotlin extension and helper functions for Android views, contexts and strings, compiled
 * into one Java class named by the file annotation. The helpers are independent of one another
 * except for a few links: measureTextWidth relies on dpToPx, isDarkTheme relies on findActivity
 * and then isNightMode, and startVectorAnimation logs through TAG. The theme color helpers resolve
 * attributes against the context's theme and return a fixed color or a color resource when nothing
 * resolves. No state is kept between calls, so they can be called in any order.
 */
@file:JvmName("ExtensionsKt")

package app.ui.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.AnimatedStateListDrawable
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.log2.VisionLogger
import com.jalvidor.email.R
import androidx.core.content.ContextCompat
import v.q_2

fun TextView.linkifyUrls(clickAction: ((String) -> Unit)? = {}) {
    Linkify.addLinks(this, Linkify.WEB_URLS)
    // The body reads the current text again, so it works on whatever spans the previous pass left
    // behind.
    urls.forEach { _ ->
        val spannable = SpannableStringBuilder.valueOf(this.text)
        val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        for (span in spans) {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clickAction?.invoke(span.url)
                }
            }
            // Each ClickableSpan is placed over exactly the range its URLSpan covered, and the
            // URLSpan is then removed. A tap therefore calls clickAction with the URL instead of
            // opening it.
            spannable.setSpan(clickableSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannable.removeSpan(span)
        }
        text = spannable
        // LinkMovementMethod is what sends touch events to the ClickableSpans; without it the
        // spans draw but cannot be tapped.
        movementMethod = LinkMovementMethod.getInstance()
    }
}

fun Context.dpToPx(dp: Float): Float {
    // The scale is densityDpi divided by the 160 dpi baseline. At 480 dpi the factor is 3, so 16
    // dp becomes 48 px.
    return dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

fun Context.pxToDp(pxFloat: Float): Float {
    // This is the inverse of dpToPx: at 480 dpi, 48 px becomes 16 dp.
    return pxFloat / (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

/**
 * Resolves an AppCompatActivity from a potentially wrapped context.
 *
 * It traverses the context chain to find a parent [AppCompatActivity].
 *
 * @return The underlying [AppCompatActivity] or null if not found.
 */
fun Context.findActivity(): AppCompatActivity? {
    // The loop unwraps one ContextWrapper layer per pass through baseContext. It stops when it
    // reaches an AppCompatActivity, or returns null at the first context that is neither that
    // activity nor a wrapper.
    var currentContext = this

    while (currentContext !is AppCompatActivity) {
        if (currentContext is ContextWrapper) {
            currentContext = currentContext.baseContext
        } else {
            return null
        }
    }

    return currentContext
}

val Context.accessibilityManager: AccessibilityManager
    get() = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

fun Context.dimenToDp(@q_2 dimenRes: Int): Float {
    val dimen = resources.getDimension(dimenRes)
    // This divides by the float density scale rather than densityDpi/160. A 24 px dimension at
    // density 3 gives 8.
    return dimen / resources.displayMetrics.density
}

fun Context.getScreenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

/**
 * This function takes in a time stamp and returns a human-readable relative time string.
 * For timestamps in the future or older than 14 days, it returns the formatted date.
 */
fun Context.formatRelativeTime(timeStampInMillis: Long): String {
    // Integer division truncates the seconds, and each branch below truncates again. For example,
    // 90 s gives 90/60 = 1, so the minute branch runs and reports 1 minute.
    val differenceInSeconds = ((System.currentTimeMillis() - timeStampInMillis) / 1000).toInt()

    fun formatAsDate(milliseconds: Long): String {
        val flags = DateUtils.FORMAT_NO_YEAR
        return DateUtils.formatDateTime(this, milliseconds, flags)
    }

    return when {
        // A negative difference means the timestamp is in the future, so a date is shown instead
        // of a relative phrase.
        differenceInSeconds < 0 -> formatAsDate(timeStampInMillis)
        differenceInSeconds / 60 < 1 -> this.getString(R.string.few_seconds_ago)
        differenceInSeconds / 3600 < 1 -> this.resources.getQuantityString(R.plurals.minutes_ago, differenceInSeconds / 60, differenceInSeconds / 60)
        differenceInSeconds / 3600 / 24 < 1 -> this.resources.getQuantityString(R.plurals.hours_ago, differenceInSeconds / 3600, differenceInSeconds / 3600)
        differenceInSeconds / 3600 / 24 < 7 -> this.resources.getQuantityString(R.plurals.days_ago, differenceInSeconds / 3600 / 24, differenceInSeconds / 3600 / 24)
        // Only whole day counts matter. Exactly 7 days reads as one week, days 8 to 13 fall back
        // to day counts, and exactly 14 reads as two weeks.
        differenceInSeconds / 3600 / 24 == 7 -> this.resources.getQuantityString(R.plurals.weeks_ago, 1, 1)
        differenceInSeconds / 3600 / 24 < 14 -> this.resources.getQuantityString(R.plurals.days_ago, differenceInSeconds / 3600 / 24, differenceInSeconds / 3600 / 24)
        differenceInSeconds / 3600 / 24 == 14 -> this.resources.getQuantityString(R.plurals.weeks_ago, 2, 2)
        else -> formatAsDate(timeStampInMillis)
    }
}

/**
 * Returns the primary theme color, or a fallback color if it cannot be resolved.
 */
fun resolveThemeColor(context: Context?): Int {
    // A null context returns black, a null theme returns the fallback resource, and so does an
    // attribute that does not resolve. Passing true follows attribute references to their final
    // value before data is read.
    val outValue = TypedValue()
    if (context == null) {
        return Color.BLACK
    }
    if (context.theme == null) {
        return ContextCompat.getColor(context, R.color.theme_primary_color_fallback)
    }
    if (context.theme.resolveAttribute(R.attr.themePrimaryColor, outValue, true)) {
        return outValue.data
    }
    return ContextCompat.getColor(context, R.color.theme_primary_color_fallback)
}

/**
 * Returns background color defined in current theme.
 */
fun getThemeBackgroundColor(context: Context): Int {
    val typedValue = TypedValue()
    if (context.theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true)) {
        return typedValue.data
    }
    return Color.WHITE // Fallback to white if the attribute is not found
}

fun getTextColorPrimary(context: Context?): Int {
    // The order of checks is the same as in resolveThemeColor, but this one resolves the platform
    // textColorPrimary attribute and uses its own fallback resource.
    val outValue = TypedValue()
    if (context == null) {
        return Color.BLACK
    }
    if (context.theme == null) {
        return ContextCompat.getColor(context, R.color.text_color_primary_fallback)
    }
    if (context.theme.resolveAttribute(android.R.attr.textColorPrimary, outValue, true)) {
        return outValue.data
    }
    // Fallback text color when the theme attribute is not resolved
    return ContextCompat.getColor(context, R.color.text_color_primary_fallback)
}

fun measureTextWidth(context: Context, text: String): Int {
    val textPaint = TextPaint()
    val bounds = Rect()
    // Text is measured at a fixed 16 dp size, scaled for the screen by dpToPx, whatever size the
    // text will actually be drawn at.
    val textSize = context.dpToPx(16f)
    textPaint.textSize = textSize
    textPaint.getTextBounds(text, 0, text.length, bounds)
    // The result is the advance width from measureText, truncated to an Int.
    return textPaint.measureText(text).toInt()
}

val Context.isDarkTheme: Boolean
    get() {
        val delegate = findActivity()?.delegate
        // An explicit local night mode on the enclosing activity wins. Any other mode, or having
        // no activity, falls through to the system configuration.
        when (delegate?.localNightMode) {
            AppCompatDelegate.MODE_NIGHT_YES -> return true
            AppCompatDelegate.MODE_NIGHT_NO -> return false
        }
        return isNightMode(resources)
    }

fun isNightMode(resources: Resources): Boolean {
    // Masking isolates the night bits of uiMode, and only UI_MODE_NIGHT_YES counts as night.
    val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return when (nightModeFlags) {
        Configuration.UI_MODE_NIGHT_YES -> true
        Configuration.UI_MODE_NIGHT_NO -> false
        Configuration.UI_MODE_NIGHT_UNDEFINED -> false
        else -> false
    }
}

fun String.isValidEmail(): Boolean {
    if (this.isEmpty()) {
        return false
    }
    val atIndex = this.indexOf('@')
    val dotIndex = this.lastIndexOf('.')
    return atIndex > 0 && dotIndex > 1 && atIndex < dotIndex
}

fun Context?.isNightModeEnabled(): Boolean {
    // A null context, or any null along the chain, is treated as UI_MODE_NIGHT_NO, so the result
    // is false.
    return (this?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) ?:
            Configuration.UI_MODE_NIGHT_NO) == Configuration.UI_MODE_NIGHT_YES
}

val Context.isTablet: Boolean
    get() = resources?.getBoolean(R.bool.is_tablet) == true

fun AppCompatImageView.startVectorAnimation() {
    // Animated vector drawables are started directly. An AnimatedStateListDrawable is instead
    // given the animated state, posted through a Handler on the calling thread's Looper so the
    // change runs after the current work finishes.
    when (drawable) {
        is AnimatedVectorDrawableCompat -> (drawable as AnimatedVectorDrawableCompat)?.start()
        is AnimatedVectorDrawable -> (drawable as AnimatedVectorDrawable)?.start()
        is AnimatedStateListDrawable -> Handler().post { setImageState(intArrayOf(R.attr.state_animated), false) }
        else -> VisionLogger.debug(TAG, "AppCompatImageView does not have an animated vector to start animation.")
    }
}

const val TAG = "Extensions"
