/*
 * Carries one float through an archive; stream() writes or reads it as isStoring() tells.
 */
package rvs.roi;

import java.io.IOException;

/** A float value on the wire. */
public class FloatValue implements Value
{
    float m_value;

    /**
     * factory creates the object through this constructor when reading, and stream() then sets
     * m_value.
     */
    public FloatValue() { }

    public FloatValue(float value)
    {
	m_value = value;
    }

    public float value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	if (ar.isStoring())
	    ar.writeFloat(m_value);
	else
	    m_value = ar.readFloat();
    }
}
