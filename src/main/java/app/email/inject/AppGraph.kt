package app.email.inject

import app.meeting.MeetingCreator
import app.routing.TransportApi
import msgraphuser.MSGraphUserOperations

/**
 * What the Graph component gives back to the app (MsgraphComponent.getAppGraph(), built by
 * DelegatingModule.provideMeetingService as MeetingServiceImpl); the app graph reads the user
 * operations from it (GraphUserModule).
 */
interface AppGraph {
    val commonProtocolAPI: TransportApi
    val onlineMeetingCreator: MeetingCreator
    val msGraphUserOperations: MSGraphUserOperations
}
