package dns2;

import com.microsoft.informationprotection.communication.exceptions.DnsLookupException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.SecureRandom;

/**
 * DNS Client that sends queries over UDP
 */
public class DnsClient  
{
	public static final int DNS_PORT = 53;
    public static final int MAX_PACKET_SIZE = 1500;
    public static volatile int queryId;
    private static final SecureRandom ID_SOURCE = new SecureRandom();
	public static final int DEFAULT_ATTEMPTS = 1;
	public static final int DEFAULT_RETRY_DELAY = 0;
	public static final int DEFAULT_TIMEOUT = 2000;
	
	public int attempts;
	public int retryDelay;
	public int timeout;
	
	public DnsClient()
	{
		this(DEFAULT_ATTEMPTS, DEFAULT_RETRY_DELAY, DEFAULT_TIMEOUT);
	}
	
	/**
	 * Creates a DNS client with the given attributes
	 * 
	 * @param attempts - number of times to attempt sending the request to the server
	 * @param retryDelay - time in MS to wait between attempts
	 * @param timeout - time in MS to wait for a response before giving up
	 */
	public DnsClient(int attempts, int retryDelay, int timeout)
	{
		this.attempts = attempts;
		this.retryDelay = retryDelay;
		this.timeout = timeout;
	}
	
	 /**
     * Returns null if the server answered with no usable data
     *
     * @param request
     * @param dnsAddress
     * @return response
 	 * @throws DnsLookupException
     */
    public DnsResponse query(DnsRequest request, String dnsAddress) throws DnsLookupException
    {
        DatagramSocket socket = null;

        if(request == null || request.getQuestionCount() == 0 
        		|| dnsAddress == null || dnsAddress.trim().isEmpty())
        		 throw new DnsLookupException("Invalid request");
        
        try 
        {
        	socket = openSocket();
            connect(socket, dnsAddress);
            DatagramPacket packet = buildPacket(request);
            send(socket, packet);
            byte[] data = receive(socket);
            // Replies whose first two bytes, the query ID, differ from the sent packet are dropped
            // and reading continues. The loop ends on a match, on a null read, or when the socket
            // timeout makes receive throw.
            while(data != null && !matchesId(packet, data))
            	data = receive(socket);

	         if(data == null)
	        	 return null;
	         
	         return new DnsResponse(data);
        } 
        catch (Exception ex) 
        {
            throw new DnsLookupException("Failed to lookup DnsResponse", ex);
        }        
        finally 
        {
            // The socket is closed on every path, including the early null return and wrapped
            // failures.
            if(socket != null)
            	socket.close();
        } 
        
    }
    
    public final byte[] receive(DatagramSocket socket) throws DnsLookupException
    {
		byte[] dBuffer = new byte[MAX_PACKET_SIZE];
		DatagramPacket packet  = new DatagramPacket(dBuffer, dBuffer.length);
		int len = 0;

		try
		{
			socket.receive(packet);
			len = packet.getLength();
				
			// An empty datagram gives null, which ends the wait in query and makes it return null.
			if(len <= 0 || len > dBuffer.length)		
	            return null; //returning null for an empty or oversized packet
	        
	        byte[] data = new byte[len];
	        
	        // Only the received length is copied, so the buffer's unused tail never reaches the
	        // caller.
	        System.arraycopy(packet.getData(), 0, data, 0, len);
	
	        return data;
		} 
		catch(IOException ex)
		{
			throw new DnsLookupException("Failed to recieve socket data", ex);
		}
    }

	public final void connect(DatagramSocket socket, String dnsAddress) throws DnsLookupException {
		try {
			InetAddress dns = InetAddress.getByName(dnsAddress);
        	// Once connected, the socket only exchanges datagrams with this server on port 53.
        	socket.connect(new InetSocketAddress(dns,DNS_PORT));
        } catch (UnknownHostException ex) {
        	throw new DnsLookupException("Unknown host exception type", ex);
        } catch (SocketException ex) {
        	throw new DnsLookupException("Failed to connect to: " + dnsAddress, ex);
        }
	}

	/**
	 * This will send the packet up to attempts number of times with retry delay
	 * @param socket
	 * @param packet
	 * @throws DnsLookupException
	 */
	public final void send(DatagramSocket socket, DatagramPacket packet) throws DnsLookupException
	{
		int count = 0;
		
		// If attempts is zero or negative, nothing is sent and the caller just waits for a reply.
		while(count < attempts)
		{
			try 
			{
				socket.send(packet);
				break;
			} 
			catch (IOException ex) 
			{				
				// The last failure is rethrown without sleeping, so three attempts sleep at most
				// twice.
				if(count == attempts - 1)
				{
					throw new DnsLookupException("Failed to send packet", ex);
				}
				try 
				{
					Thread.sleep(retryDelay);
				} 
				catch (InterruptedException ex1) 
				{
		            throw new DnsLookupException("Received interrupt", ex1);
				}
			}
				
			count++;
		}
	}

	public final DatagramPacket buildPacket(DnsRequest request) throws IOException {
		// The bound 0x10000 keeps the ID in 0..65535, the range of the 16-bit header field.
		queryId = ID_SOURCE.nextInt(0x10000);
		request.setId(queryId);
		byte[] packet = request.toByteArray();
		return(new DatagramPacket(packet, packet.length));
	}

	private static boolean matchesId(DatagramPacket sent, byte[] received)
	{
		byte[] sentData = sent.getData();
		// The sent bytes may not start at index 0 of the array, so the packet's offset is applied.
		int offset = sent.getOffset();
		return sent.getLength() >= 2 && received.length >= 2
				&& sentData[offset] == received[0]
				&& sentData[offset + 1] == received[1];
	}

	/***
     * Will Open the socket and set a timeout on it
     * 
     * @return socket
     * @throws DnsLookupException
     */
	public DatagramSocket openSocket() throws DnsLookupException
	{
        DatagramSocket socket;
		try {
			socket = new DatagramSocket();
	        // The timeout is in milliseconds; Java treats 0 as waiting forever.
	        socket.setSoTimeout(timeout);
		} catch (SocketException ex) {
			throw new DnsLookupException("Failed opening dns port", ex);
		}
        
		return socket;
	}
	
}
