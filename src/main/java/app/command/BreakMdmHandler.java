/*
 * Handles the break-MDM command in a chain of command handlers. On that command it sends a wipe
 * intent with the break-MDM reason and reports success. Every other command goes to the next
 * handler.
 */
package app.command;

import android.content.Context;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.sdk.WipeHandler;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.util2.Logger2;

public class BreakMdmHandler extends CommandHandler {

    public static final String TAG = "SdkBreakMdmHandler";
    public Context context;

    public BreakMdmHandler(Context context, CommandHandler next) {
        super(next);
        this.context = context;
    }

    @Override
    public CommandStatusType handle(CommandType commandType, String commandParameters) {
        if (commandType == CommandType.BREAK_MDM) {
            Logger2.warn(TAG, "Executing Break MDM: Clearing app data ");
            WipeHandler wipeHandler = new WipeHandler(context);
            wipeHandler.sendWipeIntent(ClearReasonCode.BREAK_MDM_COMMAND);
            return CommandStatusType.SUCCESS;
        } else {
            return handleNext(commandType, commandParameters);
        }
    }
}
