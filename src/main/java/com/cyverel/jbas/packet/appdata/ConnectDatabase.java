/*
 * Builds or parses a connect-database message that either requests a database by numeric id or
 * returns its content. Requests serialize as "CONNECT_DATABASE code|id", and replies add the
 * content as a third field.
 */
package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

@SuppressWarnings("unused")
public class ConnectDatabase extends BASApplicationData {

    public static final String FILE_NOT_FOUND = "0";
    public final int databaseId;
    public final String content;
    private final boolean isRequest;

    public ConnectDatabase(int dbId) {
        this(dbId, "");
    }

    private ConnectDatabase(int id, String content) {
        super(BASApplicationMessageType.CONNECT_DATABASE);
        databaseId = id;
        this.content = content;
        // Request status follows from the content. An empty string, including the one passed by
        // the id-only and Type-only constructors, makes this a request, so a reply with empty
        // content cannot be built through these constructors.
        isRequest = this.content.isEmpty();
    }

    public ConnectDatabase(Type databaseType) {
        this(databaseType.value, "");
    }

    public ConnectDatabase(Type databaseType, String content_) {
        this(databaseType.value, content_);
    }

    public ConnectDatabase(String[] fields) {
        super(BASApplicationMessageType.CONNECT_DATABASE);
        switch (fields.length) {
            case 2:
                isRequest = true;
                databaseId = Integer.parseInt(fields[1]);
                content = "";
                break;
            // A parsed three-field message is a reply even if its content field is empty, unlike
            // the rule in the private constructor.
            case 3:
                isRequest = false;
                databaseId = Integer.parseInt(fields[1]);
                content = fields[2];
                break;
            // Any other field count falls back to a request for id 0.
            default:
                isRequest = true;
                databaseId = 0;
                content = "";
                break;
        }
    }

    private String[] toStringArray() {
        if (isRequest) {
            return new String[] {
                String.valueOf(super.type.getValue()),
                String.valueOf(databaseId)
            };
        }
        return new String[]{
            String.valueOf(super.type.getValue()),
            String.valueOf(databaseId),
            content
        };
    }

    @Override
    public String toString() {
        return BASUtils.joinArray(toStringArray(), "|");
    }

    /**
     * Each constant's value is sent as the database id, e.g. Cameras goes out as 1.
     */
    public enum Type {

        ActionGroups(0),
        Cameras(1);

        public final int value;

        private Type(int value) {
            this.value = value;
        }
    }
}
