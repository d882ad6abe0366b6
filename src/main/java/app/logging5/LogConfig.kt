/*
 * Holds mutable logging options and turns a numeric level into an android.util.Log priority. The
 * log directory size is kept in default shared preferences under LOG_SIZE_KEY as a whole number
 * from 5 to 30. saveLogSize writes that value and updates the in-memory LogFolderSetting, while
 * loadFolderSetting reads the stored value back into that same object.
 */
package app.logging5

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.preference.PreferenceManager
import app.util2.toMegabytes

class LogConfig(isEnabled: Boolean = false, isVerbose: Boolean = false) {
  var isEnabled: Boolean = isEnabled
  var isVerbose: Boolean = isVerbose
  /**
   * The default 4 falls through to the else branch, so it gives Log.INFO.
   */
  var level: Int = 4
  var folderSetting = LogFolderSetting()

  // Maps the stored level to an android.util.Log priority.
  fun getLogLevelCode(): Int {
    return when (level) {
      0 -> Log.ERROR
      1 -> Log.WARN
      2 -> Log.INFO
      3 -> Log.DEBUG
      else -> Log.INFO
    }
  }

  fun loadFolderSetting(context: Context): LogFolderSetting {
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    // A missing key reads as -1, which fails the range check and leaves the current directory size
    // in place.
    val logSize = prefs.getInt("LOG_SIZE_KEY", -1)
    if(logSize in 5..30) {
      folderSetting.dirSizeInBytes = logSize.toMegabytes()
    }
    return folderSetting
  }

  fun saveLogSize(context: Context, size: Int) {
    if(size in 5..30) {
      val editor: SharedPreferences.Editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
      editor.putInt("LOG_SIZE_KEY", size)
      editor.apply()

      folderSetting.dirSizeInBytes = size.toMegabytes()
    } else {
      // Out-of-range sizes are never stored; the folder setting is reloaded from whatever value is
      // already saved.
      loadFolderSetting(context)
    }
  }

}
