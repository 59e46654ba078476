/*
 * Common base for packet decoders: each subclass parses bytes in unpack, and size returns the
 * length of pack, which must be set first.
 */
package dataStructure;

public abstract class PackBase {
	public byte[] pack;

	public int size() {
		return pack.length;
	}
	public abstract void unpack(byte[] bSrc, int startPos);
}
