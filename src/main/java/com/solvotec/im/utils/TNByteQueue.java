package com.solvotec.im.utils;

import java.util.Arrays;

/**
 * Received bytes not yet parsed into packets: bytes are pushed at the end and whole packets popped
 * from the front.
 */
public class TNByteQueue {

    private byte[] mBuffer = new byte[1024];

    private int mSize = 0;

    /**
     * Appends the first length bytes; nothing for a length of 0 or less (a read that got no
     * bytes).
     */
    public synchronized void push(byte[] bytes, int length) {
        if (length <= 0) {
            return;
        }
        if (mSize + length > mBuffer.length) {
            mBuffer = Arrays.copyOf(mBuffer, Math.max(mBuffer.length * 2, mSize + length));
        }
        System.arraycopy(bytes, 0, mBuffer, mSize, length);
        mSize += length;
    }

    /**
     * Removes and returns the first length bytes.
     */
    public synchronized byte[] pop(int length) {
        byte[] head = Arrays.copyOf(mBuffer, length);
        System.arraycopy(mBuffer, length, mBuffer, 0, mSize - length);
        mSize -= length;
        return head;
    }

    /**
     * @return a copy of the queued bytes
     */
    public synchronized byte[] getArray() {
        return Arrays.copyOf(mBuffer, mSize);
    }

    public synchronized int getSize() {
        return mSize;
    }

    public synchronized void clear() {
        mSize = 0;
    }
}
