import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import rvs.roi.*;

/** An example caller of the library: a servant "Calculator" and a client that calls it.
 *  java -cp target/classes example/Calculator.java server HOST PORT SECRET
 *  java -cp target/classes example/Calculator.java client ADDRESS SECRET METHOD N...
 */
public class Calculator implements Stub
{
	public Value invoke(Call call) throws Exception
	{
		Parameter []p = call.getParameters();
		if (call.getMethod().equals("div"))
			return new IntValue(((IntValue)p[0].value()).value() / ((IntValue)p[1].value()).value());
		if (!call.getMethod().equals("add"))
			throw new IllegalArgumentException("no method " + call.getMethod());
		int sum = 0;
		for (int i = 0; i < p.length; i++)
			sum += ((IntValue)p[i].value()).value();
		return new IntValue(sum);
	}

	/** @return the MD5 of the secret as two longs, the key of a dispatcher. */
	static long []key(String secret) throws Exception
	{
		ByteBuffer md5 = ByteBuffer.wrap(MessageDigest.getInstance("MD5").digest(secret.getBytes("UTF-8")));
		return new long[] { md5.getLong(), md5.getLong() };
	}

	public static void main(String []args) throws Exception
	{
		if (args[0].equals("server"))
		{
			RoiConnectionDispatcher dispatcher = new RoiConnectionDispatcher(key(args[3]));
			dispatcher.register(new Calculator(), "Calculator");
			dispatcher.addServer(InetAddress.getByName(args[1]), Integer.parseInt(args[2]));
			System.out.println(dispatcher.getAddress());
			return;	// the server thread serves until the process is killed
		}
		RoiConnectionDispatcher dispatcher = new RoiConnectionDispatcher(key(args[2]));
		Parameter []params = new Parameter[args.length - 4];
		for (int i = 0; i < params.length; i++)
			params[i] = new Parameter(new IntValue(Integer.parseInt(args[i + 4])));
		Value result = dispatcher.send(new Call(new RoiTcpObjectRef(args[1], "Calculator"), args[3], params)).getResult();
		if (result instanceof ExceptionValue)
			System.out.println(((ExceptionValue)result).value());
		else
			System.out.println(((IntValue)result).value());
		dispatcher.dropAllConnections();
	}
}
