/*
 * Strips an email address, case-insensitively, from the account addresses of every
 * installed-certificate entry, saves the whole set back even when nothing matched, and reports
 * whether any entry held it.
 */
package smime

import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.sdk.InstalledCertInfoSet

fun SmimePreferenceStorage.removeEmailFromInstalledCerts(emailAddress: String): Boolean
{
    val targetEmail = CaseInsensitiveString(emailAddress);

    var found = false
    val certsInfoSet = InstalledCertInfoSet()
    certsInfoSet.addAll(this.getInstalledCertInfoSet())

    for (certInfo in certsInfoSet)
    {
        val doesInfoContainAddressToErase = certInfo.accountAddresses.remove(targetEmail)
        if(doesInfoContainAddressToErase and !found)
            found = true
    }

    this.saveInstalledCertInfoSet(certsInfoSet);
    return found;
}
