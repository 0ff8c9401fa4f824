package com.cyverel.tiopro.music.json.multiroom;

/**
 * The master side of a grouping member, as the speaker's "grouping:members" rows carry it.
 */
public class Master {

    private String id;

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

}
