package com.cyverel.jbas.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyverel.android.util.ApiHelper;
import com.cyverel.jbas.BASClient;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a set of utility methods used by BAS.
 */
public class BASUtils
{
    private static final Logger LOG = LoggerFactory.getLogger(BASUtils.class.getSimpleName());
    /**
     * Index of the payload-length field in a split message.
     */
    private static final int basNetPayloadSizeIndex = 2;
    /**
     * Field counts used as the split limit: 9 for messages starting with "6|", 8 otherwise.
     */
    private static final int extendedTypeTotalFields = 9;
    private static final int legacyTypeTotalFields = 8;

    /**
     Returns the index of the first occurrence of an integer in an array.  Returns -1 when no such integer is found.
     @param arr  The array in which to search.
     @param elem  The integer to search for.
     */
    public static int indexOf(int[] arr, int elem)
    {
        for ( int i = 0; i < arr.length; i++)
        {
            if ( arr[i] == elem)
            {
                return i;
            }
        }
        // Also returned for an empty array.
        return -1;
    }

    /**
     * Returns the last IPv4 broadcast address found for the specified network interface.
     * @param source The address of the specified network interface.
     * @hide
     */
    private static InetAddress broadcastAddressFor(InetAddress source )
    {
        if ( source == null)
        {
            return null;
        }
        InetAddress broadcast = null;
        try
        {
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(source);
            for ( InterfaceAddress a : networkInterface.getInterfaceAddresses())
            {
                if ( a.getAddress() instanceof Inet6Address )
                {
                    continue;
                }
                // Every IPv4 entry overwrites broadcast, so the last one listed wins. IPv6 entries
                // are skipped because they carry no broadcast address.
                broadcast = a.getBroadcast();
                LOG.info("broadcastAddressFor: a={}, broadcast={}", a, broadcast);
            }
        }
        catch (SocketException e)
        {
            LOG.error("broadcastAddressFor: {}", e.getMessage());
        }
        LOG.info("broadcastAddressFor: returning {}", broadcast);
        return broadcast;
    }

    /**
     * Returns a random numerical String of specified length.
     * @param length  How many digits.
     * @return A new nonce
     */
    public static String buildNonce( int length )
    {
        SecureRandom rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for( int i = 0; i < length; i++ )
        {
            // Each digit is drawn independently from 0 to 9, so leading zeros can occur. A length
            // of 0 gives "".
            sb.append(rnd.nextInt(10));
        }
        return sb.toString();
    }

    /**
     Concatenates two primitive <code>int[]</code> arrays.
     The array lengths need not match.
     @param a  The first array.
     @param b  The second array, whose contents are appended to those of the first array.
     @return The concatenated array.
     */
    public static int[] concatArray(int[] a, int[] b)
    {
        int aLen = a.length;
        int bLen = b.length;
        int[] c = new int[aLen + bLen];
        System.arraycopy(a, 0, c, 0, aLen);
        // b's elements start at index aLen, right after a's.
        System.arraycopy(b, 0, c, aLen, bLen);
        return c;
    }

