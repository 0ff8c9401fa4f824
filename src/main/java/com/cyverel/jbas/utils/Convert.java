package com.cyverel.jbas.utils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A utility class to convert between a {@code Set<Integer>} and a {@code Set<String>} instance.
 */
public class Convert
{
    /**
     * @param integerList  The integers to convert.
     * @return The string values, in the iteration order of {@code integerList}.
     */
    public static Set<String> toStrings(Set<Integer> integerList)
    {
        Set<String> convertedList = new LinkedHashSet<>();
        for ( Integer i : integerList)
        {
            // The LinkedHashSet keeps the input's iteration order. A null element becomes the
            // string "null".
            convertedList.add(String.valueOf(i));
        }
        return convertedList;
    }

}
