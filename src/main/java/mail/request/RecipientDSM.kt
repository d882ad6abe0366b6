/*
 * Identifies a recipient by email address, with a display name that may be null.
 */
package mail.request

data class RecipientDSM(val email:String,val displayName:String?)
