/*
 * Maps one homeViewShortcut XML element onto an immutable value holding the shortcut id, its type
 * code and its display order. Simple XML builds it through the annotated constructor parameters
 * and skips unknown children because strict is false. Equality and hashing use all three fields.
 */
package com.lanrilor.contentsdk.entities.xmlentities

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "homeViewShortcut", strict = false)
data class FeaturedEntityXML(
    @param:Element(name = "shortcutId")
    @field:Element(name = "shortcutId")
    val featuredContentId: Long,

    @param:Element(name = "type")
    @field:Element(name = "type")
    @param:ShortcutType
    val shortcutType: Int,

    @param:Element(name = "order")
    @field:Element(name = "order")
    val order: Int
) {
    override fun equals(other: Any?): Boolean {
        return other is FeaturedEntityXML &&
            featuredContentId == other.featuredContentId &&
            shortcutType == other.shortcutType &&
            order == other.order
    }

    override fun hashCode(): Int {
        // Seed 7 with multiplier 31 folds the fields in order, so swapping type and order values
        // changes the hash.
        var result = 7
        result = 31 * result + featuredContentId.hashCode()
        result = 31 * result + shortcutType.hashCode()
        result = 31 * result + order.hashCode()
        return result
    }
}
