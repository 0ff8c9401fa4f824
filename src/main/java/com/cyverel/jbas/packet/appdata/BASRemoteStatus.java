/*
 * Builds the outgoing status message "REMOTE_STATUS code|status code", where the status is
 * DISABLED (0) or ENABLED (1). The nested Type converts between those codes and constants, and its
 * toString prints the code that lands in the second field.
 */
package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class BASRemoteStatus extends BASApplicationData {
    public final Type status;

    public BASRemoteStatus(Type status) {
        super(BASApplicationMessageType.REMOTE_STATUS);
        this.status = status;
    }

    private String toPacket() {
        // The trailing comma in the initializer adds no element, so the array has exactly two
        // fields.
        String[] fields = new String[]{
                String.valueOf(BASApplicationMessageType.REMOTE_STATUS.getValue()),
                String.valueOf(status),
        };
        return BASUtils.joinArray(fields, "|");
    }

    @Override
    public String toString() {
        return toPacket();
    }

    public enum Type {

        DISABLED(0),
        ENABLED(1);

        private static final Logger LOG = LoggerFactory.getLogger(Type.class.getSimpleName());
        public final int value;

        private Type(int v) {
            value = v;
        }

        /**
         * Only 0 and 1 are recognized; anything else is logged and returns null.
         */
        public static Type fromInt(int i) {
            switch (i) {
                case 0:
                    return DISABLED;
                case 1:
                    return ENABLED;
            }
            LOG.error("fromInt: unhandled case {}", i);
            return null;
        }

        public static Type fromString(String str) {
            return fromInt(Integer.parseInt(str));
        }

        public String toString() {
            return String.valueOf(value);
        }
    }
}
