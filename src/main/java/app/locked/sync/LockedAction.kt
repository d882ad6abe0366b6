package app.locked.sync

import android.content.Intent
import android.os.Parcel
import android.util.Base64
import org.json.JSONException
import org.json.JSONObject

/**
 * Work that arrived while the app was locked, kept as an intent so that it can be stored and run
 * once the app is unlocked. Its string form is the JSON {"type": n, "data": base64 intent parcel},
 * which [LockedActionsQueue] stores and reads back.
 */
abstract class LockedAction {

    val intent: Intent

    protected constructor(intent: Intent) {
        this.intent = intent
    }

    /** Rebuilds the action from the base64 parcel of its intent, as written by [toString]. */
    protected constructor(intentParcel: String) {
        val parcel = Parcel.obtain()
        try {
            val bytes = Base64.decode(intentParcel, Base64.NO_WRAP)
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            intent = Intent.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    /** Tells the kinds of actions apart in the stored queue. */
    abstract val type: Int

    /** Runs the action; called once the app is unlocked. */
    abstract fun executeAction()

    /** Two actions are equal when they are of one type and their intents match as filters. */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LockedAction) return false
        return type == other.type && intent.filterEquals(other.intent)
    }

    override fun hashCode(): Int = type xor intent.filterHashCode()

    override fun toString(): String {
        val json = JSONObject()
        val parcel = Parcel.obtain()
        try {
            json.put(KEY_TYPE, type)
            intent.writeToParcel(parcel, 0)
            json.put(KEY_DATA, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP))
        } catch (e: JSONException) {
            app.logging11.Logger2.errorWithThrowable(JS_ACTION_TAG, e, "Could not serialize locked action")
        } finally {
            parcel.recycle()
        }
        return json.toString()
    }

    companion object {
        const val KEY_TYPE = "type"

        const val KEY_DATA = "data"
    }
}
