/*
 * Reads one value from the APK Signing Block of an APK file by its numeric ID. The file is opened
 * read-only, ApkSigningBlocks locates the signing block and splits it into ID-value pairs, and the
 * requested entry's bytes are copied out; readBlockString decodes them as UTF-8. An I/O error, a
 * missing signing block or an absent ID gives null instead of an exception.
 */
package com.pd.sdk;

import com.meituan.android.walle.SignatureNotFoundException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

/**
 * 解析APK的BlockId。
 */

public final class ApkCommentReader
{

    /**
     * Static-only utility, so it is never instantiated.
     */
    private ApkCommentReader() {

    }
  /**
   * Each call reopens and reparses the whole file, and the caller gets its own copy of the bytes.
   */
  public static byte[] readBlockBytes(File apk, int id)
  {
    Map<Integer, ByteBuffer> blocks = readIdValuePairs(apk);

    if (blocks == null) {
        return null;
    }

    ByteBuffer block = blocks.get(id);
    if (block == null) {
        return null;
    }

    return copyBufferBytes(block);
  }



  private static Map<Integer, ByteBuffer> readIdValuePairs(File apk)
  {
    RandomAccessFile file = null;
    FileChannel channel = null;
    try {
      file = new RandomAccessFile(apk, "r");
      channel = file.getChannel();
      // Only the block buffer (first element) is used; the Long second element is ignored here.
      Pair<ByteBuffer, Long> result = ApkSigningBlocks.findSigningBlock(channel);
      return ApkSigningBlocks.parseIdValuePairs(result.getFirst());
    } catch (IOException e) {
      return null;
    } catch (SignatureNotFoundException e) {
      return null;
    } finally {
      // Both closes run before any value from the try or catch reaches the caller, and a failing
      // close is swallowed so it cannot replace that result.
      if (channel != null) {
        try {
          channel.close();
        } catch (IOException ignored) {
        }
      }
      if (file != null) {
        try {
          file.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  /**
   * Needs an array-backed buffer and leaves its position unchanged. Example: arrayOffset 8,
   * position 4, limit 20 copies array indices 12 to 27, 16 bytes.
   */
  private static byte[] copyBufferBytes(ByteBuffer buffer)
  {
    byte[] bytes = buffer.array();
    int offset = buffer.arrayOffset();
    return Arrays.copyOfRange(bytes, offset + buffer.position(), offset + buffer.limit());
  }


  public static String readBlockString(File apk, int id)
  {
    byte[] bytes = readBlockBytes(apk, id);
    if (bytes == null) {
        return null;
    }

    String out;
    try {
      // The JVM must support UTF-8, so the catch branch is not expected to run.
      out = new String(bytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }
    return out;
  }
}
