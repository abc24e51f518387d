/*
 * Carries one double through an archive; stream() writes m_value when storing and replaces it with
 * the value read otherwise.
 */
package rvs.roi;

import java.io.IOException;

/** A double value on the wire. */
public class DoubleValue implements Value
{
    double m_value;

    /**
     * factory creates the object through this constructor when reading.
     */
    public DoubleValue() { }

    public DoubleValue(double value)
    {
	m_value = value;
    }

    public double value()
    {
	return m_value;
    }

    public void stream(archive ar) throws IOException
    {
	if (ar.isStoring())
	    ar.writeDouble(m_value);
	else
	    m_value = ar.readDouble();
    }
}
