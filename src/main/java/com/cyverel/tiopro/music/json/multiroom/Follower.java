package com.cyverel.tiopro.music.json.multiroom;

/**
 * The follower side of a grouping member, as the speaker's "grouping:members" rows carry it.
 */
public class Follower {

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
