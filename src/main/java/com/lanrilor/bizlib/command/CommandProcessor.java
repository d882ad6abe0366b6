/*
 * Polls a command server and dispatches the commands it returns. run takes a lock shared by all
 * instances, then checkForCommands sends the one reused commandMessage through sendMessage again
 * and again, acknowledging the previous command by id, until the server answers with an empty
 * body. Each reply is parsed by CommandXmlParser and turned into a CommandRecord by the factory.
 * processCommands then sorts the records by priority and passes each to the dispatcher. The hooks
 * persistCommand, onCommandProcessed, onIdle and onBatchProcessed do nothing here, so a subclass
 * can store and clear pending commands around this flow.
 */
package com.lanrilor.bizlib.command;

import android.content.Context;

import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.securechannel.SecureMessage;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.configuration.EnrollmentStatusUtil;
import com.lanrilor.storage.PreferenceErrorListener;

import app.command.CommandDispatcher;

import app.util2.ErrorReporter2;
import app.util2.Logger2;

import com.lanrilor.net.securechannel.SecureChannelConfiguration;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.xml.sax.SAXException;

/**
 * Main class for processing commands from the server.
 */
public class CommandProcessor implements Runnable {
    public static final String THREAD_TAG = "Cmd_Thread";
    public final Context context;
    public final CommandFactory commandFactory;
    public final CommandDispatcher commandHandler;
    public final CommandMessage commandMessage;
    public final SecureChannelConfiguration serverConfig;
    /**
     * Static, so only one run proceeds at a time across every processor instance, not just per
     * object.
     */
    public static final ReentrantLock RUN_LOCK = new ReentrantLock();

    /** Constructs an instance of {@link CommandProcessor} with supplied arguments */
    public CommandProcessor(Context context, SecureChannelConfiguration serverConfig, CommandDispatcher handler, CommandFactory commandFactory, CommandMessage commandMessage) {
        this.context = context;
        this.serverConfig = serverConfig;
        this.commandHandler = handler;
        this.commandFactory = commandFactory;
        this.commandMessage = commandMessage;
    }

    /** Constructs an instance of {@link CommandProcessor} with supplied arguments */
    public CommandProcessor(Context context, SecureChannelConfiguration serverConfig, CommandDispatcher handler, CommandFactory commandFactory, ServerAddress2 connectionConfiguration){
        this.context = context;
        this.serverConfig = serverConfig;
        this.commandHandler = handler;
        this.commandFactory = commandFactory;
        // This constructor builds its own idle message with an empty id and the configuration's
        // user agent.
        this.commandMessage = new CommandMessage(context, CommandStatusType.IDLE, "", serverConfig.getUserAgent(), connectionConfiguration);
    }

