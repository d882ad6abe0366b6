// Stand-in for the network-detection library (not in the tree nor on a registry): the handler the
// application hands to NetworkDetector.startSampling. No caller uses a member of it, and the
// stand-in samples no bandwidth, so it has none.
package sampling

class SampleHandler
