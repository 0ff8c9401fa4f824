/*
 * Builds the new element request, which is only the type field, and parses the reply carrying an
 * element id and product type. Only the String[] constructor with more than two fields clears
 * isRequest, so only a parsed reply serializes its id and product. getProductType substitutes
 * NO_PRODUCT for a null product so callers always get a non-null value.
 */
package com.cyverel.jbas.packet.appdata;

import android.support.annotation.NonNull;

import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This message requests a new element: [NewElement]
 * returns: [NewElement]|ElementID|ProductTypeID
 */
public class BASNewElement extends BASApplicationData {

    private int elementId;

    private BASProductType productType;

    private boolean isRequest = true;

    public BASNewElement() {
        super(BASApplicationMessageType.NEW_ELEMENT);
    }

    public BASNewElement(String[] params) {
        super(BASApplicationMessageType.valueOf(Integer.valueOf(params[0]).intValue()));

        // Two fields or fewer leave elementId at 0 and productType null, and the object still
        // serializes as a bare request.
        if (params.length > 2) {
            isRequest = false;

            elementId = Integer.valueOf(params[1]);
            productType = BASProductType.toType(Integer.valueOf(params[2]));
        }
    }

    public int getElementID() {
        return elementId;
    }

    /**
     * Covers a request, where productType is never assigned.
     */
    public @NonNull
    BASProductType getProductType() {
        return productType != null ? productType : BASProductType.NO_PRODUCT;
    }

    @Override
    public String toString() {
        List<String> parts = new ArrayList<>();

        parts.add(String.valueOf(BASApplicationMessageType.NEW_ELEMENT.getValue()));

        if (isRequest) {
            return BASUtils.joinArray(parts.toArray(new String[0]), "|");
        }

        parts.add(String.valueOf(elementId));
        // Reached only after the parse branch has set productType; it reads the field directly,
        // not through getProductType.
        parts.add(String.valueOf(productType.getValue()));
        return BASUtils.joinArray(parts.toArray(new String[0]), "|");
    }

}
