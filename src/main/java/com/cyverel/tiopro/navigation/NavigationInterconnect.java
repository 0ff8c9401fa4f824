/*
 * Links a spaces navigation panel and a systems navigation panel so that opening one closes the
 * other. It also forwards system selection and settings completion to an outer callback. The
 * constructor registers one listener object with each panel. updateSelectedSystem closes both
 * panels, then switches the systems panel to nav mode for a subsystem or to settings mode for
 * null.
 */
package com.cyverel.tiopro.navigation;

import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.navigation.subsystems.BaseSubsystem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavigationInterconnect {
    private static final Logger LOG = LoggerFactory.getLogger(NavigationInterconnect.class.getSimpleName());

    private final SpacesNavFragment spaceNav;
    private final SystemsNavFragment systemNav;
    private final NavigationCallback navCallback;

    public NavigationInterconnect(SpacesNavFragment spaceNav, SystemsNavFragment systemNav, NavigationCallback callback) {
        this.spaceNav = spaceNav;
        // The listener fields are initialized before the constructor body runs, so they are
        // non-null when registered here.
        this.spaceNav.setInterconnectInterface(spaceInterconnect);
        this.systemNav = systemNav;
        this.systemNav.setInterconnectInterface(systemInterconnect);
        this.navCallback = callback;
    }

    public Room getCurrentRoom() {
        // Reads a static field on SpacesNavFragment, not state held by this instance.
        return SpacesNavFragment.CurrentRoom;
    }
    public BaseSubsystem getCurrentSubsystem() {
        return systemNav.getCurrentSystem();
    }

    public void updateSelectedSystem(BaseSubsystem subsystem) {
        LOG.info("updateSelectedSystem: {}", subsystem != null ? subsystem.getDisplayLabel() : "n/a");
        if (systemNav.isOpen()) {
            systemNav.closeFragment();
        }
        if (spaceNav.isOpen()) {
            spaceNav.closeFragment();
        }

        // Null selects settings mode with a null argument; otherwise nav mode is entered before
        // the subsystem is set.
        if (subsystem == null) {
            systemNav.goToSettingsMode(null);
        } else {
            systemNav.goToNavMode();
            systemNav.setCurrentSystem(subsystem);
        }
    }

    //--------------------------------------------------------------------------------------

    /**
     * Interface to manage cross calls between Spaces fragments
     */
    private final SpacesNavFragment.SpaceInterconnectInterface spaceInterconnect = new SpacesNavFragment.SpaceInterconnectInterface() {
        @Override
        public void onFragmentOpen() {
            if (systemNav.isOpen()) {
                systemNav.closeFragment();
            }
        }

        @Override
        public void onFragmentClose() {
            // Closing the spaces panel refreshes the systems list, while opening it only closes
            // the systems panel.
            systemNav.updateList();
        }
    };

    /**
     * Interface to manage cross calls between Systems and Settings fragments
     */
    private final SystemsNavFragment.SystemInterconnectInterface systemInterconnect = new SystemsNavFragment.SystemInterconnectInterface() {
        @Override
        public void onFragmentOpen() {
            if (spaceNav.isOpen()) {
                spaceNav.closeFragment();
            }
        }

        @Override
        public void onSystemSelected(BaseSubsystem current) {
            // The callback may be null, in which case selections and settings completion are
            // dropped.
            if (navCallback != null) {
                navCallback.onSystemUpdated(current);
            }
        }

        @Override
        public void onSettingsFinished() {
            if (navCallback != null) {
                navCallback.onSettingsFinished();
            }
        }
    };

    //--------------------------------------------------------------------------------------

    public interface NavigationCallback {
        void onSettingsFinished();
        void onSystemUpdated(BaseSubsystem current);
    }
}
