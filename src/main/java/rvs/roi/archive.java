package rvs.roi;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/** The class archive deals with
 *  reading and writing non-transient objects to a bit-stream or some other
 *  permanent storage.
 */

public class archive
{
	private static final short OBJ_ID = -1;
	
	// for writing:
	private Hashtable m_objectTable;
	private Hashtable m_classTable;
	private short m_classID;
	private int m_objID;
	protected DataOutput m_out;

	// for reading:
	protected DataInput m_in;
	
	private boolean m_is_storing;
	private NetworkHandler m_net;

	/** Constructor of archive (for reading).
	 * @param in the input stream that should be used for de-serialization.
	 * @param net the NetworkHandler connected with this archive.
	 */
	public archive(InputStream in, NetworkHandler net)
	{
		m_is_storing = false;
		m_objectTable = new Hashtable();
		m_classTable = new Hashtable();
		m_classID = 0;
		m_objID = 0;
		m_in = new DataInputStream(in);
		m_net = net;
		initClassMapReader();
	}
	
	/** Constructor of archive (for writing).
	 * @param out the output stream that should be used for serialization.
	 * @param net the NetworkHandler connected with this archive.
	 */
	public archive(OutputStream out, NetworkHandler net)
	{
		m_is_storing = true;
		m_objectTable = new Hashtable();
		m_classTable = new Hashtable();
		m_classID = 0;
		m_objID = 0;
		m_out = new DataOutputStream(out);
		m_net = net;
		initClassMapWriter();
	}
	
	private void initClassMapWriter()
	{
		// name and number classes used in this framework
		m_classTable.put("rvs.roi.Call", new Short((short)1));
		m_classTable.put("rvs.roi.Reply", new Short((short)2));
		m_classTable.put("rvs.roi.Parameter", new Short((short)3));
		m_classTable.put("rvs.roi.IntValue", new Short((short)4));
		m_classTable.put("rvs.roi.BoolValue", new Short((short)5));
		m_classTable.put("rvs.roi.CharValue", new Short((short)6));
		m_classTable.put("rvs.roi.ShortValue", new Short((short)7));
		m_classTable.put("rvs.roi.LongValue", new Short((short)8));
		m_classTable.put("rvs.roi.FloatValue", new Short((short)9));
		m_classTable.put("rvs.roi.DoubleValue", new Short((short)10));
		m_classTable.put("rvs.roi.StringValue", new Short((short)11));
		m_classTable.put("rvs.roi.RoiTcpObjectRef", new Short((short)12));
		m_classTable.put("rvs.roi.ArrayValue", new Short((short)13));
		m_classTable.put("rvs.roi.ExceptionValue", new Short((short)14));
		m_classTable.put("rvs.roi.BoolArrayValue", new Short((short)15));
		m_classTable.put("rvs.roi.CharArrayValue", new Short((short)16));
		m_classTable.put("rvs.roi.DoubleArrayValue", new Short((short)17));
		m_classTable.put("rvs.roi.FloatArrayValue", new Short((short)18));
		m_classTable.put("rvs.roi.IntArrayValue", new Short((short)19));
		m_classTable.put("rvs.roi.LongArrayValue", new Short((short)20));
		m_classTable.put("rvs.roi.ShortArrayValue", new Short((short)21));
		m_classTable.put("rvs.roi.StringArrayValue", new Short((short)22));
		m_classID = 1000;
	}
	
