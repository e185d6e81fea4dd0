/*
 * Maps a whole file into memory and reads it one byte at a time or in blocks, moving the mapped
 * buffer's position. The constructor opens the file read-write only when mode is exactly "rw", and
 * read-only otherwise. close() releases the mapping through unmap, then closes the channel;
 * finalize calls close again, which does nothing harmful once the buffer and channel are null.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.AccessController;
import java.security.PrivilegedAction;

public final class MappedFile {
	private MappedByteBuffer buffer = null;
	private FileChannel channel = null;
  
  public MappedFile(String filename, String mode) throws FileNotFoundException, IOException {
  	if (mode.equals("rw"))
      map(new RandomAccessFile(filename, mode).getChannel(), FileChannel.MapMode.READ_WRITE);
    else
      map(new FileInputStream(filename).getChannel(), FileChannel.MapMode.READ_ONLY);
  }
  
  private void map(FileChannel c, FileChannel.MapMode mode) throws IOException {
  	channel = c;
    // Maps from offset 0 to the current size and preloads the pages; FileChannel.map rejects sizes
    // above Integer.MAX_VALUE.
    buffer = c.map(mode, 0, c.size());
    buffer.load();
  }
	
 	/**
 	 * Returns 0 to 255, or -1 once the position reaches the limit, like InputStream.read.
 	 */
 	public final int readByte() {
 		try {
    	return buffer.get() & 0xFF;
    }
    catch (BufferUnderflowException e) {
    }
    return -1;
  }

  /**
   * Copies at most the bytes that remain: position 90, limit 100 and len 16 copy 10 and return 10.
   * It returns -1 only when already at the limit.
   */
  public final int readBytes(byte[] b, int off, int len) {
  	int tell = (int)position();
  	int limit = (int)limit();
  	if (tell == limit)
  		return -1;
  	else {
  		if (tell + len > limit)
  			len = limit - tell;
    	buffer.get(b, off, len);
      return len;
    }
  }

  public final long position() {
		return buffer.position();
	}

  /**
   * offset is cut to an int; the buffer throws IllegalArgumentException for a negative value or
   * one past the limit.
   */
  public final void seek(long offset) {
    buffer.position((int)offset);
  }
  
  public final long limit() {
  	return buffer.limit();
  }
  
  public final void close() throws IOException {
    unmap(buffer);
    buffer = null;
    if (channel != null)
      channel.close();
    channel = null;
  }
  
  public final void finalize() throws Throwable {
  	close();
    super.finalize();
  }
  
  /**
   * False for a null or non-direct buffer; otherwise it calls the buffer's cleaner() and clean()
   * reflectively in a privileged block, and any exception there also gives false.
   */
  private static boolean unmap(final ByteBuffer buffer) {
    if (buffer == null || !buffer.isDirect())
      return false;
    Boolean result = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
    	private final ByteBuffer target;
    	{
  		  this.target = buffer;
  	  }
      public final Object run() {
        Boolean success = Boolean.FALSE;
        try {
          Method createCleaner = target.getClass().getMethod("cleaner");
          createCleaner.setAccessible(true);
          Object cleaner = createCleaner.invoke(target);
          Method clean = cleaner.getClass().getMethod("clean");
          clean.invoke(cleaner);
          success = Boolean.TRUE;
        }
        catch (Exception e) {
        }
        return success;
    };});
    return result.booleanValue();
  }
}
