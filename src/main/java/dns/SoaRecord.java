/*
 * Parses the data of a DNS SOA record from a ByteBuffer and exposes the fields through getters.
 * The constructor consumes, in wire order, two domain names through NameReader and then five
 * 32-bit numbers through UInt32Reader, leaving the buffer positioned just after the record.
 * getType reports DnsType.SOA.
 */
package dns;

import com.microsoft.rightsmanagement.communication.dns.DnsType;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.nio.ByteBuffer;

import wire.UInt32Reader;

/**
 * Fields are public and set once by the constructor.
 */
public class SoaRecord implements BaseConfig {

    // Params.
    public String primaryNameServer;
    public String responsibleMailAddress;
    public long serial;
    public long refresh;
    public long retry;
    public long expire;
    public long defaultTtl;

    /**
     * The reads must stay in this order, since each consumes bytes from the shared buffer
     * position. dataLength is not checked against the bytes consumed.
     */
    public SoaRecord(ByteBuffer soaBuffer, int dataLength) throws ProtectionException {

        this.primaryNameServer = NameReader.readName(soaBuffer);

        this.responsibleMailAddress = NameReader.readName(soaBuffer);

        // Each 32-bit field is stored in a long, so an unsigned value such as 4294967295 stays
        // positive instead of wrapping to -1.
        this.serial = UInt32Reader.readUInt32(soaBuffer, false);

        this.refresh = UInt32Reader.readUInt32(soaBuffer, false);

        this.retry = UInt32Reader.readUInt32(soaBuffer, false);

        this.expire = UInt32Reader.readUInt32(soaBuffer, false);

        this.defaultTtl = UInt32Reader.readUInt32(soaBuffer, false);
    }

    // Getters

    public long getDefaultTtl() {

        return this.defaultTtl;
    }

    public long getExpire() {

        return this.expire;
    }

    public String getPrimaryNameServer() {

        return this.primaryNameServer;
    }

    public long getRefresh() {

        return this.refresh;
    }

    public String getResponsibleMailAddress() {

        return this.responsibleMailAddress;
    }

    public long getRetry() {

        return this.retry;
    }

    public long getSerial() {

        return this.serial;
    }

    @Override
    public DnsType getType() {

        return DnsType.SOA;
    }

    @Override
    public String toString() {

        return "PrimaryNameServer: " + this.primaryNameServer +
               " ResponsibleMailAddress: " + this.responsibleMailAddress +
               " Serial: " + this.serial +
               " Refresh: " + this.refresh +
               " Retry: " + this.retry +
               " Expire: " + this.expire +
               " Default TTL: " + this.defaultTtl;
    }
}
