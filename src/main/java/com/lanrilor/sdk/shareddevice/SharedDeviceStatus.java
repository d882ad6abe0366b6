package com.lanrilor.sdk.shareddevice;

/**
 * This class handles status of a Shared app on a device
 */
public class SharedDeviceStatus {

    /**
     * Defaults before any data is present: status 1, not checked out, no user id. No method here
     * changes them.
     */
    private int status = 1;
    private boolean checkedOut = false;
    private String userId;

    /**
     * Returns the shared status of the app
     * @return status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Returns whether the device is currently checked out
     * @return checkedOut
     */
    public boolean getCheckedOut() {
        return checkedOut;
    }

    /**
     * Returns current logged user Identifier
     * @return currentUserId
     */
    public  String getUserId(){
        return  userId;
    }

}
