/*
 * Builds keypaths to indexed children under a principal's metadata node.
 */
package com.ws1.xsw.settings

const val metadataKey = "_asm_metadata"

const val childrenKey = "children"

/**
 * Example: principal "a", index 2 gives "a._asm_metadata.children[2]".
 */
fun childPath(principal: String, index: Int) = "${principal}.${metadataKey}.${childrenKey}[${index}]"

fun isChildrenKey(specifier: String) = specifier == childrenKey
