/*
 * Holds a char array and streams it through an archive as an int count, then one byte per element.
 */
package rvs.roi;

import java.io.IOException;

public class CharArrayValue implements Value
{
    char[] m_value;

    public CharArrayValue() { m_value = null; }

    public CharArrayValue(char[] value)
    {
	m_value = value;
    }

    public char[] value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	if (ar.isStoring())
	{
	    int len = m_value.length;
	    ar.writeInt(len);
	    // Only the low byte of each char is kept, so char 0x141 is read back as 0x41.
	    for (int i = 0; i < len; i++)
		ar.writeChar(m_value[i]);
	}
	else
	{
	    int len = ar.readInt();
	    m_value = new char[len];
	    for (int i = 0; i < len; i++)
		m_value[i] = ar.readChar();
	}
    }
}
