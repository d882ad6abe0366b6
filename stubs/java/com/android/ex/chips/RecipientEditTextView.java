/*
 * Small working replacement for RecipientEditTextView of the contact-chips library fork (package com.android.ex.chips)
 * that the app was built with; no registry serves the fork. It keeps only the part the app calls
 * by these names: a field of comma-separated addresses (a MultiAutoCompleteTextView) that pastes
 * the text of a clip at the cursor and hands out the addresses typed in it. Picked entries are
 * written as "address, " with a plain RecipientChip span over the address (it draws no chips); the
 * suggestions come from the adapter set on it (c_2). Written from the tree's callers only.
 */
package com.android.ex.chips;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

import encryption.EncryptionCertFinder;
import recipientchip.RecipientChip;

public class RecipientEditTextView extends MultiAutoCompleteTextView {

    public RecipientEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(new CommaTokenizer());
    }

    private EncryptionCertFinder encryptionCertFinder;

    /** Keeps the finder given for recipients' encryption certificates (set while encryption is on, null when off). */
    public void setEncryptionCertFinder(EncryptionCertFinder finder) {
        encryptionCertFinder = finder;
    }

    /**
     * True when a recipient of the field has no encryption certificate. This replacement looks no
     * certificate up, so while a finder is set (encryption on) every address in the field counts as
     * one without a certificate; with no finder, or no address, nothing is missing.
     */
    public boolean K1() {
        return encryptionCertFinder != null && getAllAddresses().length > 0;
    }

    /** True when a chip of the field is flagged; this replacement's chips carry no flag. */
    public boolean j0() {
        return false;
    }

    /** Told when the Cc/Bcc fields are to be shown (a) or may be hidden (b). */
    public interface i_2 {
        void a();

        void b();
    }

    /** A focus listener for a recipient field. */
    public interface j_2 extends View.OnFocusChangeListener {
    }

    /** The suggestion adapter set on this field, when it is the chips adapter. */
    @Override
    public c_2 getAdapter() {
        final ListAdapter adapter = super.getAdapter();
        return adapter instanceof c_2 ? (c_2) adapter : null;
    }

    /** The suggestion list opens under the given view. */
    public void setAlternatePopupAnchor(View anchor) {
        if (anchor != null) {
            setDropDownAnchor(anchor.getId());
        }
    }

    /** Expands the chips (G0) / shrinks them back (h2): this replacement draws no chips, so nothing changes. */
    public void G0() {
    }

    public void h2() {
    }

    /** The chips in the field whose address is the given one. */
    public RecipientChip[] J0(String address) {
        final Editable text = getText();
        final List<RecipientChip> found = new ArrayList<>();
        for (RecipientChip chip : text.getSpans(0, text.length(), RecipientChip.class)) {
            if (address != null && address.equalsIgnoreCase(chip.getEntry().getDestination())) {
                found.add(chip);
            }
        }
        return found.toArray(new RecipientChip[0]);
    }

    /** Appends the entry as a chip ("address, "). */
    public void W(i0_2 entry) {
        final Editable text = getText();
        final String address = entry.getDestination();
        final int start = text.length();
        text.append(address).append(", ");
        text.setSpan(new RecipientChip(entry), start, start + address.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Removes the chip and its separator from the field. */
    public void N1(RecipientChip chip) {
        final Editable text = getText();
        final int start = text.getSpanStart(chip);
        int end = text.getSpanEnd(chip);
        text.removeSpan(chip);
        if (start < 0 || end < start) {
            return;
        }
        while (end < text.length() && (text.charAt(end) == ',' || text.charAt(end) == ' ')) {
            end++;
        }
        text.delete(start, end);
    }

    /** Removes the chips of the given address. */
    public void S1(String address) {
        for (RecipientChip chip : J0(address)) {
            N1(chip);
        }
    }

    /** Pastes the text of the clip's items in place of the selection. */
    public void a1(ClipData clip) {
        if (clip == null) {
            return;
        }
        final StringBuilder pasted = new StringBuilder();
        for (int i = 0; i < clip.getItemCount(); i++) {
            final CharSequence text = clip.getItemAt(i).coerceToText(getContext());
            if (text != null) {
                pasted.append(text);
            }
        }
        final Editable editable = getText();
        final int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        final int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        editable.replace(start, end, pasted);
    }

    /** The addresses in the field. */
    public Rfc822Token[] getAllAddresses() {
        return Rfc822Tokenizer.tokenize(getText());
    }

    private i_2 chipDragCallback;

    /**
     * Keeps the listener told when a chip drag starts (a: the Cc/Bcc fields are shown as drop
     * targets) and ends (b). This replacement drags no chips, so it is never told.
     */
    public void setOnChipDragStartedCallBack(i_2 callback) {
        chipDragCallback = callback;
    }
}
