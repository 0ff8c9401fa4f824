/*
 * Keeps an in-memory list of driver files. The constructor scans the app's private files directory
 * for names ending in ".tcd". addDriver and deleteDriver then change only that list, never the
 * files on disk. getDrivers returns the live list itself, so a caller's edits to it change this
 * manager's state.
 */
package com.cyverel.jbas.connect.drivers;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class DriverManager {
    private File[] mFiles;
    private List<File> mDrivers = new ArrayList<File>();

    private Context mContext;

    public DriverManager(Context context) {
        mContext = context;

        populateDrivers();
    }

    private void populateDrivers() {
        mFiles = mContext.getFilesDir().getAbsoluteFile().listFiles();
        for (File f : mFiles) {
            if (f.getName().endsWith(".tcd"))
                mDrivers.add(f);
        }
    }

    /**
     * Names are compared without regard to case here, so "a.tcd" is rejected when "A.tcd" is held,
     * but deleteDriver compares names with case.
     */
    public void addDriver(File f) throws FileExistsException {
        //check for existing that match the file name
        for (File existing : mDrivers) {
            if (existing.getName().equalsIgnoreCase(f.getName()))
                throw new FileExistsException();
        }

        mDrivers.add(f);
    }

    public void deleteDriver(File f) throws FileNotFoundException {
        for (File existing : mDrivers) {
            if (f.getName().equals(existing.getName())) {
                // Returning at once after the remove ends the for-each loop before it moves on,
                // which would otherwise throw ConcurrentModificationException.
                mDrivers.remove(existing);
                return;
            }
        }

        throw new FileNotFoundException();
    }

    public List<File> getDrivers() {
        return mDrivers;
    }

    class FileExistsException extends Exception {
        @Override
        public String getMessage() {
            return "Driver by that name already exists.";
        }
    }
}
