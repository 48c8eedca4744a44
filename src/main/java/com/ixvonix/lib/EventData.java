/*
 * Gathers an analytics event's parameters as ordered key-value pairs. put chains and replaces the
 * value of a repeated key, and toString prints the pairs in insertion order, as "{a=1, b=2}".
 */
package com.ixvonix.lib;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of one analytics event.
 */
public class EventData {

    public static class Builder {
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }
}
