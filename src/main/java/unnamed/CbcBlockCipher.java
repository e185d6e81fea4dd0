package unnamed;

/**
* Implements Cipher-Block-Chaining (CBC) mode on top of a block
* cipher.
*/
public final class CbcBlockCipher implements BlockCipher
{
	private int blockSize;
	private BlockCipher underlying = null;

	// Global Chaining Vector
	private byte[] iv, prevBlock, nextBlock;
	private boolean encrypting;

	public CbcBlockCipher(BlockCipher cipher)
	{
		this.underlying = cipher;
		this.blockSize = cipher.getBlockSize();

		// iv keeps its contents when init gets parameters other than CopiedBytes.
		iv = new byte[this.blockSize];
		prevBlock = new byte[this.blockSize];
		nextBlock = new byte[this.blockSize];
	}

	/**
	* initialise the CBC cipher.
	*
	* @param encrypt if true the cipher is initialised for
	*  encryption, if false for decryption.
	* @param parameters the key and other data required by the cipher.
	* @exception IllegalArgumentException if the parameters argument
	* is inappropriate.
	*/
	public void init(boolean encrypt, ByteSource parameters) throws IllegalArgumentException
	{
		this.encrypting = encrypt;
		ByteSource source = parameters;
		// CopiedBytes carries the IV together with the parameters for the wrapped cipher.
		if (source instanceof CopiedBytes)
		{
			final CopiedBytes ivParam = (CopiedBytes) source;
			if (ivParam.bytes.length != this.blockSize)
				throw new IllegalArgumentException("initialisation vector must be the same length as block size");
			System.arraycopy(ivParam.bytes, 0, iv, 0, ivParam.bytes.length);
			// reset runs after the IV copy so chaining starts from the new IV.
			reset();
			underlying.init(encrypt, ivParam.source);
		}
		else
		{
			reset();
			underlying.init(encrypt, source);
		}
	}

	public int getBlockSize()
	{
		return underlying.getBlockSize();
	}

	public int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws DataException, IllegalStateException
	{
		// The direction is the one chosen by the last init.
		return encrypting ? encryptBlock(in, inOff, out, outOff) : decryptBlock(in, inOff, out, outOff);
	}

	/**
	 * Puts chaining back to the IV. Needed between separate messages.
	 */
	public void reset()
	{
		System.arraycopy(iv, 0, prevBlock, 0, iv.length);
		underlying.reset();
	}

	/**
	* Do the appropriate processing for CBC mode encryption.
	*
	* @param in the array containing the data to be encrypted.
	* @param inOff offset into the in array the data starts at.
	* @param out the array the encrypted data will go into.
	* @param outOff the offset into the out array the output will start at.
	* @exception DataException if the input buffer is too short.
	*/
	private int encryptBlock(byte[] in, int inOff, byte[] out, int outOff) throws DataException, IllegalStateException
	{
		// Only the input length is checked, so out must have blockSize bytes free at outOff.
		if (inOff + blockSize > in.length)
			throw new DataException("input buffer too short");

		// XOR the Global Chaining Vector with the input bytes
		for (int i = 0; i < blockSize; i++)
			prevBlock[i] ^= in[inOff + i];

		// prevBlock now holds the plaintext XOR the previous ciphertext. After the copy it holds
		// this ciphertext.
		final int length = underlying.processBlock(prevBlock, 0, out, outOff);

		// copy ciphertext to the Global Chaining Vector.
		System.arraycopy(out, outOff, prevBlock, 0, prevBlock.length);
		return length;
	}

	/**
	* Do the appropriate processing for CBC mode decryption.
	*
	* @param in the array containing the data to be decrypted.
	* @param inOff offset into the in array the data starts at.
	* @param out the array the decrypted data will go into.
	* @param outOff the offset into the out array the output will start at.
	* @exception DataException if the input buffer is too short.
	*/
	private int decryptBlock(byte[] in, int inOff, byte[] out, int outOff) throws DataException, IllegalStateException
	{
		if (inOff + blockSize > in.length)
			throw new DataException("input buffer too short");

		// copy the ciphertext block to the Global Next Vector so the input
		// block can be reused as the output buffer if necessary.
		System.arraycopy(in, inOff, nextBlock, 0, blockSize);

		// The saved copy lets in and out be the same array.
		final int length = underlying.processBlock(in, inOff, out, outOff);

		// XOR the previous ciphertext block with the current one.
		for (int i = 0; i < blockSize; i++)
			out[outOff + i] ^= prevBlock[i];

		// swap the prevBlock and nextBlock vectors
		final byte[] swap = prevBlock;
		// Swapping reuses both arrays without allocating, and nextBlock becomes scratch.
		prevBlock = nextBlock;
		nextBlock = swap;
		return length;
	}
}
