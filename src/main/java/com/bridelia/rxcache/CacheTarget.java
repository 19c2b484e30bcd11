/*
 * Tells where a cache write goes; supportMemory and supportDisk are both true for MemoryAndDisk
 * and both false for NONE.
 */
package com.bridelia.rxcache;

/**
 * 缓存写入的目标：内存、磁盘或两者。
 */
public enum CacheTarget {
    Memory,
    Disk,
    MemoryAndDisk,
    NONE;

    public boolean supportMemory() {
        return this == Memory || this == MemoryAndDisk;
    }

    public boolean supportDisk() {
        return this == Disk || this == MemoryAndDisk;
    }
}
