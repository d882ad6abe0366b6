/*
 * Lists the voice and data roaming states, each paired with an int code.
 */
package com.lanrilor.core;

public enum RoamingFlags
{
    VOICE_ROAMING_UNKNOWN(0),
    DATA_ROAMING_UNKNOWN(1),
    VOICE_ROAMING_OFF(2),
    DATA_ROAMING_OFF(3),
    VOICE_ROAMING_ON(4),
    DATA_ROAMING_ON(5);

    /**
     * The code equals the ordinal, so VOICE_ROAMING_UNKNOWN is 0 and DATA_ROAMING_ON is 5.
     */
    public final int code;


    RoamingFlags(final int code)
    {
        this.code = code;
    }

    public static RoamingFlags[] getValues()
    {
        return new RoamingFlags[]
                {
                        VOICE_ROAMING_UNKNOWN, DATA_ROAMING_UNKNOWN,
                        VOICE_ROAMING_OFF, DATA_ROAMING_OFF,
                        VOICE_ROAMING_ON, DATA_ROAMING_ON
                };
    }
}
