/*
 * Result of a cloud API call: either a success flag with data, or a numeric error code.
 */
package com.selnenia.workspace.files;

import com.jalvidor.R;

import java.util.HashMap;

public class DKCloudAPIResponse {
    private boolean success = false;
    private Object data;
    private int code;

    /**
     * Maps server error codes to string resource ids; codes without an entry give null from get.
     */
    public static final HashMap<Integer, Integer> errorStrings = new HashMap<Integer, Integer>();
    static {
        errorStrings.put(5001, R.string.file_manager_err_quota_exceeded);
    }

    public DKCloudAPIResponse(int errorCode) {
        code = errorCode;
    }
    
    public DKCloudAPIResponse(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }
    
    public int getCode() {
        return code;
    }
}
