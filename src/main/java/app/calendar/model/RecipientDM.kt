/*
 * Wraps one nullable email address as a recipient; equality compares that address.
 */
package app.calendar.model

data class RecipientDM(val emailAddress: EmailAddressDM?)
