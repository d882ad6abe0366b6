/*
 * Reports the outcome of a server command by POSTing a small XML document to the command
 * processor. getPostData builds the document from the device uid, the current status code and,
 * when set, the command id. writeParameters lets subclasses add extra elements. setStatus and
 * setCommandUuid change what the next getPostData call sends. onResponse keeps the last non-empty
 * reply for getResponse until clearResponse resets it.
 */
package com.lanrilor.bizlib.command;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.ErrorReporter2;
import app.util2.Logger2;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

import securechannel.SecureMessageListener;

public class CommandMessage extends HttpPostMessage implements SecureMessageListener
{
    public static final String commandProcessorName = "commandProcessor";
    public static final String logTag = "Cmd_Message";

    public CommandStatusType status;
    public String commandUuid;
    /**
     * Starts as an empty string, and onResponse assigns only non-empty text, so getResponse never
     * returns null.
     */
    public String responseBody = "";
    public final Context context;
    public final ServerAddress2 serverConnection;

    public CommandMessage(final Context context, final CommandStatusType status, final String commandUid, String userAgent,
                          ServerAddress2 serverConnection)
    {
        super(userAgent);
        this.status = status;
        commandUuid = commandUid;
        this.context = context;
        this.serverConnection = serverConnection;
    }

    @Override
    public String getRequestType()
    {
        return commandProcessorName;
    }

    @Override
    public String getContentType()
    {
        return "text/xml";
    }

    @Override
    public Map<String, String> getHeaders()
    {
        return null;
    }

    @Override
    public byte[] getPostData()
    {
        // For status SUCCESS and command id "abc", the output is an XML declaration followed by
        // <cmd><uid>…</uid><status>1</status><cmdId>abc</cmdId></cmd>. Any tags from
        // writeParameters go just before the closing cmd tag.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try
        {
            serializer.setOutput(writer);

            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "cmd");

            serializer.startTag("", "uid");
            String uuid = LanriLorDevice.getAwDeviceUid(context);
            // Only the uid length is logged. A null uid throws at this line and ends in the catch
            // below.
            Logger2.info(logTag, "command uid length " + uuid.length());
            serializer.text(uuid);
            serializer.endTag("", "uid");

            serializer.startTag("", "status");
            serializer.text(String.valueOf(status.code));
            serializer.endTag("", "status");

            // A null or empty command id leaves out the cmdId element entirely.
            if (!TextUtils.isEmpty(commandUuid))
            {
                serializer.startTag("", "cmdId");
                serializer.text(commandUuid);
                serializer.endTag("", "cmdId");
            }

            Logger2.info(logTag, "Adding additional parameters in cmd tag");
            writeParameters(serializer);

            serializer.endTag("", "cmd");
            serializer.endDocument();

            String cmdStatusXml = writer.toString();

            // The full XML goes to the debug log only when verbose logging is enabled.
            if (logging.Logger.isLoggable(android.util.Log.VERBOSE))
            {
                Logger2.debug(logTag, cmdStatusXml);
            }
            return cmdStatusXml.getBytes();
        }
        catch (Exception e)
        {
            // Any failure while serialising, including a null status, is logged, reported with
            // COMMAND_PROCESSOR_EXECUTION_FAILURE and turned into an empty body instead of being
            // thrown.
            Logger2.error(logTag, "Error in forming the Xml document to send to the command endpoint.", e);
            ErrorReporter2.report(context,
                    PreferenceErrorListener.PreferenceErrorCode.COMMAND_PROCESSOR_EXECUTION_FAILURE, "Error in forming the Xml document to send to the command endpoint. " + e.getMessage());
            return new byte[0];
        }
    }

    @Override
    public ServerAddress2 getServerAddress()
    {
        return serverConnection;
    }

    @Override
    public int getConnectionTimeout()
    {
        return 60000;
    }

    @Override
    public int getSoTimeout()
    {
        return 60000;
    }

    // Hook for subclasses to add extra tags inside the cmd element
    public void writeParameters(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException,
        IOException
    {
    }

    @Override
    public void onResponse(final byte[] response)
    {
        if((response != null) && response.length > 0)
        {
            // This local variable shadows the field, so the assignment below needs this. to reach
            // the field.
            String responseBody = new String(response).trim();

            // A null reply, or one that is empty after trimming, leaves the previous responseBody
            // in place. Call clearResponse before reusing the message, or getResponse can return a
            // stale reply.
            if (!TextUtils.isEmpty(responseBody))
            {
                this.responseBody = responseBody;
            }
        }
    }

    public void clearResponse()
    {
        responseBody = "";
    }

    public String getResponse()
    {
        return responseBody;
    }

    public void setStatus(final CommandStatusType status)
    {
        this.status = status;
    }

    public void setCommandUuid(final String commandUuid)
    {
        this.commandUuid = commandUuid;
    }
}
