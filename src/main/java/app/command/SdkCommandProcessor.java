/*
 * Builds the SDK's fixed command chain and logs each incoming command before passing it to the
 * chain.
 */
package app.command;

import android.content.Context;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import app.util2.Logger2;

public class SdkCommandProcessor extends CommandDispatcher {

    public static final String TAG = "SdkCommandProcessor";

    public SdkCommandProcessor(Context context) {
        // The chain runs message handler first and break-MDM handler last. A command neither one
        // claims reaches the null end and yields FAILURE.
        super(new MessageHandler(new BreakMdmHandler(context, null), context));
    }

    /**
     * Each call makes a new processor, so synchronization here does not mean a shared instance.
     */
    public static synchronized SdkCommandProcessor create(Context context) {
        SdkCommandProcessor processor = new SdkCommandProcessor(context);
        return processor;
    }

    @Override
    public CommandStatusType dispatch(CommandType command, String commandParameters) {
        Logger2.debug(TAG, "Command received: " + command.toString());
        return super.dispatch(command, commandParameters);
    }

}
