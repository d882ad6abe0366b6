/*
 * Declares shared integer codes and one message string as interface constants for the login and
 * settings flow. No two constants share a value, and none of them is 0. In the shown code, only
 * the four SDK_RES_ERROR values are read, by AbstractLoginTask.toErrorCode.
 */
package login.task;

public interface FetchSettingsCodes
{
    String UNABLE_TO_FETCH_SETTINGS_MESSAGE = "Unable to fetch settings";

    int CODE_1 = 1;

    int CODE_16 = 16;
    int CODE_18 = 18;
    /**
     * Together with the three constants below, these occupy 12 to 15 and are the only values
     * toErrorCode returns apart from 0.
     */
    int SDK_RES_ERROR_UNAUTHORIZED_ACCESS = 12;
    int CODE_11 = 11;
    int SDK_RES_ERROR_DEVICE_NOT_ENROLLED = 13;
    int SDK_RES_ERROR_DEVICE_SERVICE_NOT_AVAILABLE = 14;
    int SDK_RES_ERROR_UNEXPECTED_EXCEPTION = 15;
    int CODE_17 = 17;
    int CODE_19 = 19;
    int CODE_22 = 22;
    int CODE_23 = 23;
    int CODE_21 = 21;
    /**
     * The only negative code here.
     */
    int CODE_MINUS_1 = -1;
    int CODE_24 = 24;
    int CODE_25 = 25;

    int CODE_30 = 30;
    int CODE_31 = 31;
    int CODE_73 = 73;
    int CODE_41 = 41;
    int CODE_42 = 42;
    int CODE_43 = 43;
    int CODE_44 = 44;
    int CODE_45 = 45;
    int CODE_46 = 46;
    int CODE_47 = 47;
    int CODE_48 = 48;
    int CODE_49 = 49;
    int CODE_50 = 50;
    int CODE_51 = 51;
    int CODE_52 = 52;
    int CODE_53 = 53;
    int CODE_54 = 54;
    int CODE_55 = 55;
    int CODE_56 = 56;
    int CODE_57 = 57;
    int CODE_58 = 58;
    int CODE_59 = 59;
    int CODE_62 = 62;
    int CODE_61 = 61;
    int CODE_60 = 60;
    int CODE_67 = 67;
    int CODE_68 = 68;
    int CODE_69 = 69;
    int CODE_70 = 70;
    int CODE_71 = 71;
    int CODE_72 = 72;
    int CODE_63 = 63;
    int CODE_66 = 66;
    int CODE_65 = 65;
    int CODE_64 = 64;
    int CODE_75 = 75;
    int CODE_76 = 76;
    int CODE_74 = 74;
    int CODE_83 = 83;
    int CODE_82 = 82;
    int CODE_80 = 80;
    int CODE_81 = 81;
    int CODE_78 = 78;
    int CODE_79 = 79;
    int CODE_32 = 32;
    int CODE_36 = 36;
    int CODE_35 = 35;
    int CODE_34 = 34;
    int CODE_33 = 33;
}
