/*
 * An image view whose drawable state carries one extra attribute, chosen from a fixed set of
 * signature states, so a state-aware drawable can pick its image. Each setter stores one state
 * array in currentState and then runs refreshRunnable. That calls refreshDrawableState, which
 * makes the framework call onCreateDrawableState again, and that merges currentState into the base
 * states.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalvidor.email.R;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

/**
 * Image view subclass that changes the drawable state based on the state of an associated
 * smime digital signature.
 */
public class SmimeImageView extends AppCompatImageView {
    @Keep2
    public static final int[] TRUSTED_STATE =  { R.attr.state_trusted };
    @Keep2
    public static final int[] TAMPERED_STATE = { R.attr.state_tampered };
    @Keep2
    public static final int[] UNTRUSTED_STATE = { R.attr.state_untrusted };
    public static final int[] EXPIRED_STATE = { R.attr.state_expired };
    public static final int[] INVALID_STATE = { R.attr.state_invalid };
    public static final int[] REVOKED_STATE = { R.attr.state_revoked };
    @Keep2
    public static final int[] NO_CERT_STATE = { R.attr.state_nocert };
    @Keep2
    public static final int[] SIGNING_CERT_NOT_COMPLIANT_STATE = { R.attr.state_signing_cert_not_compliant };
    /**
     * Starts as TRUSTED_STATE and always holds one single-attribute array.
     */
    @Keep2
    public int[] currentState = TRUSTED_STATE;
    /**
     * Every setter runs this at once on the calling thread, not through a post.
     */
    public final Runnable refreshRunnable = this::refreshDrawable;

    @Keep2
    public SmimeImageView(@NonNull2 final Context context) {
        super(context);
    }

    public SmimeImageView(@NonNull2 final Context context, @Nullable final
    AttributeSet attrs) {
        super(context, attrs);
    }

    public SmimeImageView(@NonNull2 final Context context, @Nullable final
    AttributeSet attrs, final int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refreshDrawable() {
        refreshDrawableState();
    }
    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // A null currentState falls back to trusted, so a null array is never merged.
        if (currentState == null) {
            currentState = TRUSTED_STATE;
        }
        // Two extra slots are reserved, more than the one attribute merged below.
        // mergeDrawableStates writes into the free tail of the returned array and needs that room.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        View.mergeDrawableStates(drawableState, currentState);
        return drawableState;
    }

    /**
     * Each setter swaps the whole array, so states never combine; the last call wins.
     */
    public void setExpired() {
        currentState = EXPIRED_STATE;
        refreshRunnable.run();
    }

    public void setInvalid() {
        currentState = INVALID_STATE;
        refreshRunnable.run();
    }

    public void setNoCert() {
        currentState = NO_CERT_STATE;
        refreshRunnable.run();
    }

    public void setRevoked() {
        currentState = REVOKED_STATE;
        refreshRunnable.run();
    }

    public void setSigningCertNotCompliant() {
        currentState = SIGNING_CERT_NOT_COMPLIANT_STATE;
        refreshRunnable.run();
    }

    public void setTampered() {
        currentState = TAMPERED_STATE;
        refreshRunnable.run();
    }

    public void setTrusted() {
        currentState = TRUSTED_STATE;
        refreshRunnable.run();
    }

    public void setUnTrusted() {
        currentState = UNTRUSTED_STATE;
        refreshRunnable.run();
    }
}
