package pelvebex.socket;

/**
 * Listener of the push socket (SocketTools).
 */
public interface SocketReceive {

	/** The login handshake finished; the listener may now send its request. */
	public void ConnOk();

	/** One whole frame from the server: [len 4][flag][len bytes]. */
	public void process(byte[] data);

	/** Reports a socket failure (SocketTools does not call it at present). */
	public void processError(String error);
}
