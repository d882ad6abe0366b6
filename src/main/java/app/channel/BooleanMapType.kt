/*
 * Captures HashMap<String, Boolean> as a runtime type for Gson parsing.
 */
package app.channel

import com.google.gson.reflect.TypeToken
import java.util.HashMap

class BooleanMapType : TypeToken<HashMap<String, Boolean>>()