	private void initClassMapReader()
	{
		// name and number classes used in this framework
		m_classTable.put(new Short((short)1), "rvs.roi.Call");
		m_classTable.put(new Short((short)2), "rvs.roi.Reply");
		m_classTable.put(new Short((short)3), "rvs.roi.Parameter");
		m_classTable.put(new Short((short)4), "rvs.roi.IntValue");
		m_classTable.put(new Short((short)5), "rvs.roi.BoolValue");
		m_classTable.put(new Short((short)6), "rvs.roi.CharValue");
		m_classTable.put(new Short((short)7), "rvs.roi.ShortValue");
		m_classTable.put(new Short((short)8), "rvs.roi.LongValue");
		m_classTable.put(new Short((short)9), "rvs.roi.FloatValue");
		m_classTable.put(new Short((short)10), "rvs.roi.DoubleValue");
		m_classTable.put(new Short((short)11), "rvs.roi.StringValue");
		m_classTable.put(new Short((short)12), "rvs.roi.RoiTcpObjectRef");
		m_classTable.put(new Short((short)13), "rvs.roi.ArrayValue");
		m_classTable.put(new Short((short)14), "rvs.roi.ExceptionValue");
		m_classTable.put(new Short((short)15), "rvs.roi.BoolArrayValue");
		m_classTable.put(new Short((short)16), "rvs.roi.CharArrayValue");
		m_classTable.put(new Short((short)17), "rvs.roi.DoubleArrayValue");
		m_classTable.put(new Short((short)18), "rvs.roi.FloatArrayValue");
		m_classTable.put(new Short((short)19), "rvs.roi.IntArrayValue");
		m_classTable.put(new Short((short)20), "rvs.roi.LongArrayValue");
		m_classTable.put(new Short((short)21), "rvs.roi.ShortArrayValue");
		m_classTable.put(new Short((short)22), "rvs.roi.StringArrayValue");
		m_classID = 1000;
	}
	
	/** Check if this object is used to read or write data.
	 * @return true if this object is used to write data, false it is used to read data.
	 */
	public boolean isStoring()
	{
		return m_is_storing;
	}
	
	/** Write a string to the output stream, as its length in bytes (an unsigned short) and its UTF-8 bytes.
	 * @param str the string to be written.
	 * @return nothing.
	 */
	public void writeString(String str) throws IOException
	{
		byte []data = str.getBytes(StandardCharsets.UTF_8);
		if (data.length > 0xffff)
			throw new IOException("string of " + data.length + " bytes is too long to write");
		m_out.writeShort(data.length);
		m_out.write(data);
	}

	/** Write a boolean to the output stream.
	 * @param val the boolean to be written.
	 * @return nothing.
	 */
	public void writeBool(boolean val) throws IOException
	{
		if (val) m_out.writeByte(1);
		else m_out.writeByte(0);
	}

	/** Write a byte to the output stream.
	 * @param val the byte to be written.
	 * @return nothing.
	 */
	public void writeByte(byte val) throws IOException
	{
		m_out.writeByte(val);
	}

	/** Write a character to the output stream.
	 * @param val the character to be written.
	 * @return nothing.
	 */
	public void writeChar(char val) throws IOException
	{
		m_out.writeByte((byte)val);
	}

	/** Write a short value to the output stream.
	 * @param val the short value to be written.
	 * @return nothing.
	 */
	public void writeShort(short val) throws IOException
	{
		m_out.writeShort(val);
	}

	/** Write an integer value to the output stream.
	 * @param val the integer value to be written.
	 * @return nothing.
	 */
	public void writeInt(int val) throws IOException
	{
		m_out.writeInt(val);
	}

	/** Write a long value to the output stream.
	 * @param val the long value to be written.
	 * @return nothing.
	 */
	public void writeLong(long val) throws IOException
	{
		m_out.writeLong(val);
	}

	/** Write a float value to the output stream.
	 * @param val the float value to be written.
	 * @return nothing.
	 */
	public void writeFloat(float val) throws IOException
	{
		m_out.writeFloat(val);
	}

	/** Write a double value to the output stream.
	 * @param val the double value to be written.
	 * @return nothing.
	 */
	public void writeDouble(double val) throws IOException
	{
		m_out.writeDouble(val);
	}

	/** Write an object array to the output stream.
	 * @param objarray the object array to be written.
	 * @param arraytypename the typename of the array.
	 * @return nothing.
	 */
	public void writeObjectArray(storeable []objarray, String arraytypename)
		throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException
	{
		int len = objarray.length;
		writeInt(len);
		writeClassDef(arraytypename);
		for (int i = 0; i < len; i++)
		{
			writeObject(objarray[i]);
		}
	}
	
	/** Write an object to the output stream.
	 * @param obj object to be written.
	 * @return nothing.
	 */
	public void writeObject(storeable obj)
		throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException
	{
		if (obj == null)
		{
			m_out.writeShort(OBJ_ID);
			m_out.writeInt(0);
			return;
		}

		Object id = m_objectTable.get(obj);
		if (id != null)
		{
			int objid = ((Integer)id).intValue();
			m_out.writeShort(OBJ_ID);
			m_out.writeInt(objid);
			return;
		}
		String classname = obj.getClass().getName();
		writeClassDef(classname);
		int objid = ++m_objID;
		m_objectTable.put(obj, new Integer(objid));
		obj.stream(this);
	}
	
