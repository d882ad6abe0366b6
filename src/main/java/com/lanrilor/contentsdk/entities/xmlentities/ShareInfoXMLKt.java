/*
 * Holds private string constants that name the parts of a share-content XML response: the root
 * node, the data node, the share link's parent and child elements, and the link attribute.
 */
package com.lanrilor.contentsdk.entities.xmlentities;

import org.jetbrains.annotations.NotNull;

public final class ShareInfoXMLKt {
    @NotNull
    private static final String SHARE_INFO_ROOT_NODE = "ShareContent";
    @NotNull
    private static final String SHARE_INFO_DATA_NODE = "data";
    @NotNull
    private static final String SHARE_LINK_PARENT_ELEMENT_KEY = "ShareInfo";
    @NotNull
    private static final String SHARE_LINK_ELEMENT_KEY = "ShareLink";
    @NotNull
    private static final String SHARE_LINK_ATTRIBUTE_KEY = "Link";
}
