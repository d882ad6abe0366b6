/*
 * Looks up one attribute value in a certificate subject's RFC 2253 name by walking it once, left
 * to right. getKeywordValue copies the name into chars, then alternates parseAttributeType with
 * one of the value readers (quoted, hex or plain) until the wanted type turns up. All readers
 * share the position cursor and the token fields, and they unescape text by writing back into
 * chars behind the cursor. Because this state lives on the instance and getKeywordValue is what
 * loads chars, getKeywordValue must come first, and one instance cannot serve overlapping calls.
 */
package app.archive;

import javax.security.auth.x500.X500Principal;

import annotation2.NonNull2;

import v.p0_2;

/**
 * Parses an RFC2253 distinguished name and looks up attribute values by type.
 * <p>
 * RFC2253 DNs consist of a list of attribute type and value pairs, separated by
 * a comma, semicolon, or plus sign. Whitespace around types and values is skipped.
 * <p>
 * Values may be quoted, escaped with a backslash (including hex-encoded UTF-8
 * bytes), or given as a hex string preceded by "#".
 */
public final class Rfc2253Parser {
    /**
     * Length of dn; loops compare position against it to detect the end of the name.
     */
    public final int length;
    public final String dn;

    /**
     * A working copy of dn, overwritten in place as escapes are decoded; getKeywordValue rebuilds
     * it on each call.
     */
    public char[] chars;
    /**
     * On return, each reader leaves this at the separator after the value or at length; the escape
     * readers leave it on the last character they consumed.
     */
    public int position;   // index for parsing the names

    // Temporary variables holding values of the various
    // components of the DN strings
    public int tokenStart;         // Start position of current token
    public int tokenEnd;           // One past the end of current token
    public int valueEnd;           // End of the current value without trailing spaces

    /**
     * The distinguished name is fetched in RFC 2253 form; no parsing happens until
     * getKeywordValue.
     */
    public Rfc2253Parser(@NonNull2 final X500Principal principal) {
        dn = principal.getName("RFC2253");
        length = dn.length();
    }

