package com.lanrilor.contentsdk.entities.xmlentities

import mfc.e_2
import mfc.m_2
import mfc.n_2

@n_2(name = "ShareContent")
data class ShareInfoXML(
    @e_2(inline = false, name = "ShareInfo")@m_2("data") val shareLink: List<ShareLinkElement>
)
