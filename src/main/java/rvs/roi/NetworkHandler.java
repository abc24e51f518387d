package rvs.roi;

/** The handler of the network connections that archives read from and write to:
 *  a RoiConnection hands each Call and Reply that it reads to it.
 */
public interface NetworkHandler
{
	/** Receive a call that arrived on a connection.
	 * @param call the call received.
	 */
	void received(Call call);

	/** Receive a reply that arrived on a connection.
	 * @param reply the reply received.
	 */
	void received(Reply reply);
}
