package model

/**
 * The names the mail API (GroupsApi, MailAPIImpl) uses for the Microsoft Graph SDK models its
 * requests return: the event of a meeting message, attachments, messages and mail folders.
 */
typealias AttendeeNtw = com.microsoft.graph.models.Event

typealias BaseItem = com.microsoft.graph.models.Attachment

typealias ItemModel = com.microsoft.graph.models.Message

typealias MailFolder = com.microsoft.graph.models.MailFolder
