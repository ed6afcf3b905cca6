/*
 * Number parsing that never throws, for values such as metrics read from text.
 */
package com.uc.base.net.util;

public class Util
{
    /** Parses a decimal metric value; null, blank or unparseable text gives 0. */
    public static long StringToLong(String value)
    {
        if (value == null)
        {
            return 0;
        }
        try
        {
            // Surrounding spaces are trimmed, so " 42 " gives 42. "4.2" and values beyond the long
            // range fail to parse and give 0.
            return Long.parseLong(value.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
