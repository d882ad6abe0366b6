/*
 * Holds the attributes of one option element. Parsing fails when protocol or uploadUrl is absent,
 * while a missing finalizeUrl just leaves null. Unknown content is tolerated because strict is
 * false.
 */
package com.lanrilor.contentsdk.entities.xmlentities

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "option", strict = false)
data class UploadOptionsXML(

        @param:Attribute(name = "protocol")
        @field:Attribute(name = "protocol")
        var protocol: String,

        @param:Attribute(name = "uploadUrl")
        @field:Attribute(name = "uploadUrl")
        var uploadUrl: String,

        @param:Attribute(name = "finalizeUrl", required = false)
        @field:Attribute(name = "finalizeUrl", required = false)
        var finalizeUrl: String? = null

)
