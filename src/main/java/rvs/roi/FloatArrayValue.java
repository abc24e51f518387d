/*
 * Holds a float array and streams it through an archive as an int count, then four bytes per
 * element.
 */
package rvs.roi;

import java.io.IOException;

public class FloatArrayValue implements Value
{
    float[] m_value;

    public FloatArrayValue() { m_value = null; }

    public FloatArrayValue(float[] value)
    {
	m_value = value;
    }

    public float[] value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	if (ar.isStoring())
	{
	    // Storing needs a non-null m_value; after the no-argument constructor, only a read fills
	    // it.
	    int len = m_value.length;
	    ar.writeInt(len);
	    for (int i = 0; i < len; i++)
		ar.writeFloat(m_value[i]);
	}
	else
	{
	    int len = ar.readInt();
	    m_value = new float[len];
	    for (int i = 0; i < len; i++)
		m_value[i] = ar.readFloat();
	}
    }
}
