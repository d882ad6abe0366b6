package app.channel

import reflect.TypeToken2
import java.util.HashMap

class BooleanMapType : TypeToken2<HashMap<String, Boolean>>()
