package com.cyverel.jbas.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tools for accessing one or more files of the operating system.
 */
public abstract class FileHelper
{
    private final static Logger LOG = LoggerFactory.getLogger(FileHelper.class.getSimpleName());

    /**
     * Creates a file with the specified filename in the application's files directory and writes {@code contents} to it.
     * @param appContext The application's Context object.
     * @param contents The text to write.
     * @param filename The file's name.
     * @return A File object in the application's private storage area, or null on error.
     */
    public static File create( Context appContext, String contents, String filename )
    {
        // The directory is the app's private files directory from getFilesDir.
        String absoluteFilename = getLocalStoragePath(appContext);
        return create(contents, absoluteFilename, filename);
    }

    /**
     * Writes {@code contents} as the contents of the file specified by {@code filename} in the directory {@code absoluteFilename}.
     * @param contents  The text to write.
     * @param absoluteFilename  The absolute path of the file's directory.
     * @param filename  The file's name.
     * @return A File object, or null on error.
     */
    public static File create( String contents, String absoluteFilename, String filename )
    {
        // Only builds the path; the file itself is created by the stream below.
        File file = fromFileName(absoluteFilename, filename);

        FileOutputStream out;
        try
        {
            // FileOutputStream truncates an existing file, so its old contents are replaced.
            out = new FileOutputStream(file);
        }
        catch (FileNotFoundException e)
        {
            LOG.error("create: {}", e.getMessage());
            return null;
        }
        try
        {
            // getBytes() encodes with the platform default charset.
            out.write(contents.getBytes());
        }
        catch (IOException e)
        {
            LOG.error("create: {}", e.getMessage());
            IOUtils.closeQuietly(out);
            return null;
        }
        try
        {
            out.close();
        }
        catch (IOException e)
        {
            LOG.error("create: {}", e.getMessage());
            return null;
        }
        return file;
    }

    /**
     * Returns a new File instance embodying the specified filename and path.
     * @param appContext The application's Context object.
     * @param filename The file name to retrieve.
     * @return  A File object embodying the specified filename and path.
     */
    public static File fromFileName( Context appContext, String filename )
    {
        String path = getLocalStoragePath(appContext);
        // new File does no I/O, and the file need not exist.
        return new File(path, filename);
    }

    /**
     * Returns a new File instance embodying the specified filename and path.
     * @param path The path of the file to retrieve.
     * @param filename The file name to retrieve.
     * @return  A File object embodying the specified filename and path.
     */
    public static File fromFileName( String path, String filename )
    {
        return new File(path, filename);
    }

    /**
     * @param appContext  The application's Context object.
     * @param filename  The file's name.
     * @return The absolute name of a file that is specified by its filename and whose path is the application's files directory.
     */
    @NonNull
    public static String getAbsoluteFilename(Context appContext, String filename )
    {
        // The directory and name are joined with "/".
        return FileHelper.getLocalStoragePath(appContext) + "/" + filename;
    }

    /**
     * @return The absolute path of the application's files directory.
     */
    @NonNull
    private static String getLocalStoragePath(Context appContext)
    {
        return appContext.getFilesDir().getAbsolutePath();
    }

    /**
     * Returns the file lines concatenated into one string.
     * @param f The File instance whose lines are to be accessed and concatenated.
     * @param trim If true, elide leading and trailing whitespace from each line.
     * @return Returns the file lines concatenated into a string, or an empty string upon error.
     */

    @NonNull
    public static String readLinesAsString( File f, boolean trim )
    {
        try
        {
            FileInputStream fileInputStream = new FileInputStream(f);
            // InputStreamReader decodes with the platform default charset.
            BufferedReader bis = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuilder input = new StringBuilder();
            String line;
            try
            {
                while ( (line = bis.readLine()) != null)
                {
                    // Line terminators are dropped, so lines run together with no separator. Example:
                    // "a\n b" with trim gives "ab".
                    input.append(trim ? line.trim() : line);
                }
            }
            catch (IOException e)
            {
                IOUtils.closeQuietly(bis);
                throw e;
            }
            bis.close();
            return input.toString();
        }
        catch ( IOException | NullPointerException e)
        {
            // A null f ends up here through the NullPointerException from FileInputStream.
            LOG.error("readLinesAsString: {}", e.getMessage());
            return "";
        }
    }

    /**
     * Returns the file lines joined by newlines into one string.
     * @param f The File instance whose lines are to be accessed and concatenated.
     * @return Returns the file lines concatenated into a string, or an empty string upon error.
     */

    @NonNull
    public static String readLinesJoined(File f)
    {
        try
        {
            // FileUtils.readLines(File) reads with the platform default charset, and the lines are
            // joined by "\n".
            return Joiner.on("\n").join(FileUtils.readLines(f));
        }
        catch (IOException e)
        {
            LOG.error("readLinesJoined: {}", e.getMessage());
            return "";
        }
    }

}
