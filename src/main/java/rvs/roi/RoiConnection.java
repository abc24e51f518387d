package rvs.roi;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/** The class RoiConnection is one TCP connection between two connection dispatchers.
 *  Its thread reads the calls and replies that arrive and hands them to the dispatcher.
 */
class RoiConnection extends Thread
{
	private static int m_lastTrans;

	Socket m_socket;
	private InputStream m_in;
	private NetworkHandler m_handler;
	private String m_address;

	/** Open a connection.
	 * @param handler the dispatcher that gets what arrives.
	 * @param address the address to connect to, "host/port/tcp".
	 */
	RoiConnection(NetworkHandler handler, String address) throws IOException
	{
		this(handler, new Socket(address.split("/")[0], Integer.parseInt(address.split("/")[1])));
		m_address = address;
	}

	/** Take a connection that a server accepted.
	 * @param handler the dispatcher that gets what arrives.
	 * @param s the socket of the connection.
	 */
	RoiConnection(NetworkHandler handler, Socket s) throws IOException
	{
		m_handler = handler;
		m_socket = s;
		m_in = new BufferedInputStream(s.getInputStream());
		start();
	}

	/** Read until the socket closes. */
	public void run()
	{
		try
		{
			while (true)
			{
				Object obj = new archive(m_in, m_handler).readObject();
				if (obj instanceof Call)
				{
					((Call)obj).m_replyConnection = this;
					m_handler.received((Call)obj);
				}
				else if (obj instanceof Reply)
					m_handler.received((Reply)obj);
			}
		}
		catch (Exception e)
		{
			// the connection is closed: reading ends
		}
	}

	/** Send a call or a reply, written whole and then sent in one write. */
	synchronized void send(storeable obj)
		throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		new archive(bos, m_handler).writeObject(obj);
		m_socket.getOutputStream().write(bos.toByteArray());
	}

	/** @return a transaction number unique across all connections, since a reply is matched
	 *  to its call by object reference and transaction number alone.
	 */
	static synchronized int getNewTransactionNumber()
	{
		return ++m_lastTrans;
	}

	/** @return true if this connection was opened to the address. */
	boolean checkAddress(String address)
	{
		return address.equals(m_address);
	}

	/** Close the connection. */
	void dropConnection() throws IOException
	{
		m_socket.close();
	}
}
