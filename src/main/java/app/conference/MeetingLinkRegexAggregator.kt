/*
 * Builds and caches one case-insensitive regex per meeting type, merging built-in link patterns
 * with custom patterns from policy keyed by the type's name. getRegexRegistry builds the
 * SparseArray lazily under a lock, and the initialized flag marks the cache as valid. onUpdate
 * clears the flag, so the next call rebuilds from the current policy.
 */
package app.conference

import android.content.Context
import android.util.SparseArray
import app.di4.AppComponent
import app.secure.UpdateListener
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
public class MeetingLinkRegexAggregator @Inject constructor() : UpdateListener {

    @Inject
    internal lateinit var context: Context

    private val initialized : AtomicBoolean

    private lateinit var meetingLinkRegexRegistry: SparseArray<Regex>

    init {
        initialized = AtomicBoolean(false)

        // Injection runs in init, so context is set before any registry build reads it.
        AppComponent.get().injector().inject(this)
    }

    private fun combinePatterns(hardcodedPatterns: Set<String>, customPatterns: Set<String>?): Regex {
        val patternString: String

        //Combine custom and hardcoded meeting links
        val combinedPatternsSet: Set<String> = customPatterns?.let { hardcodedPatterns + customPatterns } ?: hardcodedPatterns
        // The set union drops duplicates, so a custom pattern equal to a built-in one adds
        // nothing.
        val size = combinedPatternsSet.size
        val stringBuilder = StringBuilder()
        for (patternValue in combinedPatternsSet.iterator().withIndex()) {
            // Each pattern is wrapped in a non-capturing group so that alternation works between
            // whole patterns; for example, {a, b} gives (?:a)|(?:b).
            stringBuilder.append("(?:${patternValue.value})")
            if (patternValue.index < size - 1) {
                /* This is only added so that if you have 3 patterns the last
                   pattern doesnt have the | appened to the end. If the | character
                   is appended to the last pattern the regex turns to shit. */
                stringBuilder.append("|")
            }
        }
        patternString = stringBuilder.toString()

        return Regex(patternString, RegexOption.IGNORE_CASE)
    }

    private fun compileForType(hardcodedPatterns: Set<String>, type: Int): Regex {
        val map = AppComponent.get().policyProvider().policy.meetingUrls
        // With no custom entry for the type's name, only the built-in patterns are used.
        return combinePatterns(hardcodedPatterns, map.get(MeetingTypes.getName(context, type)))
    }

    private fun lyncRegex(): Regex {
        val patterns = setOf<String>("https://meet\\.lync\\.com/[^^<>\\\"\\s]+",
                "https://(?:\\S)+\\.zoom\\.us/skype/[^^<>\\\"\\s]+",
                "https://lync\\.(?:\\S)+\\.(?:\\w)+/meet/[^^<>\\\"\\s]+")
        return compileForType(patterns, 1)
    }

    private fun teamsRegex(): Regex {
        val patterns = setOf("https://teams\\.microsoft\\.com/[^^<>\\\"\\s]+")
        return compileForType(patterns, 4)
    }

    private fun zoomRegex(): Regex {
        val patterns = setOf<String>("https://(?:\\S)+\\.zoom\\.us/j/[^^<>\\\"\\s]+",
                "https://(?:\\S)+\\.zoomus\\.cn/w/[^^<>\\\"\\s]+")
        return compileForType(patterns, 2)
    }

    private fun webexRegex(): Regex {
        // The negative lookahead excludes Webex links whose path starts with
        // mwmeetings/globalcallin.
        val patterns = setOf("https://(?:\\S)+\\.webex\\.com/(?!mwmeetings\\/globalcallin)[^^<>\\\"\\s]+")
        return compileForType(patterns, 3)
    }

    private fun ciscoTelRegex(): Regex {
        val patterns = setOf("ciscotel://(?:\\S)+[^^<>\\\"\\s]+")
        return compileForType(patterns, 5)
    }

    @Synchronized
    public fun getRegexRegistry(): SparseArray<Regex> {
        // The registry is rebuilt on the first call and after each onUpdate; otherwise the cached
        // instance is returned.
        if (!initialized.get()) {
            meetingLinkRegexRegistry = createRegistry()
            initialized.set(true)
        }
        return meetingLinkRegexRegistry
    }

    /**
     * The keys match the type numbers that MeetingLauncher uses to choose an app config.
     */
    private fun createRegistry(): SparseArray<Regex> {
        val newRegistry = SparseArray<Regex>()

        // Keyed by meeting type
        newRegistry.put(1, lyncRegex())
        newRegistry.put(2, zoomRegex())
        newRegistry.put(3, webexRegex())
        newRegistry.put(4, teamsRegex())
        newRegistry.put(5, ciscoTelRegex())

        return newRegistry
    }

    /**
     * Callers that hold an earlier SparseArray keep the old instance; only later getRegexRegistry
     * calls see the rebuilt one.
     */
    override fun onUpdate() {
        // reset initialized so that registry is recreated
        initialized.set(false)
    }

}
