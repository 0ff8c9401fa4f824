package com.cyverel.metrics;

/**
 * List of all possible events tracked by the application.
 */
enum Event {
    /**
     * Constant names are sent as event names, so renaming one changes the reported data.
     */
    experience_trigger,
    mood_trigger,
    music_service_login,
    music_source_selection,
    nav_drawer_home,
    remote_access_signup
}
