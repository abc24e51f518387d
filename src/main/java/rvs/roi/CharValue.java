/*
 * Carries one char through an archive; stream() writes or reads it as isStoring() tells.
 */
package rvs.roi;

import java.io.IOException;

/** A character value on the wire. */
public class CharValue implements Value
{
    char m_value;

    /**
     * factory creates the object through this constructor when reading, and stream() then sets
     * m_value.
     */
    public CharValue() { }

    public CharValue(char value)
    {
	m_value = value;
    }

    public char value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	if (ar.isStoring())
	    ar.writeChar(m_value);
	else
	    m_value = ar.readChar();
    }
}