    /**
     * Sends a command message to the server and checks the response.
     *
     * @return a list of {@link CommandRecord} instances that
     * represent the commands received from the server.
     * @throws SAXException           When there was an error parsing the command messages.
     * @throws java.net.MalformedURLException Signals that the configuration is not using the proper
     *                                        protocol.
     */
    public List<CommandRecord> checkForCommands() throws SAXException, MalformedURLException {
        Logger2.info(THREAD_TAG, "Checking for commands!");
        // Starts IDLE with an empty event id. After a new command arrives, status becomes SUCCESS
        // and eventId carries that command's id on the next request, so each request acknowledges
        // the previous reply.
        CommandStatusType status = CommandStatusType.IDLE;
        List<CommandRecord> commandRecords = new ArrayList<>();
        String eventId = "";
        String response;
        do {
            commandMessage.setStatus(status);
            commandMessage.setCommandUuid(eventId);
            // Clearing before each send keeps an earlier reply from being read as this one.
            commandMessage.clearResponse();
            // A non-200 reply ends the poll, and the records gathered so far are still returned.
            if (!sendMessage(commandMessage)) {
                break;
            }
            response = commandMessage.getResponse();
            if (response == null) {
                Logger2.error(THREAD_TAG, "checkForCommands: null response; exit");
                ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.COMMAND_PROCESSOR_EXECUTION_FAILURE, "checkForCommands: null response from server");
                break;
            }
            // An empty body means no more commands, and the while test then ends the loop.
            if (response.length() > 0) {
                setSyncInProgress(true);
                CommandXmlParser xmlParser = new CommandXmlParser(response);
                xmlParser.parse();
                CommandRecord commandRecord = commandFactory.createCommand(xmlParser.type, xmlParser.getTarget(), response);
                Logger2.info(THREAD_TAG, "checkForCommands: Command received from console = " + commandRecord.type);
                String currentEventId = xmlParser.commandId;
                // Example: if the server repeats id "7" right after sending it, the second copy is
                // not added again. It is still reported and persisted below, and status stays as
                // it was.
                if (!eventId.contentEquals(currentEventId)) {
                    commandRecords.add(commandRecord);
                    status = CommandStatusType.SUCCESS;
                }
                onStateChanged(commandRecord.type);
                persistCommand(commandRecord);
                eventId = currentEventId;
            }
        } while (response.length() > 0);
        // Reached after a break as well as after a normal loop exit; an exception from parsing
        // skips it.
        setSyncInProgress(false);
        return commandRecords;
    }

    public boolean isEndpointInvalid(CommandMessage cmdMsg) {
        Logger2.info("SDKClearApp", "checking command endpoint 401 response with status end point");
        // Returns true when EnrollmentStatusUtil reports the device as not enrolled for this user
        // agent and for the message's scheme, host and port.
        return !EnrollmentStatusUtil.isDeviceEnrolled(serverConfig.getUserAgent(), cmdMsg.getServerAddress().getSchemeHostAndCustomPort(), context);
    }

    public void onUnauthorized() {
        Logger2.debug(THREAD_TAG, "Received 401: performing Break MDM!!");
        // The break command is dispatched with an empty response string.
        commandHandler.dispatch(CommandType.BREAK_MDM, "");
    }

    public void onServerFailure(int responseCode) {
        Logger2.warn(THREAD_TAG, "Command server returned failure. Check server logs. Response code: " + responseCode);
    }

    public void onBatchProcessed() {
    }

    public void onIdle() {
    }

    public void persistCommand(CommandRecord commandRecord){
    }

    public void processCommands(List<CommandRecord> commands) throws SAXException {
        // For null or empty input only onIdle runs; onBatchProcessed is skipped.
        if(commands == null || commands.isEmpty()){
            onIdle();
        } else {
            // Sorts the caller's list in place by ascending priority, using the compareTo of
            // getPriority's value. Collections.sort is stable, so equal priorities keep their
            // arrival order.
            Collections.sort(commands, new PriorityComparator());
            for (CommandRecord command : commands){
                // Runs before dispatch, so a subclass clears its stored copy before the command is
                // handled.
                onCommandProcessed(command);
                commandHandler.dispatch(command.type, command.response);
            }
            onIdle();
            onBatchProcessed();
        }
    }

    public void onCommandProcessed(CommandRecord commandRecord) {
    }

    /**
     * Sends the message to the command server.
     *
     * @param cmdMsg The message being sent.
     * @return true if the message was sent successfully.
     * @throws java.net.MalformedURLException Signals that the configuration is not using the proper
     *                                        protocol.
     */
    public boolean sendMessage(CommandMessage cmdMsg) throws MalformedURLException {
        final BaseMessage message = new SecureMessage(serverConfig, cmdMsg);
        message.send();
        int responseCode = message.getResponseStatusCode();
        if (responseCode == 200) {
            return true;
        }
        // Only a 401 from a device that is no longer enrolled triggers onUnauthorized. A 401 while
        // enrolled, like any other non-200 code, just reaches onServerFailure, which also runs
        // after onUnauthorized.
        if (responseCode == 401 && isEndpointInvalid(cmdMsg)) {
            onUnauthorized();
        }
        onServerFailure(responseCode);
        return false;
    }

    public void onStateChanged(CommandType type) {
        Logger2.debug(THREAD_TAG, " : OG ChangeState " + type);
    }

    public void setSyncInProgress(boolean syncInProgress) {
        Logger2.debug(THREAD_TAG, " : sync in progress State " + syncInProgress);
    }

    @Override
    public void run() {
        try {
            RUN_LOCK.lock();
            List<CommandRecord> commandRecordList = checkForCommands();
            processCommands(commandRecordList);
        } catch (Exception e) {
            Logger2.error("An error occurred while checking for commands.", e);
            ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.COMMAND_PROCESSOR_EXECUTION_FAILURE, "An error occurred while checking for commands: " + e.getMessage());
        } finally {
            RUN_LOCK.unlock();
        }
    }

    /**
     * Orders records by the natural ordering of their priority; processCommands uses it to sort.
     */
    public class PriorityComparator implements Comparator<CommandRecord> {
        @Override
        public int compare(CommandRecord c1, CommandRecord c2){
           return c1.getPriority().compareTo(c2.getPriority());
        }
    }
}
