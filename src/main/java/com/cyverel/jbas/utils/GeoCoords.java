package com.cyverel.jbas.utils;

import java.util.Locale;

/**
 * Minimalist coordinate value class.
 */
public class GeoCoords {
    /**
     * Tolerance in degrees used by equals. Float spacing near 45 degrees is about 3.8e-6, so at
     * that size only identical values compare equal.
     */
    static final float deltaMax = 1e-6f;

    public final static GeoCoords Zero = new GeoCoords(0.0f, 0.0f);
    public final float latitude, longitude;//both in degrees

    public GeoCoords(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Ensure that "close enough" for testing geo coords is based on max resolution that we store
     * @param o - the other object to test
     * @return true if our components are within 10^-6; false if object type mismatch
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GeoCoords)) {
            return false;
        }
        GeoCoords g = (GeoCoords)o;
        return Math.abs(latitude - g.latitude) < deltaMax &&
                Math.abs(longitude - g.longitude) < deltaMax;
    }

    @Override
    public int hashCode() {
        // Constant because equals compares within a tolerance, which no finer hash can respect.
        return 0;
    }

    public float[] toArray() {
        return new float[] { latitude, longitude };
    }

    /**
     * Pipe-separated with six decimals. Locale.US keeps '.' as the decimal mark on any device. The
     * widths are minimums and never pad: (12.5, -3.25) gives "12.500000|-3.250000".
     */
    public String toBasNet(){
        return String.format(Locale.US, "%3.6f|%2.6f", latitude, longitude);
    }

    /**
     * Rounds to whole degrees and pads each to two characters: (5.4, -120.6) gives " 5,-121".
     */
    public String toCoarseLocation(){
        return String.format(Locale.US, "%2d,%2d", Math.round(latitude), Math.round(longitude));
    }

    public String toDisplayString() {
        return String.format(Locale.US, "%3.6f, %2.6f", latitude, longitude);
    }

    @Override
    public String toString() {
        return toDisplayString();
    }
}
