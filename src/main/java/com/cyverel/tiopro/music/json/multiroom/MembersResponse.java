package com.cyverel.tiopro.music.json.multiroom;

import java.util.List;

public class MembersResponse {

    /**
     * All fields are boxed or references and start null, so every getter can return null until its
     * setter runs.
     */
    private Roles roles;
    /**
     * A list of lists of rows; neither level is copied or checked, so callers share the list they
     * pass in.
     */
    private List<List<Row>> rows = null;
    /**
     * Stored on its own and never checked against the size of rows.
     */
    private Integer rowsCount;
    private Boolean rowsNoCache;
    private Integer rowsVersion;

    /**
     * 
     * @return
     *     The roles
     */
    public Roles getRoles() {
        return roles;
    }

    /**
     * 
     * @return
     *     The rows
     */
    public List<List<Row>> getRows() {
        return rows;
    }

    /**
     * 
     * @return
     *     The rowsCount
     */
    public Integer getRowsCount() {
        return rowsCount;
    }

    /**
     * 
     * @return
     *     The rowsNoCache
     */
    public Boolean getRowsNoCache() {
        return rowsNoCache;
    }

    /**
     * 
     * @return
     *     The rowsVersion
     */
    public Integer getRowsVersion() {
        return rowsVersion;
    }

    /**
     * 
     * @param roles
     *     The roles
     */
    public void setRoles(Roles roles) {
        this.roles = roles;
    }

    /**
     * 
     * @param rows
     *     The rows
     */
    public void setRows(List<List<Row>> rows) {
        this.rows = rows;
    }

    /**
     * 
     * @param rowsCount
     *     The rowsCount
     */
    public void setRowsCount(Integer rowsCount) {
        this.rowsCount = rowsCount;
    }

    /**
     * 
     * @param rowsNoCache
     *     The rowsNoCache
     */
    public void setRowsNoCache(Boolean rowsNoCache) {
        this.rowsNoCache = rowsNoCache;
    }

    /**
     * 
     * @param rowsVersion
     *     The rowsVersion
     */
    public void setRowsVersion(Integer rowsVersion) {
        this.rowsVersion = rowsVersion;
    }

}
