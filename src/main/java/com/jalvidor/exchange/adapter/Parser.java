package com.jalvidor.exchange.adapter;

import android.text.TextUtils;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.exchange.EasException;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;

import app.event.CodePages;
import app.event.StreamPreprocessor;

import app.logging11.Logger2;
import app.logging11.Redactor;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;

import collect.StringSets;

import org.apache.commons.lang3.StringUtils;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

/**
 * Base parser for the WAP binary XML (WBXML) used by Exchange ActiveSync.
 *
 * Tags are single bytes that are looked up in the tag table of the current code page. Subclasses
 * walk the document with {@link #readUntilEndTag(int)} and read tag values with
 * {@link #readStringValue()} and {@link #readIntegerValue()}.
 */
public abstract class Parser {

    // Value types as expected by readMalformedValue()
    public static final int VALUE_TYPE_STRING = 1;
    public static final int VALUE_TYPE_INTEGER = 2;

    // Your basic XML tokens
    public static final int START_DOCUMENT = 0;
    public static final int END_DOCUMENT = 1;
    public static final int START = 2;
    public static final int END = 3;
    public static final int TEXT = 4;

    // Token type meaning the tag has no value
    public static final int NO_DATA = 3;

    // Parser state variables

    /** The type of current token being read. **/
    public int tokenType;

    /** The table tag index of the currently set tag. **/
    @Keep2
    public int currentTag;

    /** If the current token is an int value, the value. Only valid when {@link #tokenType} is
     * {@link #TEXT}. **/
    public int intValue;

    /** If current token is a string value, set by this value. Only valid when {@link #tokenType} is
     * {@link #TEXT}. **/
    public String textValue;

    /** Tag table of the current code page. */
    @Keep2
    public String[] tagTable;

    /** Depth of nesting. */
    public int depth;

    /** Depth of nesting while skipping a tag. Counts back down like {@link #depth} */
    public int skipDepth = 0;

    /** Stream being parsed. */
    public InputStream inputStream;

    public byte[] opaqueData;

    /** The name of the tag that the cursor is currently pointing to. */
    public String tagName;

    /** Id (page and tag) of the last start tag found by {@link #readUntilEndTag(int)}. **/
    public int tagToken;

    /** The current code page. **/
    public int currentPage;

    /** Set by #setLogEnabled. If true, prints verbose parser messages to the log.  */
    public boolean logEnabled = false;

    /** Tag tables, indexed by code page. */
    @Keep2
    public static String[][] CODE_PAGES;

    /** A collection of the code pages used for parsing. **/
    static {
        String[][] customTable = CodePages.tagTables;
        int pageCount  = customTable.length;
        CODE_PAGES = new String[pageCount + 1][];
        for (int i = 0; i < pageCount; i++) {
            String[] page = customTable[i];
            if (page.length > 0) {
                CODE_PAGES[i] = page;
            }
        }
    }

    /** Tag id of the first entry in each tag table. */
    @Keep2
    public static final int TAG_INDEX_OFFSET = 5;

    /**
     * Used to indicate in the error message that the error occurred because the value was an
     * unsupported data type.
     */
    public static final String UNSUPPORTED_VALUE = "unsupported_value";

    /** Number of bytes read from the stream. */
    public int bytesRead;

    /** Most recently read byte, or -1 if stream end. */
    public int lastByte;

    /** Upcoming token that has been peeked but not yet processed, or {@link #UNSET_TOKEN} if
     * that's not the case.
     */
    public int pendingToken = Integer.MIN_VALUE;

    /** Value meaning no token is pending. **/
    public static final int UNSET_TOKEN = Integer.MIN_VALUE;

    /** Tag id at which {@link #readUntilEndTag(int)} stops. */
    public int endTagId = Integer.MIN_VALUE;

    /**
     * Indicates whether or not the parser is currently attempting to recover from a tag that has
     * value data and no end tag immediately following it.
     */
    public boolean recoveringValue = false;

