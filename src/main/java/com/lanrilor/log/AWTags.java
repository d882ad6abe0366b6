package com.lanrilor.log;

/**
 * The Class provides Tags to the various components of SDK.
 */

public interface AWTags {
    // General AW Tags
    String proxyTag = "Proxy:";
    String solleNoTag = "SolleNo:";
    /**
     * Unlike the other general tags, this one has no trailing colon.
     */
    String channelTag = "Channel";

    // PBE Tags
    String pbeInitTag = "PBE: Init";
    /**
     * All PBE tags share the "PBE:" prefix.
     */
    String pbeChannelTokenTag = "PBE: Channel: Token";
    String pbeChannelChangeTag = "PBE: Channel: Change";
    String pbeRotateTag = "PBE: Rotate";
    String pbeStorageTag = "PBE: Storage";
    String pbeNotificationSyncTag = "PBE: Notification Sync";

    //AW SDK Tags
    String sdkClearAppTag = "SDK CLEAR APP:";
    String sdkStateTag = "SDK State:";
    String sithTag = "SITH: ";
}
