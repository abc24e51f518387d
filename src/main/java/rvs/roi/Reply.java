package rvs.roi;

import java.io.IOException;

/** The reply to a Call: the result that the servant's Stub computed. */
public class Reply implements storeable
{
	RoiTcpObjectRef m_ref;
	int m_trans;
	RoiConnection m_replyConnection;	// the connection the call arrived on, not streamed
	private Value m_result;

	public Reply() { }

	/** Create the reply to a call.
	 * @param call the call answered.
	 * @param result the result of the call, an ExceptionValue when the servant failed.
	 */
	public Reply(Call call, Value result)
	{
		m_ref = call.m_ref;
		m_trans = call.m_trans;
		m_replyConnection = call.m_replyConnection;
		m_result = result;
	}

	/** @return the result of the call, an ExceptionValue when the servant failed. */
	public Value getResult()
	{
		return m_result;
	}

	public void stream(archive ar)
		throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException
	{
		if (ar.isStoring())
		{
			ar.writeObject(m_ref);
			ar.writeInt(m_trans);
			ar.writeObject(m_result);
		}
		else
		{
			m_ref = (RoiTcpObjectRef)ar.readObject();
			m_trans = ar.readInt();
			m_result = (Value)ar.readObject();
		}
	}
}
