/*
 * Holds an int array and streams it through an archive as an int count, then four bytes per
 * element.
 */
package rvs.roi;

import java.io.IOException;

public class IntArrayValue implements Value
{
    int[] m_value;

    public IntArrayValue() { m_value = null; }

    public IntArrayValue(int[] value)
    {
	m_value = value;
    }

    public int[] value()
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
		ar.writeInt(m_value[i]);
	}
	else
	{
	    // The count read sizes the new array, so a negative count throws before any element is
	    // read.
	    int len = ar.readInt();
	    m_value = new int[len];
	    for (int i = 0; i < len; i++)
		m_value[i] = ar.readInt();
	}
    }

}
