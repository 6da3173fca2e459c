/*
 * Fixed-size byte ring with separate read and write positions. Each locking method wraps its
 * Unlocked counterpart in one shared ReentrantLock, so threads sharing an instance see both
 * indices change together.
 */
package com.lvrenyang.rwbuf;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RingBuffer {

	private final Lock lock = new ReentrantLock();
	
    byte[] buffer;
    int writeIndex = 0;
    int readIndex = 0;
    
    int capacity;
    
    public RingBuffer(int capacity)
    {
    	this.capacity = capacity;
    	buffer = new byte[capacity];
    }
    
    public byte read() {
    	lock.lock();
    	byte temp = readUnlocked();
    	lock.unlock();
        return (temp);
    }

    public byte readUnlocked() {
        // Wrapping happens lazily, before each access, so an index can sit at capacity after the
        // last slot is used. With capacity 4, four writes leave writeIndex at 4, and the fifth
        // write wraps it to 0.
        if (readIndex > capacity - 1) 
            readIndex = 0;
        return (buffer[readIndex++]);
    }

    public void write(byte b) {
    	lock.lock();
    	writeUnlocked(b);
    	lock.unlock();
    }

    public void writeUnlocked(byte b) {
        if (writeIndex > capacity - 1)
            writeIndex = 0;
        buffer[writeIndex++] = b;
    }

    public void clear() {
    	lock.lock();
        resetIndices();
        lock.unlock();
    }

    public void resetIndices()
    {
        readIndex = 0;
        writeIndex = 0;
    }
    
    public boolean isEmpty() {
    	boolean temp;
    	lock.lock();
        temp = isEmptyUnlocked();
        lock.unlock();
        return temp;
    }
    
    public boolean isEmptyUnlocked()
    {
    	// The raw indices are compared, so a lazily unwrapped 4 and a wrapped 0 count as different
    	// positions.
    	return (readIndex == writeIndex);
    }
}
