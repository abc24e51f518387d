/*
 * Holds a short array and streams it through an archive as an int count, then two bytes per
 * element.
 */
package rvs.roi;

import java.io.IOException;

public class ShortArrayValue implements Value
{
    short[] m_value;

    public ShortArrayValue() { m_value = null; }

    public ShortArrayValue(short[] value)
    {
	// The array is kept by reference, so later changes by the caller show up in what gets
	// streamed.
	m_value = value;
    }

    public short[] value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	if (ar.isStoring())
	{
	    int len = m_value.length;
	    ar.writeInt(len);
	    for (int i = 0; i < len; i++)
		ar.writeShort(m_value[i]);
	}
	else
	{
	    int len = ar.readInt();
	    m_value = new short[len];
	    for (int i = 0; i < len; i++)
		m_value[i] = ar.readShort();
	}
    }
}
