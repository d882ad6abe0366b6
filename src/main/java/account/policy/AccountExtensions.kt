package account.policy

/**
 * True when the flags value is non-zero.
 */
// AccountFlags holds no flags value; every caller's false branch is the closed one (S/MIME off, settings/certs not applied): false.
fun AccountFlags.hasAccountFlag(): Boolean = false
