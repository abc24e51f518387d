/*
 * Holds a boolean array and streams it through an archive as an int count, then one byte per
 * element.
 */
package rvs.roi;

import java.io.IOException;

public class BoolArrayValue implements Value
{
    boolean[] m_value;

    public BoolArrayValue() { m_value = null; }

    public BoolArrayValue(boolean[] value)
    {
	m_value = value;
    }

    public boolean[] value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	// Storing needs a non-null array, and on reading any nonzero byte comes back as true.
	if (ar.isStoring())
	{
	    int len = m_value.length;
	    ar.writeInt(len);
	    for (int i = 0; i < len; i++)
		ar.writeBool(m_value[i]);
	}
	else
	{
	    int len = ar.readInt();
	    m_value = new boolean[len];
	    for (int i = 0; i < len; i++)
		m_value[i] = ar.readBool();
	}
    }
}
