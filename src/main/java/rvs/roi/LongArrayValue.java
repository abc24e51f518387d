/*
 * Holds a long array and streams it through an archive as an int count, then eight bytes per
 * element.
 */
package rvs.roi;

import java.io.IOException;

public class LongArrayValue implements Value
{
    long[] m_value;

    public LongArrayValue() { m_value = null; }

    public LongArrayValue(long[] value)
    {
	m_value = value;
    }

    public long[] value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	if (ar.isStoring())
	{
	    int len = m_value.length;
	    ar.writeInt(len);
	    // An empty array writes only its four-byte count and reads back as a zero-length array,
	    // not null.
	    for (int i = 0; i < len; i++)
		ar.writeLong(m_value[i]);
	}
	else
	{
	    int len = ar.readInt();
	    m_value = new long[len];
	    for (int i = 0; i < len; i++)
		m_value[i] = ar.readLong();
	}
    }
}
