/*
 * Exposes an ActivityResult's result code and returned intent as extension properties.
 */
package app.activity

import android.content.Intent
import androidx.activity.result.ActivityResult

inline val ActivityResult.resultCode: Int
    get() = this.resultCode

inline val ActivityResult.resultData: Intent?
    get() = this.data
