// Stand-in for the (obfuscated) AdMob SDK's error code, com.google.ads.e; the app only prints it.
package com.google.ads;

public class e {
    private final String description;

    public e(String description) {
        this.description = description;
    }

    public String toString() {
        return description;
    }
}
