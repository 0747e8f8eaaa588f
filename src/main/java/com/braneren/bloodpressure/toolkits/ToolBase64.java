package com.braneren.bloodpressure.toolkits;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 on one line, without line breaks.
 */
public class ToolBase64
{
    public static String encodeBytes(byte[] source)
    {
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }

    /**
     * Throws IOException when the text is not valid Base64.
     */
    public static byte[] decode(String source) throws IOException
    {
        try
        {
            return Base64.decode(source, Base64.NO_WRAP);
        }
        catch (IllegalArgumentException e)
        {
            throw new IOException(e);
        }
    }
}
