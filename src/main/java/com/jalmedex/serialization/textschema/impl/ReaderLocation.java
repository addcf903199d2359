/*
 * Captures a reader position as an absolute offset into the full text and turns it into a 1-based
 * row and column the first time either is requested. The result is computed lazily and then reused
 * by getRow, getCol and toString.
 */
package com.jalmedex.serialization.textschema.impl;

import com.jalmedex.serialization.textschema.Location;
import com.jalmedex.serialization.textschema.TextSchemaReader;

public class ReaderLocation implements Location
{
    private String text;
    private int offset;
    private int row;
    private int col;

    public ReaderLocation(TextSchemaReader reader)
    {
        this(reader, 0);
    }

    public ReaderLocation(TextSchemaReader reader, int extra)
    {
        text = reader.getFullText();
        offset = reader.getAbsoluteStart() + reader.getPointer() + extra;
    }

    public int getRow()
    {
        getLocation();
        return row;
    }

    public int getCol()
    {
        getLocation();
        return col;
    }

    public synchronized String getLocation()
    {
        // If text == null it means we have already done our calculations and this method can be called again.
        if (text != null)
        {
            // Rows count the newlines before the offset, and the column is the distance from the
            // last newline. For text "ab\ncd" and offset 4, one newline at 2 gives row 2 and
            // column 4-2 = 2; offset 0 gives (1,1).
            row = 1;
            int lastNDx = -1;
            for (int i=0; i < offset; i++)
            {
                if (text.charAt(i) == '\n')
                {
                    row++;
                    lastNDx = i;
                }
            }
            col = offset - lastNDx;
            text = null;
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("(").append(row).append(",").append(col).append(")");
        return buffer.toString();
    }

    public String toString()
    {
        return getLocation();
    }
}
