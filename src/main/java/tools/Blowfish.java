package tools;

import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Blowfish in ECB mode on 8-byte blocks, using Bouncy Castle's engine. encrypt pads with zero
 * bytes up to a multiple of 8; decryptBytes keeps that padding (the trade header carries the
 * real length) and copies a trailing partial block unchanged.
 */
public class Blowfish {

	private static final int BLOCK = 8;

	private BlowfishEngine enc;
	private BlowfishEngine dec;

	public Blowfish() {
	}

	/** Sets the key for both directions; the flag is accepted for the callers' API only. */
	public void init(boolean encrypt, byte[] key) {
		// Two engines on the same key serve both directions, and calling init again replaces both.
		enc = new BlowfishEngine();
		enc.init(true, new KeyParameter(key));
		dec = new BlowfishEngine();
		dec.init(false, new KeyParameter(key));
	}

	public byte[] encrypt(byte[] data) {
		int len = (data == null) ? 0 : data.length;
		// Rounds up to a whole block, so 13 bytes give 16 and 0 bytes give 0.
		int padded = ((len + BLOCK - 1) / BLOCK) * BLOCK;
		byte[] in = new byte[padded];
		if (len > 0) {
			System.arraycopy(data, 0, in, 0, len);
		}
		byte[] out = new byte[padded];
		for (int i = 0; i < padded; i += BLOCK) {
			enc.processBlock(in, i, out, i);
		}
		return out;
	}

	public byte[] decryptBytes(byte[] data) {
		if (data == null) {
			return new byte[0];
		}
		int len = data.length;
		// Only whole blocks are decrypted: 19 bytes give 16 decrypted bytes, and the last 3 are
		// copied as they are.
		int whole = (len / BLOCK) * BLOCK;
		byte[] out = new byte[len];
		for (int i = 0; i < whole; i += BLOCK) {
			dec.processBlock(data, i, out, i);
		}
		System.arraycopy(data, whole, out, whole, len - whole);
		return out;
	}
}
