/*
 * Provides a Bundle extension that copies one WorkManager Data entry into the Bundle when its
 * stored type matches T; only Int and String are copied, and other types are just logged.
 */
package app.util2

import android.os.Bundle
import androidx.work.Data

object ApplicationUtil {
    const val TAG = "ApplicationUtil"
    inline fun<reified T: Any> Bundle.putValue(data: Data, key: String) {
        if (data.hasKeyWithValueOfType(key, T::class.java)) {
            when(T::class) {
                Int::class ->  this.putInt(key, data.getInt(key, -1))
                String::class -> this.putString(key, data.getString(key))
                else -> Logger2.info(TAG,"$key is not known type")
            }

        }
    }
}
