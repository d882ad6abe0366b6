/*
 * Defines the XML names used for featured content: the repositoryResponse root, the data path
 * beneath it and the homeView node.
 */
package com.lanrilor.contentsdk.entities.xmlentities;

import ucc.k_2;

public final class FeaturedInfoXMLKt {
    @k_2
    public static final String FEATURED_CONTENT_ROOT_NODE = "repositoryResponse";
    @k_2
    public static final String FEATURED_CONTENT_DATA_PATH = "data";
    @k_2
    public static final String FEATURED_CONTENT_NODE =
            "homeView";

}
