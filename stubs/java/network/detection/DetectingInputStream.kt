// Stand-in for the network-detection library (not in the tree nor on a registry): the stream the
// library wraps around a response of unknown length to sample the bandwidth as it is read. The
// stand-in samples nothing: it reads through to the wrapped stream.
package network.detection

import java.io.FilterInputStream
import java.io.InputStream

class DetectingInputStream(stream: InputStream) : FilterInputStream(stream)
