/*
 * Implements AppGraph as a plain holder for the three objects that
 * DelegatingModule.provideMeetingService passes in. It keeps those references and adds no
 * behaviour of its own.
 */
package app.email.inject

import app.meeting.MeetingCreator
import app.routing.TransportApi
import msgraphuser.MSGraphUserOperations

internal class MeetingServiceImpl(override val commonProtocolAPI: TransportApi,
                                  override val onlineMeetingCreator: MeetingCreator,
                                  override val msGraphUserOperations: MSGraphUserOperations) : AppGraph
