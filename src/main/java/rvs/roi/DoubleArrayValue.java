/*
 * Holds a double array and streams it through an archive as an int count, then eight bytes per
 * element.
 */
package rvs.roi;

import java.io.IOException;

public class DoubleArrayValue implements Value
{
    double[] m_value;

    public DoubleArrayValue() { m_value = null; }

    public DoubleArrayValue(double[] value)
    {
	m_value = value;
    }

    public double[] value()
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
		ar.writeDouble(m_value[i]);
	}
	else
	{
	    // Reading replaces m_value with a new array, so a count of 3 takes 4 + 24 bytes from the
	    // stream.
	    int len = ar.readInt();
	    m_value = new double[len];
	    for (int i = 0; i < len; i++)
		m_value[i] = ar.readDouble();
	}
    }
}
