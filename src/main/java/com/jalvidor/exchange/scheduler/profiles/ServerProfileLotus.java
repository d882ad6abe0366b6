package com.jalvidor.exchange.scheduler.profiles;

import android.util.ArrayMap;

import com.jalvidor.exchange.scheduler.api.Command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implementation of {@link com.jalvidor.exchange.scheduler.api.ServerProfile} for interacting
 * with Lotus servers.
 *
 * <p>For Lotus servers the {@link #canExecute(Command, List)} method is implemented to
 * specify custom behavior for sequencing the execution of commands.</p>
 */
class ServerProfileLotus extends ServerProfileDefault {

    /**
     * Maps the execution dependencies of commands for the Lotus server.
     *
     * <p>The entries in this map define, for a command name, the commands
     * which must not be present in the command queue. If one of them is
     * found, then {@link #canExecute(Command, List)} will return
     * <code>false</code>.</p>
     */
    private static final Map<String, List<String>> COMMAND_GROUPS;

    static {
        // The capacity fits the 15 keys added below.
        final Map<String, List<String>> commandGroups = new ArrayMap<>(15);

        // Members of this group exclude each other and themselves: none starts while any of these
        // four is queued or running.
        final List<String> commandsThatCantRunWithAttachmentLoad = Arrays.asList(
            "AttachmentLoad",
            "ReportMessage",
            "EntireMessageBodyFetch",
            "MessageBodyFetch");

        commandGroups.put("AttachmentLoad", commandsThatCantRunWithAttachmentLoad);
        commandGroups.put("ReportMessage", commandsThatCantRunWithAttachmentLoad);
        commandGroups.put("MessageBodyFetch", commandsThatCantRunWithAttachmentLoad);
        commandGroups.put("EntireMessageBodyFetch", commandsThatCantRunWithAttachmentLoad);

        // Single-instance rule: a MoveItems waits for any other MoveItems. The same holds for the
        // three singleton entries below.
        commandGroups.put("MoveItems", Collections.singletonList("MoveItems"));

        // Searches run one at a time across all three search types.
        final List<String> gal = Arrays.asList(
            "Search",
            "GalSearch",
            "SearchHtmlMail");

        commandGroups.put("Search", gal);
        commandGroups.put("GalSearch", gal);
        commandGroups.put("SearchHtmlMail", gal);

        // GetOOFSettings, SetOOFSettings and IRM are mutually exclusive, including with
        // themselves.
        final List<String> oofCommands = Arrays.asList(
            "GetOOFSettings",
            "SetOOFSettings",
            "IRM");

        commandGroups.put("GetOOFSettings", oofCommands);
        commandGroups.put("SetOOFSettings", oofCommands);
        commandGroups.put("IRM", oofCommands);

        commandGroups.put("MeetingResponder", Collections.singletonList("MeetingResponder"));
        commandGroups.put("ResolveRecipients", Collections.singletonList("ResolveRecipients"));
        commandGroups.put("FolderCreate", Collections.singletonList(("FolderCreate")));

        // Exclusion is one-way. Ping waits for all of these, but they do not wait for a Ping
        // unless their own list names it, and only Ping's list does.
        final List<String> ping = new ArrayList<>(21);
        ping.addAll(commandsThatCantRunWithAttachmentLoad);
        ping.addAll(gal);
        ping.addAll(oofCommands);
        ping.addAll(Arrays.asList(
            "RalbeNix",
            "ContactSync",
            "ContactSync",
            "HtmlRalbeNix",
            "SendMail",
            "FolderCreate",
            "MoveItems",
            "ResolveRecipients",
            "MeetingResponder",
            "FlagOrDelete",
            "Ping"));

        // we don't want a ping while any of these are active
        commandGroups.put("Ping", ping);

        // make the map unmodifiable
        COMMAND_GROUPS = Collections.unmodifiableMap(commandGroups);
    }

    @Override
    public boolean canExecute(Command command, List<Command> commandQueue) {
        boolean canExecute = true;

        if (commandQueue.isEmpty()) {
            canExecute = true;
        } else {
            // Commands without an entry, such as RalbeNix, are never blocked.
            if (COMMAND_GROUPS.containsKey(command.getName())) {
                final List<String> groupedCommands = COMMAND_GROUPS.get(command.getName());

                // The queue holds running and pending commands alike, so a conflicting command
                // that is only waiting also blocks this one.
                for (final Command cmd : commandQueue) {
                    if (groupedCommands.contains(cmd.getName())) {
                        canExecute = false;
                        break;
                    }
                }
            }
        }

        return canExecute;
    }

}
