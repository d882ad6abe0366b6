/*
 * Parses the data of a DNS SRV record from a ByteBuffer and exposes priority, weight, port and
 * target through getters. The constructor reads three 16-bit numbers and then a domain name,
 * advancing the buffer as it goes. getType reports DnsType.SRV.
 */
package dns;

import com.microsoft.rightsmanagement.communication.dns.DnsType;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.nio.ByteBuffer;

import wire.UInt16Reader;

public class SrvRecord implements BaseConfig {

    // Params.
    public int priority;
    public int weight;
    public int port;
    public String target;

    /**
     * Reads follow the SRV wire layout, so reordering them would misparse every field; dataLength
     * is not used.
     */
    public SrvRecord(ByteBuffer srvBuffer, int dataLength) throws ProtectionException {

        // Each 16-bit value goes into an int, so 65535 stays positive.
        this.priority = UInt16Reader.readUInt16(srvBuffer, false);

        this.weight = UInt16Reader.readUInt16(srvBuffer, false);

        this.port = UInt16Reader.readUInt16(srvBuffer, false);

        this.target = NameReader.readName(srvBuffer);
    }

    // Getters

    public int getPriority() {

        return this.priority;
    }

    public int getWeight() {

        return this.weight;
    }

    public String getTarget() { return this.target; }

    public int getPort() {

        return this.port;
    }

    @Override
    public DnsType getType() {

        return DnsType.SRV;
    }

    @Override
    public String toString() {

        return "Priority: " + priority +
               " Weight: " + weight +
               " Port: " + port +
               " Target: " + target;
    }
}
