/*
 * Request parameter names; PARAM_NOCACHE matches the _nocache pair already written into
 * JSON_PLAY_LINEIN.
 */
package com.cyverel.tiopro.music.nsdk;

interface NsdkParams {
    static final String PARAM_NOCACHE = "_nocache";

    static final String PARAM_ROLES = "roles";
    static final String PARAM_VALUE = "value";
    static final String PARAM_PATH = "path";
    static final String PARAM_FROM = "from";
    static final String PARAM_TO = "to";
}
