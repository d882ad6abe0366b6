/*
 * Part of the contact-chips replacement: the type of the finder that a recipient field
 * (com.android.ex.chips.RecipientEditTextView) is given for looking up recipients' encryption certificates.
 * No registry serves the chips fork; nothing in the tree calls a member of it, so it declares none.
 */
package encryption;

public interface EncryptionCertFinder {
}
