/*
 * Holds a username and password, returns an empty string in place of null, and builds a combined
 * key.
 */
package com.lanrilor.login;

public class UserCredential {
    private String username;
    private String password;

    public String getUsername() {
        return this.username == null ? "" : this.username;
    }

    public String getPassword() {
        return this.password == null ? "" : this.password;
    }

    public UserCredential(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getCombinedKey() {
        // Lowercases only the username, using the default locale, and reads the raw fields rather
        // than the getters: ("Bob", "Pw") gives "bobPw".
        return this.username.toLowerCase() + this.password;
    }
}
