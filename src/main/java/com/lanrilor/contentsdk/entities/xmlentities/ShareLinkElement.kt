/*
 * One share link entry, read from the Link attribute; strict = false lets unmapped XML content be
 * skipped.
 */
package com.lanrilor.contentsdk.entities.xmlentities

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "ShareLink", strict = false)
data class ShareLinkElement(@Attribute(name = "Link")val link: String)
