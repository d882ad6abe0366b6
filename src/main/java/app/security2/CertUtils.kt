/*
 * Pulls a User Principal Name string out of ASN.1 structures using Spongy Castle types. The
 * expected shape is a sequence holding an object identifier followed by a tagged value.
 * extractUpnFromTagged unwraps a tagged object to that sequence. extractUpn checks the identifier
 * against UPN_OID and passes the tagged value to extractString, which unwraps one extra tag layer
 * and decodes octet or string content. An unexpected identifier or value type is logged through
 * the registry's delegate, when one is set, and yields null.
 */
package app.security2

import app.logging3.LogRegistry
import app.logging3.ModuleLogger
import org.spongycastle.asn1.ASN1ObjectIdentifier
import org.spongycastle.asn1.ASN1OctetString
import org.spongycastle.asn1.ASN1Primitive
import org.spongycastle.asn1.ASN1Sequence
import org.spongycastle.asn1.ASN1String
import org.spongycastle.asn1.ASN1TaggedObject
import org.spongycastle.asn1.DERTaggedObject

const val VALUE_INDEX: Int = 1

const val FLAG_NONE: Int = 0

const val FLAG_LENGTH: Int = 2

const val OID_INDEX: Int = 0

const val UPN_OID: String = "1.3.6.1.4.1.311.20.2.3"

private val TAG: String = LogRegistry.qualifyTag("CertUtilImpl")

const val TAG_INDEX: Int = 0

const val TAG_VALUE: Int = 1

public fun getTag(): String {
    return TAG
}

public fun ASN1Sequence.extractUpn(): String? {
    // Element 1 is read only after element 0 is confirmed as the UPN identifier.
    val objId: ASN1ObjectIdentifier? = ASN1ObjectIdentifier.getInstance(getObjectAt(0))
    if (objId != null && UPN_OID == objId.id) {
        val taggedObject: ASN1TaggedObject? = getObjectAt(1) as? ASN1TaggedObject
        // A value at index 1 that is not a tagged object gives null without logging.
        return if (taggedObject != null) taggedObject.extractString() else null
    }
    val logger: ModuleLogger? = LogRegistry.delegate
    if (logger != null) {
        logger.logWithThrowable(TAG, "id expected UPN, but was " + objId?.id, null)
    }
    return null
}

public fun ASN1TaggedObject.extractString(): String? {
    var prim: ASN1Primitive? = getObject()
    if (prim is ASN1TaggedObject) {
        // Handles one extra level of tagging: a tag nested inside the outer tag is unwrapped once,
        // and deeper nesting ends in the unrecognized branch.
        prim = ASN1TaggedObject.getInstance(prim).getObject()
    }
    if (prim is ASN1OctetString) {
        // Raw octets are decoded as UTF-8.
        return String(prim.getOctets(), Charsets.UTF_8)
    }
    if (prim is ASN1String) {
        return prim.getString()
    }
    val logger: ModuleLogger? = LogRegistry.delegate
    if (logger != null) {
        logger.logWithThrowable(TAG, "prim type unrecognized " + prim?.javaClass, null)
    }
    return null
}

public fun DERTaggedObject.extractUpnFromTagged(): String? {
    val objectAt: ASN1Sequence? = getObject() as? ASN1Sequence
    // Returns null without logging when the tagged content is not a sequence.
    return if (objectAt != null) objectAt.extractUpn() else null
}
