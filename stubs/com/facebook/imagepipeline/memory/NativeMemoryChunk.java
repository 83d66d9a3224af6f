// Stand-in for Fresco 0.12.0's NativeMemoryChunk (com.facebook.imagepipeline.memory), whose memory lives in
// the Android-only libimagepipeline.so: the same public members over a byte[], so images decode on the JVM.
package com.facebook.imagepipeline.memory;
public class NativeMemoryChunk implements java.io.Closeable {
    private static final java.util.concurrent.atomic.AtomicLong IDS = new java.util.concurrent.atomic.AtomicLong(1);
    private final byte[] mData; private final long mId; private boolean mClosed;
    public NativeMemoryChunk(int size) { if (size <= 0) throw new IllegalArgumentException("size " + size); mData = new byte[size]; mId = IDS.getAndIncrement(); }
    public NativeMemoryChunk() { mData = new byte[0]; mId = 0; mClosed = true; }
    /**
     * Only marks the chunk closed; the array stays until garbage-collected, whereas Fresco frees
     * its native block here.
     */
    @Override public synchronized void close() { mClosed = true; }
    public synchronized boolean isClosed() { return mClosed; }
    public int getSize() { return mData.length; }
    /**
     * An id counted from 1, not the native address Fresco returns; copy orders its two locks by
     * it.
     */
    public long getNativePtr() { return mId; }
    public synchronized int write(int off, byte[] from, int fromOff, int count) {
        check(off, from.length, fromOff, count); int n = Math.min(Math.max(0, mData.length - off), count);
        System.arraycopy(from, fromOff, mData, off, n); return n; }
    public synchronized int read(int off, byte[] to, int toOff, int count) {
        check(off, to.length, toOff, count); int n = Math.min(Math.max(0, mData.length - off), count);
        System.arraycopy(mData, off, to, toOff, n); return n; }
    public synchronized byte read(int off) {
        if (mClosed) throw new IllegalStateException("closed");
        if (off < 0 || off >= mData.length) throw new ArrayIndexOutOfBoundsException(off);
        return mData[off]; }
    public void copy(int off, NativeMemoryChunk other, int otherOff, int count) {
        if (other == this) throw new IllegalArgumentException("same chunk");
        NativeMemoryChunk a = mId < other.mId ? this : other, b = a == this ? other : this;
        synchronized (a) { synchronized (b) {
            if (mClosed || other.mClosed) throw new IllegalStateException("closed");
            int n = Math.min(Math.min(Math.max(0, mData.length - off), Math.max(0, other.mData.length - otherOff)), count);
            System.arraycopy(mData, off, other.mData, otherOff, n); } } }
    private void check(int off, int arrLen, int arrOff, int count) {
        if (mClosed) throw new IllegalStateException("closed");
        if (count < 0 || off < 0 || arrOff < 0 || arrOff + count > arrLen || off > mData.length)
            throw new ArrayIndexOutOfBoundsException("offset " + off + " count " + count); }
}
