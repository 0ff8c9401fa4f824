/*
 * Collects the parsed lists of one lookup response and returns the list that matches the kind of
 * request. Each list starts empty and is filled by whatever parses the response. responseType, set
 * at construction, selects which list getItemsForType returns, and every item gives a display
 * string through Labeled.getLabel.
 */
package com.cyverel.jbas.connect.IR.json;

import com.cyverel.jbas.connect.IR.IRDBHelper;

import java.util.ArrayList;
import java.util.List;

public class ResponseHolder {
    public List<? extends Labeled> brands = new ArrayList<>();
    public List<? extends Labeled> types = new ArrayList<>();
    public List<? extends Labeled> models = new ArrayList<>();
    public List<? extends Labeled> codeSets = new ArrayList<>();
    public List<? extends Labeled> codes = new ArrayList<>();

    public IRDBHelper.LookupRequestType responseType;

    public ResponseHolder(IRDBHelper.LookupRequestType responseType) {
        this.responseType = responseType;
    }

    public interface Labeled {
        String getLabel();
    }

    /**
     * @return the list matching the response type, or an empty list
     */
    public List<? extends Labeled> getItemsForType() {
        // The codes list has no case here, so any response type other than these four gets a new
        // empty list rather than codes.
        switch (responseType) {
            case BRANDS:
                return brands;
            case MODELS:
                return models;
            case TYPES:
                return types;
            case CODE_SET:
                return codeSets;
        }
        return new ArrayList<Labeled>();
    }

}
