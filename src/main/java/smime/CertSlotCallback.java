package smime;

import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.SmimeCertSlot;

import annotations.NonNull2;

/**
 * A callback which is notified when a certificate slot and the corresponding
 * certificate alias have been chosen.
 */
public interface CertSlotCallback {
    /**
     * Called when a certificate is chosen.
     *
     * @param certSlot The SmimeCertSlot chosen.
     * @param certificateAlias The certificate alias which should be used in this slot
     */
    void onCertificateSlotChosen(@NonNull2 SmimeCertSlot certSlot, @NonNull2 CertificateAlias certificateAlias);
}
