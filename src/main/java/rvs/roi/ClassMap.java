package rvs.roi;

import java.util.Hashtable;

/** The class ClassMap maps names to the stubs registered under them. */
public class ClassMap
{
	private Hashtable m_stubs = new Hashtable();

	/** Register a stub.
	 * @param name the name to register the stub under.
	 * @param stub the stub.
	 * @throws IllegalArgumentException when the name is already registered.
	 */
	public synchronized void register(String name, Stub stub) throws IllegalArgumentException
	{
		if (m_stubs.containsKey(name))
			throw new IllegalArgumentException(name + " is already registered");
		m_stubs.put(name, stub);
	}

	/** Get the stub registered under a name.
	 * @param name the name.
	 * @return the stub, or null when none is registered under the name.
	 */
	public Stub getStub(String name)
	{
		return (Stub)m_stubs.get(name);
	}
}
