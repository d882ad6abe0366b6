/*
 * Adapts the Criteria interface to JSON input. matches parses the string into an AipLabelViewModel
 * with Gson, then passes it to a Koin-resolved AppType. Malformed JSON or a null parse result
 * gives false, but exceptions thrown inside AppType still propagate.
 */
package device.criteria

import com.google.gson.Gson
import criteria.Criteria
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CriteriaJsonMatcher : Criteria, KoinComponent {


    override val id = ""
    private val gson = Gson()

    /**
     * Replaced by each successful parse. A failed parse leaves the old value, but matches then
     * returns false without using it.
     */
    private var descriptor: AipLabelViewModel? = null

    override fun matches(json: String): Boolean {
        return if (parse(json)) {
            descriptor?.let {
                val appType: AppType = get()
                appType.matches(it)
            } ?: false
        } else {
            false
        }
    }

    override fun parse(json: String): Boolean {
        return try {
            descriptor = gson.fromJson(json, AipLabelViewModel::class.java)
            true
        } catch (e: Exception) {
            false
        }
    }
}
