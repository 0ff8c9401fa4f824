package com.cyverel.jbas.utils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds small constant maps: {@code Maps.<K, V>builder().put(k, v).build()}.
 */
public final class Maps {

    private Maps() {
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static final class Builder<K, V> {
        private final Map<K, V> map = new LinkedHashMap<>();

        private Builder() {
        }

        /**
         * A repeated key keeps the last value.
         */
        public Builder<K, V> put(K key, V value) {
            map.put(key, value);
            return this;
        }

        /**
         * @return an unmodifiable map in insertion order
         */
        public Map<K, V> build() {
            return Collections.unmodifiableMap(new LinkedHashMap<>(map));
        }
    }
}
