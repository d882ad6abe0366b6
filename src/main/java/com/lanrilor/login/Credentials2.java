/*
 * Holds a username and password pair and derives a hash from them: the lowercased username
 * followed by the password characters is encoded by ByteUtil, and getHashBytes converts that
 * result to bytes and encodes it again with the same 101 argument.
 */
package com.lanrilor.login;

import bytes.ByteUtil;
import util.CharArrays;

public class Credentials2 {

    public String username;
    public char[] password;

    public Credentials2(String username, char[] password) {
        this.username = username;
        this.password = password;
    }

    public char[] getPassword() {
        return password == null ? new char[0] : password;
    }

    /**
     * Reads the fields directly, so a null username or password fails here even though the getters
     * substitute empty values.
     */
    public char[] computeHash() {
        StringBuilder buffer = new StringBuilder(username.toLowerCase());
        buffer.append(password);
        int length = buffer.length();
        char[] array = new char[length];
        buffer.getChars(0, buffer.length(), array, 0);
        return ByteUtil.encodeChars(array, 101);
    }

    public byte[] getHashBytes() {
        return ByteUtil.encodeBytes(CharArrays.convert(computeHash()), 101);
    }

    public String getUsername() {
        return username == null ? "" : username;
    }
}
