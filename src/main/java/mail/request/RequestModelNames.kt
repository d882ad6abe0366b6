package mail.request

/**
 * The names the mail request callers (the Graph requests, the request mappings and the draft
 * mappers) use for the data models of this package.
 */
typealias MessageProjection = MessageProjectedDSM

typealias MessageBody2 = MessageBodyDSM

typealias AttachmentDsm = AttachmentDSM

typealias AttachmentMetaDsm = AttachmentMetaDSM

typealias DeleteEmailAttachmentRequest = DeleteEmailAttachmentRequestModel

typealias DeleteEventAttachmentRequest = DeleteEventAttachmentNTWDSRequest

typealias DeleteEventsRequest = DeleteEventsRequestModel

typealias MoveMessagesRequest = MoveMessagesRequestModel
