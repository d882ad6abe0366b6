/*
 * Specializes the command poller for the SDK: the constructor builds the secure channel
 * configuration and an SdkCommandMessage carrying the session id, the overrides add instance
 * synchronization, handleFailure reacts to 403 and 412 codes, and onCommandReceived stores
 * deferred commands as an encrypted JSON list in shared preferences.
 */
package com.lanrilor.bizlib.command;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;
import com.lanrilor.util.ServerConnectionBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class SdkCommandSendThread extends CommandSendThread
{
	public static final String QUEUE_NAME = "CommandProcessorQueue";

	private static final String TAG = "SdkCommandSendThread";
	
	public SdkCommandSendThread(Context context, CommandProcessorContext commandContext)
	{
		super(context,
			  new ServerConnectionBuilder().getSecureChannelConfiguration(context),
			  commandContext.getCommandProcessor(),
			  commandContext.getDefinitionFactory(),
			  new SdkCommandMessage(context, commandContext.getSessionId()));
	}

    /**
     * These overrides only add the instance monitor; because Java monitors are reentrant,
     * checkForCommands can call the synchronized hooks it triggers on the same thread without
     * blocking, and run() already holds the static LOCK.
     */
    @Override
    protected synchronized List<CommandDefinition> checkForCommands() throws SAXException, MalformedURLException
    {
        return super.checkForCommands();
    }

    @Override
    public synchronized void setSyncInProgress(boolean isInSync)
    {
        super.setSyncInProgress(isInSync);
    }

    @Override
    public synchronized void changeState(CommandType commandType)
    {
        super.changeState(commandType);
    }

    @Override
    protected synchronized void processCommands(List<CommandDefinition> commands) throws SAXException
    {
        super.processCommands(commands);
    }

    @Override
	protected synchronized void onSyncComplete()
	{
		super.onSyncComplete();
	}
	
	@Override
	protected synchronized void handleFailure(int responseCode)
	{
		super.handleFailure(responseCode);

		if ( responseCode == HttpURLConnection.HTTP_FORBIDDEN )
		{
			Logger.debug("handleFailure: 403");
			Logger.info("Received 403 response from server. Displaying the toast message to check the date/time settings.");
		}
		else if ( responseCode == HttpURLConnection.HTTP_PRECON_FAILED )
		{
			// On 412 the stored secure channel is cleared and a new configuration requested; if it
			// still reports unconfigured, only an error is logged.
			final ServerConnectionBuilder serverConnectionBuilder = new ServerConnectionBuilder();
			serverConnectionBuilder.clearSecureChannel();
			if (!serverConnectionBuilder.getSecureChannelConfiguration(context).isConfigured()) {
				Logger.error("Error setting up secure channel");
			}
		}
	}

	@Override
	protected synchronized void onCommandReceived(final CommandDefinition command)
	{
		if (command == null)
		{
			Logger.verbose(TAG, "command is null");
			return;
		}

		final SharedPreferences prefs =	SDKContextManager.getInstance().getSharedPreferences();
		// The stored queue is decrypted first; when that yields an empty or null string a new list
		// is started, otherwise Gson rebuilds it as a List of CommandDefinition.
		final String queuedCommandsString = SDKContextManager.getInstance().getKeyManager().decryptString(prefs.getString("pending_commands_key", ""));

		Logger.verbose(TAG, "persistCommand --- jsonCommand "+queuedCommandsString);
		List<CommandDefinition> queuedCommands = null;
		final Gson gson = new Gson();
		if (TextUtils.isEmpty(queuedCommandsString))
		{
			queuedCommands = new ArrayList<CommandDefinition>(1);
		}
		else
		{
			queuedCommands = gson.fromJson(queuedCommandsString, new TypeToken<List<CommandDefinition>>()
					{}.getType());
		}

		// contains uses CommandDefinition.equals, so a command with the same type and response is
		// stored once even if its priority differs; the whole list is re-encrypted and written
		// with commit(), which writes synchronously, only when something was added.
		if (!queuedCommands.contains(command))
		{
			Logger.verbose(TAG, "persistCommand --- adding command "+command.commandType);
			queuedCommands.add(command);
			prefs.edit().putString("pending_commands_key", SDKContextManager.getInstance().getKeyManager().encryptString(gson.toJson(queuedCommands))).commit();
		}
	}
}
