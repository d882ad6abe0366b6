package account.policy

/**
 * True when the syncWindow value is 1, 2 or 4.
 */
fun ServerConfig.isKnownItemType(): Boolean =
    (syncWindow == 1 || syncWindow == 2 || syncWindow == 4)
