/*
 * A CommandProcessor that keeps received commands in SharedPreferences until they are dispatched.
 * persistCommand adds each new record to a JSON list under pending_commands_key_v2, first moving
 * over any list found in the older encrypted pending_commands_key entry. onCommandProcessed
 * removes a record just before it is dispatched. The overrides are synchronized, so on one
 * instance these read-modify-write steps do not interleave. onServerFailure adds handling for 403
 * and 412 replies.
 */
package com.lanrilor.bizlib.command;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.storage.PreferenceErrorListener;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import app.util2.ByteArrayUtilsKt;
import app.util2.ErrorReporter2;
import app.util2.Logger2;
import app.util2.ServerConnectionBuilder;

import app.preferences.secure.SDKContextHolder;

import com.google.gson.reflect.TypeToken;

import com.lanrilor.net.securechannel.SecureChannelConfiguration;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class SdkCommandProcessor extends CommandProcessor {

    public static final String SEND_THREAD_NAME = "SdkCmdSendThread";
    public static final Gson gson = new Gson();
    /**
     * 200 * 1024 = 204800 characters; legacy entries this long or longer are dropped rather than
     * decrypted.
     */
    public static final int MAX_LEGACY_SIZE = 200*1024;
    public static final String QUEUE_THREAD_NAME = "CommandProcessorQueue";

    public SdkCommandProcessor(Context context, CommandDependencies dependencies) {
        // The server connection is loaded from the context, and the message is an
        // SdkCommandMessage carrying the dependencies' requestor id.
        super(
                context,
                new ServerConnectionBuilder().loadServerConnection(context),
                dependencies.getCommandHandler(),
                dependencies.getCommandFactory(),
                new SdkCommandMessage(context, dependencies.getRequestorId()));
    }

    @Override
    public synchronized List<CommandRecord> checkForCommands() throws SAXException, MalformedURLException {
        return super.checkForCommands();
    }

    @Override
    public synchronized void onServerFailure(int responseCode) {
        super.onServerFailure(responseCode);
        // A 403 is only logged.
        if (responseCode == 403) {
            /*
                Client date and time could be incorrect.
             */
            Logger2.debug(SEND_THREAD_NAME, "handleFailure: 403");
            Logger2.info(SEND_THREAD_NAME, "Received 403 response from server. Displaying the toast message to check the date/time settings.");
        } else if (responseCode == 412) {
            // A 412 clears the stored secure-channel settings and reloads them. The new
            // configuration is only checked with isConfigured, and this processor keeps the
            // serverConfig it was built with.
            ServerConnectionBuilder builder = new ServerConnectionBuilder();
            builder.clearSecureChannelSettings();
            SecureChannelConfiguration config = builder.loadServerConnection(context);
            boolean addedSecureChannel = config.isConfigured();
            if (!addedSecureChannel) {
                Logger2.error(SEND_THREAD_NAME, "Error setting up secure channel");
            }
        }
    }

    @Override
    public synchronized void onBatchProcessed() {
        super.onBatchProcessed();
    }

    @Override
    public synchronized void persistCommand(CommandRecord commandRecord) {
        if (commandRecord == null) {
            Logger2.debug(SEND_THREAD_NAME, "command is null");
            return;
        }
        SharedPreferences preferences = SDKContextHolder.getSDKContext().getPreferences();
        // Runs on every call. It removes the legacy entry the first time it finds one, so later
        // calls get an empty list.
        List<CommandRecord> miggrated = migrateLegacyCommands(preferences);
        Logger2.info(SEND_THREAD_NAME, "Migrating " + miggrated.size() + " pending commands from legacy storage");
        List<CommandRecord> commands = new ArrayList<CommandRecord>(miggrated);
        commands.addAll(parseCommands(preferences.getString("pending_commands_key_v2", "")));
        // Duplicates are judged by CommandRecord.equals (type and response), and the list is
        // written only when the record is new.
        if (!commands.contains(commandRecord)) {
            Logger2.debug(SEND_THREAD_NAME, "persistCommand --- adding command " + commandRecord.type);
            commands.add(commandRecord);
            saveCommands(preferences, commands);
        }
    }

    @Override
    public synchronized void processCommands(List<CommandRecord> commandRecords) throws SAXException {
        super.processCommands(commandRecords);
    }

    @Override
    public synchronized void onCommandProcessed(CommandRecord commandRecord) {
        if (commandRecord == null) {
            Logger2.debug(SEND_THREAD_NAME, "No commands to remove from stored list");
            return;
        }
        SharedPreferences preferences = SDKContextHolder.getSDKContext().getPreferences();
        List<CommandRecord> commands = parseCommands(preferences.getString("pending_commands_key_v2", ""));
        if (commands.isEmpty()) {
            Logger2.debug(SEND_THREAD_NAME, "No pending commands stored, nothing to remove");
            return;
        }
        // Removes only the first equal record; if the list ends up empty, saveCommands deletes the
        // key.
        boolean removed = commands.remove(commandRecord);
        if (removed) {
            Logger2.debug(SEND_THREAD_NAME, "Command removed: " + commandRecord.type);
            saveCommands(preferences, commands);
        } else {
            Logger2.warn(SEND_THREAD_NAME, "Unable to remove command " + commandRecord.type);
        }
    }

    @Override
    public synchronized void onStateChanged(CommandType type) {
        super.onStateChanged(type);
    }

    @Override
    public synchronized void setSyncInProgress(boolean syncInProgress) {
        super.setSyncInProgress(syncInProgress);
    }

    public final List<CommandRecord> parseCommands(String commandsJson) {
        List<CommandRecord> commands;
        // Null or empty text gives an empty list.
        if (TextUtils.isEmpty(commandsJson)) {
            commands = new ArrayList<CommandRecord>(0);
        } else {
            Type commandType = new TypeToken<List<CommandRecord>>() {
            }.getType();
            try {
                commands = gson.fromJson(commandsJson, commandType);
            } catch (JsonSyntaxException e) {
                Logger2.error(SEND_THREAD_NAME, "Failed to parse persisted commands JSON. " +
                        "Clearing stored pending commands to prevent repeated failures." +
                        e.getMessage());
                commands = new ArrayList<CommandRecord>(0);
            }
        }
        return commands;
    }

    public final List<CommandRecord> migrateLegacyCommands(SharedPreferences preferences) {
        List<CommandRecord> commands;
        String legacyEncoded = preferences.getString("pending_commands_key", "");
        if (TextUtils.isEmpty(legacyEncoded)) {
            Logger2.debug(SEND_THREAD_NAME, "No pending commands found in legacy storage");
            commands = new ArrayList<CommandRecord>(0);
        } else {
            // The legacy entry is deleted before decoding, so a failed decrypt or parse is not
            // retried on a later call.
            preferences.edit().remove("pending_commands_key").apply();
            // Example: a 150000-character entry is decrypted and parsed, while a 250000-character
            // one is reported and dropped.
            if (legacyEncoded.length() < MAX_LEGACY_SIZE) {
                ErrorReporter2.report(
                        context,
                        PreferenceErrorListener.PreferenceErrorCode.SDK_COMMANDS_MIGRATION,
                        "Commands to be migrated from legacy storage " + legacyEncoded.length() + " Native heap:" + android.os.Debug.getNativeHeapSize()
                );
                byte[] commandsBytes = SDKContextHolder.getSDKContext().getKeyManager().decryptToBytes(legacyEncoded);
                // An all-zero result is treated as a failed decrypt.
                if (ByteArrayUtilsKt.isAllZero(commandsBytes)) {
                    Logger2.error(SEND_THREAD_NAME, "Failed to decode and decrypt pending commands from legacy storage. " +
                            "Clearing stored pending commands to prevent repeated failures.");
                    commands = new ArrayList<CommandRecord>(0);
                } else {
                    String json = new String(commandsBytes);
                    Logger2.debug(SEND_THREAD_NAME, "Persisted commands json length: " + json.length());
                    commands = parseCommands(json);
                }
            } else {
                ErrorReporter2.report(
                        context,
                        PreferenceErrorListener.PreferenceErrorCode.PENDING_SDK_COMMANDS_CLEARED,
                        "Clearing pending commands from legacy storage, of size " + legacyEncoded.length() + " Native heap:" + android.os.Debug.getNativeHeapSize()
                );
                commands = new ArrayList<CommandRecord>(0);
            }
        }
        return commands;
    }

    public final void saveCommands(SharedPreferences preferences, List<CommandRecord> commands) {
        // The key is deleted instead of storing an empty list, and parseCommands reads a missing
        // key as empty.
        if (commands == null || commands.isEmpty()) {
            preferences.edit().remove("pending_commands_key_v2").apply();
            return;
        }

        try {
            String json = gson.toJson(commands);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            preferences.edit().putString("pending_commands_key_v2", json).apply();
        } catch (JsonIOException e) {
            Logger2.error(SEND_THREAD_NAME, "Failed to serialize pending commands to JSON. " +
                    "Clearing stored pending commands to prevent repeated failures." + e.getMessage());
        }
    }
}
