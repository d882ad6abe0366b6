package com.jalvidor.common.app;

public class Notifications {
    public static final int ID_101 = 101;
    public static final int ID_102 = 102;
    public static final int ID_103 = 103;
    public static final int ID_104 = 104;
    public static final int ID_105 = 105;

    public final static int TYPE_1 = 0x10000000;
    public final static int TYPE_2 = 0x20000000;
    public final static int TYPE_3 = 0x30000000;
    public final static int TYPE_4 = 0x40000000;

    public static final int ID_20 = 20;
    public static final int ID_0 = 0;
    public static final int ID_1 = 1;

    private final static int BASE_ID = 100;
    /**
     * Keeps the top four bits, 0xF0000000, where the TYPE_ constants live.
     */
    private final static int TYPE_MASK = ~0xfffffff;

    /**
     * Compute a request code from the two identifiers. The lowest 8 bits are always zero.
     * @param accountId
     * @param folderId
     * @return int request code
     */
    public static int computeRequestCode(int accountId, int folderId) {
        // Example: accountId 1 and folderId 2 give id 3, then 0x303, masked to 0x300 (768).
        final int id = accountId ^ folderId;
        return (id ^ (id << 8)) & ~0xff;
    }

    /**
     * Create a notification ID that allows filtering based on the notification type.
     *
     * @param type The type or base value of the ID.
     * @param folderId A longer identifier from which a 16-bit value will be computed.
     * @return The type plus the lowest 16 bits of the folderId shifted left by 8 bits.
     */
    public static int makeNotificationId(final int type, final long folderId) {
        // Just reduce to 16 bits of whatever folderId is input.
        final int folderIdSignature = ((int) folderId << 8) & 0x00ffff00;

        // folderIdSignature occupies bits 8 to 23 only, so adding it never carries into the type
        // bits. Example: TYPE_1 with folderId 0x12345 gives 0x10234500.
        return type + folderIdSignature;
    }

    /**
     * Are the included bits indicative of a particular type. This is primarily used for filtering
     * so doesn't expose the layout of the bits in the ID space.
     *
     * @param notificationId The ID which likely contains the type.
     * @param type The type of notification concerned.
     * @return If the notificationId matches the type after applying a TYPE_MASK filter.
     */
    public static boolean matchesType(final int notificationId, final int type) {
        // Example: 0x10234500 & 0xF0000000 is 0x10000000, which matches TYPE_1.
        return (notificationId & TYPE_MASK) == type;
    }
}
