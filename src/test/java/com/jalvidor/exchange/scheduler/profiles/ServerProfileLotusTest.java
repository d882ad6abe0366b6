/*
 * Asks a Lotus profile whether a command may start, given a queue of commands, and identifies each
 * command only by its name. Body and attachment downloads block each other, Ping waits behind
 * other work, searches block searches, and the out-of-office group blocks itself. Names without a
 * rule run regardless, and the default profile lets Ping start even with SendMail queued.
 */
package com.jalvidor.exchange.scheduler.profiles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvidor.exchange.scheduler.api.Command;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Which Exchange commands a Lotus server may run side by side (it can't take some together). */
public class ServerProfileLotusTest {

    private final ServerProfileLotus lotus = new ServerProfileLotus();

    /**
     * A proxy answers getName with the name and every other method with null, so these tests hold
     * only while the profile decides by name alone.
     */
    private static Command command(String name) {
        return (Command) Proxy.newProxyInstance(Command.class.getClassLoader(), new Class<?>[] {Command.class},
                (proxy, method, args) -> "getName".equals(method.getName()) ? name : null);
    }

    private static List<Command> queue(String... names) {
        List<Command> queue = new ArrayList<>();
        for (String name : names) {
            queue.add(command(name));
        }
        return queue;
    }

    @Test
    public void bodyAndAttachmentDownloadsRunOneAtATime() {
        // The unknown name in the queue doesn't matter; the queued body fetch blocks the
        // attachment load.
        assertFalse(lotus.canExecute(command("AttachmentLoad"), queue("RalbeNix", "MessageBodyFetch")));
        assertFalse(lotus.canExecute(command("MessageBodyFetch"), queue("MessageBodyFetch")));
        assertTrue(lotus.canExecute(command("AttachmentLoad"), queue("SendMail", "Search")));
    }

    @Test
    public void pingWaitsForOtherWorkButOtherWorkDoesNotWaitForPing() {
        assertFalse(lotus.canExecute(command("Ping"), queue("SendMail")));
        // The rule works one way only: a queued Ping doesn't hold back SendMail.
        assertTrue(lotus.canExecute(command("SendMail"), queue("Ping")));
        assertTrue(lotus.canExecute(command("Ping"), new ArrayList<>()));
    }

    @Test
    public void searchesAndOutOfOfficeCommandsExcludeTheirOwnKind() {
        assertFalse(lotus.canExecute(command("GalSearch"), queue("SearchHtmlMail")));
        // IRM counts in the same group as SetOOFSettings.
        assertFalse(lotus.canExecute(command("SetOOFSettings"), queue("IRM")));
        assertTrue(lotus.canExecute(command("GalSearch"), queue("GetOOFSettings")));
    }

    @Test
    public void commandsWithoutARuleAreNeverHeldBack() {
        // Even a queue holding Ping, MoveItems and Search holds back a command that has no rule.
        assertTrue(lotus.canExecute(command("RalbeNix"), queue("Ping", "MoveItems", "Search")));
        assertTrue(new ServerProfileDefault().canExecute(command("Ping"), queue("SendMail")));
    }
}
