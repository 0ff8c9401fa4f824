/*
 * Base for fixed-width decimal digit strings, checked once at construction against the stored
 * width.
 */
package com.cyverel.jbas.model;

import java.util.regex.Pattern;

public abstract class NumericString
{
    public final String value;
    protected final int length;

    public NumericString(int length, String value)
    {
        // Set before validate runs, since the pattern is built from it.
        this.length = length;
        this.value = value;

        if(!validate(value))
            throw new IllegalArgumentException(value + " is not valid.  Sanitize your inputs.");
    }

    @Override
    public String toString()
    {
        return this.value;
    }

    protected boolean validate(String value)
    {
        if(value == null || value.isEmpty())
            return false;

        // With length 4, "0123" passes but "123" and "12a4" fail.
        return Pattern.compile("\\d{" + length + "}").matcher(value).matches();
    }
}
