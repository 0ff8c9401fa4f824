/*
 * Data holder for one code set of a lookup response, labeled by Function; Code1 defaults to an
 * empty string and Links starts empty.
 */
package com.cyverel.jbas.connect.IR.json;

import java.util.ArrayList;
import java.util.List;

public class CodeSet implements ResponseHolder.Labeled {
    public int $id;
    public String Function;

    public String getLabel() {
        return Function;
    }

    public String Code1 = "";
    public String SetID;
    public List<Link> Links = new ArrayList<Link>();

}
