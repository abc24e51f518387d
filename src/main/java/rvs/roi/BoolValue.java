/*
 * Carries one boolean through an archive; stream() writes or reads it as isStoring() tells.
 */
package rvs.roi;

import java.io.IOException;

/** A boolean value on the wire. */
public class BoolValue implements Value
{
    boolean m_value;

    /**
     * factory creates the object through this constructor when reading, and stream() then fills
     * m_value.
     */
    public BoolValue() { }

    public BoolValue(boolean value)
    {
	m_value = value;
    }

    public boolean value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	if (ar.isStoring())
	    ar.writeBool(m_value);
	else
	    m_value = ar.readBool();
    }
}
