/*
 * Carries one int through an archive; stream() writes or reads it as isStoring() tells.
 */
package rvs.roi;

import java.io.IOException;

/** An int value on the wire. */
public class IntValue implements Value
{
    int m_value;

    /**
     * factory creates the object through this constructor, and stream() then fills m_value.
     */
    public IntValue() { }

    public IntValue(int value)
    {
	m_value = value;
    }

    public int value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	if (ar.isStoring())
	    ar.writeInt(m_value);
	else
	    m_value = ar.readInt();
    }
}
