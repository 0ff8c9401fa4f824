/*
 * Data holder for one brand record of a lookup response; its list label is Name, and Links starts
 * as an empty list.
 */
package com.cyverel.jbas.connect.IR.json;

import java.util.ArrayList;
import java.util.List;

public class Brand implements ResponseHolder.Labeled {
    public String $id;
    public String Name;
    public List<Link> Links = new ArrayList<>();

    public String getLabel() {
        return Name;
    }
}
