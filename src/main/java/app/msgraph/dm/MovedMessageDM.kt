/*
 * Holds a single non-null String, newId, with the value equality and copy support of a data class.
 */
package app.msgraph.dm

data class MovedMessageDM(val newId: String)
