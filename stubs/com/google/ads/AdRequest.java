// Stand-in for the AdMob SDK's ad request, holding only its error code, which the app only prints.
package com.google.ads;

public class AdRequest {
    /**
     * A plain class here; in the AdMob SDK it is an enum.
     */
    public static class ErrorCode {
        private final String description;

        public ErrorCode(String description) {
            this.description = description;
        }

        public String toString() {
            return description;
        }
    }
}
