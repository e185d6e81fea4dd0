/*
 * Builds a 256-entry table in the constructor by XOR-combining shifted copies of the polynomial.
 * hash then runs each input byte through that table, starting from an all-ones register and
 * combining each byte with the register's top eight bits. The short and String overloads only turn
 * their argument into bytes, the short with its high byte first.
 */
package unnamed;

/**
 * Table-driven cyclic-redundancy check of configurable width and polynomial.
 */
final public class Crc64
{
   private long[] table = new long[256];
   private final int shift;
   private final int mask;

   public Crc64 (final int order, final long polynomial)
   {
      // For order 16, mid is 0x8000, mask is 0xFFFF and shift is 8, so each step indexes the table
      // with the register's top byte.
      final int mid = 1 << (order - 1);
      this.mask = ((mid - 1) << 1) | 1;
      this.shift = order - 8;

      long c = polynomial;

      this.table[0] = 0;
      for (int ws = 0; ws < 8; ++ws)
      {
         final int lim = 1 << ws;
         for (int k = 0; k < lim; ++k)
         {
            // Entry k + lim differs from entry k by one bit, so XOR with that bit's value fills
            // the table by linearity. For example, entry 3 is polynomial XOR its one-step shift.
            this.table[k + lim] = table[k] ^ c;
         }
         boolean topBit = (c & mid) != 0;
         c = (c << 1) & mask;
         if (topBit) c ^= polynomial;
      }
   }

   private static final byte[] toBytes (final short value)
   {
      return new byte[] {(byte) (value >> 8), (byte) (value & 0xFF)};
   }
   
   public final long hash (final short value)
   {
      return hash (toBytes (value));
   }

   public final long hash (final String value)
   {
      return hash (CharIterables.toBytes (value));
   }

   public final long hash (final byte[] d)
   {
      // An empty array skips the loop and returns the seed -1 itself.
      return update (d, -1);
   }

   private long update (final byte[] data, long c)
   {
      for (final byte b : data)
      {
         c = table[(int) ((b ^ (c >> shift)) & 0xff)] ^ ((c << 8) & mask);
      }
      return c;
   }

}
