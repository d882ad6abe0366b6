package appsource

import accountdb.AccountDbAppSource

/**
 * The [AccountDbAppSource] that ServiceModule provides.
 */
class AccountDbAppSourceImpl : AccountDbAppSource
