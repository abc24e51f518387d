/*
 * Carries one short through an archive; stream() writes or reads it as isStoring() tells.
 */
package rvs.roi;

import java.io.IOException;

/** A short value on the wire. */
public class ShortValue implements Value
{
    short m_value;

    /**
     * factory creates the object through this constructor when reading, and stream() then sets
     * m_value.
     */
    public ShortValue() { }

    public ShortValue(short value)
    {
	m_value = value;
    }

    public short value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	if (ar.isStoring())
	    ar.writeShort(m_value);
	else
	    m_value = ar.readShort();
    }
}
