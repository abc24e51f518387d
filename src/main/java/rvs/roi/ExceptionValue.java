package rvs.roi;

import java.io.IOException;

/** An exception raised by a servant, carried back to its caller as text. */
public class ExceptionValue implements Value
{
    String m_value;

    public ExceptionValue() { }

    /** @param value the text of the exception, its class name and message. */
    public ExceptionValue(String value)
    {
	m_value = value;
    }

    /** @return the text of the exception. */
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
