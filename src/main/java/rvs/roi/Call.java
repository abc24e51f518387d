package rvs.roi;

import java.io.IOException;

/** A call of a method of a remote object, sent by RoiConnectionDispatcher.send(Call). */
public class Call implements storeable
{
	RoiTcpObjectRef m_ref;
	int m_trans;
	Reply m_reply;
	RoiConnection m_replyConnection;	// the connection the call arrived on, not streamed
	private String m_method;
	private Parameter []m_parameters;
	private boolean m_replied;

	public Call() { }

	/** Create a call.
	 * @param ref the remote object to be called.
	 * @param method the name of the method to be called.
	 * @param parameters the arguments of the call.
	 */
	public Call(RoiTcpObjectRef ref, String method, Parameter []parameters)
	{
		m_ref = ref;
		m_method = method;
		m_parameters = parameters;
	}

	/** @return the name of the method to be called. */
	public String getMethod()
	{
		return m_method;
	}

	/** @return the arguments of the call. */
	public Parameter []getParameters()
	{
		return m_parameters;
	}

	/** Block until replyReceivedNotification() has been called, also when that was before. */
	synchronized void waitForResult() throws InterruptedException
	{
		while (!m_replied)
			wait();
	}

	synchronized void replyReceivedNotification()
	{
		m_replied = true;
		notifyAll();
	}

	public void stream(archive ar)
		throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException
	{
		if (ar.isStoring())
		{
			ar.writeObject(m_ref);
			ar.writeInt(m_trans);
			ar.writeString(m_method);
			ar.writeObjectArray(m_parameters, Parameter.class.getName());
		}
		else
		{
			m_ref = (RoiTcpObjectRef)ar.readObject();
			m_trans = ar.readInt();
			m_method = ar.readString();
			m_parameters = (Parameter [])ar.readObjectArray();
		}
	}
}
