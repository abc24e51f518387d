package rvs.roi;

import java.io.IOException;

/** An object that an archive can write to and read from a stream.
 *  The class needs a public constructor without arguments, through which factory creates it when reading.
 */
public interface storeable
{
	/** Write this object to the archive, or read it from the archive, as ar.isStoring() tells.
	 * @param ar the archive to write to or read from.
	 */
	void stream(archive ar)
		throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException;
}
