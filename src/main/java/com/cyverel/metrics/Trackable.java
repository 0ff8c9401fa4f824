/*
 * Builds analytics events: each static factory copies the shared default parameters into a fresh
 * Bundle, adds its own values keyed by Param names, and pairs the bundle with an Event. Defaults
 * are registered through addDefaultParam and then appear in every event built afterwards;
 * Metrics.track sends the event name from toString along with the bundle.
 */
package com.cyverel.metrics;

import android.os.Bundle;

import com.cyverel.jbas.services.MusicService;
import com.cyverel.jbas.system.Experience;
import com.cyverel.jbas.system.Mood;
import com.cyverel.jbas.system.Room;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trackable {
	public final Event event;
	public final Bundle bundle;

	private Trackable(Event event, Bundle bundle) {
        this.event  = event;
		this.bundle = bundle;
	}

    /**
     * Adding the same Param again replaces its value; it affects events built afterwards, not ones
     * already created.
     */
    public static void addDefaultParam(Param name, String param) {
        DefaultParams.add(name, param);
    }
    public static Trackable experienceTriggered(Experience e) {
        Bundle bundle = DefaultParams.toBundle();
        // Event-specific puts follow the defaults, so a default with the same key is overwritten
        // in this event only.
        bundle.putString(Param.experience_name.name(), e.getName());
        bundle.putInt (Param.num_experience_items.name(), e.getItemsCount());
        bundle.putInt (Param.num_moods.name(), e.getMoodsCount());
        bundle.putInt (Param.num_rooms.name(), e.getRoomsCount());
        bundle.putInt (Param.num_space_off.name(), e.getSpaceOffCount());
        bundle.putInt (Param.total_delay.name(), e.getTotalDelay());
        return new Trackable(Event.experience_trigger, bundle);
    }

    /**
     * Returns a new instance of {@link Trackable} with this mood as a property.
     *
     * @return a Trackable for this Mood.
     */
    public static Trackable moodTriggered(Mood m, Room r) {
        Bundle bundle = DefaultParams.toBundle();
        bundle.putString(Param.mood_name.name(), m.getName());
        bundle.putString(Param.room_name.name(), r.getName());
        // Element count goes in as a string here, unlike the integer counts of
        // experienceTriggered.
        bundle.putString(Param.num_elements.name(), String.valueOf(m.getNumberofElements()));
        return new Trackable(Event.mood_trigger, bundle);
    }

    public static Trackable musicServiceLogin(MusicService s) {
        Bundle bundle = DefaultParams.toBundle();
        bundle.putString(Param.music_service_name.name(), s.getSafeServiceName());
        return new Trackable(Event.music_service_login, bundle);
    }

    public static Trackable musicSourceSelection(MusicService s) {
        Bundle bundle = DefaultParams.toBundle();
        bundle.putString(Param.music_service_name.name(), s.getSafeServiceName());
        return new Trackable(Event.music_source_selection, bundle);
    }

    public static Trackable navDrawerHome(String screenName) {
        Bundle bundle = DefaultParams.toBundle();
        bundle.putString(Param.screen_name.name(), screenName);
        return new Trackable(Event.nav_drawer_home, bundle);
    }

    /**
     * remote_access_sign_up We track this when a user successfully signs up for remote access.
     */
    public static Trackable remoteAccessSignup() {
        // Carries only the default parameters.
        Bundle bundle = DefaultParams.toBundle();
        return new Trackable(Event.remote_access_signup, bundle);
    }

    /**
     * Reported as a mood_trigger whose mood_name is the fixed space_off label, with the room's
     * element count.
     */
    public static Trackable spaceOff(Room r) {
        Bundle bundle = DefaultParams.toBundle();
        bundle.putString(Param.mood_name.name(), space_off);
        bundle.putString(Param.room_name.name(), r.getName());
        bundle.putString(Param.num_elements.name(), String.valueOf(r.getNumberOfElements()));
        return new Trackable(Event.mood_trigger, bundle);
    }

    @Override
    public String toString() {
        return event.toString();
    }

    private static final String space_off = "space_off";

    private static class DefaultParams {
        /**
         * Static and shared by all factories; insertion order sets the order defaults are copied
         * in.
         */
        private static Map<Param, String> defaults = new LinkedHashMap<>();

        public static void add(Param name, String param) {
            defaults.put(name, param);
        }

        /**
         * Returns a new Bundle each call, so values added by one factory never leak into the
         * defaults or other events.
         */
        private static Bundle toBundle() {
            Bundle b = new Bundle();
            for(Param dp : defaults.keySet()) {
                b.putString(dp.toString(), defaults.get(dp));
            }
            return b;
        }
    }
}
