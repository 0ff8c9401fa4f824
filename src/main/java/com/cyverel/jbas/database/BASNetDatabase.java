/*
 * Wraps one record file, located by FileHelper from a name, and keeps a Digester hash of its
 * lines. The hash is refreshed at construction and after each writeFile, so getMd5 does not
 * reflect changes made to the file by other means until the next write.
 */
package com.cyverel.jbas.database;

import android.content.Context;

import com.cyverel.jbas.utils.Digester;
import com.cyverel.jbas.utils.FileHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BASNetDatabase {

    private final static Logger LOG = LoggerFactory.getLogger(BASNetDatabase.class.getSimpleName());
    private final File file;
    private String md5Sum;

    private final static Digester digester = new Digester();

    public BASNetDatabase(Context context, String filename) {
        file = FileHelper.fromFileName(context, filename);
        updateDigest();
    }

    BASNetDatabase(String path, String filename) {
        file = FileHelper.fromFileName(path, filename);
        updateDigest();
    }

    /**
     * Lines pass through sortAndJoin before hash; a read failure, such as a missing file, sets
     * md5Sum to an empty string rather than leaving the old value.
     */
    private void updateDigest() {
        try {
            List<String> lines = FileUtils.readLines(file);
            md5Sum = digester.hash(digester.sortAndJoin(lines));
        } catch (IOException e) {
            LOG.warn("updateDigest: {}", e.getMessage());
            md5Sum = "";
        }
    }

    public String getMd5() {
        return md5Sum;
    }

    /**
     * Reads the file afresh on each call; read errors yield an empty list instead of an exception.
     */
    public List<String> getRecords() {
        try {
            return FileUtils.readLines(file);
        } catch (IOException e) {
            LOG.warn("getRecords: {}", e.getMessage());
            return new ArrayList<>();
        }
    }

    public void writeFile(String serverMessage) {
        try {
            // Replaces the whole file with the message in the platform default charset; the hash
            // is recomputed only if the write succeeded.
            FileUtils.write(file, serverMessage, Charset.defaultCharset());
            updateDigest();
        } catch (IOException e) {
            LOG.error("writeFile: {}", e.getMessage());
        }
    }
}
