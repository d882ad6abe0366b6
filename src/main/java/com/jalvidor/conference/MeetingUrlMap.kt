package com.jalvidor.conference

import com.jalvidor.common.utils.CaseInsensitiveHashMap

/**
 * [CaseInsensitiveHashMap] that stores a set of strings as its values.
 */
class MeetingUrlMap(size: Int = 1) : CaseInsensitiveHashMap<Set<String>>(size)
