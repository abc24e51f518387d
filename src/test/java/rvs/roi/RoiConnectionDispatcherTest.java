/*
 * Tests a server dispatcher and a client dispatcher that share one key over loopback. setUp binds
 * the server to a system-chosen port and registers a "Calculator" stub that sums IntValue
 * arguments, or throws for "fail". Each call goes through call(), which builds a Call addressed to
 * the server's getAddress(). The tests cover the address format, name registration, concurrent
 * calls matched to their own replies, failures returned as ExceptionValue, rejection of a wrong
 * key, reconnection after dropped connections, and freeing ports on shutdown.
 */
package rvs.roi;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class RoiConnectionDispatcherTest
{
	/**
	 * A hung socket read or join fails the test after 30 seconds rather than blocking the run.
	 */
	@Rule
	public Timeout m_timeout = Timeout.seconds(30);

	/**
	 * Both dispatchers get this key; wrongKeyIsRefused sends KEY[1] + 1 instead to make it
	 * mismatch.
	 */
	private static final long[] KEY = { 0x1234L, 0x5678L };
	private InetAddress m_loopback;
	private RoiConnectionDispatcher m_server;
	private RoiConnectionDispatcher m_client;
	/**
	 * Counts the stub's runs; wrongKeyIsRefused expects it to stay 0.
	 */
	private int m_invocations;

	@Before
	public void setUp() throws Exception
	{
		m_loopback = InetAddress.getByName("127.0.0.1");
		m_server = new RoiConnectionDispatcher(KEY);
		// Port 0 lets the system choose a free port, which port() reads back from getAddress().
		m_server.addServer(m_loopback, 0);
		m_server.register(call -> {
			m_invocations++;
			Thread.sleep(50);	// lets calls from two threads overlap
			if (call.getMethod().equals("fail"))
				throw new ArithmeticException("/ by zero");
			int sum = 0;
			for (Parameter p : call.getParameters())
				sum += ((IntValue)p.value()).value();
			return new IntValue(sum);
		}, "Calculator");
		m_client = new RoiConnectionDispatcher(KEY);
	}

	@After
	public void tearDown() throws Exception
	{
		m_client.dropAllConnections();
		m_server.dropAllConnections();
		m_server.shutdownAllServers();
	}

	private Value call(String name, String method, int... numbers) throws IOException
	{
		Parameter[] params = new Parameter[numbers.length];
		for (int i = 0; i < numbers.length; i++)
			params[i] = new Parameter(new IntValue(numbers[i]));
		// The reference carries the server's "host/port/tcp" address and the stub name, so the
		// client dispatcher knows where to connect and which stub runs the call.
		return m_client.send(new Call(new RoiTcpObjectRef(m_server.getAddress(), name), method, params)).getResult();
	}

	private int sum(int... numbers) throws IOException
	{
		return ((IntValue)call("Calculator", "add", numbers)).value();
	}

	private int port()
	{
		// An address such as "h/40123/tcp" splits into three parts, and part 1 gives 40123.
		return Integer.parseInt(m_server.getAddress().split("/")[1]);
	}

	/** Waits until the port is free, then checks that a connection to it is refused. */
	private void assertRefused(int port) throws Exception
	{
		// Binding a new ServerSocket succeeds only once the port is free; with up to 51 tries 100
		// ms apart, this waits about 5 s before rethrowing the bind failure.
		for (int i = 0; ; i++)
		{
			try
			{
				new ServerSocket(port, 50, m_loopback).close();
				break;
			}
			catch (IOException e)
			{
				if (i == 50)
					throw e;
				Thread.sleep(100);
			}
		}
		// Once the port is free, nothing listens there, so the connect must fail with
		// ConnectException.
		try
		{
			new Socket(m_loopback, port).close();
			fail("connected to a server that was shut down");
		}
		catch (ConnectException e)
		{
		}
	}

	@Test
	public void addServer() throws Exception
	{
		assertTrue(m_server.getAddress(), m_server.getAddress().matches("[^/]+/[1-9][0-9]*/tcp"));
		m_server.addServer(InetAddress.getByName("127.0.0.1"), port());	// the same server again: nothing to do
		// While this socket holds the port, addServer must throw IOException; try-with-resources
		// releases the port afterwards.
		try (ServerSocket taken = new ServerSocket(0, 50, m_loopback))
		{
			m_server.addServer(m_loopback, taken.getLocalPort());
			fail("addServer on a port already taken");
		}
		catch (IOException e)
		{
		}
	}

	@Test
	public void register() throws Exception
	{
		// The stub is the lambda from setUp; a second register under its name throws and leaves
		// the first stub in place.
		Stub stub = m_server.getStub("Calculator");
		assertNotNull(stub);
		assertNull(m_server.getStub("Unknown"));
		try
		{
			m_server.register(stub, "Calculator");
			fail("a name registered twice");
		}
		catch (IllegalArgumentException e)
		{
		}
		assertSame(stub, m_server.getStub("Calculator"));
	}

	@Test
	public void callsGetTheirOwnReplies() throws Exception
	{
		// Two threads call at once, and the stub's 50 ms sleep makes the calls overlap, so each
		// must get the reply to its own call: 0 + 100 = 100 and 1 + 100 = 101.
		final int[] results = new int[2];
		Thread[] threads = new Thread[2];
		for (int i = 0; i < 2; i++)
		{
			final int n = i;
			threads[i] = new Thread(() -> {
				try
				{
					results[n] = sum(n, 100);
				}
				catch (IOException e)
				{
				}
			});
			threads[i].start();
		}
		for (Thread t : threads)
			t.join();
		assertArrayEquals(new int[] { 100, 101 }, results);
		// Three arguments give 2 + 3 + 4 = 9; a negative one gives 5 + (-6) = -1.
		assertEquals(9, sum(2, 3, 4));
		assertEquals(-1, sum(5, -6));
	}

	@Test
	public void failuresComeBackAsExceptionValues() throws Exception
	{
		// The text is Throwable.toString() of what the stub threw; for "Unknown" no stub is
		// registered, so the method thread's exception names it.
		assertEquals("java.lang.ArithmeticException: / by zero", ((ExceptionValue)call("Calculator", "fail", 7, 0)).value());
		assertTrue(((ExceptionValue)call("Unknown", "add", 1)).value().contains("Unknown"));
	}

	@Test
	public void wrongKeyIsRefused() throws Exception
	{
		// The server prints its rejection to System.out, so output is captured here and restored
		// in finally.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try (Socket s = new Socket(m_loopback, port()))
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			// The raw socket sends two longs for the key, the second off by one, followed by an
			// archived call.
			out.writeLong(KEY[0]);
			out.writeLong(KEY[1] + 1);
			new archive(out, null).writeObject(new Call(new RoiTcpObjectRef(m_server.getAddress(), "Calculator"),
				"add", new Parameter[] { new Parameter(new IntValue(1)) }));
			s.getOutputStream().write(bos.toByteArray());
			try
			{
				// The server closes without reading the call, so the read sees either end of
				// stream or a reset.
				assertEquals(-1, s.getInputStream().read());
			}
			catch (SocketException e)
			{
				// reset: the server closed the socket with the call unread
			}
			// Printing happens on a server thread, so this polls for up to 5 s until something
			// appears.
			for (int i = 0; i < 50 && printed.size() == 0; i++)
				Thread.sleep(100);
		}
		finally
		{
			System.setOut(stdout);
		}
		assertEquals("ROI Security: received wrong cookie", printed.toString().trim());
		// No stub run proves the call behind the wrong key was never dispatched.
		assertEquals(0, m_invocations);
	}

	@Test
	public void droppedConnectionsAreOpenedAgain() throws Exception
	{
		assertEquals(3, sum(1, 2));
		// After dropping one connection, or all of them, the next send must open a new one, so the
		// sums still arrive.
		m_client.dropConnection(m_server.getAddress());
		assertEquals(4, sum(2, 2));
		m_client.dropAllConnections();
		assertEquals(5, sum(2, 3));
	}

	@Test
	public void shutDownServers() throws Exception
	{
		int port = port();
		m_server.shutDownServer(InetAddress.getByName("127.0.0.1"), port);
		assertEquals("0.0.0.0/0/tcp", m_server.getAddress());
		assertRefused(port);
		// A second server on a new port checks that shutdownAllServers frees its port too.
		m_server.addServer(m_loopback, 0);
		port = port();
		m_server.shutdownAllServers();
		assertRefused(port);
	}
}
