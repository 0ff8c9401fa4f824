/*
 * Holds one tag and content pair of strings; the no-argument constructor leaves both null until
 * their setters are called.
 */
package com.cyverel.tiopro.setup.tioConnect.objects;

public class CustomConnectSetting {
    private String mContent;
    private String mTag;

    public CustomConnectSetting() {
    }

    public CustomConnectSetting(String tag, String content){
        mTag = tag;
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public String getTag() {
        return mTag;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setTag(String tag) {
        mTag = tag;
    }
}
