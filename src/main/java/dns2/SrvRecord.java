/*
 * Decodes an SRV record's data from a buffer positioned at its start, keeping priority, weight,
 * port and target name for the getters and reporting its type as SRV.
 */
package dns2;

import com.microsoft.informationprotection.communication.dns.DnsType;
import com.microsoft.informationprotection.communication.exceptions.DnsLookupException;

import java.nio.ByteBuffer;
import srb.WireReader;

public class SrvRecord implements DnsRecord
{
	public int priority;
	public int weight;
	public int port;
	public String target;
	/**
	 * Reads in wire order, advancing the buffer past three two-byte fields and then the target
	 * name; swapping any two reads would mix up the fields.
	 */
	public SrvRecord(ByteBuffer bytes, int rdLength)
			throws DnsLookupException
	{
		priority = WireReader.readUnsignedShort(bytes, false);
		weight = WireReader.readUnsignedShort(bytes, false);
		port = WireReader.readUnsignedShort(bytes, false);
		target = NameReader.readName(bytes);
	}
	public int getPort()
	{
		return port;
	}
	public int getPriority()
	{
		return priority;
	}
	public String getTarget()
	{
		return target;
	}
	public int getWeight()
	{
		return weight;
	}
	@Override
	public DnsType getType()
	{
		return DnsType.SRV;
	}
	@Override
	public String toString()
	{
		return "Priority: " + priority + " Weight: " + weight +
			" Port: " + port + " Target: " + target;
	}
}
