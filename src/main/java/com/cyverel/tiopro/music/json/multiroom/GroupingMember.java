package com.cyverel.tiopro.music.json.multiroom;

/**
 * Either role may be null; nothing here requires exactly one of follower or master to be set.
 */
public class GroupingMember {

    private Follower follower;
    private Master master;

    /**
     * 
     * @return
     *     The follower
     */
    public Follower getFollower() {
        return follower;
    }

    /**
     * 
     * @return
     *     The master
     */
    public Master getMaster() {
        return master;
    }

    /**
     * 
     * @param follower
     *     The follower
     */
    public void setFollower(Follower follower) {
        this.follower = follower;
    }

    /**
     * 
     * @param master
     *     The master
     */
    public void setMaster(Master master) {
        this.master = master;
    }

}
