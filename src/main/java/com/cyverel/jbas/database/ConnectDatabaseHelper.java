/*
 * Finds the configuration files in one directory, hashes their combined lines, and can delete
 * them. getConnectConfigurationFiles applies the isConnectFile filter, and the other two methods
 * work on its result, so all three act on the same set of files. A missing or unreadable directory
 * gives an empty set.
 */
package com.cyverel.jbas.database;

import com.cyverel.jbas.utils.Digester;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectDatabaseHelper {

    private final static Logger LOG = LoggerFactory.getLogger(ConnectDatabaseHelper.class.getSimpleName());
    /**
     * Accepts names made of digits followed by .xml, such as 12.xml, plus action_groups.xml and
     * ip_cameras.xml; other files in the directory are left out.
     */
    private static final FilenameFilter isConnectFile = (dir, name) -> name.matches("\\d+\\.xml") || name.matches("action_groups.xml") || name.matches("ip_cameras.xml");

    public static String calculateConnectSystemHash(String path) {
        Iterable<File> connectConfigurationFiles = getConnectConfigurationFiles(path);
        List<String> records = new ArrayList<>();

        // Lines from every matching file are pooled into one list before hashing, so the result is
        // a single hash for the whole set; an unreadable file is logged and skipped rather than
        // ending the loop.
        for (File file : connectConfigurationFiles) {
            try {
                records.addAll(FileUtils.readLines(file));
            } catch (IOException e) {
                LOG.error("calculateConnectSystemHash: {}", e.getMessage());
            }
        }

        Digester digester = new Digester();
        return digester.hash(digester.sortAndJoin(records));
    }

    public static void clearConnectConfigurationFiles(String path) {
        for (File file : getConnectConfigurationFiles(path)) {
            // A failed delete is logged and the loop goes on, so the remaining files are still
            // removed.
            if (!file.delete()) {
                LOG.warn("clearConnectConfigurationFiles: could not delete {}", file.getName());
            }
        }
    }

    public static List<File> getConnectConfigurationFiles(String path) {
        File[] files = new File(path).listFiles(isConnectFile);
        // listFiles returns null when the path is not a readable directory
        return files != null ? Arrays.asList(files) : new ArrayList<>();
    }
}
