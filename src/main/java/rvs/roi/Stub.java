package rvs.roi;

/** A servant's stub: it runs the calls that reach the name it is registered under
 *  with RoiConnectionDispatcher.register(stub, name).
 */
public interface Stub
{
	/** Run a call on the servant.
	 * @param call the call, with its method name and parameters.
	 * @return the result of the call.
	 * @throws Exception when the call fails; the caller gets an ExceptionValue that names it.
	 */
	Value invoke(Call call) throws Exception;
}
