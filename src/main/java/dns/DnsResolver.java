/*
 * Sends one DNS query over UDP and returns the parsed reply, or null when the exchange fails.
 * resolve drives the whole exchange: it opens a socket with a receive timeout, connects it to port
 * 53 of the given server, and stamps the request with the next id from a static counter shared by
 * every instance. It then sends the request with retries and copies the reply datagram into an
 * exact-length array before wrapping it in a CalendarTypeMapper. The socket lives only for one
 * call and is closed in all paths once opened.
 */
package dns;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import logging3.Logger2;

public class DnsResolver {

    /**
     * Tag passed to every Logger2 call and every ProtectionException thrown here.
     */
    public static final String logTag = "Resolver";

    // *********************************** Data Members ***************************************** //

    // Standard DNS server port.
    public static final int DNS_PORT = 53;

    // Size of the buffer a DNS response is received into.
    public static final int MAX_PACKET_SIZE = 1500;

    // ************************************************************************************************** //

    public static int requestId = 0;

    public int attempts = 0; // send attempts
    public int retryDelay = 0; // delay between retries in milliseconds.
    public int timeout = 0; // socket receive timeout in milliseconds.

    /**
     * Defaults are 3 send attempts, 2000 ms between retries and a 5000 ms receive timeout.
     */
    public DnsResolver() {  this(3, 2000, 5000);     }

    public DnsResolver(int attempts, int retryDelay, int timeout) {

        this.attempts = attempts;
        this.retryDelay = retryDelay;
        this.timeout = timeout;
    }

    /*
     * Opens a UDP socket with the configured receive timeout.
     */
    public DatagramSocket createSocket() throws ProtectionException {

        DatagramSocket dnsSocket = null;

        try {

            dnsSocket = new DatagramSocket();

            // A timeout of 0 makes receive block with no limit, as DatagramSocket treats 0 as
            // infinite.
            dnsSocket.setSoTimeout(this.timeout);

        } catch (SocketException e) {

            throw new ProtectionException(logTag, "Failed opening dns port", e);
        }

        return dnsSocket;
    }

    /**
     * Returns null on any failure after validation, because the catch below logs and swallows
     * every exception, including ProtectionException from the helpers.
     */
    public CalendarTypeMapper resolve(DepTypeG dnsRequest, String serverHostname) throws ProtectionException {

        CalendarTypeMapper response = null;

        DatagramSocket dnsSocket = null;

        // Validation sits outside the try, so an invalid request throws to the caller instead of
        // yielding null.
        if (dnsRequest == null || dnsRequest.getQueryCount() == 0) {

            throw new ProtectionException(logTag, "Invalid request");
        }

        try {

            // The order matters: buildPacket sets no destination on the packet, so the send only
            // works after connectSocket has fixed the remote address.
            dnsSocket = createSocket();

            connectSocket(dnsSocket, serverHostname);

            DatagramPacket dnsRequestDataGram = buildPacket(dnsRequest);

            sendWithRetry(dnsSocket, dnsRequestDataGram);

            byte[] dnsResponce = receiveResponse(dnsSocket);

            if (dnsResponce == null) {

                Logger2.error(logTag, "Failed to receive DNS response");
                return null;
            }

            response = new CalendarTypeMapper(dnsResponce);

        } catch (Exception e) {

            Logger2.info(logTag, "Failed to create DNS request", e);

        } finally {

            // Null when createSocket threw before assignment.
            if (dnsSocket != null) {

                dnsSocket.close();
            }
        }

        return response;
    }

    public final void connectSocket(DatagramSocket dnsSocket, String serverHostname) throws ProtectionException {

        try {

            // A hostname may trigger a lookup through the system resolver, while an IP literal is
            // parsed directly.
            InetAddress serverAddress = InetAddress.getByName(serverHostname);

            // Connecting also makes the socket accept datagrams only from this server and port.
            dnsSocket.connect(new InetSocketAddress(serverAddress, DNS_PORT));

        } catch (UnknownHostException e) {

            throw new ProtectionException(logTag, "Unknown host exception type", e);

        } catch (SocketException e) {

            throw new ProtectionException(logTag, "Failed to connect to: " + serverHostname, e);
        }
    }

    public final DatagramPacket buildPacket(DepTypeG dnsRequest) throws IOException {

        // requestId is static, so ids increase across all resolver instances: the first request
        // gets 0, the next 1.
        dnsRequest.setId(requestId);

        requestId++;

        byte[] dnsRequestData = dnsRequest.toByteArray();

        // No address is given here; the connected socket supplies it on send.
        DatagramPacket dnsDataGram = new DatagramPacket(dnsRequestData, dnsRequestData.length);

        return dnsDataGram;
    }

    // Retries the send on any I/O error, waiting retryDelay between attempts.
    public final void sendWithRetry(DatagramSocket socket, DatagramPacket dnsPacket) throws ProtectionException {

        // With the defaults, two failed sends sleep 2000 ms each, then the third failure throws,
        // so giving up takes about 4000 ms plus send time.
        for (int i = 0; i < this.attempts; i++) {

            try {

                socket.send(dnsPacket);

                Logger2.info(logTag, "Sent packet successfully on ", i, " attempt");

                return;

            } catch (IOException e) {

                // Time to give up..
                if (i == this.attempts - 1) {

                    // Only the last attempt's IOException is carried out; earlier ones are just
                    // logged.
                    throw new ProtectionException(logTag, "Failed to send packet", e);
                }

                Logger2.info(logTag, "Failed to send packet on attempt number: ", i);

                try {

                    // An interrupt ends retrying at once and is reported as a ProtectionException.
                    Thread.sleep(this.retryDelay);

                } catch (InterruptedException e1) {

                    throw new ProtectionException(logTag, "Received interrupt", e1);
                }
            }
        }
    }

    public final byte[] receiveResponse(DatagramSocket dnsSocket) throws ProtectionException {

        // A reply longer than 1500 bytes has its excess discarded by DatagramSocket, so only the
        // first 1500 bytes reach the caller.
        byte[] responseBuffer = new byte[MAX_PACKET_SIZE];

        DatagramPacket dnsResponse = new DatagramPacket(responseBuffer, MAX_PACKET_SIZE);

        try {

            // Blocks up to the socket timeout; a timeout raises SocketTimeoutException, which the
            // IOException catch below turns into null.
            dnsSocket.receive(dnsResponse);

            int dnsResponseSize = dnsResponse.getLength();

            if (dnsResponseSize <= 0) {

                Logger2.error(logTag, "Failed DNS receive, data was empty");

                return null;
            }

            byte[] dnsResponseBytes = new byte[dnsResponseSize];

            // The copy trims the buffer to the real length, for example a 512-byte reply yields a
            // 512-byte array rather than 1500.
            System.arraycopy(dnsResponse.getData(), 0, dnsResponseBytes, 0, dnsResponseSize);

            return dnsResponseBytes;

        } catch (IOException e) {

            Logger2.info(logTag, "Failed getting DNS Response: ", e.getMessage());

        }

        return null;
    }
}
