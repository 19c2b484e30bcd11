/*
 * Binder-exposed input stream that buffers byte chunks pushed by a producer through append and
 * serves them to readers that block until data arrives. All list and position state is guarded by
 * lock. append signals dataAvailable, and the blocking reads wait on it for up to readTimeout ms.
 * blockIndex and readOffset locate the next unread byte; fully read chunks are recycled and
 * replaced by END_MARKER, which appendEnd also adds to mark end of stream. close recycles the
 * remaining chunks once and drops the list, after which readByte, readBytes and available throw.
 */
package com.pd.sdk;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.ParcelableInputStream;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class InputStreamImpl extends ParcelableInputStream.Stub {
    // Sentinel chunk marking the end of the stream
    private static final ByteArray END_MARKER = ByteArray.create(0);
    private static final String TAG = "anet.ParcelableInputStreamImpl";
    /**
     * Flipped once by close; append and the read methods check it before touching the list.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Chunks in arrival order. Slots before blockIndex hold END_MARKER after their chunk is
     * recycled, so indexes stay stable while the list grows.
     */
    private LinkedList<ByteArray> buffers = new LinkedList<>();
    /**
     * Default wait in ms; configure replaces it with the request's read timeout.
     */
    private int readTimeout = 10000;
    public final Condition dataAvailable;
    public final ReentrantLock lock;
    /**
     * Position of the next unread byte inside the chunk at blockIndex; close sets it and
     * blockIndex to -1.
     */
    private int readOffset;
    /**
     * Index of the chunk being read; when it equals buffers.size(), the reader has caught up with
     * the producer.
     */
    private int blockIndex;
    /**
     * Reported by length() as set by configure, not computed from the chunks.
     */
    private int totalLength;
    private String requestKey;

    public InputStreamImpl() {
        this.requestKey = "";
        this.lock = new ReentrantLock();
        this.dataAvailable = this.lock.newCondition();
    }

    public void appendEnd() {
        this.append(END_MARKER);
    }

    @Override
    public void close() throws RemoteException {
        // compareAndSet lets only the first close recycle chunks; repeated or concurrent calls do
        // nothing.
        if (this.closed.compareAndSet(false, true)) {
            this.lock.lock();

            try {
                for (ByteArray buffer : this.buffers) {
                    // END_MARKER is one static instance shared by every stream, so it must not be
                    // recycled.
                    if (buffer != END_MARKER) {
                        buffer.recycle();
                    }
                }

                this.buffers.clear();
                this.buffers = null;
                this.blockIndex = -1;
                this.readOffset = -1;
                this.totalLength = 0;
            } finally {
                this.lock.unlock();
            }
        }

    }

    // Releases the fully consumed chunk and leaves the marker in its slot
    private void recycleBuffer() {
        // The lock is reentrant and read paths already hold it, so this nests.
        this.lock.lock();

        try {
            // set returns the chunk it replaced, so the old chunk is recycled while its slot keeps
            // the index, leaving blockIndex valid.
            this.buffers.set(this.blockIndex, END_MARKER).recycle();
        } finally {
            this.lock.unlock();
        }

    }

    /**
     * config must be non-null; its seq becomes the request key and its read timeout bounds later
     * waits.
     */
    public void configure(RequestConfig config, int totalLength) {
        this.totalLength = totalLength;
        this.requestKey = config.seq;
        this.readTimeout = config.readTimeout;
    }

    public void append(ByteArray byteArray) {
        if (this.closed.get()) {
            return;
        }
        this.lock.lock();

        try {
            // Checked again under the lock because close may have run after the first check and
            // nulled the list.
            if (this.closed.get()) {
                return;
            }
            this.buffers.add(byteArray);
            // Wakes one reader waiting for data in readByte or readBytes.
            this.dataAvailable.signal();
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public int length() throws RemoteException {
        return this.totalLength;
    }

    @Override
    public int available() throws RemoteException {
        if (this.closed.get()) {
            throw new RuntimeException("Stream is closed");
        } else {
            this.lock.lock();

            try {
                // Caught up with the producer: nothing unread is buffered.
                if (this.blockIndex == this.buffers.size()) {
                    return 0;
                } else {
                    int total = 0;

                    ByteArray buffer;
                    // Sums chunk lengths from blockIndex onward, then subtracts what is already
                    // read of the current chunk. For example, chunks of 100 and 50 bytes with
                    // readOffset 30 give 120.
                    for(ListIterator<ByteArray> iterator = this.buffers.listIterator(this.blockIndex); iterator.hasNext(); total += buffer.getDataLength()) {
                        buffer = iterator.next();
                    }

                    total -= this.readOffset;
                    return total;
                }
            } finally {
                this.lock.unlock();
            }
        }
    }

    @Override
    public long skip(int count) throws RemoteException {
        int total = 0;
        this.lock.lock();

        try {
            while(total < count && this.blockIndex != this.buffers.size()) {
                ByteArray buffer = this.buffers.get(this.blockIndex);
                if (buffer == END_MARKER) {
                    break;
                }

                // Strict comparison: when the remainder exactly equals what is still needed, the
                // else branch leaves readOffset at the chunk's end, and the next read recycles it.
                if (buffer.getDataLength() - this.readOffset < count - total) {
                    total += buffer.getDataLength() - this.readOffset;
                    this.recycleBuffer();
                    ++this.blockIndex;
                    this.readOffset = 0;
                } else {
                    this.readOffset += count - total;
                    total = count;
                }
            }
        } finally {
            this.lock.unlock();
        }

        return total;
    }

    @Override
    public int readByte() throws RemoteException {
        if (this.closed.get()) {
            throw new RuntimeException("Stream is closed");
        } else {
            this.lock.lock();

            try {
                do {
                    // Waits only when no unread chunk is buffered; on timeout the stream is closed
                    // and the read fails.
                    if (this.blockIndex == this.buffers.size() && !this.dataAvailable.await(this.readTimeout, TimeUnit.MILLISECONDS)) {
                        this.close();
                        throw new RuntimeException("await timeout.");
                    }

                    ByteArray buffer = this.buffers.get(this.blockIndex);
                    // blockIndex never moves past the end marker, so every later call also returns
                    // -1.
                    if (buffer == END_MARKER) {
                        return -1;
                    }

                    if (this.readOffset < buffer.getDataLength()) {
                        // The byte is returned as 0-255, so only the end of stream gives -1.
                        return buffer.getBuffer()[this.readOffset++] & 0xFF;
                    }

                    // Current chunk exhausted: recycle it and continue with the next one.
                    this.recycleBuffer();
                    ++this.blockIndex;
                    this.readOffset = 0;
                } while(true);
            } catch (InterruptedException e) {
                this.close();
                throw new RuntimeException("await interrupt");
            } finally {
                this.lock.unlock();
            }
        }
    }

    @Override
    public int read(byte[] dst) throws RemoteException {
        return this.readBytes(dst, 0, dst.length);
    }

    @Override
    public int readBytes(byte[] dst, int off, int len) throws RemoteException {
        if (this.closed.get()) {
            throw new RuntimeException("Stream is closed");
        } else {
            Objects.requireNonNull(dst);
            // Range check on the destination; an invalid off or len throws
            // ArrayIndexOutOfBoundsException at the end.
            if (off >= 0 && len >= 0 && off + len <= dst.length) {
                this.lock.lock();
                int pos = off;
                int postOff = off + len;
                int diff;

                try {
                    do {
                        // Returns the number of bytes copied, or -1 when none were, which is also
                        // the result for len 0.
                        if (pos >= postOff) {
                            diff = pos - off;
                            if (diff <= 0) {
                                diff = -1;
                            }

                            return diff;
                        }

                        if (this.blockIndex == this.buffers.size() && !this.dataAvailable.await(this.readTimeout, TimeUnit.MILLISECONDS)) {
                            this.close();
                            throw new RuntimeException("await timeout.");
                        }

                        ByteArray buffer = this.buffers.get(this.blockIndex);
                        if (buffer == END_MARKER) {
                            // End of stream stops copying; the count after the loop reports a
                            // partial read, or -1 if nothing was copied.
                            break;
                        }

                        // If the rest of the chunk is shorter than the space left, all of it is
                        // copied and the chunk recycled. For example, with len 100 and a 60-byte
                        // chunk at offset 0, 60 bytes are copied and the next chunk supplies the
                        // other 40.
                        if (buffer.getDataLength() - this.readOffset < postOff - pos) {
                            int length = buffer.getDataLength() - this.readOffset;
                            System.arraycopy(buffer.getBuffer(), this.readOffset, dst, pos, buffer.getDataLength() - this.readOffset);
                            pos += length;
                            this.recycleBuffer();
                            ++this.blockIndex;
                            this.readOffset = 0;
                        } else {
                            // Only what fits is copied; readOffset stays inside the chunk for the
                            // next call.
                            System.arraycopy(buffer.getBuffer(), this.readOffset, dst, pos, postOff - pos);
                            this.readOffset += postOff - pos;
                            pos += postOff - pos;
                        }
                    } while(true);
                } catch (InterruptedException e) {
                    this.close();
                    throw new RuntimeException("await interrupt");
                } finally {
                    this.lock.unlock();
                }

                diff = pos - off;
                if (diff <= 0) {
                    diff = -1;
                }

                return diff;
            } else {
                throw new ArrayIndexOutOfBoundsException();
            }
        }
    }
}
