package dcd;

import com.lanrilor.core.security.cdd.ErrorCode;

import java.util.List;
import java.util.Map;

/**
 * Listener of a dynamic compromise detection run (com.lanrilor.core.security.cdd): the engine
 * callbacks hand it the result of the rules or the error that ended the run.
 */
public interface AttendeeCPAPI {

    void onResult(String rulesId, Map<String, Boolean> checksResult, ErrorCode errorCode, List<Integer> failedReasonCodes);

    void onError(ErrorCode errorCode);
}
