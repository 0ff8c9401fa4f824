/*
 * Data holder for one device type of a lookup response, labeled by its Type string; unlike the
 * other records, Links has no default list.
 */
package com.cyverel.jbas.connect.IR.json;

import java.util.List;

public class Type implements ResponseHolder.Labeled {
    public String Type;
    public String Brand;
    public int $id;
    public List<Link> Links;

    public String getLabel() {
        return Type;
    }
}
