package advancedsearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchPeriod

/**
 * The filters of the advanced search screen, shared by the activity's fragments (the search form
 * observes each field, the period sheet sets the period, the recent searches apply a saved one).
 * A cleared form has no texts, no flags and the whole time range.
 */
class AdvancedSearchViewModel : ViewModel() {

    private val fromMutable = MutableLiveData<String?>()
    private val toMutable = MutableLiveData<String?>()
    private val subjectMutable = MutableLiveData<String?>()
    private val keywordMutable = MutableLiveData<String?>()
    private val hasAttachmentMutable = MutableLiveData(false)
    private val flaggedMutable = MutableLiveData(false)
    private val unreadMutable = MutableLiveData(false)
    private val periodMutable = MutableLiveData(AdvancedSearchPeriod.ALL_TIME)

    val from: LiveData<String?> get() = fromMutable
    val to: LiveData<String?> get() = toMutable
    val subject: LiveData<String?> get() = subjectMutable
    val keyword: LiveData<String?> get() = keywordMutable
    val hasAttachment: LiveData<Boolean> get() = hasAttachmentMutable
    val flagged: LiveData<Boolean> get() = flaggedMutable
    val unread: LiveData<Boolean> get() = unreadMutable
    val period: LiveData<AdvancedSearchPeriod> get() = periodMutable

    fun setFrom(value: String?) = fromMutable.setValue(value)
    fun setTo(value: String?) = toMutable.setValue(value)
    fun setSubject(value: String?) = subjectMutable.setValue(value)
    fun setKeyword(value: String?) = keywordMutable.setValue(value)
    fun setHasAttachment(value: Boolean) = hasAttachmentMutable.setValue(value)
    fun setFlagged(value: Boolean) = flaggedMutable.setValue(value)
    fun setUnread(value: Boolean) = unreadMutable.setValue(value)
    fun setDatePeriod(value: AdvancedSearchPeriod) = periodMutable.setValue(value)

    /** The filters as they stand in the form. */
    fun getSearchObject(): AdvancedSearchObject = AdvancedSearchObject(
        fromMutable.value,
        toMutable.value,
        subjectMutable.value,
        keywordMutable.value,
        hasAttachmentMutable.value == true,
        flaggedMutable.value == true,
        unreadMutable.value == true,
        periodMutable.value ?: AdvancedSearchPeriod.ALL_TIME
    )

    /** Puts every filter of [filters] into the form; null clears it. */
    fun setSearchObject(filters: AdvancedSearchObject?) {
        setFrom(filters?.from)
        setTo(filters?.to)
        setSubject(filters?.subject)
        setKeyword(filters?.keyword)
        setHasAttachment(filters?.hasAttachment == true)
        setFlagged(filters?.flagged == true)
        setUnread(filters?.unread == true)
        setDatePeriod(filters?.period ?: AdvancedSearchPeriod.ALL_TIME)
    }

    /** A recent search picked from the list fills the form with its filters. */
    fun applySearchObject(filters: AdvancedSearchObject) = setSearchObject(filters)
}
