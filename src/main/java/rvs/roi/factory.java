package rvs.roi;

import java.lang.reflect.Array;

/** The class factory creates the objects and arrays that an archive reads, by their class names. */
public class factory
{
	/** Create a new object by its constructor without arguments.
	 * @param classname the name of the object's class.
	 * @return the new object.
	 */
	public static Object create(String classname)
		throws InstantiationException, ClassNotFoundException, IllegalAccessException
	{
		return Class.forName(classname).newInstance();
	}

	/** Create an array.
	 * @param classname the name of the class of the array's elements.
	 * @param len the length of the array.
	 * @return the new array, its elements null.
	 */
	public static Object []createArray(String classname, int len) throws ClassNotFoundException
	{
		return (Object [])Array.newInstance(Class.forName(classname, false, factory.class.getClassLoader()), len);
	}
}
