package pelvebex;

/**
 * Receiver of one PelveBex request. At most one of the four methods is called per request
 * attempt, on the engine's worker thread; cancel() runs on the thread that replaced or stopped
 * the request, and is skipped when AppInfo.ifNetCancel was set.
 */
public interface ReceiveData {

	/** The whole reply body (never null when called by PelveBex). */
	public void receiveData(byte[] body);

	/** The server could not be reached, or it sent nothing for PelveBex.TIME_OUT ms. */
	public void timeOut();

	/** The request was replaced or stopped while it was still in flight. */
	public void cancel();

	/** The exchange broke after the server answered (read error or HTTP status >= 400). */
	public void error();
}
