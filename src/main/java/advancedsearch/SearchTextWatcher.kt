package advancedsearch

import android.text.Editable
import android.text.TextWatcher

/**
 * A text watcher for the advanced search form's fields: subclasses answer onTextChanged; the
 * before/after hooks do nothing.
 */
abstract class SearchTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