    /**
     * Reads an unquoted value, copying each character down to tokenEnd; tokenEnd never passes
     * position, so the copy never overwrites unread text. For "cn=a b  ,o=x" the inner space is
     * kept and the trailing two are trimmed, giving "a b".
     */
    @NonNull2
    public final String parseString() {
        final char COMMA = ',';
        final char SPACE = ' ';
        final char SEMICOL = ';';
        final char BACKSLASH = '\\';

        int newPos = 0;

        tokenStart = position;
        tokenEnd = position;
        while (position < length) {
            switch (chars[position]) {
            case BACKSLASH: {
                // readEscapedChar leaves position on the escape's last character, so the increment
                // steps past it.
                chars[tokenEnd++] = readEscapedChar();
                position++;
                break;
            }
            case SPACE: {
                // Ending spaces need to be checked
                valueEnd = tokenEnd;
                position++;
                chars[tokenEnd++] = SPACE;
                for (newPos = position; newPos < length; newPos++) {
                    if (chars[newPos] != SPACE) {
                        break;
                    }
                    chars[tokenEnd++] = SPACE;
                }
                position = newPos;
                if (position == length || chars[position] == COMMA
                        || chars[position] == '+'
                        || chars[position] == SEMICOL) {
                    // If we end up a space, the value should be trimmed
                    return new String(chars, tokenStart, valueEnd - tokenStart);
                }
                break;
            }
            case COMMA:
            case SEMICOL:
            case '+': {
                // The separator is left unconsumed; getKeywordValue checks and skips it.
                return new String(chars, tokenStart, tokenEnd - tokenStart);
            }
            default:
                // Normal char
                chars[tokenEnd++] = chars[position++];
                break;
            }
        }

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Returns the value of the first attribute whose type equals {@code keyword},
     * ignoring case, such as "cn" for the common name.
     *
     * @param keyword   attribute type to look for
     * @return the attribute's value, or null if there is none
     */
    public String getKeywordValue(String keyword) {
        // Resetting every cursor and reloading chars lets one instance answer several lookups in
        // turn.
        position = 0;
        tokenStart = 0;
        tokenEnd = 0;
        valueEnd = 0;
        chars = dn.toCharArray();

        String attType = parseAttributeType();
        if (attType == null) {
            return null;
        }
        final char QUO = '"';
        final char AUDIT = '#';
        final char COMMA = ',';
        final char SEMICOL = ';';

        // For "CN=Example,O=Org" with keyword "o", "CN" and "Example" are read and skipped, the
        // comma is consumed, then "O" matches and "Org" is returned.
        do {
            // A last type followed by "=" and nothing else yields null.
            if (position == length) {
                return null;
            }
            final char ch = chars[position];
            String attValue = switch (ch) {
                case QUO -> parseQuotedString();
                case AUDIT -> parseHexString();
                // A separator right after "=" gives an empty value without moving position.
                case SEMICOL, '+', COMMA -> "";
                default -> parseString();
            };
            if (keyword.equalsIgnoreCase(attType)) {
                return attValue;
            }
            // The name ended after a value without the keyword turning up.
            if (position >= length) {
                return null;
            }
            if (chars[position] == COMMA || chars[position] == SEMICOL
                    || chars[position] == '+') {
                position++;
            } else {
                throw new IllegalStateException("Malformed DN: " + dn);
            }
        } while ((attType = parseAttributeType()) != null);
        // Reached after a trailing separator, as in "o=a,", where no type follows.
        throw new IllegalStateException("Malformed DN: " + dn);
    }

    // Returns the value of the hex digit pair at where and where + 1
    public final int hexPairValue(int where) {
        final int next = where + 1;
        if (next >= length) {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        int b1, b2;

        final char BY_0 = 48;   //'0';
        final char BY_9 = 57;   // '9'
        final char BY_a = 97;   // 'a';
        final char BY_f = 102;  // 'f';
        final char BY_A = 65;   // 'A':
        final char BY_F = 70;   // 'F'

        if (chars[where] >= BY_0 && chars[where] <= BY_9) {
            b1 = chars[where] - BY_0;
        } else if (chars[where] >= BY_a && chars[where] <= BY_f) {
            b1 = chars[where] - 87 /*('a' - 10)*/;
        } else if (chars[where] >= BY_A && chars[where] <= BY_F) {
            b1 = chars[where] - 55 /*('A' - 10)*/;
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        if (chars[next] >= BY_0 && chars[next] <= BY_9) {
            b2 = chars[next] - BY_0;
        } else if (chars[next] >= BY_a && chars[next] <= BY_f) {
            b2 = chars[next] - 87 /*('a' - 10)*/;
        } else if (chars[next] >= BY_A && chars[next] <= BY_F) {
            b2 = chars[next] - 55 /*('A' - 10)*/;
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        return (b1 << 4) + b2;
    }

    /**
     * Moves to the character after the backslash. One of the listed specials is returned as is;
     * anything else is read as the first of two hex digits.
     */
    public final char readEscapedChar() {
        final char BACKSLASH = '\\';
        final char AUDIT = '#';
        final char DQUOTE = '"';
        final char EQUALS = '=';
        final char UNDERSCORE = '_';
        final char PERCENT = '%';
        final char SPACE = ' ';

        if (++position == length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        return switch (chars[position]) {
            case DQUOTE,
                    AUDIT,
                    '+',
                    ',',
                    '*',
                    ';',
                    '<',
                    '>',
                    EQUALS, BACKSLASH, SPACE, UNDERSCORE, PERCENT -> chars[position];
            default -> readUtf8Escape();
        };
    }

    /**
     * Decodes a hex-escaped UTF-8 sequence, returning '?' if it is malformed.
     */
    public final char readUtf8Escape() {
        final char QUESTION = '?';
        // position is left on the second hex digit, and every loop pass below ends the same way.
        final int padX = hexPairValue(position);
        position++;
        // Lead byte ranges: below 128 is a single byte, 192-223 starts two bytes, 224-239 three,
        // 240-247 four; 128-191 and above 247 are rejected.
        if (padX < 128) {
            return (char) padX;
        } else if (padX < 192 || padX > 247) {
            return QUESTION;
        }
        int third;
        int res;
        if (padX <= 223) {
            res = padX & 0x1f;
            third = 1;
        } else if (padX <= 239) {
            res = padX & 0x0f;
            third = 2;
        } else {
            res = padX & 0x07;
            third = 3;
        }
        // Each continuation must be another "\XX" whose top bits are 10. "\C3\A9" gives (0x03 <<
        // 6) + 0x29 = 233.
        for (int i = 0; i < third; i++) {
            final int nextPos = position + 1;
            position = nextPos;
            if (nextPos == length || chars[nextPos] != '\\') {
                return QUESTION;
            }
            position++;
            final int el = hexPairValue(position);
            position++;
            if ((el & 0xC0) != 0x80) {
                return QUESTION;
            }
            res = (res << 6) + (el & 0x3F);
        }
        return (char) res;
    }

    /**
     * Reads a "#"-prefixed hex value up to a separator, a space or the end, and returns it with
     * the "#" and A-F lowercased.
     */
    @NonNull2
    public final String parseHexString() {
        // At least the "#" and four more characters must remain.
        if (position + 4 >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        tokenStart = position;
        position++;

        while (true) {
            if (position == length) {
                tokenEnd = position;
                break;
            }
            final char ch = chars[position];
            switch (ch) {
                case '+', ',', ';' -> {
                    tokenEnd = position;
                }
                case ' ' -> {
                    tokenEnd = position;
                    position++;
                    for (int i = position; i < length; i++) {
                        if (chars[i] != ' ') {
                            break;
                        }
                        position++;
                    }
                }
                default -> {
                    if (ch >= 'A' && ch <= 'F') {
                        // Adding 32 lowercases an uppercase hex digit in place, e.g. 'A' (65)
                        // becomes 'a' (97).
                        chars[position] += 32;
                    }
                    position++;
                    continue;
                }
            }
            break;
        }
        // This local shadows the field. The token counts the "#", so an odd length of at least 5
        // means an even number of hex digits, at least four; "#04020102" has length 9 and 4 pairs.
        int length = tokenEnd - tokenStart;
        if ((length < 5) || ((length & 1) == 0)) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        // The hex pairs are decoded only to validate them; the raw text is returned
        final byte data[] = new byte[length / 2];
        for (int i = 0, p = tokenStart + 1; i < data.length; i++, p += 2) {
            data[i] = (byte) hexPairValue(p);
        }

        return new String(chars, tokenStart, length);
    }

    /**
     * Reads a type up to "=", skipping spaces around it, and returns null only at the end of the
     * name; position is left on the value's first non-space character.
     */
    @p0_2
    public final String parseAttributeType() {
        int p = 0;
        while (position < length && chars[position] == ' ') {
            position++;
        }
        if (position == length) {
            // End of String
            return null;
        }
        tokenStart = position;
        position++;
        while (position < length) {
            char ch = chars[position];
            if (ch == '=' || ch == ' ') {
                break;
            }
            position++;
        }
        // A type with no "=" after it is malformed.
        if (position >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        tokenEnd = position;
        if (chars[position] == ' ') {
            while (position < length) {
                char ch = chars[position];
                if (ch == '=' || ch != ' ') {
                    break;
                }
                position++;
            }
            if (chars[position] != '=' || position == length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
        }
        position++; // skip '='
        while (position < length && chars[position] == ' ') {
            position++;
        }
        p = tokenEnd - tokenStart;
        if ((p > 4) && (chars[tokenStart + 3] == '.')
                && ((chars[tokenStart] == 'o') || (chars[tokenStart] == 'O'))
                && ((chars[tokenStart + 1] == 'i') || (chars[tokenStart + 1] == 'I'))
                && ((chars[tokenStart + 2] == 'd') || (chars[tokenStart + 2] == 'D'))) {
            tokenStart += 4; // ignore prefix OID. in attribute type
        }

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Reads text between double quotes, so separators inside, as in "\"a,b\"", stay part of the
     * value; backslash escapes are decoded as in unquoted text.
     */
    @NonNull2
    public final String parseQuotedString() {
        final char DQUOTE = '"';
        final char SPACE = ' ';
        final char BACKSLASH = '\\';
        int newPos = 0;

        position++; // skip " in begin

        tokenStart = position;
        tokenEnd = position;
        while (true) {
            if (position == length) {
                // An unterminated quote throws rather than returning partial text.
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
            final char ch = chars[position];
            switch (ch) {
                case DQUOTE -> {
                    position++; // skip " in end

                    // Spaces after the closing quote are skipped so position lands on the
                    // separator or the end.
                    for (newPos = position; newPos < length; newPos++) {
                        if (chars[newPos] != SPACE) {
                            break;
                        }
                        position++;
                    }

                    return new String(chars, tokenStart, tokenEnd - tokenStart);
                }
                case BACKSLASH -> {
                    chars[tokenEnd] = readEscapedChar();
                    position++;
                }
                default -> {
                    chars[tokenEnd] = ch;
                    position++;
                }
            }
            tokenEnd++;
        }
    }
}
