package account.policy

/**
 * True when the flags value is non-zero.
 */
fun AccountFlags.hasAccountFlag(): Boolean = flags != 0
