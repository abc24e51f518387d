/*
 * Checks that archive round trips every Value kind, Call, Reply, null and a storeable class
 * outside archive's class table. roundTrip writes all objects through one archive into a byte
 * buffer and reads them back in order through another, so each check depends on the others staying
 * aligned in the stream. A second test writes a class name by hand and expects readObject to
 * refuse a class that is not storeable.
 */
package rvs.roi;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class archiveTest
{
	/** A storeable class outside archive's class table: it goes on the wire by its name. */
	public static class Named implements storeable
	{
		/**
		 * Public constructor left implicit: factory can create Named by name when reading.
		 */
		int m_value;

		public void stream(archive ar) throws java.io.IOException
		{
			if (ar.isStoring())
				ar.writeInt(m_value);
			else
				m_value = ar.readInt();
		}
	}

	/**
	 * One archive writes everything and one reads it back, so a repeated object can come back as
	 * the same instance, and null archive handlers suffice since nothing is dispatched.
	 */
	private static Object[] roundTrip(storeable... objs) throws Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		archive out = new archive(bos, null);
		for (storeable obj : objs)
			out.writeObject(obj);
		archive in = new archive(new ByteArrayInputStream(bos.toByteArray()), null);
		Object[] read = new Object[objs.length];
		for (int i = 0; i < objs.length; i++)
			read[i] = in.readObject();
		return read;
	}

	@Test
	public void everyValueKindComesBackEqual() throws Exception
	{
		RoiTcpObjectRef ref = new RoiTcpObjectRef("localhost/4711/tcp", "Calculator");
		Call call = new Call(ref, "add", new Parameter[] { new Parameter(new IntValue(2)), new Parameter(new StringValue("x")) });
		// Set by hand so that the transaction number is checked with a nonzero value.
		call.m_trans = 7;
		Named named = new Named();
		named.m_value = 42;
		String text = "gr\u00fc\u00dfe \u20ac " + "x".repeat(40000);	// not ASCII, and longer than a short counts
		// named goes in twice in a row, and null sits between other objects, to check shared
		// references and null entries.
		Object[] r = roundTrip(new IntValue(-5), new BoolValue(true), new CharValue('c'), new ShortValue((short)-3),
			new LongValue(1L << 40), new FloatValue(1.5f), new DoubleValue(-2.25), new StringValue("hello"),
			new BoolArrayValue(new boolean[] { true, false }), new CharArrayValue(new char[] { 'a', 'b' }),
			new DoubleArrayValue(new double[] { 0.5 }), new FloatArrayValue(new float[] { 2.5f }),
			new IntArrayValue(new int[] { 1, -2 }), new LongArrayValue(new long[] { 3L }),
			new ShortArrayValue(new short[] { 4 }), new StringArrayValue(new String[] { "p", "q" }),
			new ArrayValue(new IntValue[] { new IntValue(8), new IntValue(9) }), new ExceptionValue("java.lang.ArithmeticException: / by zero"),
			call, new Reply(call, new IntValue(10)), null, named, named, new StringValue(text), new CharValue('\u00e9'));
		assertEquals(-5, ((IntValue)r[0]).value());
		assertTrue(((BoolValue)r[1]).value());
		assertEquals('c', ((CharValue)r[2]).value());
		assertEquals(-3, ((ShortValue)r[3]).value());
		assertEquals(1L << 40, ((LongValue)r[4]).value());
		assertEquals(1.5f, ((FloatValue)r[5]).value(), 0);
		assertEquals(-2.25, ((DoubleValue)r[6]).value(), 0);
		assertEquals("hello", ((StringValue)r[7]).value());
		assertArrayEquals(new boolean[] { true, false }, ((BoolArrayValue)r[8]).value());
		assertArrayEquals(new char[] { 'a', 'b' }, ((CharArrayValue)r[9]).value());
		assertArrayEquals(new double[] { 0.5 }, ((DoubleArrayValue)r[10]).value(), 0);
		assertArrayEquals(new float[] { 2.5f }, ((FloatArrayValue)r[11]).value(), 0);
		assertArrayEquals(new int[] { 1, -2 }, ((IntArrayValue)r[12]).value());
		assertArrayEquals(new long[] { 3L }, ((LongArrayValue)r[13]).value());
		assertArrayEquals(new short[] { 4 }, ((ShortArrayValue)r[14]).value());
		assertArrayEquals(new String[] { "p", "q" }, ((StringArrayValue)r[15]).value());
		Value[] array = ((ArrayValue)r[16]).value();
		// The element type survives: an IntValue[] written comes back as IntValue[], not Value[].
		assertEquals(IntValue[].class, array.getClass());
		assertEquals(9, ((IntValue)array[1]).value());
		assertEquals("java.lang.ArithmeticException: / by zero", ((ExceptionValue)r[17]).value());
		Call c = (Call)r[18];
		// RoiTcpObjectRef.equals compares address and type name, so the copy read back equals the
		// original.
		assertEquals(ref, c.m_ref);
		assertEquals(7, c.m_trans);
		assertEquals("add", c.getMethod());
		assertEquals(2, ((IntValue)c.getParameters()[0].value()).value());
		assertEquals("x", ((StringValue)c.getParameters()[1].value()).value());
		Reply reply = (Reply)r[19];
		assertEquals(ref, reply.m_ref);
		// The Reply constructor copied m_ref and m_trans from the call, so 7 comes back here too.
		assertEquals(7, reply.m_trans);
		assertEquals(10, ((IntValue)reply.getResult()).value());
		assertNull(r[20]);
		assertEquals(42, ((Named)r[21]).m_value);
		// The second write of named reads back as the very instance of the first.
		assertSame(r[21], r[22]);
		assertEquals(text, ((StringValue)r[23]).value());
		assertEquals('\u00e9', ((CharValue)r[24]).value());
	}

	@Test(expected = ClassNotFoundException.class)
	public void refusesAClassThatIsNotStoreable() throws Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		archive out = new archive(bos, null);
		// The test expects readObject to throw ClassNotFoundException for java.lang.Thread, a
		// class that does not implement storeable.
		out.writeShort((short)0);	// a class by its name
		out.writeString("java.lang.Thread");
		new archive(new ByteArrayInputStream(bos.toByteArray()), null).readObject();
	}
}
