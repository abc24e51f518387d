/*
 * Carries one long through an archive; stream() writes or reads it as isStoring() tells.
 */
package rvs.roi;

import java.io.IOException;

/** A long value on the wire. */
public class LongValue implements Value
{
    long m_value;

    /**
     * factory creates the object through this constructor when reading, and stream() then sets
     * m_value.
     */
    public LongValue() { }

    public LongValue(long value)
    {
	m_value = value;
    }

    public long value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	if (ar.isStoring())
	    ar.writeLong(m_value);
	else
	    m_value = ar.readLong();
    }
}
