/*
 * Polls the command server and runs the commands it returns. checkForCommands() sends a status
 * request, parses each non-empty XML reply into a CommandDefinition and reports the previous
 * command's id and status on the next request, until an empty reply or a failure ends the loop.
 * Install and update commands execute during the poll; each newly seen command is also collected,
 * and processCommands() sorts that list by priority and executes the rest. The static LOCK makes
 * run() exclusive across all instances, and the protected hooks let subclasses persist, observe or
 * react to commands and failures.
 */
package com.lanrilor.bizlib.command;

import android.content.Context;

import com.lanrilor.bizlib.command.chain.CommandProcessor;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.net.securechannel.SecureChannelConfiguration;
import com.lanrilor.net.securechannel.SecureMessage;
import com.lanrilor.sdk.configuration.EnrollmentStatusUtil;
import com.lanrilor.util.Logger;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.xml.sax.SAXException;

public class CommandSendThread implements Runnable
{
	protected static final Lock LOCK = new ReentrantLock();
	
	protected final SecureChannelConfiguration channelConfig;
	protected final Context context;
	protected final CommandMessage message;
	
	private final CommandProcessor commandProcessor;
	private final ICommandDefinitionFactory definitionFactory;
	
	public CommandSendThread(Context context, 
							 final SecureChannelConfiguration channelConfig,
							 final CommandProcessor commandProcessor,
							 final ICommandDefinitionFactory definitionFactory,
							 final ServerAddress2 connection)
	{
		this.context = context;
		this.channelConfig = channelConfig;
		this.commandProcessor = commandProcessor;
		this.definitionFactory = definitionFactory;
		// The message starts IDLE with an empty command id, the same state the first request of
		// each poll sets.
		this.message = new CommandMessage(context, CommandStatusType.IDLE, "", channelConfig.getUserAgent(), connection);
	}
	
	public CommandSendThread(Context context, 
			                 final SecureChannelConfiguration channelConfig,
			                 final CommandProcessor commandProcessor,
			                 final ICommandDefinitionFactory definitionFactory,
			                 final CommandMessage message)
	{
		this.context = context;
		this.channelConfig = channelConfig;
		this.commandProcessor = commandProcessor;
		this.definitionFactory = definitionFactory;
		this.message = message;
	}
	
	@Override
	public void run()
	{
		// Any exception from polling or processing is logged and swallowed, and the finally block
		// releases the lock so the next run can proceed.
		try
		{
			LOCK.lock();
			processCommands(checkForCommands());
		}
		catch (final Exception e)
		{
			Logger.error("An error occurred while checking for commands.", e);
		}
		finally
		{
			LOCK.unlock();
		}
	}
	
	protected boolean sendMessage(final CommandMessage message) throws MalformedURLException
	{
		final HttpPostMessage request = 
				new SecureMessage(this.channelConfig, message);
		request.send();
		final int responseCode = request.getResponseStatusCode();
		// Success means exactly HTTP 200; any other code, a 401 included, still goes to
		// handleFailure after the unauthorized check.
		final boolean success = responseCode == HttpURLConnection.HTTP_OK;

		// A 401 triggers BREAK_MDM only when the separate enrollment status check also reports the
		// device as not enrolled.
		if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED && isStatusEndpointRejected(message))
		{
			handleUnauthorized();
		}
		
		if (!success)
		{
			handleFailure(responseCode);
		}
		
