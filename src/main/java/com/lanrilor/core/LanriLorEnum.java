/*
 * Groups enum types for credential-store state, device OEM identity and install outcome under an
 * outer enum that has no constants of its own. Each nested type has a getValues method that builds
 * a new array in declaration order. OemId and InstallStatus pair each constant with an int code.
 */
package com.lanrilor.core;

import android.os.Build;

public enum LanriLorEnum
{
    /**
     * The lone semicolon ends an empty constant list, so the outer enum can never be instantiated,
     * and getValues returns a zero-length array.
     */
    ;

    public static LanriLorEnum[] getValues()
    {
        return new LanriLorEnum[]{};
    }

    public enum CredStoreState
    {
        UNLOCKED,
        LOCKED,
        UNINITIALIZED,
        UNLOCK_STARTED;

        public static CredStoreState[] getValues()
        {
            return new CredStoreState[]{UNLOCKED, LOCKED, UNINITIALIZED, UNLOCK_STARTED};
        }
    }

    public enum OemId
    {
        NotDefined(-1),
        SAFE(0),
        Motorola(1, true),
        /**
         * The flag for this constant is true only when the device runs an SDK level below 28. It
         * is evaluated once, when the enum is initialized.
         */
        LG(2, Build.VERSION.SDK_INT < 28),
        HTC(3),
        Lenovo(4),
        Panasonic(5),
        MotorolaMXMC40(7, true),
        KNOX(8),
        MotorolaMXET1(9, true),
        Intel(10),
        Amazon(11, true),
        Nook(12),
        Bluebird(13),
        Sony(14, true),
        Concierge(15),
        Asus(16),
        Gigabyte(17),
        Rugged(18),
        Aoc(19),
        Unitech(20),
        KNOXELM(21, true),
        SAFEELM(22, true),
        OEM(23),
        KYOCERA(24),
        Huawei(25, true),
        Honeywell(26, true),
        MSI(27),
        GOOGLEGLASS(28);

        public final int code;
        /**
         * Public and not final, so any code may change it at runtime. Each enum constant is a
         * single shared instance, so the change is seen everywhere.
         */
        public boolean hasPlayStoreService = false;

        OemId(final int code)
        {
            // Codes differ from ordinals. NotDefined has ordinal 0 but code -1, and no constant
            // has code 6.
            this.code = code;
        }

        OemId(final int code, final boolean hasPlayStoreService)
        {
            this.code = code;
            this.hasPlayStoreService = hasPlayStoreService;
        }

        public static OemId[] getValues()
        {
            return new OemId[]{
                    NotDefined, SAFE, Motorola, LG, HTC, Lenovo, Panasonic, MotorolaMXMC40, KNOX,
                    MotorolaMXET1, Intel, Amazon, Nook, Bluebird, Sony, Concierge, Asus, Gigabyte,
                    Rugged, Aoc, Unitech, KNOXELM, SAFEELM, OEM, KYOCERA, Huawei, Honeywell,
                    MSI, GOOGLEGLASS
            };
        }
    }


    public enum InstallStatus
    {
        installFail(0),
        credPasswordFail(1),
        installSuccess(2),
        NotDefined(3),
        MarketAppMissing(4),
        PassWordMissing(5);

        public final int code;

        /**
         * Here each code equals the ordinal, from installFail at 0 to PassWordMissing at 5.
         */
        InstallStatus(final int code)
        {
            this.code = code;
        }

        public static InstallStatus[] getValues()
        {
            return new InstallStatus[]{
                    installFail, credPasswordFail, installSuccess, NotDefined,
                    MarketAppMissing, PassWordMissing
            };
        }
    }
}
