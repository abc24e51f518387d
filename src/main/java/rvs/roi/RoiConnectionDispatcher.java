package rvs.roi;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

/** The class RoiConnectionDispatcher dispatches data streams coming from the network
 *  to the different stubs (either client or servant) and handles incoming connections.
 */

public class RoiConnectionDispatcher implements NetworkHandler
{
	long []m_md5key;
	private ClassMap m_classMap;
	private Vector m_serverThreads;
	private Vector m_connections;
	private Vector m_openCalls;
			
	/** Create a new connection dispatcher.
	 * @param md5key	key to be used when talking to other connection dispatchers.
	 */
	public RoiConnectionDispatcher(long []md5key)
	{
		m_md5key = md5key;
		m_classMap = new ClassMap();
		m_serverThreads = new Vector();
		m_connections = new Vector();
		m_openCalls = new Vector();
	}
	
	/** Add a server to the list of servers.
	 * @param address server address
	 * @param port server port
	 */
	public void addServer(InetAddress address, int port) throws IOException
	{
		for (int i = 0; i < m_serverThreads.size(); i++)
		{
			RoiConnectionDispatcherServerThread serverThread = (RoiConnectionDispatcherServerThread)m_serverThreads.elementAt(i);
			if (serverThread.m_address.equals(address) && serverThread.m_port == port)
				return;
		}
		Thread serverThread = new RoiConnectionDispatcherServerThread(this, address, port);
		m_serverThreads.addElement(serverThread);
		serverThread.start();
	}
	
	/** Remove a server from the list of servers
	 * @param address server address
	 * @param port server port
	 */
	public void shutDownServer(InetAddress address, int port)
	{
		for (int i = 0; i < m_serverThreads.size(); i++)
		{
			RoiConnectionDispatcherServerThread serverThread = (RoiConnectionDispatcherServerThread)m_serverThreads.elementAt(i);
			if (serverThread.m_address.equals(address) && serverThread.m_port == port)
			{
				serverThread.stop();
				m_serverThreads.removeElement(serverThread);
			}
		}
	}
	
	/** Send function for transmitting calls. This function is used by clients
	 * to transmit function calls to servants and to receive the corresponding
	 * reply. This function blocks until the reply has been received!
	 * @param call the call to be transmitted.
	 * @return the reply.
	 */
	public Reply send(Call call) throws IOException
	{
		RoiConnection connection = getConnection(call.m_ref.getAddress());
		call.m_trans = connection.getNewTransactionNumber();
		m_openCalls.addElement(call);
		try
		{
			connection.send(call);
			call.waitForResult();
			return call.m_reply;
		}
		catch (Exception e)
		{
			m_openCalls.removeElement(call);
			e.printStackTrace();
			throw new IOException("send got exception " + e.getClass().getName() + ": " + e.getMessage());
		}
	}
	
	/** Send function for transmitting replies (used by servers).
	 * @param reply reply to be transmitted back to the client. The reply has to be the result of a method call!
	 * @return nothing.
	 */
	public void send(Reply reply) throws IOException
	{
		RoiConnection connection = reply.m_replyConnection;
		
		try
		{
			connection.send(reply);
		}
		catch (Exception e)
		{
			throw new IOException("send got exception " + e.getClass().getName() + ": " + e.getMessage());
		}
	}
	
	/** Receive a call. This function is used by the RoiConnection-class to pass received calls back
	*  to this dispatcher. WARNING! This method is for internal use only!
	* @param call the call received.
	* @return nothing.
	*/
    public void received(Call call)
	{
		Stub stub = getStub(call.m_ref.getTypeName());
		RoiConnectionDispatcherMethodThread methodThread = new RoiConnectionDispatcherMethodThread(this, stub, call, call.m_ref.getTypeName());
		methodThread.start();
	}
	