    /**
     Concatenates two <code>String[]</code> arrays.
     The array lengths need not match.
     @param a  The first array.
     @param b  The second array, whose contents are appended to those of the first array.
     @return The concatenated array.
     */
    public static String[] concatArray(String[] a, String[] b)
    {
        int aLen = a.length;
        int bLen = b.length;
        String[] c = new String[aLen + bLen];
        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);
        return c;
    }

    /**
     * Creates a condensed array that discards extraneous zeroes.
     * @param ia  The array to be copied.
     * @return An array compacted to discard all array elements whose value is zero (0).
     */
    public static int[] denseCopy(int[] ia)
    {
        // Only zeros are removed; order and negative values are kept. Example: {0, 3, 0, -1} gives
        // {3, -1}.
        List<Integer> tmp = new ArrayList<>();
        for ( int i : ia)
        {
            if ( i != 0 )
            {
                tmp.add(i);
            }
        }

        int[] b = new int[tmp.size()];
        for ( int i = 0; i < b.length; i++)
        {
            b[i] = tmp.get(i);
        }
        return b;
    }

    /**
     * Adds the first {@code numFields} fields, joined by "|", as a chunk [message] to {@code msgChunkList}.
     * @param fields  The array of fields.
     * @param numFields  The number of fields to extract.
     * @param msgChunkList  The growing list of chunks that will become messages.
     * @param msg  The residue chunk.
     * @return The rest of {@code msg} after the extracted chunk, or an empty string if the chunk is dropped.
     * @hide
     */
    private static String extractMessage(String[] fields, int numFields, List<String> msgChunkList, String msg )
    {
        String tmpMsg = "";
        try
        {
            // Throws if fields has fewer than numFields entries. The catch then drops the chunk
            // and returns "", which ends the preParse loop.
            String msgWithNoPayload = joinFirst(fields, numFields);
            msgChunkList.add(msgWithNoPayload);
            // The residue starts right after the joined fields, usually at a "|" that preParse
            // strips next.
            tmpMsg = msg.substring(msgWithNoPayload.length());
        }
        catch (Exception e)
        {
            LOG.warn("extractMessage: chunk dropped! {} {}", msg, e.getMessage());
        }
        return tmpMsg;
    }

    /**
     * Extracts the next message from the partially parsed message string and adds it to {@code msgChunkList}.
     * @param fields  The fields of the message string.
     * @param payloadLength  The payload length of the message.
     * @param msgChunkList The list of chunks, each of which represents a message.
     * @param msg The message string, partially parsed into chunks.
     * @param numFields  The number of fields to extract.
     * @return  The residue of {@code msg} after the extracted message.
     * @hide
     */
    private static String extractNextMessage( String[] fields, int payloadLength, List<String> msgChunkList, String msg, int numFields)
    {
        String tmpMsg;
        // The last field is longer than the declared payload, so it also holds the start of the
        // following message.
        if ( hasAnotherMessage(payloadLength, fields, numFields))
        {
            // There are more messages in this chunk
             tmpMsg = truncatePayloadAndExtractMessage(fields, payloadLength, msgChunkList, msg);
        }
        else
        {
            // When the last field is not exactly the payload, it is left out of this chunk and
            // stays in the residue for the next pass. This covers a size of 0 or less, too few
            // fields, or a shorter field.
            if (!hasExpectedPayloadSize(payloadLength, fields, numFields))
            {
                numFields--;
            }
            tmpMsg = extractMessage(fields, numFields, msgChunkList, msg);
        }
        return tmpMsg;
    }

    /**
     * Returns the payload length found in the third preparsed field.
     * @param fields  The preparsed fields of the message.
     * @return The device command's defined payload length, or 0 if it is missing or not a number.
     * @hide
     */
    private static int findPayloadSize(String[] fields)
    {
        int payload;

        // 0 covers both a missing field and a non-numeric one. Negative numbers pass through and
        // are treated like 0 by the callers' "<= 0" checks.
        try
        {
            String sPayload = fields[basNetPayloadSizeIndex];
            try
            {
                payload = Integer.valueOf(sPayload);
            }
            catch (NumberFormatException e)
            {
                LOG.error("preParse: payload size field {} is not a number! {}", sPayload, e.getMessage());
                payload = 0;
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            LOG.warn("preParse: chunk only has {} fields! {}", fields.length, e.getMessage());
            payload = 0;
        }
        return payload;
    }

    /**
     * For debugging.
     * @hide
     * @return The broadcast address of the interface of the detected IPv4 address.
     */
    public static InetAddress getBroadcastAddress()
    {
        return broadcastAddressFor(getIpv4Address());
    }

    /**
     * @hide
     * @return  A random element ID.
     */
    public static int getElementID()
    {
        // nextInt returns 0 to 2130706419, so the result runs from 16777227 to 2147483646, one
        // below Integer.MAX_VALUE. The sum never overflows.
        return new Random().nextInt(2130706420) + 16777227;
    }

    /**
     * For debugging.
     * @return The first IPv4 address (not including loopback addresses) of the last network interface that has one.
     */
    public static InetAddress getIpv4Address()
    {
        InetAddress foundAddress = null;
        try
        {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                String networkInterfaceName = intf.getDisplayName();
                for (InetAddress inetAddress : Collections.list(intf.getInetAddresses()))
                {
                    // Loopback and IPv6 addresses are skipped. The result is null when no other
                    // address exists or enumeration fails.
                    if ( !inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address))
                    {
                        foundAddress = inetAddress;
                        LOG.info("getIpv4Address: interface={}, address={}", networkInterfaceName, foundAddress.getHostAddress());
                        // break leaves only the inner loop. Each interface contributes its first
                        // IPv4 address, and a later interface overwrites an earlier one.
                        break;
                    }
                }
            }
        }
        catch (SocketException e)
        {
            LOG.error("getIpv4Address: {}", e.getMessage());
        }
        LOG.info("getIpv4Address: returning {}", foundAddress);
        return foundAddress;
    }

    /**
     * Returns the MAC Address for the specified IP Address if any.
     * @param ip The device's IP Address.
     * @return The MAC address from the ARP table, an empty string if none is found, or null if {@code ip} is null.
     */
    public static String getMacFromIp(String ip)
    {
        if(ip == null)
        {
            return null;
        }
        BufferedReader br = null;
        try
        {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while( (line = br.readLine()) != null)
            {
                // Columns of /proc/net/arp are separated by runs of spaces. Column 0 is the IP
                // address and column 3 the hardware address.
                String[] splitted = line.split(" +");
                if(splitted.length >= 4)
                {
                    // Only the first row for ip is examined. A malformed MAC there yields ""
                    // without looking at later rows.
                    if( ip.equals(splitted[0]) )
                    {
                        String macAddress = splitted[3];
                        if(macAddress.matches("..:..:..:..:..:.."))
                        {
                            return macAddress;
                        }
                        else
                        {
                            return "";
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            LOG.error("getMacFromIp: {}", e.getMessage());
        }
        finally
        {
            try
            {
                // If opening the file failed, br is still null, and the resulting
                // NullPointerException is caught below.
                br.close();
            }
            catch (IOException e)
            {
                LOG.error("getMacFromIp: {}", e.getMessage());
            }
            catch (NullPointerException e)
            {
                LOG.error("bufferredReader null getMacFromIp: {}", e.getMessage());
            }
        }
        return "";
    }

    /**
     * Looks at the raw fields that have been parsed from the message to find if there are one or more remaining messages.
     * @param payloadLength The payload length specified by fields[basNetPayloadSizeIndex].
     * @param fields  The pseudo fields array of the message string, which is used just to understand the payload string.
     * @param numFields  Either 8 or 9 fields; 9 for messages starting with "6|".
     * @return true if there are one or more other messages on this message's payload.
     * @hide
     */
    private static boolean hasAnotherMessage(int payloadLength, String[] fields, int numFields)
    {
        // A payload length of 0 also stands for a missing or non-numeric size field; see
        // findPayloadSize.
        if ( payloadLength <= 0 )
        {
            return false;
        }
        if ( fields.length < numFields)
        {
            return false;
        }
        // Example: with payload 3, a last field "abc|1|..." is longer than 3, so another message
        // follows "abc".
        return fields[numFields - 1].length() > payloadLength ? true : false;
    }

    /**
     * @param payloadLength The payload length specified by fields[basNetPayloadSizeIndex].
     * @param fields  The field array of the message string fragment.
     * @return true if field array has a last element whose length is the same as the payload length.
     * @hide
     */
    private static boolean hasExpectedPayloadSize(int payloadLength, String[] fields, int numFields)
    {
        if ( payloadLength <= 0)
        {
            return false;
        }
        if ( fields.length < numFields)
        {
            return false;
        }
        // An exact match means nothing follows the payload in this chunk.
        return fields[numFields - 1].length() == payloadLength ? true : false;
    }

    /**
     * Maps each index of {@code arr0} to the last index of {@code arr1} holding the same value.
     * @param arr0  The first array.
     * @param arr1  The second array.
     * @return The indices of common values, in the order of {@code arr0}.
     */
    public static Map<Integer, Integer> indicesOfCommonValues(int[] arr0, int[] arr1)
    {
        Map<Integer, Integer> indices = new LinkedHashMap<>();
        for (int i = 0; i < arr0.length; i++)
        {
            // The inner loop does not stop at a match, so a later j overwrites an earlier one.
            // Example: arr0 {5, 9} and arr1 {5, 7, 5} give {0=2}; 9 has no match and no entry.
            for (int j = 0; j < arr1.length; j++)
            {
                if ( arr0[i] == arr1[j])
                {
                    indices.put(i, j);
                }
            }
        }
        return indices;
    }

    /**
     Returns true if successfully able to confirm that a network is connected.
     @param appContext  A Context object from which {@code ConnectivityManager cm} is created.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isNetworkAvailable(Context appContext )
    {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ( cm == null)
        {
            LOG.error("isNetworkAvailable: CONNECTIVITY_SERVICE is null");
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        LOG.info("isNetworkAvailable: active={}", activeNetwork);
        if ( activeNetwork == null )
        {
            return false;
        }
        // A connected active network is enough, whatever its type. The type list applies only to
        // the fallback checks below.
        if ( activeNetwork.isConnected() )
        {
            return true;
        }
        LOG.warn("isNetworkAvailable: active network interface disconnected; will check others");
        final List<Integer> networkTypes = Arrays.asList(ConnectivityManager.TYPE_WIFI,
                                                         ConnectivityManager.TYPE_MOBILE,
                                                         ConnectivityManager.TYPE_WIMAX,
                                                         ConnectivityManager.TYPE_ETHERNET,
                                                         ConnectivityManager.TYPE_MOBILE_DUN,
                                                         ConnectivityManager.TYPE_VPN);
        // Without ApiHelper.isMarshmallow(), each listed type is queried by its legacy constant. A
        // type with no NetworkInfo gives null and is skipped.
        if ( !ApiHelper.isMarshmallow() )
        {
            ArrayList<NetworkInfo> activeNetworks = new ArrayList<>();
            for (int nt : networkTypes )
            {
                activeNetworks.add(cm.getNetworkInfo(nt));
            }
            for (NetworkInfo info : activeNetworks )
            {
                LOG.info("isNetworkAvailable: legacy detection; info={}", info);
                // Unsupported network types have no NetworkInfo
                if ( info != null && info.isConnected() )
                {
                    return true;
                }
            }
            return false;
        }
        // Otherwise every network is checked, and a connected one counts only if its type is in
        // networkTypes.
        Network[] networks = cm.getAllNetworks();
        for ( Network n : networks)
        {
            NetworkInfo networkInfo = cm.getNetworkInfo(n);
            LOG.info("isNetworkAvailable: {}, info={}", n, networkInfo);
            if ( networkInfo == null || !networkInfo.isConnected() )
            {
                continue;
            }
            if ( networkTypes.contains(networkInfo.getType()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if running on TS7 device.
     */
    public static boolean isTS7()
    {
        return Build.MODEL.toLowerCase().contains("anuva");
    }

    /**
     * Joins the strings, each followed by the delimiter, and drops the last character.
     * @hide
     * @param sArray  The strings to join.
     * @param delimiter  The delimiter.
     * @return The joined string, or an empty string for an empty array.
     */
    public static String joinArray( String[] sArray, String delimiter )
    {
        String result = "";
        if( sArray.length > 0 )
        {
            StringBuilder sb = new StringBuilder();
            for (String s : sArray)
            {
                sb.append(s).append(delimiter);
            }
            // Only the final character is dropped, so the delimiter must be a single character.
            // Example: {"a","b"} with "|" builds "a|b|" and returns "a|b".
            result = sb.substring(0, sb.length() - 1);
        }
        return result;
    }

    /**
     * Joins only the specified number of fields with "|" separator and returns the single resulting string.
     * @param fields The preparsed fields of the message.
     * @param numFields The number of fields to join.
     * @return  A message string that contains only the specified number of fields, joined by "|".
     * @hide
     */
    private static String joinFirst( String[] fields, int numFields)
    {
        String[] copyFields = new String[numFields];
        // Throws ArrayIndexOutOfBoundsException when numFields exceeds fields.length;
        // extractMessage relies on catching it.
        System.arraycopy( fields, 0, copyFields, 0, numFields);
        return joinArray( copyFields, "|" );
    }

    /**
     @return true if currently on the home network.
     */
    public static boolean onHomeNet()
    {
        BASClient myBASClient = new BASClient();
        // The whole && chain is the ternary's condition. The result is false on a TS7 device,
        // without an IPv4 address, or on a "10.20.30." address; otherwise it is the opposite of
        // remote mode. Each getIpv4Address call rescans the interfaces.
        return !BASUtils.isTS7() && getIpv4Address() != null && (getIpv4Address().getHostAddress() != null) &&
                !getIpv4Address().getHostAddress().contains("10.20.30.") ? !myBASClient.isRemoteMode() : false;
    }

    /**
     * Pre-parses a multi-message (or even a single-message) string into a list of strings,
     * each of which represents a single message.
     @param msg  The message string.
     @return A list of one or more messages.
     * @hide
     */
    public static List<String> preParse( String msg )
    {
        List<String> msgChunkList = new ArrayList<>();

        // The loop ends when the residue is empty or has no "|" beyond its third character, and
        // such a tail is not added as a message. An empty input yields an empty list.
        while (!msg.isEmpty() && msg.lastIndexOf("|") > 2)
        {
            int numFields;
            // Case: Leading delimiter...
            if (msg.indexOf("|") == 0)
            {
                msg = msg.substring(1);
                continue;
            }

            if (msg.startsWith("6|"))
            {
                numFields = extendedTypeTotalFields;
            }
            else
            {
                numFields = legacyTypeTotalFields;
            }
            // Runs of "|" count as one delimiter. The limit leaves everything after the (numFields
            // - 1)th delimiter in the last field, later messages included. For a "6|" message,
            // fields 0 to 7 are single values and field 8 holds the payload plus any residue.
            String[] chunkList = msg.split("[|]+", numFields);
            int payloadLength = findPayloadSize(chunkList);

            msg = extractNextMessage(chunkList, payloadLength, msgChunkList, msg, numFields);
        }
        return msgChunkList;
    }

    /**
     * Sets a ListView's height based on the height of its children.
     * @param listView  The ListView instance for which its height is to be established.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        View view;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // A null convertView makes the adapter build a fresh row for each position instead of
            // reusing one.
            view = listAdapter.getView(i, null, listView);
            if (view instanceof ViewGroup)
            {
                // Row ViewGroups get explicit wrap_content params so that measure has layout
                // params to read.
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                                                                  AbsListView.LayoutParams.WRAP_CONTENT));
            }

            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so count - 1 of them are added.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     Returns the Cartesian coordinate of a point in polar coordinates.
     @param distance  How far from the polar origin (O, 0) the polar coordinate is located.
     @param angleInDegrees  The angle from the x axis, in degrees.
     @param scale  The resolution, in pixels per meter.
     @return The scaled Cartesian coordinates in a new Point object.
     */
    public static Point toCartesian( float distance, int angleInDegrees, float scale )
    {
        // Degrees are converted to radians. Example: distance 2, angle 90 and scale 10 give x near
        // 0 and y 2, so Point(0, 20).
        double x = distance * Math.cos(2 * Math.PI * angleInDegrees / 360.0);
        double y = distance * Math.sin(2 * Math.PI * angleInDegrees / 360.0);
        // The cast truncates toward zero, so fractional pixels are dropped, not rounded.
        return new Point((int) (scale * x), (int) (scale * y));
    }

    /**
     Returns a string array by mapping an integer array.
     @param iarray  The integer array
     @return The array of String objects corresponding to the specified integer array.
     */
    public static  String[] toStringArray(int[] iarray)
    {
        String[] sarray = new String[iarray.length];
        for ( int i = 0; i < iarray.length; i++)
        {
            sarray[i] = String.valueOf(iarray[i]);
        }
        return sarray;
    }

    /**
     * Cuts the last field to the payload length and adds the joined fields as a message.
     * @param fields  The preparsed fields of the message.
     * @param payloadLength  The payload length of the message.
     * @param msgVector  The list of messages.
     * @param msg  The message string.
     * @return message residue
     * @hide
     */
    private static String truncatePayloadAndExtractMessage(String[] fields, int payloadLength, List<String> msgVector, String msg)
    {
        int lastField = fields.length - 1;
        // The payload is cut from the front of the last field, updating the caller's fields array
        // in place. Example: payload 3 turns a last field "abc|2|..." into "abc".
        fields[lastField] = fields[lastField].substring(0, payloadLength);
        String tmpMsg = joinArray(fields, "|");
        msgVector.add(tmpMsg); // Add this chunk to the vector of chunks of payload strings
        // The residue begins at the "|" after the cut payload.
        return msg.substring(tmpMsg.length());  // Truncate the current message
    }

}
