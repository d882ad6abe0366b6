/*
 * Wraps a single GetAccountsUseCase, exposed read-only as getAccounts.
 */
package app.calendar.edit

class AccountsHolder(val getAccounts: GetAccountsUseCase)
