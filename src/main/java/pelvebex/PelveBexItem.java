package pelvebex;

/**
 * One HTTP request for PelveBex: the receiver, the URL and an optional body (POST when present,
 * GET when null), plus the auto-refresh flag that makes the engine resend it at its interval.
 */
public class PelveBexItem {

	/**
	 * Package-private; PelveBex reads these fields on its worker threads.
	 */
	ReceiveData receiver;
	String url;
	byte[] body;
	/**
	 * setAutoRefreshTime may switch this on after the item was made.
	 */
	boolean autoRefresh;
	/**
	 * Passed as true by the binary quote requests only (talriria.Quote); nothing shows what it
	 * means, so it is kept but not used.
	 */
	boolean quoteFlag;

	public PelveBexItem(ReceiveData receiver, String url, byte[] body, boolean auto) {
		this.receiver = receiver;
		this.url = url;
		this.body = body;
		this.autoRefresh = auto;
	}

	public PelveBexItem(ReceiveData receiver, String url, byte[] body, boolean auto, boolean flag) {
		this(receiver, url, body, auto);
		this.quoteFlag = flag;
	}

	/**
	 * No body, so the request is a GET.
	 */
	public PelveBexItem(ReceiveData receiver, String url, boolean auto) {
		this(receiver, url, null, auto);
	}

	public boolean isAutoRefresh() {
		return autoRefresh;
	}
}
