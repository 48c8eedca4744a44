package com.ixvonix.lib;

/**
 * The library's settings. The Builder stores each one as it is set.
 */
public class LibConfig {

    static boolean debuggable;

    public static class Builder {

        public Builder setDebuggable(boolean debuggable) {
            LibConfig.debuggable = debuggable;
            return this;
        }
    }
}
