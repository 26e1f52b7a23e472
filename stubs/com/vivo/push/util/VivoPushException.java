// Stand-in for the channel push SDK's checked exception (stubs/: the real SDK is not served).
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
