/*
 * Holds the state for PDF standard-filter encryption. computeKey derives a per-object key with MD5
 * from documentId and the object and generation numbers, and the encrypt methods and wrapStream
 * pass that key to the cipher stream classes. getEncryptionDict and getIdObject build the
 * encryption dictionary and the ID array. Set documentId and revision before computeKey, and
 * permissions, the owner and user entries and encryptMetadata before building the dictionary. Call
 * computeKey before each object's bytes are encrypted, because key and keyLength are shared fields
 * it overwrites.
 */
package unnamed;

import com.lowagie.text.pdf.ByteBuffer;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfLiteral;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

public final class EncryptionHandler {
    private static final byte[] salt = new byte[]{
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
    };

    public int permissions;

    public boolean encryptMetadata;

    public byte[] userEntry = new byte[32];
    public byte[] ownerEntry = new byte[32];

    public int keyLength;

    // Values come out of this MessageDigest
    public MessageDigest md5;

    /**
     * Seeded with the current time in the static block and raised by each nonce, so nonces made in
     * the same millisecond with the same free memory still differ.
     */
    public static long counter;

    /**
     * The whole MD5 digest; the ciphers receive it with offset 0 and length keyLength.
     */
    public byte[] key;

    public int revision;

    public byte[] fileId;

    public byte[] documentId;

    public byte[] keyInput = new byte[5];

    public EncryptionHandler() {
        new Rc4Cipher();

        //create a MD5 key generator, documentId is added to the key at runtime
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * Hashes the current time, free memory and counter, joined with "+", into the 16 bytes used as
     * the second entry of the ID array.
     */
    public static byte[] newNonce() {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new WrappedRuntimeException(e);
        }
        long ms = System.currentTimeMillis();
        long mm = Runtime.getRuntime().freeMemory();
        String This = String.valueOf(ms) + "+" + String.valueOf(mm) + "+" + counter++;
        return md5.digest(This.getBytes());
    }

    public final void computeKey(int objNum, int objGen) {
        md5.reset();

        // Takes the low three bytes of objNum, then the low two of objGen, least significant
        // first. For object 0x010203, generation 0, the bytes are 03 02 01 00 00.
        keyInput[0] = (byte)objNum;
        keyInput[1] = (byte)(objNum >> 8);
        keyInput[2] = (byte)(objNum >> 16);
        keyInput[3] = (byte)objGen;
        keyInput[4] = (byte)(objGen >> 8);

        md5.update(documentId);

        md5.update(keyInput);

        // revision 4 also hashes the salt
        if (revision == 4) {
            md5.update(salt);
        }

        key = md5.digest();

        // the key length is the documentId length + 5, at most 16
        keyLength = documentId.length + 5;
        // A 5-byte documentId gives 10, and a 16-byte one gives 21, which is capped to the
        // digest's 16 bytes.
        if (keyLength > 16) {
            keyLength = 16;
        }
    }

    /**
     * Reads exactly the first 16 bytes of documentId, so a shorter array throws. Builds an array
     * of two strings: the given id and a fresh nonce, so each call yields a different second
     * entry.
     */
    public static PdfObject encodeId(byte[] documentId) {
        ByteBuffer buf = new ByteBuffer(90);
        buf.append((char)'[').append((char)'<');

        for (int k = 0; k < 16; ++k) {
            buf.appendByte(documentId[k]);
        }
        buf.append((char)'>').append((char)'<');
        byte nonce[] = EncryptionHandler.newNonce();

        for (int k = 0; k < 16; ++k) {
            buf.appendByte(nonce[k]);
        }
        buf.append((char)'>').append((char)']');
        return new PdfLiteral(buf.build());
    }

