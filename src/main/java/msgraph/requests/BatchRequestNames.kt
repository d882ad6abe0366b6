package msgraph.requests

/**
 * The names the mail API (MailAPIImpl) imports these batch requests by (their requestNames are
 * "GetMessages" and "MoveMessages").
 */
typealias GetMessages = MailGetMessages

typealias MoveMessages = MailMoveMessages
