/*
 * Data holder for one model record of a lookup response, carrying its brand, type, name and notes,
 * with Name as its list label.
 */
package com.cyverel.jbas.connect.IR.json;

import java.util.ArrayList;
import java.util.List;

public class Model implements ResponseHolder.Labeled {
    public String ID;
    public String $id;
    public String Brand;
    public String Type;
    public String Name;
    public String Notes;
    public List<Link> Links = new ArrayList<>();

    public String getLabel() {
        return Name;
    }
}
