/*
 * Defines role names for device requests. ROLE_ALL joins the three single roles and many others
 * into one comma-separated list with no spaces, and one of its entries is valueOperation() with
 * parentheses.
 */
package com.cyverel.tiopro.music.nsdk;

interface NsdkRoles {
    static final String ROLE_TITLE = "title";
    static final String ROLE_VALUE = "value";
    static final String ROLE_ACTIVATE = "activate";

    static final String ROLE_ALL = ROLE_TITLE +
            ",icon,type,containerType,personType,albumType,imageType,audioType,videoType,epgType,modifiable,disabled,flags,path," +
            ROLE_VALUE + ",valueOperation(),edit,mediaData,query," + ROLE_ACTIVATE + ",likeIt,rowsOperation,setRoles,timestamp,id,valueUnit," +
            "context,description,longDescription,search,prePlay,activity,cancel,accept,risky,preferred,httpRequest,encrypted,encryptedValue," +
            "rating,fillParent,autoCompletePath,busyText,sortKey,renderAsButton,doNotTrack,persistentMetaData,containerPlayable";
}
