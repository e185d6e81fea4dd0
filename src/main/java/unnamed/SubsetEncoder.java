/*
 * Encodes text with a base font while recording which characters were used, then hands that record
 * to the font when writing. The constructor chooses a store from encoding.mode: a 256-entry
 * used-byte table for modes 0 and 1, a CID set for mode 2 and a glyph map for mode 3. Modes 4 and
 * 5 record nothing. All text must pass through encode before writeTo, which passes the accumulated
 * store to encoding.write.
 */
package unnamed;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfEncodings;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfWriter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public final class SubsetEncoder
{
	public SubsetEncoder(PdfName name, PdfIndirectReference ref, BaseFont encoding)
	{
		
		embed = true;
		document = name;
		font = ref;
		this.encoding = encoding;
		mode = encoding.mode;
		switch(mode)
		{
		case 0: // fall through
		case 1:
			usedBytes = new byte[256];
			break;

		case 3:
			glyphMap = new HashMap();
			table = (TrueTypeEncoding)encoding;
			symbolic = encoding.symbolic;
			break;

		case 2:
			cidSet = new IntIntMap();
			cidTable = (CidEncoding)encoding;
			break;
		}
	}

	public final byte[] encode(String s)
	{
		byte abyte0[] = null;
		switch(mode)
		{

		case 0: // fall through
		case 1:
		{
			abyte0 = encoding.encode(s);
			int i = abyte0.length;
			for(int index = 0; index < i; index++)
				usedBytes[abyte0[index] & 0xff] = 1;
			break;
		}

		case 2:
		{
			int len = s.length();
			for(int i = 0; i < len; i++)
				cidSet.put(cidTable.cidFor(s.charAt(i)), 0);
			abyte0 = encoding.encode(s);
			break;
		}

		case 3:
			try
			{
				int len = s.length();
				String s1 = null;
				char ac[] = new char[len];
				int k = 0;
				Integer integer;
				if(symbolic)
				{
					byte abyte1[] = PdfEncodings.encode(s, "symboltt");
					for(int i = 0, j = abyte1.length; i < j; i++)
					{
						int ai[];
						if((ai = table.glyphFor(abyte1[i] & 0xff)) != null)
						{
							// In the symbolic branch, each occurrence overwrites the entry with
							// the glyph id, ai[1] and the table's char code. The other branch
							// keeps only the first entry per glyph, with the source char.
							// Characters with no glyph are dropped from the output.
							glyphMap.put(integer = new Integer(ai[0]), new int[] {
									ai[0], ai[1], table.charCodeFor(abyte1[i] & 0xff)
								});
							ac[k++] = (char)ai[0];
						}
					}

				} else
				{
					for(int i = 0, j = len; i < j; i++)
					{
						char c = s.charAt(i);
						int ai1[];
						if((ai1 = table.glyphFor(c)) != null)
						{
							int l1;
							if(!glyphMap.containsKey(integer = new Integer(l1 = ai1[0])))
								glyphMap.put(integer, ai1 =new int[] {
										l1, ai1[1], c
									});
							ac[k++] = (char)l1;
						}
					}

				}
				String s2;
				// Glyph ids are emitted as 16-bit big-endian units without a byte-order mark.
				abyte0 = (s2 = new String(ac, 0, k)).getBytes("UnicodeBigUnmarked");

			}
			catch(UnsupportedEncodingException e)
			{
				throw new WrappedRuntimeException(e);
			}
			break;

		case 4:
			abyte0 = encoding.encode(s);
			break;

		case 5:
			return encoding.encode(s);
		}
		// Modes not listed leave abyte0 null.
		return abyte0;
	}

	public final void writeTo(PdfWriter pdfwriter)
	{
		try
		{
			// Mode 4 and unlisted modes write nothing, and every exception is rethrown as
			// WrappedRuntimeException.
			switch(mode)
			{
			case 0: // fall through
			case 1:
				int i;
				// The first and last used byte bound the range written: with only bytes 32 and 65
				// used, i = 32 and j = 65. If no byte was used, i reaches 256 and both are set to
				// 255.
				for(i = 0; i < 256 && (usedBytes[i] == 0); i++);
				int j;
				for(j = 255; j >= i && (usedBytes[j] == 0); j--);
				if(i > 255)
				{
					i = 255;
					j = 255;
				}
				encoding.write(pdfwriter, font, new Object[] {
						new Integer(i), new Integer(j), usedBytes, new Boolean(embed)
					});
				break;

			case 2:
				encoding.write(pdfwriter, font, new Object[] {
						cidSet
					});
				break;

			case 3:
				encoding.write(pdfwriter, font, new Object[] {
						glyphMap, new Boolean(embed)
					});
				break;

			case 5:
				encoding.write(pdfwriter, font, null);
				return;
			}
		}
		catch(Exception ex)
		{
			throw new WrappedRuntimeException(ex);
		}
	}

	public PdfIndirectReference font;
	public PdfName document;
	public byte usedBytes[];
	public HashMap glyphMap;
	/**
	 * Set true by the constructor and passed to write in modes 0, 1 and 3.
	 */
	public boolean embed;
	public IntIntMap cidSet;
	public BaseFont encoding;
	public TrueTypeEncoding table; // For TT
	public CidEncoding cidTable;  // For CID
	public boolean symbolic; // For TT
	public int mode;
}
