package com.cyverel.metrics;

/**
 * List of all possible parameters in events tracked by the application.
 */
enum Param {
    /**
     * Constant names become bundle keys, so renaming one changes the reported parameter.
     */
    experience_name,
    mood_name,
    music_service_name,
    num_elements,
    num_experience_items,
    num_moods,
    num_rooms,
    num_space_off,
    room_name,
    screen_name,
    total_delay,
}
