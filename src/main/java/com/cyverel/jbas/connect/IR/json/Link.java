/*
 * Plain holder for one link record: an id, a relation and a target reference.
 */
package com.cyverel.jbas.connect.IR.json;

public class Link {
    public String $id;
    public String Rel;
    public String Href;

}