    /** Stacks of the names and ids of the open tags. */
    public String[] tagNameStack = new String[32];
    public int[] tagIdStack = new int[32];

    public static final int UNSET_TAG = Integer.MIN_VALUE;
    public static final String LOG_TAG = LogTag.getLogTag() + "/ExchangeParser";

    /** Reader for inline data, created when first needed. */
    public InlineData inlineData;

    // Number of skipped tags from which an abnormal skip is reported
    public static final int MAX_SKIPPED_TAGS = 50;
    public static final int END_OF_DATA = -1;

    public boolean emptyElement;
    public boolean bypassFlag = false;
    public boolean skippingTag = false;

    /** Names of the tags that were skipped. */
    public Set<String> skippedTagNames = StringSets.newSet();

    @Retention(RetentionPolicy.SOURCE)
    public @interface ParserMarker {}

    public Parser(@Nullable final InputStream in) throws IOException {
        this.inputStream = in;
        tagTable = CODE_PAGES[0];
        logEnabled = Logger2.isLoggable(2);
        applyPreprocessor(new WbxmlHeaderCheck(in, getParserName()));
    }

    /**
     * Constructs a parser that prepares the stream with the given preprocessor.
     * @param in the stream to parse
     * @param inputStreamPreprocessor the preprocessor to apply
     * @throws IOException on stream read error
     */
    public Parser(@Nullable final InputStream in, @NonNull2 StreamPreprocessor inputStreamPreprocessor)
            throws IOException {
        this.inputStream = in;
        tagTable = CODE_PAGES[0];
        logEnabled = Logger2.isLoggable(2);
        applyPreprocessor(inputStreamPreprocessor);
    }

    public Parser(@NonNull2 final Parser parser) {
        this.inputStream = parser.inputStream;
        this.tagTable = CODE_PAGES[0];
        logEnabled = Logger2.isLoggable(2);
    }

