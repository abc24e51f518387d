package rvs.roi;

import java.io.IOException;

/** The class RoiConnectionDispatcherMethodThread runs one received call on its stub
 *  and sends the reply back on the connection the call arrived on.
 */
class RoiConnectionDispatcherMethodThread extends Thread
{
	private RoiConnectionDispatcher m_dispatcher;
	private Stub m_stub;
	private Call m_call;

	/** @param name the type name the stub was looked up under, the name of this thread. */
	RoiConnectionDispatcherMethodThread(RoiConnectionDispatcher dispatcher, Stub stub, Call call, String name)
	{
		super(name);
		m_dispatcher = dispatcher;
		m_stub = stub;
		m_call = call;
	}

	/** Run the call; whatever the stub throws becomes an ExceptionValue result. */
	public void run()
	{
		Value result;
		try
		{
			if (m_stub == null)
				throw new IllegalArgumentException("no stub registered under " + getName());
			result = m_stub.invoke(m_call);
		}
		catch (Throwable e)
		{
			result = new ExceptionValue(e.toString());
		}
		try
		{
			m_dispatcher.send(new Reply(m_call, result));
		}
		catch (IOException e)
		{
			e.printStackTrace();	// the caller's connection is gone
		}
	}
}
