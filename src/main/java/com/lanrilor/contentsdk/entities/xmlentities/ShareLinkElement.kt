package com.lanrilor.contentsdk.entities.xmlentities

import mfc.a_2
import mfc.n_2

@n_2(name = "ShareLink", strict = false)
data class ShareLinkElement(@a_2(name = "Link")val link: String)
