/*
 * Downloads and uploads files over FTP to a host on a fixed port, and writes MD5 checksum files
 * for local files. getFile and putFile each open a connection through Connect, which logs in
 * anonymously in binary mode. Each closes it through Disconnect in a finally block, so the one
 * shared FTPClient is reused but not left connected between calls. Outcomes go to optional
 * listeners together with mRetries, a failure counter shared by both directions that success
 * resets. receiveFileAsync and sendFileAsync run the same calls on an AsyncTask worker thread,
 * substituting DEFAULT_IP for a null address.
 */
package com.cyverel.jbas.connect.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FileTransferHandler {

    private static final String TAG = FileTransferHandler.class.getSimpleName();
    private final static String DEFAULT_IP = "10.20.30.1";
    private final static int BASCONNECT_PORT = 6969;

    private final FTPClient ftp = new FTPClient();
    private ReceiveFileListener mReceiveFileListener;
    private SendFileListener mSendFileListener;
    private int mRetries = 0;

    public FileTransferHandler() {
        // Timeouts are in milliseconds: one second when waiting on the data connection and ten
        // seconds as the default socket timeout; the transfer buffer is 1000 * 1024 = 1,024,000
        // bytes.
        ftp.setDataTimeout(1000);
        ftp.setDefaultTimeout(10000);
        ftp.setBufferSize(1000 * 1024);
    }

    /**
     * Tells two failures apart: a local file that can't be created goes to onFileNotFound, while a
     * failed connection or transfer goes to onFileNotReceived; only a reported successful RETR
     * returns a File.
     */
    public File getFile(String filename, String path, String ip) {
        /**
         * Get the requested SD file and output the message received.
         *
         * @param   file to retrieve
         * @param   path to store file
         * @param   IP address of FTP host (MC or CARA)
         * @return  retrieved File
         */

        boolean reply = false;
        File localFile;

        // Download file from FTP server
        FileOutputStream ostream = null;
        localFile = new File(path + "/" + filename);

        try {
            // The local file is opened, and so created or truncated, before any connection is
            // made, so a failed download can leave an empty or partial file at this path while
            // null is returned.
            ostream = new FileOutputStream(localFile);

            // If connecting fails, reply stays false, and the failure is reported below as
            // onFileNotReceived rather than onFileNotFound.
            if (Connect(ip)) {
                try {
                    reply = ftp.retrieveFile(filename, ostream);
                } catch (IOException e) {
                    Log.e(TAG, "Did not retrieve file");
                }
            }

        } catch (FileNotFoundException e) {
            // The early return skips the reply handling below, but finally still runs, and
            // Disconnect sends nothing because no connection was opened yet.
            Log.e(TAG, "Could not create file " + localFile.getAbsolutePath());
            if (mReceiveFileListener != null) {
                mRetries++;
                mReceiveFileListener.onFileNotFound(mRetries);
            }
            return null;
        } finally {
            Disconnect();
            if (ostream != null) {
                try {
                    ostream.close();
                } catch (IOException e) {
                    Log.e(TAG, "Could not close file " + localFile.getAbsolutePath());
                }
            }
        }

        // Only return valid files
        File file = null;
        if (reply) {
            // The counter resets on any success here, whether or not a listener is set.
            mRetries = 0;
            file = localFile;
            Log.i(TAG, "Downloaded " + filename);
            if (mReceiveFileListener != null) {
                mReceiveFileListener.onFileReceived(file);
            }
        } else {
            // mRetries+1 names this attempt before the counter moves: after two earlier failures
            // it logs try 3, then the listener receives 3.
            Log.w(TAG, "could not download " + filename + " on try " + (mRetries+1));
            if (mReceiveFileListener != null) {
                mRetries++;
                mReceiveFileListener.onFileNotReceived(mRetries);
            }
        }

        return file;
    }

    /**
     * Uploads under the local file's bare name into the server's working directory after login;
     * every outcome, including a local file that can't be opened, ends in onFileSent or
     * onSendFailed when a listener is set.
     */
    public void putFile(File file, String ip) {
        /**
         * Put file to BASNet.
         *
         * @param   locally stored file to put at BASNet
         * @param   ip address of FTP (MC or CARA)
         */

        FileInputStream istream = null;
        boolean reply = false;

        String path = file.getAbsolutePath();

        Log.d(TAG, "putFile: path=" + file.getAbsolutePath() + ", dest=" + ip);
        try {
            istream = new FileInputStream(path);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }


        // When the local file can't be opened no connection is attempted and reply stays false, so
        // the listener gets onSendFailed.
        if (istream != null) {
            if (Connect(ip)) {
                try {

                    // Delete the file first
                    try {
                        // Errors from removing the old remote copy are swallowed, so a missing
                        // remote file doesn't stop the upload that follows.
                        ftp.deleteFile(file.getName());
                    } catch (IOException e) {
                        // ignore
                    }

                    // Then set new file
                    reply = ftp.storeFile(file.getName(), istream);

                } catch (IOException e) {
                    Log.e(TAG, "Error: I/O exception occurred while sending file");
                } finally {
                    // The session ends here before istream is closed below, even when the upload
                    // threw.
                    Disconnect();
                }

            }
            try {
                istream.close();
            } catch (IOException e) {
                // ignore
            }
        }

        if(reply){
            if (mSendFileListener != null) {
                // Unlike in getFile, the counter resets here only when a listener is set.
                mRetries = 0;
                mSendFileListener.onFileSent();
            }
        }else{
            if (mSendFileListener != null) {
                mRetries++;
                mSendFileListener.onSendFailed(mRetries);
            }
        }

    }

    public void receiveFileAsync(String path, String filename, String ip) {
        new ReceiveFileTask(path, filename, ip).execute();
    }

    public void sendFileAsync(File file, String ip) {
        new SendFileTask(file, ip).execute();
    }

    /**
     * Success needs connect, login and setFileType to raise no IOException and the last reply to
     * be 2xx; any failure disconnects before returning false.
     */
    private boolean Connect(String ip) {
        /**
         * Establish connection with a FTP server.
         */

        boolean reply = true;

        //Connect to host
        try {
            Log.w(TAG, "THe file Host IP is ------------ " + ip);
            ftp.connect(ip, BASCONNECT_PORT);
            ftp.login("anonymous", "anonymous");
            ftp.setFileType(FTP.BINARY_FILE_TYPE);

        } catch (IOException e) {
            reply = false;
            Log.e(TAG, "FTP error");
            Disconnect();
        }

        if (reply) {
            // This is the reply to setFileType, the last command sent; isPositiveCompletion
            // accepts codes 200 to 299.
            int replycode = ftp.getReplyCode();
            reply = FTPReply.isPositiveCompletion(replycode);
            if (!reply) {
                Disconnect();
            }
        }

        return reply;
    }

    /**
     * logout and disconnect are tried separately so the socket is closed even when logout fails;
     * when not connected nothing is sent, which lets finally blocks call it unconditionally.
     */
    private boolean Disconnect() {
        /**
         * Disconnect FTP server.
         */

        if (ftp.isConnected()) {
            try {
                ftp.logout();
            } catch (IOException f) {
                // do nothing
            }
            try {
                ftp.disconnect();
            } catch (IOException f) {
                // do nothing
            }
        }

        return true;
    }



    public void setReceiveFileListener(ReceiveFileListener listener) {
        mReceiveFileListener = listener;
    }

    public void setSendFileListener(SendFileListener listener) {
        mSendFileListener = listener;
    }

    /**
     * Feeds the file to MD5 in 1024-byte chunks until read returns -1, so memory use doesn't grow
     * with file size, and returns the 16-byte digest.
     */
    public static byte[] createChecksum(File file) throws Exception
    {
        InputStream fis =  new FileInputStream(file);

        byte[] buffer = new byte[1024];
        MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead;

        do {
            numRead = fis.read(buffer);
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }
        } while (numRead != -1);

        fis.close();
        return complete.digest();
    }

    private static final String MD5 = "MD5";
    private static final String EXT_MD5 = ".md5";

    public static String getMD5Checksum(File file) throws Exception {

        byte[] b = createChecksum(file);
        String result = "";

        for (int i=0; i < b.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair: byte
            // 0x0a gives 266, then "10a", then "0a"; 16 digest bytes yield 32 lowercase hex
            // characters.
            result +=
                    Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
        }

        return result;
    }

    /**
     * Writes the hex MD5 of fileSrc into path/fileName, adding .md5 when missing (config.xml
     * becomes config.xml.md5), and returns null if the output can't be created, written or closed;
     * a checksum error is only logged and the file is still written.
     */
    public static File getMD5Sum(File fileSrc, String fileName, String path) {

        String md5 = "";

        try {
            md5 = getMD5Checksum(fileSrc);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        if (!fileName.endsWith(EXT_MD5)) {
            fileName += EXT_MD5;
        }
        File destFile = new File(path, fileName);

        FileOutputStream fos;

        try {
            fos = new FileOutputStream(destFile);
        } catch (FileNotFoundException e) {
            return null;
        }

        try {
            fos.write(md5.getBytes());
        } catch (IOException e) {
            return null;
        }

        try {
            fos.close();
        } catch (IOException e) {
            return null;
        }

        return destFile;

    }

    /**
     * Ignores both callbacks; installing it still turns on mRetries counting in putFile, since
     * that counter only moves when a listener is set.
     */
    public static final SendFileListener noop = new SendFileListener() {
        @Override
        public void onFileSent() {

        }

        @Override
        public void onSendFailed(int retries) {

        }
    };

    /**
     * Both failure callbacks receive the running failure count; calls come from whichever thread
     * ran getFile, which is the worker thread for receiveFileAsync.
     */
    public interface ReceiveFileListener {
        void onFileReceived(File file);
        void onFileNotFound(int retries);
        void onFileNotReceived(int retries);
    }

    private class ReceiveFileTask extends AsyncTask<Object, Object, File> {

        private String path;
        private String filename;
        private String ip;

        public ReceiveFileTask(String path, String filename, String ip) {
            this.path = path;
            this.filename = filename;
            this.ip = ip;
        }

        private String getIp() {
            return ip != null ? ip : DEFAULT_IP;
        }

        @Override
        protected File doInBackground(Object[] objects) {
            Log.v(TAG, "doInBackground: start receive task");
            // Arguments are reordered here, because the task takes path first while getFile takes
            // filename first.
            File file = getFile(filename, path, getIp());
            Log.d(TAG, "doInBackground: Downloading a file from the MC: " + filename);
            Log.v(TAG, "doInBackground: end receive file task");
            return file;
        }
    }

    public interface SendFileListener {
        void onFileSent();
        void onSendFailed(int retries);
    }

    private class SendFileTask extends AsyncTask<Object, Object, Object> {

        private final File file;
        private final String ip;

        public SendFileTask(File configFile, String ip) {
            this.file = configFile;
            this.ip = ip;
        }

        /**
         * A null address falls back to DEFAULT_IP, as in the receive task.
         */
        private String getIp() {
            return ip != null ? ip : DEFAULT_IP;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            putFile(file, getIp());
            return null;
        }
    }
}
