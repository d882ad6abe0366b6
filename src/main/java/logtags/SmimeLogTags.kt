package logtags

import com.jalvidor.common.logging.LogTags

/** Log tags of the S/MIME code. */
object SmimeLogTags {

    /** Tag of the certificate revocation status updates. */
    @JvmField
    val REVOCATION: String = LogTags.prefixTag("SMIME/Revocation")
}
