/*
 * Checks ThreadPool's worker limit, with tasks held on a latch so they overlap, and that
 * decrementThreadCount waits for the pool's monitor.
 */
package com.megvii.meglive_sdk.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadPoolTest {

    @Test
    public void tasksBeyondThreadLimitQueueAndRun() throws Exception {
        ThreadPool pool = new ThreadPool(1, 2);
        // Holding every task on this latch keeps all four in flight at once, so extra tasks must
        // queue instead of reusing a finished worker.
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(4);
        Set<Thread> workers = ConcurrentHashMap.newKeySet();
        for (int i = 0; i < 4; i++) {
            pool.execute(() -> {
                workers.add(Thread.currentThread());
                try {
                    // The five-second cap keeps a broken pool from hanging the test.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                done.countDown();
            });
        }
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // two workers are made; the other two tasks wait and run on them
        assertEquals(2, workers.size());
    }

    @Test
    public void retiringWorkerCountsUnderThePoolLock() throws Exception {
        ThreadPool pool = new ThreadPool();
        // decrementThreadCount is run from another thread so its blocking can be observed from
        // here.
        Thread retiring = new Thread(() -> ThreadPool.decrementThreadCount(pool));
        synchronized (pool) {
            // as while execute holds the lock: the count waits for it
            retiring.start();
            retiring.join(300);
            // Still alive after 300 ms means the call is blocked on the pool's monitor held by
            // this block.
            assertTrue(retiring.isAlive());
        }
        retiring.join(5000);
        // Once the monitor is released it must finish within five seconds.
        assertFalse(retiring.isAlive());
    }
}
