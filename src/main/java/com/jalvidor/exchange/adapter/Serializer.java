package com.jalvidor.exchange.adapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes an Exchange ActiveSync request body in WBXML (WAP Binary XML, version 1.3). A tag is an
 * int: its code page in the bits above the sixth (tag >>> 6) and its token in the low six bits
 * (tag & 0x3f), e.g. 467 is token 0x13 (FolderCreate) of page 7 (FolderHierarchy). The calls
 * chain: {@code s.start(467).data(466, syncKey).end().done();} then {@link #toByteArray()} gives
 * the body.
 */
public class Serializer {

    private static final int WBXML_VERSION_1_3 = 0x03;
    private static final int PUBLIC_ID_UNKNOWN = 0x01;
    private static final int CHARSET_UTF_8 = 0x6a;

    private static final int SWITCH_PAGE = 0x00;
    private static final int END = 0x01;
    private static final int STR_I = 0x03;
    /** Set on a tag's token when the element has content (text or children). */
    private static final int WITH_CONTENT = 0x40;

    private static final int TAG_BITS = 6;
    private static final int TOKEN_MASK = 0x3f;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** The open elements, innermost first. */
    private final Deque<Integer> openTags = new ArrayDeque<>();

    /** A started element whose token is not written yet (it is written with or without content). */
    private int pendingTag = -1;

    private int page = 0;

    public Serializer() {
        out.write(WBXML_VERSION_1_3);
        out.write(PUBLIC_ID_UNKNOWN);
        out.write(CHARSET_UTF_8);
        // empty string table
        out.write(0);
    }

    /** Opens an element. */
    public Serializer start(int tag) throws IOException {
        writePendingTag(true);
        pendingTag = tag;
        openTags.push(tag);
        return this;
    }

    /** Closes the innermost open element (an element with nothing in it is written empty). */
    public Serializer end() throws IOException {
        if (openTags.isEmpty()) {
            throw new IOException("WBXML end() without an open element");
        }
        openTags.pop();
        if (pendingTag >= 0) {
            writePendingTag(false);
        } else {
            out.write(END);
        }
        return this;
    }

    /** Writes an empty element. */
    public Serializer tag(int tag) throws IOException {
        start(tag);
        return end();
    }

    /** Writes an element holding the text (an empty element when the text is null). */
    public Serializer data(int tag, String value) throws IOException {
        start(tag);
        if (value != null) {
            text(value);
        }
        return end();
    }

    /** Writes text into the open element. */
    public Serializer text(String text) throws IOException {
        if (openTags.isEmpty()) {
            throw new IOException("WBXML text outside an element");
        }
        writePendingTag(true);
        out.write(STR_I);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.write(0);
        return this;
    }

    /** Ends the document: every element must be closed by then. */
    public void done() throws IOException {
        if (!openTags.isEmpty()) {
            throw new IOException("WBXML done() with " + openTags.size() + " open element(s)");
        }
        out.flush();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void writePendingTag(boolean withContent) {
        if (pendingTag < 0) {
            return;
        }
        final int tagPage = pendingTag >>> TAG_BITS;
        if (tagPage != page) {
            out.write(SWITCH_PAGE);
            out.write(tagPage);
            page = tagPage;
        }
        final int token = pendingTag & TOKEN_MASK;
        out.write(withContent ? token | WITH_CONTENT : token);
        pendingTag = -1;
    }
}
