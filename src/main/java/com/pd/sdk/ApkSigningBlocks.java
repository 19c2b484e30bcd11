/*
 * Locates the APK Signing Block in a ZIP-based APK and splits it into its ID-value entries.
 * findSigningBlock finds the End of Central Directory record by scanning back from the end of the
 * file, reads the central directory offset from it, and checks the 24-byte footer just before that
 * offset. From the size in the footer it reads the whole block and checks that the size at its
 * start matches. parseIdValuePairs then walks that buffer and returns its entries as slices, in
 * file order. All reads go through read, which gives little-endian buffers.
 */
package com.pd.sdk;

import com.meituan.android.walle.SignatureNotFoundException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 查找APK签名块（APK Signing Block）并解析其中的ID-值对。
 */
final class ApkSigningBlocks {
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIG = 0x06054b50;

    private ApkSigningBlocks() {
    }

    /**
     * 签名块位于中央目录之前：uint64 大小、ID-值对、uint64 大小、16字节魔数。
     * 返回整个签名块（小端序）及其在文件中的偏移。
     */
    public static Pair<ByteBuffer, Long> findSigningBlock(FileChannel channel) throws IOException, SignatureNotFoundException {
        // The central directory offset sits 16 bytes into the EOCD record as a uint32; the mask
        // stops a value at or above 2^31 from becoming negative.
        long centralDirOffset = readInt(channel, findEocd(channel) + 16) & 0xffffffffL;
        // The block needs at least its 8-byte leading size plus the 24-byte footer, which makes 32
        // bytes.
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("APK too small for APK Signing Block");
        }
        // The footer holds the block size (8 bytes) and the 16-byte magic, read as two longs at 8
        // and 16.
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
        }
        long size = footer.getLong(0);
        // The size counts everything after the leading size field, so it must cover at least the
        // footer and must fit, with those 8 bytes, in an int-sized buffer and within the file.
        if (size < 24 || size > Integer.MAX_VALUE - 8 || centralDirOffset - size - 8 < 0) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + size);
        }
        // Example: central directory at 100000 with size 4096 gives an offset of 95896 and a read
        // of 4104 bytes.
        long offset = centralDirOffset - size - 8;
        ByteBuffer block = read(channel, offset, (int) size + 8);
        if (block.getLong(0) != size) {
            throw new SignatureNotFoundException("APK Signing Block sizes in header and footer do not match");
        }
        // The returned buffer includes both size fields and the magic.
        return Pair.of(block, offset);
    }

    /**
     * 每一项为 uint64 长度、uint32 ID 和值；返回的值是签名块的切片。
     */
    public static Map<Integer, ByteBuffer> parseIdValuePairs(ByteBuffer block) throws SignatureNotFoundException {
        // duplicate keeps the caller's buffer position and limit untouched.
        ByteBuffer pairs = block.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // Skips the leading size and cuts off the 24-byte footer, so only the entries are walked.
        pairs.position(8).limit(block.capacity() - 24);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new SignatureNotFoundException("Insufficient data to read size of APK Signing Block entry");
            }
            long len = pairs.getLong();
            // The length covers the 4-byte ID plus the value, so anything under 4 or past the
            // remaining bytes cannot be an entry.
            if (len < 4 || len > pairs.remaining()) {
                throw new SignatureNotFoundException("APK Signing Block entry size out of range: " + len);
            }
            // The next entry's start is worked out before the ID is read, because the position
            // moves while reading.
            int next = pairs.position() + (int) len;
            int id = pairs.getInt();
            ByteBuffer value = pairs.slice();
            // Example: a length of 12 gives a 4-byte ID and an 8-byte value.
            value.limit((int) len - 4);
            // If an ID appears twice, the later value replaces the earlier one, and the entry
            // stays where its ID was first seen.
            idValues.put(id, value);
            pairs.position(next);
        }
        return idValues;
    }

    /**
     * 从文件尾向前查找中央目录结束记录（EOCD），其注释长度须与位置相符。
     */
    private static long findEocd(FileChannel channel) throws IOException {
        long size = channel.size();
        if (size < EOCD_MIN_SIZE) {
            throw new IOException("APK too small for ZIP End of Central Directory record");
        }
        // A ZIP comment is at most 65535 bytes, and cannot be longer than the file minus the
        // 22-byte record.
        long maxComment = Math.min(size - EOCD_MIN_SIZE, 0xffff);
        for (int comment = 0; comment <= maxComment; comment++) {
            // Example: with no comment the record starts 22 bytes before the end of the file.
            long pos = size - EOCD_MIN_SIZE - comment;
            // The signature must match and the comment-length field at offset 20 must equal the
            // distance tried, so signature bytes found inside a comment are not taken for the
            // record.
            if (readInt(channel, pos) == EOCD_SIG && (read(channel, pos + 20, 2).getShort(0) & 0xffff) == comment) {
                return pos;
            }
        }
        throw new IOException("ZIP End of Central Directory record not found");
    }

    private static int readInt(FileChannel channel, long position) throws IOException {
        return read(channel, position, 4).getInt(0);
    }

    private static ByteBuffer read(FileChannel channel, long position, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            // A positional read can return fewer bytes than asked for, so it loops; -1 means the
            // file ended first.
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        return buffer;
    }
}
