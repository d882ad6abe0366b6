package smime;

import annotation2.NonNull2;

/**
 * Encapsulates a property of a certificate, as a label and a value.
 */
public class CertificateProperty {
    public final String label;
    /**
     * CertificateAdapter keeps spans on a Spannable value and casts any other value to String.
     */
    public final Object value;

    public CertificateProperty(@NonNull2 final String label, @NonNull2 final Object value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public Object getValue() {
        return value;
    }
}
