// Stand-in for the remote feature-rules engine's events: the rules come from the
// device-management console, a server not here. No remote state change ever happens, so no
// listener of this type is ever told anything.
package featureevents

object FeatureStateEvents {

    /** A listener of remote feature-state changes (kept by RemoteConfigSource, never told). */
    interface IFeatureStateListener
}
