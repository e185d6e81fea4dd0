/*
 * pad fills bytes from pos to the end with their count and returns it; unpad reads that count from
 * the last byte and checks every padding byte.
 */
package unnamed;

public final class Pkcs7Padding {
  
  public final int pad(byte[] bytes, int pos) {
    // E.g. length 16 and pos 13 write three bytes of 3; pos equal to length writes nothing and
    // returns 0.
    byte padChar = (byte) (bytes.length - pos);
    while (pos < bytes.length) {
      bytes[pos] = padChar;
      pos++;
    }
    return padChar;
  }

  public final int unpad(byte[] bytes) throws ConfigurationException {
    int pad = bytes[bytes.length - 1] & 0xff;
    if (pad == 0 || pad > bytes.length) {
      throw new ConfigurationException("pad block corrupted");
    }
    for (int i = 1; i <= pad; i++) {
      if (bytes[bytes.length - i] != pad) {
        throw new ConfigurationException("pad block corrupted");
      }
    }
    return pad;
  }
  
}
