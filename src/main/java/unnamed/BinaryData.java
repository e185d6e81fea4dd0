package unnamed;

public final class BinaryData
implements ByteSource {
	
	public byte[] data;
	
	public BinaryData(byte[] aData) {
		this(aData, 0, aData.length);
	}
	
	/**
	 * offset is the byte count. The bytes are copied, so later changes to the caller's array do
	 * not affect data.
	 */
	private BinaryData(byte[] byte_start, int start, int offset) {
		this.data = new byte[offset];
		System.arraycopy(byte_start, start, this.data, 0, offset);
	}
}
