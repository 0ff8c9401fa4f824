package com.cyverel.jbas.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is an MD5 hashing utility for which the underlying {@code MessageDigest} is reusable.
 */
public class Digester
{
    private static final Logger LOG = LoggerFactory.getLogger(Digester.class.getSimpleName());
    private static final Charset CHARSET = StandardCharsets.UTF_8;
    private static final String MD5 = "MD5";
    /**
     * One digest is shared by every call and reset at the start of each, so an instance must not
     * be used by two threads at once.
     */
    private final  MessageDigest md5;

    public Digester()
    {
        md5 = tryBuildMd5();
    }

    /**
     * Converts a byte array to a hexadecimal string
     * @param bytes An array of MD5 hash values
     * @return The string equivalent
     */
    private String convert(byte[] bytes)
    {
        final int length = bytes.length;
        final StringBuilder sb = new StringBuilder(length << 1);
        for ( byte b : bytes)
        {
            // Masking before the shift avoids sign extension of negative bytes. Each byte gives
            // two lowercase hex digits, high nibble first. Example: 0x0A gives "0a", and a 16-byte
            // MD5 gives 32 characters.
            sb.append(Character.forDigit((b & 0xf0) >> 4, 16));
            sb.append(Character.forDigit((b & 0x0f), 16));
        }
        return sb.toString();
    }

    /**
     * Writes the contents of the source files, one after another, to a fresh destination file.
     * @param sourceFiles  The files to concatenate.
     * @param destination  The file to write.
     * @return The destination file, or null on error.
     */
    public File concatenate(List<File> sourceFiles, File destination )
    {
        // The destination is deleted first because every write below appends.
        FileUtils.deleteQuietly(destination);
        try
        {
            for ( File f : sourceFiles)
            {
                // An IOException stops at that file, and null is returned.
                FileUtils.write(destination, FileUtils.readFileToString(f), true);
            }
        }
        catch (IOException e)
        {
            LOG.error("concatenate: {}", e.getMessage());
            return null;
        }
        return destination;
    }

    /**
     * Returns the value of the MD5 hash as a hexadecimal number, stored as a {@code String}.
     * @param sourceString The string whose hash is to be found.
     * @return The MD5 hash value of specified type as a string.
     */
    public String hash( String sourceString )
    {
        md5.reset();
        md5.update(sourceString.getBytes());
        return convert(md5.digest());
    }

    /**
     * @param sourceFile  The file to hash.
     * @return The MD5 hash value of {@code sourceFile}, or an empty string if it is not found.
     */
    public String hashFile(File sourceFile )
    {
        try
        {
            return hashStream(new FileInputStream(sourceFile));
        }
        catch (FileNotFoundException e)
        {
            LOG.error("hashFile: {}", e.getMessage());
            return "";
        }
    }

    /**
     * Reads input stream 1 kB at a time, and updates the {@code MessageDigest md5}.
     * @param inputStream The input stream; closed on return.
     * @return The MD5 hash value of {@code inputStream}.
     */
    public String hashStream( InputStream inputStream )
    {
        md5.reset();
        byte[] data = new byte[1024];
        int read;
        // Closing the BufferedInputStream also closes inputStream.
        try ( BufferedInputStream bis = new BufferedInputStream(inputStream) )
        {
            while ((read = bis.read(data)) != -1)
            {
                md5.update(data, 0, read);
            }
        }
        catch (IOException e)
        {
            LOG.error("hashStream: {}", e.getMessage());
            md5.reset();
            return "";
        }
        // After a read error, an empty string is returned instead of a hash. digest() also resets
        // md5.
        return convert(md5.digest());
    }

    /**
     * Instantiates a MessageDigest for the MD5 hashing algorithm.
     * Returns {@code null} if an exception occurs, in which case an error is logged.
     * @return A MessageDigest instance for the MD5 hashing algorithm, or null upon exception.
     */
    private MessageDigest tryBuildMd5()
    {
        MessageDigest digest;
        try
        {
            digest = MessageDigest.getInstance(MD5);
        }
        catch (NoSuchAlgorithmException e)
        {
            LOG.error("tryBuildMd5: {}", e.getMessage());
            digest = null;
        }
        return digest;
    }

    /**
     * Sorts the lines in place and joins them, each followed by a newline.
     * @param srcLines  The lines to sort and join.
     * @return The joined lines.
     */
    public String sortAndJoin(List<String> srcLines )
    {
        // Sorts the caller's list in natural order, so the caller sees it reordered.
        Collections.sort(srcLines);
        return Joiner.on("\n").join(srcLines) + "\n";
    }

}
