/*
 * Runs Runnable tasks on a capped set of reusable worker threads. execute hands a task to an idle
 * worker, starts a new worker while threadCount is below maxThreads, or else queues it in
 * pendingTasks. After each task a worker calls recycleWorker to rejoin idleWorkers (up to
 * maxIdleWorkers) and pull queued work. A worker left without a task for 30 seconds calls
 * tryRetireWorker to exit. The lists and counters are guarded by the pool's monitor, and each
 * worker's task is handed over under the worker's own monitor.
 */
package com.megvii.meglive_sdk.threadpool;

import java.util.ArrayList;

public final class ThreadPool {
    /**
     * Nothing here assigns this, so tryRetireWorker refuses on this ground only when idleWorkers
     * is empty.
     */
    private int minIdleWorkers = 0;
    private int maxIdleWorkers;
    /**
     * Counts every worker ever started; threadCount counts live ones and drops in
     * decrementThreadCount when a worker's run ends.
     */
    private int createdCount;
    private int threadCount;
    private int maxThreads;
    private final ArrayList<Worker> idleWorkers = new ArrayList<>();
    private final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    private int threadPriority = Thread.NORM_PRIORITY;

    public ThreadPool() {
        // Keeps up to two idle workers and runs at most two threads.
        this(2, 2);
    }

    public ThreadPool(int maxIdleWorkers, int maxThreads) {
        this.maxIdleWorkers = maxIdleWorkers;
        this.maxThreads = maxThreads;
        this.threadPriority = Thread.NORM_PRIORITY;
    }

    private synchronized void pairWorkerWithTask() {
        if (this.idleWorkers.size() > 0 && this.pendingTasks.size() > 0) {
            Worker worker = this.idleWorkers.get(0);
            this.idleWorkers.remove(worker);
            Runnable task = this.pendingTasks.get(0);
            this.pendingTasks.remove(task);
            Worker.assignTask(worker, task);
        }
    }

    public final synchronized void execute(Runnable task) {
        Worker worker = null;
        if (!this.idleWorkers.isEmpty()) {
            worker = this.idleWorkers.get(0);
            this.idleWorkers.remove(worker);
        } else if (this.threadCount >= this.maxThreads) {
            // The same Runnable instance is queued at most once; resubmitting it while it waits is
            // dropped.
            if (!this.pendingTasks.contains(task)) {
                this.pendingTasks.add(task);
            }
        } else {
            ++this.createdCount;
            worker = new Worker();
            worker.setPriority(this.threadPriority);
            worker.start();
            // Raised inside the same synchronized call as the maxThreads check, so two concurrent
            // calls cannot both take the last slot.
            ++this.threadCount;
        }

        if (worker != null) {
            Worker.assignTask(worker, task);
        }
    }

    public final synchronized boolean tryRetireWorker(Worker worker) {
        boolean ret;
        // A task delivered by assignTask during the wait means the worker must stay.
        if (Worker.getTask(worker) != null) {
            ret = false;
        } else if (this.idleWorkers.size() <= this.minIdleWorkers) {
            ret = false;
        } else if (this.pendingTasks.size() == 0) {
            // Leaving the idle list stops execute from handing work to a thread that is about to
            // end.
            this.idleWorkers.remove(worker);
            ret = true;
        } else {
            Runnable task = this.pendingTasks.get(0);
            this.pendingTasks.remove(task);
            // No notify is needed: the caller is this worker's own thread, which reads the task
            // right after returning.
            Worker.setTask(worker, task);
            ret = false;
        }
        return ret;
    }

    public final synchronized boolean recycleWorker(Worker worker) {
        boolean ret;
        this.idleWorkers.remove(worker);
        // With maxIdleWorkers 2 and two other idle workers, 2 < 2 fails, so true is returned and
        // the worker exits.
        if (this.idleWorkers.size() < this.maxIdleWorkers) {
            this.idleWorkers.add(worker);
            // Drains one queued task to the head idle worker, which may be this one.
            this.pairWorkerWithTask();
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    public final class Worker extends Thread {
        private Runnable task;

        public static Runnable getTask(Worker worker) {
            return worker.task;
        }

        public static void assignTask(Worker worker, Runnable task) {
            worker.signalTask(task);
        }

        private synchronized void signalTask(Runnable task) {
            this.task = task;
            // Wakes the worker if it is blocked in wait(30000) inside run.
            this.notify();
        }

        public static Runnable setTask(Worker worker, Runnable task) {
            worker.task = task;
            return task;
        }

        @Override
        public final void run() {
            while (true) {
                // Wait up to 30 seconds for a task before trying to retire this worker.
                synchronized (this) {
                    if (this.task == null) {
                        try {
                            this.wait(30000);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }
                    }
                }

                if (this.task == null) {
                    if (ThreadPool.this.tryRetireWorker(this)) {
                        break;
                    }
                    // A task here came from the pendingTasks queue via tryRetireWorker; without
                    // one the loop waits again.
                    if (this.task == null) {
                        continue;
                    }
                }
                try {
                    this.task.run();
                } catch (Throwable throwable) {
                    try {
                        throwable.printStackTrace();
                    } finally {
                        // Clearing and recycling even after a failed task keeps the thread
                        // available for further work.
                        this.task = null;
                        if (ThreadPool.this.recycleWorker(this)) {
                            break;
                        }
                    }
                    continue;
                }
                this.task = null;
                if (ThreadPool.this.recycleWorker(this)) {
                    break;
                }
            }
            // Reached only through a break, after the pool has released this worker.
            ThreadPool.decrementThreadCount(ThreadPool.this);
        }
    }

    public static int decrementThreadCount(ThreadPool threadPool) {
        synchronized (threadPool) {
            return --threadPool.threadCount;
        }
    }
}
