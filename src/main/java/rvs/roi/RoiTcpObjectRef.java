package rvs.roi;

import java.io.IOException;

/** A reference to a remote object: the address of the dispatcher that serves it
 *  and the type name that its Stub is registered under there.
 */
public class RoiTcpObjectRef implements storeable
{
	String m_address;
	String m_typeName;

	public RoiTcpObjectRef() { }

	/** Create a reference.
	 * @param address the address of the serving dispatcher, as its getAddress() gives it: "host/port/tcp".
	 * @param typeName the name that the object's Stub is registered under.
	 */
	public RoiTcpObjectRef(String address, String typeName)
	{
		m_address = address;
		m_typeName = typeName;
	}

	/** @return the address of the serving dispatcher, "host/port/tcp". */
	public String getAddress()
	{
		return m_address;
	}

	/** @return the name that the object's Stub is registered under. */
	public String getTypeName()
	{
		return m_typeName;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof RoiTcpObjectRef))
			return false;
		RoiTcpObjectRef ref = (RoiTcpObjectRef)o;
		return m_address.equals(ref.m_address) && m_typeName.equals(ref.m_typeName);
	}

	public int hashCode()
	{
		return m_address.hashCode() * 31 + m_typeName.hashCode();
	}

	public void stream(archive ar) throws IOException
	{
		if (ar.isStoring())
		{
			ar.writeString(m_address);
			ar.writeString(m_typeName);
		}
		else
		{
			m_address = ar.readString();
			m_typeName = ar.readString();
		}
	}
}
