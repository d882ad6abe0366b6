package com.lanrilor.bizlib.beacon;

/**
 * Outcome of a beacon, read from the "Status" field of the console's reply: 1 is SUCCESS, 412
 * HTTP_PRECON_FAILED, -1 DEVICE_RECORD_INVALID; any other value, or no reply, is UNKNOWN.
 */
public enum BeaconResponseStatusCode
{
    SUCCESS,
    HTTP_PRECON_FAILED,
    DEVICE_RECORD_INVALID,
    UNKNOWN
}
