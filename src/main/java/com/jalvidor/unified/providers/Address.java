package com.jalvidor.unified.providers;

import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * An email address with the name that goes with it, as the message screens show and compose
 * them. Parses the header form ({@code "Name" <address>, other@host}) and writes it back.
 */
public class Address {

    private static final Address[] EMPTY_ADDRESS_ARRAY = new Address[0];
    private static final Pattern QUOTED_NAME = Pattern.compile("^\"(.*)\"$");
    private static final Pattern ESCAPED_CHARACTER = Pattern.compile("\\\\([\\\\\"])");
    /** Characters that make a name need quotes in a header. */
    private static final Pattern NAME_SPECIALS = Pattern.compile("[\\(\\)<>@,;:\\\\\".\\[\\]]");

    private final String personal;
    private final String address;

    public Address(String address) {
        this(null, address);
    }

    /** An address with the name that goes with it (null for none). */
    public Address(String personal, String address) {
        this.personal = TextUtils.isEmpty(personal) ? null : unquoteName(personal.trim());
        this.address = address == null ? "" : address.trim();
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return address;
    }

    public String getPersonal() {
        return personal;
    }

    public String getName() {
        return personal;
    }

    /** The name when there is one, else the address. */
    public String getDisplayString() {
        return TextUtils.isEmpty(personal) ? address : personal;
    }

    /** The header form: {@code "Name" <address>}, or the address alone. */
    public String toHeader() {
        if (TextUtils.isEmpty(personal)) {
            return address;
        }
        return quoteNameIfNecessary(personal) + " <" + address + ">";
    }

    /** The header form of the addresses, separated by commas; null for none. */
    public static String toHeader(Address[] addresses) {
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(addresses[i].toHeader());
        }
        return sb.toString();
    }

    /** The addresses of a header (or packed list); empty for none. */
    public static Address[] parse(String addressList) {
        if (TextUtils.isEmpty(addressList)) {
            return EMPTY_ADDRESS_ARRAY;
        }
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addressList);
        List<Address> addresses = new ArrayList<>(tokens.length);
        for (Rfc822Token token : tokens) {
            String address = token.getAddress();
            if (!TextUtils.isEmpty(address)) {
                addresses.add(new Address(token.getName(), address));
            }
        }
        return addresses.toArray(EMPTY_ADDRESS_ARRAY);
    }

    /** A stored address list in header form, re-parsed (tokens without an address dropped); null for none (Rfc822Output's headers). */
    public static String sanitize(String addressList) {
        return toHeader(parse(addressList));
    }

    /** The first address of a header, or null. */
    public static Address parseFirst(String addressList) {
        Address[] addresses = parse(addressList);
        return addresses.length > 0 ? addresses[0] : null;
    }

    public static Address fromHeader(String header) {
        return parseFirst(header);
    }

    public static Address fromString(String addressString) {
        return parseFirst(addressString);
    }

    /** The address of a header or of a packed list (its first one), or null. */
    public static Address getEmailAddress(String rawAddress) {
        return parseFirst(rawAddress);
    }

    /** The addresses of a packed list (the form {@link #pack} writes). */
    public static Address[] unpack(String packedList) {
        return parse(packedList);
    }

    /** The packed form of the addresses, for storing: the header form. */
    public static String pack(Address[] addresses) {
        return toHeader(addresses);
    }

    /** A name without the quotes and escapes of its header form. */
    public static String unquoteName(String name) {
        if (name == null) {
            return null;
        }
        if (QUOTED_NAME.matcher(name).matches()) {
            return ESCAPED_CHARACTER.matcher(name.substring(1, name.length() - 1)).replaceAll("$1");
        }
        return name;
    }

    private static String quoteNameIfNecessary(String name) {
        if (NAME_SPECIALS.matcher(name).find()) {
            return "\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Address) {
            return address.equalsIgnoreCase(((Address) o).address);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return address.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return toHeader();
    }
}
