/*
 * Loads calendar colors through a LoaderManager-backed CalendarColorLoader and returns them from a
 * suspend call. getCalendarsColors moves to the IO dispatcher and calls loadColors, which suspends
 * and stores a ColorLoadCallback bound to the continuation in the shared callback field. It then
 * starts the loader with that callback. The callback fills an EventColorCache per account name and
 * type, sorts it and resumes the caller. A cancelled load resumes with null. attachContinuation
 * has to run before startColorLoading, because the loader receives whatever callback holds at that
 * moment.
 */
package app.calendar.edit

import android.content.Context
import androidx.loader.app.LoaderManager
import com.jalvidor.calendar.CalendarColor
import com.jalvidor.calendar.CalendarColorLoader
import colors.ColorComparator
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.event.EventColorCache
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import v.k1_2
import kotlin.coroutines.resume

class CalendarColorsRepository(
    private val context: Context,
    private val loaderManager: LoaderManager
) {

    /**
     * Two distinct loader ids, handed to CalendarColorLoader in this order: calendars, then
     * colors.
     */
    private val calendarsLoaderId = 3
    private val colorsLoaderId = 4

    /**
     * Each loadColors call replaces this, so only the most recent continuation receives results.
     */
    @k1_2
    var callback: CalendarColorLoader.CalendarColorCallbacks? = null

    suspend fun getCalendarsColors(): EventColorCache? = withContext(Dispatchers.IO) {
        loadColors()
    }

    @k1_2
    suspend fun loadColors(): EventColorCache? = suspendCancellableCoroutine { cont ->
        attachContinuation(cont)
        // The callback is non-null here because attachContinuation has just set it. The let only
        // satisfies the nullable var type.
        callback?.let {
            startColorLoading(createLoader(), it)
        }
    }

    @k1_2
    fun attachContinuation(cont: CancellableContinuation<EventColorCache?>) {
        callback = ColorLoadCallback(cont)
    }

    @k1_2
    fun createLoader(): CalendarColorLoader {
        return CalendarColorLoader(context, loaderManager, calendarsLoaderId, colorsLoaderId)
    }

    @k1_2
    fun startColorLoading(
        calendarColorLoader: CalendarColorLoader,
        callback: CalendarColorLoader.CalendarColorCallbacks
    ): Int {
        // Passes the load call's return value straight through. The selection keeps only rows with
        // color_type = 1, and no selection arguments are given.
        return calendarColorLoader.load(callback, "color_type = 1", null)
    }

    private class ColorLoadCallback(
        private val cont: CancellableContinuation<EventColorCache?>
    ) : CalendarColorLoader.CalendarColorCallbacks {

        override fun onResultsLoaded(generation: Int, results: List<CalendarColor>?) {
            results?.let {
                val colorCache = EventColorCache()
                for (result in it) {
                    // The Colors row's key (color_index), as EditEventFragment fills the same cache.
                    val originalColor = result.colorIndex
                    // The converted value is what the cache shows, while originalColor keeps the
                    // row's key.
                    val displayColor = CalendarUtils.toDisplayColor(result.color)
                    colorCache.addColor(result.accountName, result.accountType, displayColor, originalColor)
                }

                // Sorting runs once, after every row has been added.
                colorCache.sortColors(ColorComparator())

                // The isActive check skips resuming a continuation that was cancelled or already
                // resumed, since a second resume throws.
                if (cont.isActive) {
                    cont.resume(colorCache)
                }
            }
        }

        /**
         * A cancelled load resolves to null rather than throwing.
         */
        override fun onLoadCancelled(generation: Int) {
            if (cont.isActive) {
                cont.resume(null)
            }
        }
    }
}