    /**
     * Creates a dictionary of encryption values.
     *
     * @return  the dictionary of encryption values
     */
    public final PdfDictionary getEncryptionDict() {
        PdfDictionary dict = new PdfDictionary();

        dict.put(PdfName.FILTER, PdfName.STANDARD);
        dict.put(PdfName.O, new PdfLiteral(PdfContentByte.encode(ownerEntry)));
        dict.put(PdfName.U, new PdfLiteral(PdfContentByte.encode(userEntry)));

        dict.put(PdfName.P, new NumberCell(permissions));

        dict.put(PdfName.R, new NumberCell(revision));
        // Revision 2 writes V 1, and revision 3 with encryptMetadata writes V 2 with Length 128.
        // Every other case, such as revision 3 without metadata encryption, is written as R 4 and
        // V 4 with a StdCF crypt filter whose CFM is AESV2 only when revision is 4 and V2
        // otherwise.
        if (revision == 2) {
            dict.put(PdfName.VERSION, new NumberCell(1));
        } else if (revision == 3 && encryptMetadata) {
            dict.put(PdfName.VERSION, new NumberCell(2));
            dict.put(PdfName.LENGTH, new NumberCell(128));
        } else {
            if (!encryptMetadata) {
                dict.put(PdfName.ENCRYPTMETADATA, BooleanValue.FALSE);
            }

            // Overwrites the R written above, so the written revision can differ from the revision
            // field.
            dict.put(PdfName.R, new NumberCell(4));
            dict.put(PdfName.VERSION, new NumberCell(4));

            dict.put(PdfName.LENGTH, new NumberCell(16 * 8));
            
            PdfDictionary stdcf = new PdfDictionary();
            stdcf.put(PdfName.LENGTH, new NumberCell(16));
            stdcf.put(PdfName.AUTHEVENT, PdfName.DOCOPEN);
            stdcf.put(PdfName.CFM,
            (revision == 4 ? PdfName.AESV2 : PdfName.V2));
            PdfDictionary cf =  new PdfDictionary();
            cf.put(PdfName.STDCF, stdcf);
            dict.put(PdfName.CF, cf);
            dict.put(PdfName.STMF, PdfName.STDCF);
            dict.put(PdfName.STRF, PdfName.STDCF);
        }

        return dict;
    }

    public final PdfObject getIdObject() {
        return EncryptionHandler.encodeId(fileId);
    }

    public final EncryptingStream wrapStream(OutputStream stream) {
        return new EncryptingStream(stream, key, 0, keyLength, revision);
    }

    public final int mapObjectNumber(int objNumber) {
        if (revision == 4) {
            // Example: object 5 becomes 37; other revisions return the number unchanged.
            objNumber = (objNumber % 0x7FFFFFF0) + 32;
        }
        return objNumber;
    }

    private CipherStream newCipher() {
        return new CipherStream(key, 0, keyLength, revision);
    }

    /**
     * Runs buffer through the EncryptingStream from wrapStream into memory. finish is needed so
     * its final bytes reach the array, and any IOException is rethrown unchecked.
     */
    public final byte[] encryptBytes(byte[] buffer) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            EncryptingStream encryptor = wrapStream(baos);
            encryptor.write(buffer);
            encryptor.finish();
            return baos.toByteArray();
        } catch (IOException ioe) {
            throw new WrappedRuntimeException(ioe);
        }
    }

    public final byte[] encryptStreamBytes(byte[] buffer) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            CipherStream encryptor = newCipher();
            byte[] chunk;
            // A null chunk from update or finish is skipped rather than written.
            if ((chunk = encryptor.update(buffer, 0, buffer.length)) != null) {
                baos.write(chunk);
            }
            if ((chunk = encryptor.finish()) != null) {
                baos.write(chunk);
            }
            return baos.toByteArray();
        } catch (IOException ioe) {
            throw new WrappedRuntimeException(ioe);
        }
    }

    static {
        byte standardPad[] = {
            (byte)0x28, (byte)0xBF, (byte)0x4E, (byte)0x5E, (byte)0x4E, (byte)0x75,
            (byte)0x8A, (byte)0x41, (byte)0x64, (byte)0x00, (byte)0x4E, (byte)0x56,
            (byte)0xFF, (byte)0xFA, (byte)0x01, (byte)0x08, (byte)0x2E, (byte)0x2E,
            (byte)0x00, (byte)0xB6, (byte)0xD0, (byte)0x68, (byte)0x3E, (byte)0x80,
            (byte)0x2F, (byte)0x0C, (byte)0xA9, (byte)0xFE, (byte)0x64, (byte)0x53,
            (byte)0x69, (byte)0x7A
        };
        byte[] byteArrayMask = new byte[]{
            (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff
        };
        counter = System.currentTimeMillis();
    }
}
