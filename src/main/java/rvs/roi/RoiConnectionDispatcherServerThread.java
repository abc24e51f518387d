package rvs.roi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/** The class RoiConnectionDispatcherServerThread accepts the connections to one server address
 *  and hands them to the dispatcher. The dispatcher ends it with stop().
 */
class RoiConnectionDispatcherServerThread extends Thread
{
	InetAddress m_address;
	int m_port;
	private RoiConnectionDispatcher m_dispatcher;
	private ServerSocket m_serverSocket;

	/** Bind the server socket.
	 * @param dispatcher the dispatcher that gets the connections.
	 * @param address the address to listen on.
	 * @param port the port to listen on; with 0, m_port is the port that the system chose.
	 */
	RoiConnectionDispatcherServerThread(RoiConnectionDispatcher dispatcher, InetAddress address, int port)
		throws IOException
	{
		m_dispatcher = dispatcher;
		m_address = address;
		m_serverSocket = new ServerSocket(port, 50, address);
		m_serverSocket.setSoTimeout(100);	// leave accept() often, so that stop() reaches this thread
		m_port = m_serverSocket.getLocalPort();
		// stop() ends this thread with ThreadDeath, which may come even before run() is entered
		setUncaughtExceptionHandler((thread, e) -> freePort());
	}

	/** Accept connections until stopped. */
	public void run()
	{
		try
		{
			while (true)
			{
				Socket s;
				try
				{
					s = m_serverSocket.accept();
				}
				catch (SocketTimeoutException e)
				{
					continue;
				}
				try
				{
					m_dispatcher.newServerConnection(s);
				}
				catch (IOException e)
				{
					// this connection failed, the server goes on
				}
			}
		}
		catch (IOException e)
		{
			// the server socket failed
		}
		freePort();
	}

	private void freePort()
	{
		try
		{
			m_serverSocket.close();
		}
		catch (IOException e)
		{
		}
	}
}