	private void writeClassDef(String classname) throws IOException
	{
		Object o = m_classTable.get(classname);
		if (o != null)
		{
			// known class
			short id = ((Short)o).shortValue();
			m_out.writeShort(id);
			return;
		}
		short id = ++m_classID;
		m_out.writeShort(0);
		writeString(classname);
		m_classTable.put(classname, new Short(id));
	}
	
	/** Read a string from the input stream.
	 *  @return the string read.
	*/
	public String readString() throws IOException
	{
		int len = m_in.readUnsignedShort();
		byte []data = new byte[len];
		for (int i = 0; i < len; i++)
		{
			data[i] = m_in.readByte();
		}
		return new String(data, StandardCharsets.UTF_8);
	}
	
	/** Read a boolean from the input stream.
	 *  @return the boolean read.
	*/
	public boolean readBool() throws IOException
	{
		byte b = m_in.readByte();
		if (b == 0) return false;
		return true;
	}

	/** Read a byte from the input stream.
	 *  @return the byte read.
	*/
	public byte readByte() throws IOException
	{
		return m_in.readByte();
	}

	/** Read a character from the input stream.
	 *  @return the character read.
	*/
	public char readChar() throws IOException
	{
		byte b = m_in.readByte();
		return (char)(b & 0xff);
	}

	/** Read a short value from the input stream.
	 *  @return the short value read.
	*/
	public short readShort() throws IOException
	{
		return m_in.readShort();
	}

	/** Read an integer value from the input stream.
	 *  @return the integer value read.
	*/
	public int readInt() throws IOException
	{
		return m_in.readInt();
	}

	/** Read a long value from the input stream.
	 *  @return the long value read.
	*/
	public long readLong() throws IOException
	{
		return m_in.readLong();
	}

	/** Read a float value from the input stream.
	 *  @return the float value read.
	*/
	public float readFloat() throws IOException
	{
		return m_in.readFloat();
	}

	/** Read a double value from the input stream.
	 *  @return the double value read.
	*/
	public double readDouble() throws IOException
	{
		return m_in.readDouble();
	}

	/** Read an object array from the input stream.
	 *  @return the object array read.
	*/
	public Object []readObjectArray()
		throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException
	{
		int len = readInt();
		String arraytypename = readClassDef(m_in.readShort());
		Object []objarray = factory.createArray(arraytypename, len);
		for (int i = 0; i < len; i++)
		{
			objarray[i] = readObject();
		}
		return objarray;
	}

	/** Read an object from the input stream.
	 *  @return the object read.
	*/
	public Object readObject()
		throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException
	{
		short classid = m_in.readShort();
		if (classid < 0		/* OBJ_ID */)
		{
			int objid = m_in.readInt();
			if (objid == 0)
				return null;
			return m_objectTable.get(new Integer(objid));
		}
		else
		{
			String classname = readClassDef(classid);
			requireStoreable(classname);
			storeable obj = (storeable)factory.create(classname);
			m_objectTable.put(new Integer(++m_objID), obj);
			obj.stream(this);
			return obj;
		}
	}

	/** Get NetworkHandler that handles the network connection that is connected to
	 * this archive object.
	 * @return the NetworkHandler object connected to this archive.
	 */
	public NetworkHandler getNetworkHandler()
	{
		return m_net;
	}

	private static void requireStoreable(String classname) throws ClassNotFoundException
	{
		if (classname == null)
			return;
		Class cls = Class.forName(classname, false, archive.class.getClassLoader());
		if (!storeable.class.isAssignableFrom(cls))
			throw new ClassNotFoundException(classname + " is not storeable");
	}

	private String readClassDef(short classid) throws IOException
	{
		String classname;
		if (classid == 0)
		{
			classname = readString();
			m_classTable.put(new Short(++m_classID), classname);
		}
		else
		{
			classname = (String)m_classTable.get(new Short(classid));
		}
		return classname;
	}
}
