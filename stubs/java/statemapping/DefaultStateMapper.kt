// Stand-in for the remote feature-rules engine's state mapper: the rules come from the
// device-management console, a server not here. With no remote rule there is nothing to map.
package statemapping

object DefaultStateMapper
