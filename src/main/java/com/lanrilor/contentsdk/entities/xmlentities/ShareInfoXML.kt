/*
 * Binds a ShareContent XML root through Simple XML to the list of entries under its data/ShareInfo
 * element.
 */
package com.lanrilor.contentsdk.entities.xmlentities

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

@Root(name = "ShareContent")
data class ShareInfoXML(
    @ElementList(inline = false, name = "ShareInfo")@Path("data") val shareLink: List<ShareLinkElement>
)