    /** Reads a byte on behalf of the inline data reader. */
    public static int readParserByte(Parser parser) {
        try {
            return parser.readByte();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Whether we support skipping a tag's content without actually interpreting it. */
    public boolean canSkipTags() {
        return false;
    }

    public int getBytesRead() {
        return bytesRead;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public abstract String getParserName();

    public static String getLogTag2() {
        return LOG_TAG;
    }

    /**
     * Report moderately common kinds of errors.
     */
    public void logError(String messageTemplate) {
        Logger2.error(LOG_TAG, "%s", escapeLogMessage(messageTemplate));
    }

    /**
     * Logs an error for a tag, naming it if it is in the current tag table.
     * @param tag table tag index
     * @param reason the error message
     */
    @Keep2
    public void logTagError(final int tag, final String reason) {
        if (tagTable != null &&
            tag - TAG_INDEX_OFFSET < tagTable.length &&
            tag >= TAG_INDEX_OFFSET) {
            logError(reason + " " + tagTable[tag - TAG_INDEX_OFFSET]);
            return;
        }
        logError(reason + " " + tag);
    }

    /**
     * Reports an abnormally high number of skipped tags.
     */
    public final void reportSkippedTags(int skipTagCount) {
        if (skipTagCount >= MAX_SKIPPED_TAGS) {
            String effectiveTagName = TextUtils.isEmpty(tagName) ? "unknown tag" : tagName;
            String effectiveParserName = TextUtils.isEmpty(getParserName()) ?
                        "unknown parser" : getParserName();
            reportAbnormalTagSkip(effectiveParserName, effectiveTagName, skipTagCount, currentTag);
        }
    }

    /**
     * Logs and reports an abnormal skip of tags.
     */
    public final void reportAbnormalTagSkip(final String parserName, final String tagName,
                                            final int tagCount, final int currentTag) {
        Logger2.warn(LOG_TAG, "In %s, %d tags were skipped under tag name %s id %d",
                parserName, tagCount, tagName, currentTag);

        final String uniqueFabricValue = "AbnormallyHighNumberOfTagsSkipped";
        ApplicationInjectionGraph component = AppComponent.getComponent();
        component.analytics().trackEvent(uniqueFabricValue);
        component.crashReporter().leaveBreadcrumb(parserName + " skipped " + tagName + " tag");
    }

    /** Whether the tag id maps onto the current tag table. */
    @Keep2
    public boolean isValidTag(final int tag) {

        final int bufferTag = getTagIndex(tag) - TAG_INDEX_OFFSET;
        if (tagTable == null) {
            Logger2.logWtf(LOG_TAG, "TagTable is null for tag id: %d, current page: %d, last read byte: %d", tag, currentPage, lastByte);
            return false;
        }

        final boolean valid = bufferTag > -1 && bufferTag < tagTable.length;
        if (!valid) {
            logError("Invalid tag index " + bufferTag + "  " + tagTable.length + "  " + tagTable[0]);
        }
        return valid;
    }

    /** Keeps only the first line of the message and escapes its format characters. **/
    public final String escapeLogMessage(String messageTemplate) {
        int firstEOL = messageTemplate.indexOf('\n');
        return (firstEOL > 0 ? messageTemplate.substring(0, firstEOL) : messageTemplate).replace("%", "%%");
    }

    /** Report logEnabled information **/
    public void logVerbose(String messageTemplate) {
        Logger2.verbose(LOG_TAG, escapeLogMessage(messageTemplate));
    }

    /** Called when a code page switch is out of range. Subclasses may override. */
    public void onInvalidPage() {
    }

    /** Called once each item of a response has been parsed and handled. Subclasses may override. */
    public void onItemParsed() {
    }

    /**
     * Utility method to set log value
     *
     * @param state whether verbose logging is enabled
     */
    public void setLogEnabled(boolean state) {
        this.logEnabled = state;
    }

    /**
     * Logs the value of the current tag. Names are redacted, e-mail addresses are redacted and
     * other string values are not logged.
     *
     * @param treatAsInteger True if the value was read as an integer, false if as a string.
     */
    @Keep2
    public void logTagValue(boolean treatAsInteger) {
        if (treatAsInteger) {
            logVerbose(tagName + ": " + intValue);
        } else {
            if (tagName == null) {
                logVerbose("Null tag name received");
                return;
            }

            if (tagName.equals("BaseDisplayName") || tagName.equals("BaseData") ||
                    tagName.equals("CalSubject") || tagName.contains("Name")) {

                logVerbose(tagName + ": " + Redactor.redactNullableString(textValue));

            } else if (tagName.contains("Email")) {
                logVerbose(tagName + ": " + Redactor.redactString(textValue));
            }
       }
    }

    /**
     * Lets the given preprocessor prepare the stream before it is parsed.
     */
    @Keep2
    public void applyPreprocessor(
            @NonNull2 final StreamPreprocessor inputStreamPreprocessor)
            throws IOException {
        inputStreamPreprocessor.validate();
    }

    /**
     * Get next "token" from Parser input
     * @param treatAsInteger it's an integer token
     * @return the token, one of {@link #END_DOCUMENT}, {@link #START}, {@link #END}, {@link #TEXT}
     */
    public final int nextToken(boolean treatAsInteger) throws IOException {
        // If the last start tag was an empty element, report its end now
        if (emptyElement && !recoveringValue) {
            tokenType = END;
            emptyElement = false;
            if (skippingTag) {
                skipDepth--;
                return END;
            } else {
                tagNameStack[depth--] = null;
                return END;
            }
        }
        textValue = null;
        tagName = null;
        int token = readRawToken();
        // 3 is the inline string token; anything else is handled as a token
        if (token != 3) {
            handleToken(token);
        } else {
            // We have content, either an integer or a string.
            tokenType = TEXT;
            if (treatAsInteger) {
                intValue = readNumber();
            } else {
                textValue = readInlineString();
            }
            // finish up
            resolveTagName();
            if (logEnabled) {
                logTagValue(treatAsInteger);
            }
        }
        return tokenType;
    }

    /**
     * Encapsulates the act of handling a byte as a token, and modifying internals and
     * logging about them.
     * @param token the raw token read from the stream
     * @throws IOException on stream read error
     */
    public final void handleToken(final int token) throws IOException {
        switch (token) {
            case END_OF_DATA:
                tokenType = END_DOCUMENT;
                break;
            // End tag
            case 1:
                tokenType = END;
                popTag();
                break;
            // Opaque data
            case 195: {
                final int length = readMultiByteInt();
                if (length < 0) {
                    throw new EasParserException(getParserName());
                }
                // Grow the buffer with the bytes actually read rather than trusting the declared length.
                final ByteArrayOutputStream opaque =
                        new ByteArrayOutputStream(Math.min(length, InlineData.BUFFER_SIZE));
                for (int i = 0; i < length; i++) {
                    opaque.write(readRequiredByte());
                }
                opaqueData = opaque.toByteArray();
                resolveTagName();
                if (logEnabled) {
                    logVerbose(tagName + ": (opaque:" + length + ") ");
                }
                break;
            }
            default:
                tokenType = START;
                if (!recoveringValue) {
                    pushTag(token);
                }
        }
    }

    /**
     * Push a start tag onto the tag stack.
     * @param tagArg the tag id read from the stream
     */
    public final void pushTag(final int tagArg) {
        final int nTag = tagArg;

        if (!isValidTag(nTag)) {
            logError("Error: push(int) failed due to invalid start tag " + nTag);
            return;
        }

        currentTag = getTagIndex(nTag);
        // Tags without the 0x40 bit have no content
        emptyElement = (nTag & 0x40) == 0;

        if (skippingTag) {
            skipDepth++;
            return;
        }

        depth++;
        resolveTagName();

        tagNameStack[depth] = tagName;
        if (logEnabled) {
            logVerbose("<" + tagName + (emptyElement ? '/' : "") + '>');
        }
        tagIdStack[depth] = currentTag;
    }

    /**
     * Switches to the code page of the tag and pushes the tag.
     */
    public void pushTagWithPage(final int token) {
        final int page = currentPage = token >> 6;
        tagTable = CODE_PAGES[page];
        pushTag(token);
    }

    /** Remove this tag from the stack. */
    public void popTag() {
        if (skippingTag) {
            skipDepth--;
            return;
        }

        tagName = tagNameStack[depth];
        if (logEnabled) {
            logVerbose("</" + tagName + '>');
        }
        currentTag = endTagId = tagIdStack[depth];
        if (depth > 0) {
            depth -= 1;
        }
    }

    /** Whether the response said the server holds more changes (the MoreAvailable tag). */
    protected boolean moreAvailable;

    public boolean isMoreAvailable() {
        return moreAvailable;
    }

    /** Parses the stream. Subclasses override this. */
    public boolean parse() throws IOException, EasException {
        return false;
    }

    /** The name most callers use for {@link #parse}. */
    public boolean hasMoreData() throws IOException, EasException {
        return parse();
    }

    /** Strips the page and content bits from a tag id. */
    public final int getTagIndex(final int fullTagId) {
        return fullTagId & 0x3f;
    }

    /**
     * Reads inline data that follows a tag.
     */
    @Keep2
    public class InlineData {

        /** Limit on the number of buffered inline string bytes. */
        public static final int MAX_INLINE_SIZE = 5 * 1024 * 1024;

        public static final int BUFFER_SIZE = 16384;

        public final ByteArrayOutputStream buffer = new ByteArrayOutputStream(BUFFER_SIZE);

        public static int writeTo(InlineData inlineData, OutputStream outputStream) throws IOException {
            return inlineData.writeUntilEnd(outputStream);
        }

        @NonNull2
        public String readString() throws IOException {
            buffer.reset();
            String result;
            int bytesBeingBuffered = 0;
            for (;;) {
                // A 0 byte ends the inline string.
                final int next = readParserByte(Parser.this);
                if (next == 0) {
                    break;
                }
                if (next == END_OF_DATA) {
                    throw new EofException(getParserName());
                }
                // Past the limit, keep reading so that the stream stays in position, but stop
                // buffering.
                if (bytesBeingBuffered <= MAX_INLINE_SIZE) {
                    buffer.write(next);
                }
                bytesBeingBuffered++;
            }
            buffer.flush();
            result = buffer.toString("UTF-8");
            buffer.close();
            if (bytesBeingBuffered > MAX_INLINE_SIZE) {
                Logger2.debug(getLogTag2(),
                        "Exchange parser bailing on inline string with size exceeding 5242880");
                result = "";
            }
            return result;
        }

        public final int writeUntilEnd(@NonNull2 final OutputStream output) throws IOException {
            int byteCount = 0;
            final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(output, BUFFER_SIZE);
            boolean wasPrecedingIntern0 = false;
            while (true) {
                final int internedCharactersCount = readParserByte(Parser.this);
                if (internedCharactersCount == 0) {
                    // A 0 byte followed by an end tag ends the data; the 0 byte is not written.
                    wasPrecedingIntern0 = true;
                }
                else if (internedCharactersCount == 1 && wasPrecedingIntern0) {
                    tokenType = END;
                    popTag();
                    break;
                }
                else if (internedCharactersCount == END_OF_DATA) {
                    throw new EofException(Parser.this.getParserName());
                }
                else {
                    ++byteCount;
                    bufferedOutputStream.write(internedCharactersCount);
                    wasPrecedingIntern0 = false;
                }
            }
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            return byteCount;
        }
    }

    public final void handleMissingTag(final int lastValueTag) throws IOException {
        try {
            nextToken(false);
        } catch (final ArrayIndexOutOfBoundsException iee) {
            logTagError(lastValueTag, "Error: handling missing tag " + iee.getMessage());
        }
    }

    public int readUntilEndTag(final int pullAheadToTagOffset) throws IOException {
        endTagId = pullAheadToTagOffset & 0x3f;
        while (nextToken(false) != END_DOCUMENT) {
            if (tokenType == START) {
                return tagToken = currentPage | currentTag;
            }
            if (tokenType == END && this.currentTag == endTagId) {
                return END;
            }
        }
        if (endTagId != 0) {
            // not expecting the end of the document
            throw new EodException(getParserName());
        }
        return END;
    }

    /**
     * Write the content into an output stream
     * @param sink the stream to write to
     * @throws IOException on bad read
     */
    public void writeContentTo(@NonNull2 final OutputStream sink) throws IOException {
        readContentTo(sink);
    }

    public String readStringValue() throws IOException {
        // get the value
        nextToken(false);
        if (tokenType == NO_DATA) {
            if (logEnabled) {
                logVerbose("No value for tag: " + tagTable[currentTag - TAG_INDEX_OFFSET]);
            }
            return "";
        }

        final String value = textValue;
        final int savedTag = currentTag;

        nextToken(false);
        if (tokenType != NO_DATA) {
            String valueRead = readMalformedValue(VALUE_TYPE_STRING, savedTag);
            if (!TextUtils.isEmpty(valueRead)) {
                return value + valueRead;
            } else {
                logTagError(savedTag, "Error: Missing value is empty or invalid " +
                        "in malformed wbxml for tag");
            }
        }
        return value;
    }

    public int readIntegerValue() throws IOException {
        nextToken(true);
        if (tokenType == NO_DATA) {
            return 0;
        }

        final int value = intValue;
        final int savedTag = currentTag;

        nextToken(false);
        if (tokenType != NO_DATA) {
            String valueRead = readMalformedValue(VALUE_TYPE_INTEGER, savedTag);
            if (!TextUtils.isEmpty(valueRead) && StringUtils.isNumeric(valueRead)) {
                return Integer.parseInt(String.valueOf(value) + valueRead);
            } else {
                logTagError(savedTag, "Error: Missing value is empty or not an " +
                        "integer in malformed wbxml for tag");
            }
        }

        return value;
    }

    /**
     * Reads the value of the current start tag as a string. If there is a value with no end tag
     * as expected, this method will attempt to recover the value in case the WBXML is malformed.
     */
    @Nullable
    public final String readMalformedValue(int valueType, final int savedTag) {
        final StringBuilder valueBuilder = new StringBuilder();

        logTagError(savedTag, "Error: Missing end tag for start tag");

        // This cleans up the tagNameStack (its depth and top tag).
        popTag();

        // Set value recovery mode so that start tags are not pushed.
        recoveringValue = true;

        try {
            while (true) {

                switch (valueType) {
                    case VALUE_TYPE_STRING: {
                        // Write the lastByte, which should be the start of the value, to the builder.
                        valueBuilder.append((char) lastByte);
                        String stringValue = readInlineString();
                        valueBuilder.append(stringValue);
                        break;
                    }
                    case VALUE_TYPE_INTEGER: {
                        // 48 is the character '0'
                        valueBuilder.append(lastByte - 48);

                        // Read for an integer using the canonical method.
                        int intValue = readNumber();

                        valueBuilder.append(intValue);
                        break;
                    }
                }

                // After reading the value, read the next token.
                handleMissingTag(savedTag);

                final int token = tokenType;
                // If there is another START or an END or NO_DATA, we are done.
                if (token == START || token == END || token == NO_DATA) {
                    break;
                }
            }

            return valueBuilder.toString();
        } catch (final IOException ioe) {
            logTagError(savedTag, "Error: Unable to read malformed wbxml: " + ioe.getMessage());
        } finally {
            recoveringValue = false;
        }

        // If an IOException is thrown, we will fall back to this and return null.
        return null;
    }

    /**
     * Reads the next token, writing inline data to the given stream instead of keeping it.
     * @return the token type
     * @throws IOException on stream read error
     */
    public final int readContentTo(@NonNull2 final OutputStream outputStream) throws IOException {
        if (emptyElement && !recoveringValue) {
            tokenType = END;
            emptyElement = false;
            tagNameStack[depth--] = null;
            return NO_DATA;
        }

        textValue = null;
        tagName = null;
        int token = readRawToken();
        // 3 is the inline string token; anything else is handled as a token
        if (token != 3) {
            handleToken(token);
        } else {
            tokenType = TEXT;
            final int bytesRead = readInlineTo(outputStream);
            resolveTagName();
            if (logEnabled) {
                logVerbose(tagName + ": (read inline:" + bytesRead + ")");
            }
        }
        return tokenType;
    }

    /** Returns the next byte without consuming it as a token. */
    public final int peekByte() throws IOException {
        if (pendingToken == UNSET_TOKEN) {
            pendingToken = readByte();
        }
        return pendingToken;
    }

    public final int readByte() throws IOException {
        final int value = lastByte = inputStream.read();
        bytesRead++;
        return value;
    }

    public final int readRequiredByte() throws IOException {
        readByte();
        final int value = lastByte;
        if (value == END_OF_DATA) {
            throw new EofException(getParserName());
        }
        return value;
    }

    /** Reads a decimal number terminated by a 0 byte. */
    public final int readNumber() throws IOException {
        int result = 0;
        while (true) {
            readRequiredByte();
            int digit = lastByte;
            if (digit == 0) {
                return result;
            }
            if (digit < '0' || digit > '9') {
                throw new EasParserException(UNSUPPORTED_VALUE, getParserName());
            }
            digit -= '0';
            result = result * 10 + digit;
        }
    }

    @Keep2
    public int readInlineTo(@NonNull2 final OutputStream outputStream) throws IOException {
        if (inlineData == null) {
            inlineData = new InlineData();
        }
        return InlineData.writeTo(inlineData, outputStream);
    }

    @Keep2
    public String readInlineString() throws IOException {
        if (inlineData == null) {
            inlineData = new InlineData();
        }
        return inlineData.readString();
    }

    /** Reads a multi-byte integer, seven bits per byte, high bit set on all but the last. */
    public final int readMultiByteInt() throws IOException {
        int result = 0;
        int value;
        do {
            readRequiredByte();
            value = lastByte;
            result = result << 7 | value & 0x7f;
        } while ((value & 0x80) != 0);
        return result;
    }

    public final void logUnreportedError(boolean isExceptionAlreadyReported, @NonNull2 final String message) {
        if (!isExceptionAlreadyReported) {
            Logger2.logWtf(LOG_TAG, message);
        }
    }

    /** Skips the current tag and everything inside it. */
    public void skipTag() throws IOException {
        if (!TextUtils.isEmpty(tagName)) {
            skippedTagNames.add(tagName);
        }
        skippingTag = true;
        skipDepth = 1;
        final int tag = currentTag;
        int token = END;
        boolean reported = false;
        int skippedTagCount = 0;
        do {
            try {
                token = nextToken(false);
            } catch (final ArrayIndexOutOfBoundsException e) {
                handleSkipTagException(reported, e);
                reported = true;
            }
            skippedTagCount++;
        } while (skipDepth > 0 && (tokenType != END || currentTag != tag) && token != END_DOCUMENT);
        skippingTag = false;
        popTag();
        reportSkippedTags(skippedTagCount);
    }

    /** Sets {@link #tagName} from the current tag, or to null if it is not in the tag table. */
    @Keep2
    public void resolveTagName() {
        final int index = currentTag - TAG_INDEX_OFFSET;
        if (tagTable != null && index >= 0 && index < tagTable.length) {
            tagName = tagTable[index];
            return;
        }
        tagName = null;
    }

    /** Reads the next raw token, handling code page switches on the way. */
    public final int readRawToken() throws IOException {
        int token;
        // A 0 token switches the code page
        for (token = peekByte(); token == 0; token = peekByte()) {
            pendingToken = UNSET_TOKEN;
            readRequiredByte();
            final int page = lastByte;
            if (page > CODE_PAGES.length) {
                final int tableLength = tagTable != null ? tagTable.length : 0;
                logError("Index beyond limit " + lastByte + " for page index " + currentPage + "  " + tableLength);
                onInvalidPage();
            } else {
                currentPage = page << 6;
                tagTable = CODE_PAGES[page];
            }
        }
        pendingToken = UNSET_TOKEN;
        return token;
    }

    public final void handleSkipTagException(boolean isSkipTagExceptionReported,
                                             final ArrayIndexOutOfBoundsException e) {
        logTagError(currentTag, "Error: skipping tag " + e.getMessage());
        logUnreportedError(isSkipTagExceptionReported,
                "Exception during skipping tag. Exception: " + e.getMessage() + " name " + tagName
                        + " tag " + currentTag);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class EodException extends EasParserException {
        private static final long serialVersionUID = 1L;

        public EodException(@NonNull2 String parserName) {
            super(parserName);
        }
    }

    public static class EofException extends EasParserException {
        private static final long serialVersionUID = 1L;

        public EofException(@NonNull2 String parserName) {
            super(parserName);
        }
    }

    public static class EasParserException extends IOException {
        private static final long serialVersionUID = 1L;
        public final String parserName;

        public EasParserException(@NonNull2 String parserName) {
            this("WBXML format error", parserName);
        }

        public EasParserException(@NonNull2 String reason, @NonNull2 String parserName) {
            super(reason);
            this.parserName = parserName;
        }

        @NonNull2
        public String getParserName() {
            return parserName;
        }
    }

    public static class EmptyStreamException extends EasParserException {
        private static final long serialVersionUID = 1L;

        public EmptyStreamException(@NonNull2 String parserName) {
            super(parserName);
        }
    }
}
