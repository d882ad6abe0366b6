package app.di4;

import androidx.annotation.NonNull;

import account.policy.AccountManager2;
import account.policy.BoxerPolicy;

/**
 * The graph's getSecurityComponent(): the console's S/MIME settings as the EAS parsers read them
 * (ItemOperationsParser: whether a fetched body is kept whole).
 */
public final class SecurityComponent {

    @NonNull
    private final AccountManager2 mdmConfig;

    public SecurityComponent(@NonNull AccountManager2 mdmConfig) {
        this.mdmConfig = mdmConfig;
    }

    @NonNull
    public SmimeSettings getSmimeSettings() {
        return new SmimeSettings(mdmConfig);
    }

    /** The console's settings of message bodies and S/MIME. */
    public static final class SmimeSettings {

        @NonNull
        private final AccountManager2 mdmConfig;

        SmimeSettings(@NonNull AccountManager2 mdmConfig) {
            this.mdmConfig = mdmConfig;
        }

        /**
         * Whether the console turned the e-mail truncation size off (the app profile's
         * AppDeactivateEmailTruncationSize, BoxerPolicy.deactivateEmailTruncationSize); off
         * without a console policy.
         */
        public boolean isTruncationDisabled() {
            final BoxerPolicy policy = mdmConfig.getPolicy();
            return policy instanceof com.jalvidor.model.BoxerPolicy
                    && ((com.jalvidor.model.BoxerPolicy) policy).getDeactivateEmailTruncationSize();
        }
    }
}
