/*
 * Holds the table and column names of the device table, shared by BASConnectDbHelper's schema and
 * by code that queries the table. ConnectEntry gets the _ID column name from BaseColumns.
 */
package com.cyverel.jbas.connect.supported;

import android.provider.BaseColumns;

public final class BASConnectReaderContract {
    public BASConnectReaderContract() {

    }

    /* Inner class that defines the table contents */
    public static abstract class ConnectEntry implements BaseColumns {
        public static final String TABLE_NAME = "device";
        public static final String BRAND = "brand";
        public static final String MODEL = "model";
        /**
         * CONNECT_TYPE is stored in a column literally named "type".
         */
        public static final String CONNECT_TYPE = "type";
        public static final String TRANSPORT_TYPE = "transport";
        public static final String TRANSPORT_SETTINGS = "transport_settings";

    }
}
