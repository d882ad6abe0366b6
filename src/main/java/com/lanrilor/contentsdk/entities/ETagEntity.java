/*
 * Holds the ETag last seen for a URI, with a numeric hash of the URI that the two-argument
 * constructor derives and ETagEntityDao stores in its own column.
 */
package com.lanrilor.contentsdk.entities;

public class ETagEntity {

    private Long hashCode;

    private String uri;

    private String etag;

    public ETagEntity(String uri, String etag) {
        // Widens String.hashCode() to long, e.g. "a" gives 97L. A null uri throws
        // NullPointerException, and different URIs can share one hash.
        this.hashCode = (long)uri.hashCode();
        this.uri = uri;
        this.etag = etag;
    }

    /**
     * The primitive overload; the DAO's read path passes a Long, which may be null, so it resolves
     * to the boxed overload below.
     */
    public void setHashCode(long hashCode) {
        this.hashCode = hashCode;
    }

    public ETagEntity(Long hashCode, String uri, String etag) {
        this.hashCode = hashCode;
        this.uri = uri;
        this.etag = etag;
    }

    public ETagEntity() {
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    /**
     * Unboxes the stored Long, so the hash must be non-null here; the DAO's bindValues calls this
     * for every write.
     */
    public long getHashCode() {
        return hashCode;
    }

    public void setHashCode(Long hashCode) {
        this.hashCode = hashCode;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
