/*
 * Reads a repositoryResponse document whose data element wraps a homeView list, turning each entry
 * into a FeaturedEntityXML; strict parsing stays at its default here.
 */
package com.lanrilor.contentsdk.entities.xmlentities

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

@Root(name = "repositoryResponse")
data class FeaturedInfoXML(
    @param:ElementList(inline = false,
        name = "homeView")
    @field:ElementList(inline = false,
        name = "homeView")
    @param:Path("data")
    @field:Path("data")
    val featuredEntities: List<FeaturedEntityXML>
)