	/** Receive a reply. This function is used by the RoiConnection-class to pass received replies back
	* to this dispatcher. WARNING! This method is for internal use only!
	* @param reply the reply received (to a call of this dispatcher).
	* @return nothing.
	*/
	public synchronized void received(Reply reply)
	{
		Call call;
		for (int i = 0; i < m_openCalls.size(); i++)
		{
			call = (Call)m_openCalls.elementAt(i);
			if (call.m_ref.equals(reply.m_ref) && call.m_trans == reply.m_trans)
			{
		    	call.m_reply = reply;
				call.replyReceivedNotification();
		    	m_openCalls.removeElement(call);
		    	return;
			}
		}
	}
	
	/** Register class.
	 * @param obj Stub object to register.
	 * @param name name of class to register
	 * @return nothing.
	 */
	public void register(Stub obj, String name)
	throws IllegalArgumentException
	{
		m_classMap.register(name, obj);
	}

	/** Get stub for class.
	 * @param name name of class.
	 * @return the stub object connected with the class 'name'.
	 */
	public Stub getStub(String name)
	{
		return m_classMap.getStub(name);
	}
	
	private RoiConnection getConnection(String address) throws IOException
	{
	    for (int i = 0; i < m_connections.size(); i++)
	    {
			RoiConnection rc = (RoiConnection)m_connections.elementAt(i);
			if (rc.checkAddress(address))
		    	return rc;
	    }

	    // no open connection found
	    RoiConnection rc = new RoiConnection(this, address);
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(bos);
	    try
	    {
		dos.writeLong(m_md5key[0]); dos.writeLong(m_md5key[1]);
		rc.m_socket.getOutputStream().write(bos.toByteArray());
		m_connections.addElement(rc);
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
		rc.dropConnection();
		throw e;
	    }
	    return rc;
	}

	/** Drop the connection to given address.
	 */
	public void dropConnection(String address) throws IOException
	{
	    for (int i = 0; i < m_connections.size(); i++)
	    {
			RoiConnection rc = (RoiConnection)m_connections.elementAt(i);
			if (rc.checkAddress(address))
			{
		    	m_connections.removeElement(rc);
		    	i--;
		    	rc.dropConnection();
			}
	    }
	}

	/** Drop all connections.
	 */
	public void dropAllConnections() throws IOException
	{
	    for (int i = 0; i < m_connections.size(); i++)
	    {
			RoiConnection rc = (RoiConnection)m_connections.elementAt(i);
			rc.dropConnection();
	    }
	    m_connections.removeAllElements();
	}

	/** Shutdown all server threads.
	 */
	public void shutdownAllServers()
	{
	    for (int i = 0; i < m_serverThreads.size(); i++)
	    {
			RoiConnectionDispatcherServerThread serverThread = (RoiConnectionDispatcherServerThread)m_serverThreads.elementAt(i);
			serverThread.stop();
	    }
	    m_serverThreads.removeAllElements();
	}

    void newServerConnection(Socket s) throws IOException
    {
		long []key = new long[2];
		try
		{
			DataInputStream dis = new DataInputStream(s.getInputStream());
			key[0] = dis.readLong(); key[1] = dis.readLong();
		}
		catch (Exception e) // got loose connection
		{
		}
	
		if (key[0] != m_md5key[0] || key[1] != m_md5key[1])
		{
			s.close();
			System.out.println("ROI Security: received wrong cookie");
			return;
		}
		RoiConnection rc = new RoiConnection(this, s);
		m_connections.addElement(rc);
    }
	
	/** Get corresponding address.
	 * @return address of this connection dispatcher.
	 */
	public String getAddress()
	{
	    if (m_serverThreads.size() == 0)
	return "0.0.0.0/0/tcp";

											// just take first server thread
	    RoiConnectionDispatcherServerThread serverThread = (RoiConnectionDispatcherServerThread)m_serverThreads.firstElement();
	return (serverThread.m_address.getHostName() + "/" + String.valueOf(serverThread.m_port) + "/tcp");
	}
}
