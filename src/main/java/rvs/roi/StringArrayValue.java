/*
 * Holds a String array and streams it through an archive as an int count, then each string as a
 * length-prefixed UTF-8 block.
 */
package rvs.roi;

import java.io.IOException;

public class StringArrayValue implements Value
{
    String[] m_value;

    public StringArrayValue() { m_value = null; }

    public StringArrayValue(String[] value)
    {
	m_value = value;
    }

    public String[] value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	if (ar.isStoring())
	{
	    int len = m_value.length;
	    ar.writeInt(len);
	    // Each element must be non-null, and one longer than 65535 UTF-8 bytes makes writeString
	    // throw an IOException.
	    for (int i = 0; i < len; i++)
		ar.writeString(m_value[i]);
	}
	else
	{
	    int len = ar.readInt();
	    m_value = new String[len];
	    for (int i = 0; i < len; i++)
		m_value[i] = ar.readString();
	}
    }
}
