/*
 * Tracks the app lifecycle for the SDK. registerCallbacks attaches a private ActivityTracker to
 * the Application through a reflected method. After that, resume and pause events update the
 * foreground flag, the current activity and the last interaction time. That time is kept both in a
 * field and in the default shared preferences, and interactionTime and recordInteraction refresh
 * it.
 */
package app.util2

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.loader.IntCodec2
import app.loader.ReflectUtil2
import app.loader.SecureRandomSource
import app.loader.SeedMixer
import app.loader.StringCursor2
import app.loader.StringDecoder2
import app.preferences.secure.SDKContextHolder
import com.lanrilor.sdk.context.SDKAction
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException

/**
 *  This class is a utility class to register and get callbacks for app lifecycle.
 */
object ApplicationLifecycleUtil {

    /**
     * Weak so that a finished activity is not kept alive; null while no activity is resumed.
     */
    private var currentActivity: WeakReference<Activity>? = null
    var foreground = false
        private set
    var appStartPublished =  false
        private set
    private val prefs: SharedPreferences = SDKContextHolder.sdkContext.defaultSharedPreferences
    // Last time the user interacted with the app, persisted in the preferences.
    private var lastInteractionTime: Long
    /**
     * Returns null when nothing is resumed or the activity has been collected; the inner block
     * re-enters the same monitor without blocking.
     */
    fun activity(): Activity? {
        synchronized(this) {
            synchronized(this) {
                return currentActivity?.get()
            }
        }
    }

    init {
        // Defaults to now when nothing was saved, so a first run counts as a fresh interaction.
        lastInteractionTime = prefs.getLong("last_app_interaction_time", System.currentTimeMillis())
    }

    /**
     * In the foreground the user counts as interacting now, so the time is refreshed and saved
     * first; in the background this returns the time saved at the last pause.
     */
    fun interactionTime(): Long = if (foreground) {
        saveLastInteractionTime(System.currentTimeMillis())
        lastInteractionTime
    } else {
        lastInteractionTime
    }

    /**
     * Registers the activity lifecycle callbacks that track the resumed activity, the foreground
     * state and the last interaction time.
     */
    fun registerCallbacks(application: Application) {
        // Seeded from the process state because the tracker only sees events that happen after it
        // is attached.
        foreground = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

        // Create an instance of the custom ActivityLifecycleCallbacks
        val activityTracker = ActivityTracker()
        val targetClass = Class.forName(StringDecoder2.decode("", (SecureRandomSource.seed() xor 0xffffcbed.toInt()).toShort()))

        // Decode the name of the parameter type of the reflected method
        val seed = (SeedMixer.seed() xor 0xffffb73a.toInt()).toShort()
        val offset = (SeedMixer.seed() xor 0xffffff04.toInt()).toShort()
        val codes = IntArray(50)
        val cursor = StringCursor2("")
        var length = 0
        while (cursor.hasNext()) {
            val code = cursor.next()
            val codec = IntCodec2.forCode(code)
            val keys = StringDecoder2.KEYS
            // Each character becomes its decoded code minus KEYS[i % KEYS.size] xor (i * offset +
            // seed); at most 50 characters fit in codes.
            codes[length] = codec.encode(codec.decode(code) - (keys[length % keys.size].toInt() xor (length * offset + seed)))
            length++
        }
        val parameterTypes = arrayOf<Class<*>>(Class.forName(String(codes, 0, length)))
        val reflectedMethod = targetClass.getMethod(
                ReflectUtil2.decodeWithTriple("",
                        (SecureRandomSource.seed() xor 0xffffea99.toInt()).toShort(),
                        (SecureRandomSource.seed() xor 0xffff8329.toInt()).toShort()),
                *parameterTypes)

        // Make the method accessible
        reflectedMethod.isAccessible = true
        try {
            // The application must be an instance of targetClass, and the tracker is passed as the
            // single parameter.
            reflectedMethod.invoke(application, activityTracker)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
    }

    private class ActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            // The flag is never reset, so APP_START is published at most once per process.
            if (!appStartPublished) {
                SDKContextHolder.sdkContext.stateManager.publishAction(SDKAction.APP_START)
                appStartPublished = true
            }
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            foreground = true
            currentActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            // Switching between activities pauses the old one before resuming the next, so
            // foreground is briefly false during a switch.
            currentActivity = null
            foreground = false
            saveLastInteractionTime(System.currentTimeMillis())
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    /**
     * Saves the current time as the last interaction time with the app.
     */
    fun recordInteraction() {
        saveLastInteractionTime(System.currentTimeMillis())
    }

    private fun saveLastInteractionTime(interactionTime: Long) {
        // Store the last interaction time in SharedPreferences
        prefs.edit()
                .putLong("last_app_interaction_time", interactionTime)
                .apply()
        // apply() persists asynchronously, so the field is set directly and reads see the new
        // value at once.
        lastInteractionTime = interactionTime
    }
}
