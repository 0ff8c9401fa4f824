package com.cyverel.metrics;

/**
 * List of all possible user properties tracked by the application.
 */
public enum Prop {
	/**
	 * Constant names are sent as property names, so renaming one changes the reported data.
	 */
	geo_coords,
    system_id,
    system_version,
    version_audio,
    version_lighting,
    version_connect_eth,
    version_connect_wifi,
}