		return success;
	}
	
	protected List<CommandDefinition> checkForCommands() throws SAXException, MalformedURLException
	{
		Logger.info("Checking for commands");
		
		CommandStatusType previousState = CommandStatusType.IDLE;
		String previousId = "";

		final List<CommandDefinition> acknowledgedCommands = new ArrayList<CommandDefinition>();

		// Each round reports the previous round's id and status; the message object is reused, so
		// its response is cleared first to keep the last reply from being read again.
		while (true)
		{
			this.message.setStatus(previousState);
			this.message.setCommandUuid(previousId);
			this.message.clearResponse();

			// Apart from exceptions, the loop ends only on a failed request, a null reply, an
			// empty reply or a failed install/update.
			if (!sendMessage(this.message))
			{
				break;
			}

			final String xmlResponse = this.message.getResponse();
			if (xmlResponse == null)
			{
				Logger.error("checkForCommands: null response; exit");
				break;
			}
			else if (xmlResponse.length() > 0)
			{
				
				setSyncInProgress(true);
				
				final CommandMessageParser parser = new CommandMessageParser(xmlResponse);
				parser.parse();

				CommandDefinition commandDef = definitionFactory.createDefinition(parser.type,  xmlResponse);
				
				
				Logger.info("checkForCommands: Command received from console = " + commandDef.commandType);

				// A reply with the same id as the previous round is not collected again; only a
				// new id sets the SUCCESS status sent on the next request.
				if(!previousId.contentEquals(parser.messageId))
				{
					acknowledgedCommands.add(commandDef);
					previousState = CommandStatusType.SUCCESS;
				}
				
				changeState(commandDef.commandType);
				final int executionResult = executeCommand(commandDef.commandType, commandDef.response);
		
				// Non-install commands get -1 and go to onCommandReceived, while previousState
				// keeps whatever the id check set.
				if (executionResult == 0)
				{
					break;
				}
				else if (executionResult == 1)
				{
					// report success
					previousState = CommandStatusType.SUCCESS;
				}
				else
				{
					// if the command was not executed then persist the command in
					// pending queue
					onCommandReceived(commandDef);
				}

				previousId = parser.messageId;
			}
			else
			{
				// an empty response means there are no more commands
				break;
			}
		}
		
		// Reached only when the loop breaks; an exception from parsing skips it.
		setSyncInProgress(false);
		
		return acknowledgedCommands;
	}
	
	/**
	 * Reports whether a remote command sync with the server is in progress.
	 */
	public void setSyncInProgress(boolean isInSync)
	{
		Logger.debug("CommandSendThread : sync in progress State "+isInSync);		
	}
	
	
	public void changeState(CommandType flag){
		Logger.debug("CommandSendThread : OG ChangeState "+flag);		
	}
	
	protected void processCommands(final List<CommandDefinition> commands) throws SAXException
	{		
		// Sorting follows CommandPriority's enum order, and install/update commands are skipped
		// because checkForCommands already executed them.
		if (commands != null && commands.size() != 0)
		{
			Collections.sort(commands, new CommandDefinitionComparator());
		
			for (CommandDefinition def : commands)
			{
				if (!isInstallOrUpdate(def.commandType))
				{
					onCommandProcessed(def);
					commandProcessor.processCommand(def.commandType, def.response);
				}
			}
			
			// onSyncComplete fires only when at least one command was collected, while
			// onCommandsProcessed fires in both branches.
			onCommandsProcessed();
			onSyncComplete();
		}
		else
		{
			onCommandsProcessed();
		}
	}
	
	protected void onCommandsProcessed() {}
	
	// returns -1 if the command was not executed, 0 on failure and 1 on success
	private int executeCommand(final CommandType commandType, final String xml) throws SAXException, MalformedURLException
	{	
		// Only install and update commands run during polling; any processor status other than
		// FAILURE counts as success.
		if (!isInstallOrUpdate(commandType))
		{
			return -1;
		}
		
		final CommandStatusType result = this.commandProcessor.processCommand(commandType, xml);
		if (result == CommandStatusType.FAILURE)
		{
			Logger.error("CommandSendThread : Failed to execute command of type "+commandType);
			return 0;
		}

		return 1;
	}
	
	private boolean isInstallOrUpdate(final CommandType commandType)
	{
		return commandType == CommandType.UPDATE_APPLICATION || commandType == CommandType.INSTALL_APPLICATION;
	}
	
	protected void handleFailure(final int responseCode)
	{
		Logger.warning("Command server returned failure. Check server logs. Response code: " + responseCode);
	}

	protected void onSyncComplete() {}
	
	protected void handleUnauthorized()
	{
		Logger.debug("Received 401: performing Break MDM!!");
		
		commandProcessor.processCommand(CommandType.BREAK_MDM, "");
	}
	
	protected boolean isStatusEndpointRejected(final CommandMessage message)
	{
		Logger.debug("SDK CLEAR APP:", "checking command endpoint 401 response with status end point");
		// Checks enrollment against the scheme, host and port of the message's own server address
		// with the channel's user agent; true means not enrolled.
		return  !EnrollmentStatusUtil.isDeviceEnrolled(this.channelConfig.getUserAgent(), message.getServerAddress().getSchemeHostAndCustomPort(), context);
	}
	
	/**
	 * Raw Comparator that casts both arguments, so the sorted list must hold only
	 * CommandDefinition objects.
	 */
	private class CommandDefinitionComparator implements Comparator
	{
		@Override
		public int compare(final Object o1, final Object o2)
		{
			return compareByPriority((CommandDefinition)o1, (CommandDefinition)o2);
		}
		
		public int compareByPriority(final CommandDefinition o1, final CommandDefinition o2)
		{
			return o1.getPriority().compareTo(o2.getPriority());
		}
	}

	protected void onCommandReceived(final CommandDefinition command)
	{
		
	}

	protected void onCommandProcessed(final CommandDefinition command) {}
}
