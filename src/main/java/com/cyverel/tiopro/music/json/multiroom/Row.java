package com.cyverel.tiopro.music.json.multiroom;

/**
 * Type is a plain String; nothing here checks it against what groupingMember holds, and either may
 * be null.
 */
public class Row {

    private GroupingMember groupingMember;
    private String type;

    /**
     * 
     * @return
     *     The groupingMember
     */
    public GroupingMember getGroupingMember() {
        return groupingMember;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param groupingMember
     *     The groupingMember
     */
    public void setGroupingMember(GroupingMember groupingMember) {
        this.groupingMember = groupingMember;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(String type) {
        this.type = type;
    }

}
