/*
 * Shared integer status codes and one message string; as interface fields they are implicitly
 * public, static and final.
 */
package com.lanrilor.core.task;

public interface TaskResultStatus {
    /**
     * Values are 1, -1, 11 to 36 and 41 to 73; no constant holds 2 to 10 or 37 to 40.
     */
    int STATUS_1 = 1;
    int STATUS_MINUS_1 = -1;
    int STATUS_11 = 11;
    int STATUS_12 = 12;
    int STATUS_13 = 13;
    int STATUS_14 = 14;
    int STATUS_15 = 15;
    int STATUS_16 = 16;
    int STATUS_17 = 17;
    int STATUS_18 = 18;
    int STATUS_19 = 19;
    int STATUS_20 = 20;
    int STATUS_21 = 21;
    int STATUS_22 = 22;
    int STATUS_23 = 23;
    int STATUS_24 = 24;
    int STATUS_25 = 25;
    int STATUS_26 = 26;
    int STATUS_27 = 27;
    int STATUS_28 = 28;
    int STATUS_29 = 29;
    int STATUS_30 = 30;
    int STATUS_31 = 31;
    int STATUS_32 = 32;
    int STATUS_33 = 33;
    int STATUS_34 = 34;
    int STATUS_35 = 35;
    int STATUS_36 = 36;
    int STATUS_41 = 41;
    int STATUS_42 = 42;
    int STATUS_43 = 43;
    int STATUS_44 = 44;
    int STATUS_45 = 45;
    int STATUS_46 = 46;
    int STATUS_47 = 47;
    int STATUS_48 = 48;
    int STATUS_49 = 49;
    int STATUS_50 = 50;
    int STATUS_51 = 51;
    int STATUS_52 = 52;
    int STATUS_53 = 53;
    int STATUS_54 = 54;
    int STATUS_55 = 55;
    int STATUS_56 = 56;
    int STATUS_57 = 57;
    int STATUS_58 = 58;
    int STATUS_59 = 59;
    int STATUS_60 = 60;
    int STATUS_61 = 61;
    int STATUS_62 = 62;
    int STATUS_63 = 63;
    int STATUS_64 = 64;
    int STATUS_65 = 65;
    int STATUS_66 = 66;
    int STATUS_67 = 67;
    int STATUS_68 = 68;
    int STATUS_69 = 69;
    int STATUS_70 = 70;
    int STATUS_71 = 71;
    int STATUS_72 = 72;
    int STATUS_73 = 73;

    /**
     * The only non-integer member, a fixed message that callers can show or log.
     */
    String UNABLE_TO_FETCH_SETTINGS_MESSAGE = "Unable to fetch settings";
}
