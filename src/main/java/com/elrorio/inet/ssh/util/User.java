package com.elrorio.inet.ssh.util;

import com.elrorio.util.Checks;

/**
 * The user an SSH connection authenticates as, with the password when one is used.
 */
public class User {

    private final String name;
    private final String password;

    /**
     * The name is required. The password may be null when no password is used.
     */
    public User(String name, String password) {
        Checks.checkNotNull((Object) name);
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        // May be null.
        return password;
    }
}
