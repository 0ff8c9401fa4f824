package com.cyverel.jbas.utils;

/**
 * A utility class to generate decreasing integer sequences.
 */
public class Decrementer
{
    private int count;    // current value of the sequence
    {
        count = 0;
    }

    private Decrementer( int initialValue )
    {
        count = initialValue;
    }

    public Decrementer()
    {
        this(0);
    }

    public int next()
    {
        // Pre-decrement: the first call returns -1, then -2, and so on.
        return --count;
    }
}
