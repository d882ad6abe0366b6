package exchange.ops;

import android.content.Context;
import android.content.SyncResult;

import annotation2.NonNull2;
import annotation2.Nullable;

import app.event.WbxmlRequestBuilder;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.adapter.SettingsResponseParser;

import com.jalvidor.exchange.EasResponse;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * Fetches the out-of-office settings, requesting the message bodies as text.
 */
public class OofSettingsSync extends EasOperation {
	/**
     * Result indicating success.
     */
    public static final int RESULT_SUCCESS = 1;

    public static final int RESULT_FAILED = 2;

    public OofSettingsSync(@NonNull2 final Context context, @NonNull2 final Account account) {
		super(context, account, 5);
	}
    
    /** The out of office settings. */
    public OutOfOfficeResponse oofSettings;

    @Override
    public int parseResponse(@NonNull2 final EasResponse httpResponse, @Nullable final SyncResult syncResult) throws IOException,
            CommandStatusException {
        // An empty response is treated as failure without parsing, and oofSettings is left as it
        // was.
        if (httpResponse.isEmpty()) {
            return RESULT_FAILED;
        } else {
        	final SettingsResponseParser responseParser = new SettingsResponseParser(httpResponse.getInputStream());
        	responseParser.parse();
        	oofSettings = responseParser.getOofResponse();
            return RESULT_SUCCESS;
        }
    }

	@Override
	public String getCommandName() {
		return "Settings";
	}

	@Override
	public String getOperationName() {
		return "GetOOFSettings";
	}
	
	/**
	 * Get the out of office settings, as the JSON that OofSettingsOperation sends back.
	 *
	 * @param syncResult - A populated instance of {@link SyncResult}
	 */
	@Nullable
	public String getOofState(@Nullable final SyncResult syncResult) {
		// Runs the whole request synchronously. Returns null on failure, or when the parser
		// produced no out-of-office response.
		return (runSyncHandler(syncResult) == RESULT_SUCCESS && oofSettings != null) ? oofSettings.toJson() : null;
	}

    /**
     * Creates the request body asking for the out of office settings as text.
     *
     * @return A {@link HttpEntity} holding the request.
     * @throws IOException
     */
    @Override
    public HttpEntity createRequestBody() throws IOException {
    	final WbxmlRequestBuilder builder = new WbxmlRequestBuilder();

    	// Three nested elements are closed by the three end() calls in reverse order. done() then
    	// completes the document.
    	builder.start(1157);
        builder.start(1161);
        builder.start(1159);

        builder.data(1171, "TEXT");

        builder.end();
        builder.end();
        builder.end();

        builder.done();

        return toHttpEntity(builder);
    }
}
