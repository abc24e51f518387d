/*
 * Wraps an array of Value objects so that an archive can write it and read it back with the same
 * element type.
 */
package rvs.roi;

import java.io.IOException;

/** An array of values on the wire. */
public class ArrayValue implements Value
{
    Value[] m_value;

    public ArrayValue() { m_value = null; }

    public ArrayValue(Value[] value)
    {
	m_value = value;
    }

    public Value[] value()
    {
	return m_value;
    }

    public void stream(archive ar)
	throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException
    {
	// Storing passes the runtime component type name, so an IntValue[] is read back as an
	// IntValue[], as archiveTest checks.
	if (ar.isStoring())
	    ar.writeObjectArray(m_value, m_value.getClass().getComponentType().getName());
	else
	    m_value = (Value[])ar.readObjectArray();
    }
}
