/*
 * Base for objects packed to and unpacked from bytes; size() needs pack set.
 */
package trade;

public abstract class PackBase {
	 public int size()
	 {
		 return pack.length;
	 }
   public byte[] pack;
  public abstract byte[] pack();
  public abstract void unpack(byte[] u);
}
