/*
 * Carries one string through an archive; archiveTest shows non-ASCII text and a 40000-character
 * string coming back unchanged.
 */
package rvs.roi;

import java.io.IOException;

/** A string value on the wire. */
public class StringValue implements Value
{
    String m_value;

    /**
     * factory creates the object through this constructor when reading.
     */
    public StringValue() { }

    public StringValue(String value)
    {
	m_value = value;
    }

    public String value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	if (ar.isStoring())
	    ar.writeString(m_value);
	else
	    m_value = ar.readString();
    }
}
