package rvs.roi;

import java.io.IOException;

/** One argument of a Call. */
public class Parameter implements storeable
{
	Value m_value;

	public Parameter() { }

	/** @param value the value of the argument. */
	public Parameter(Value value)
	{
		m_value = value;
	}

	/** @return the value of the argument. */
	public Value value()
	{
		return m_value;
	}

	public void stream(archive ar)
		throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException
	{
		if (ar.isStoring())
			ar.writeObject(m_value);
		else
			m_value = (Value)ar.readObject();
	}
}
