package com.valrira.smarteye.dvr;

import android.os.Handler;

/**
 * 用于单个视频播放器  的 ticker 线程
 */
class PlaybackTicker implements Runnable {
    final ShowVideoFile owner;
    Handler handler;
    public Thread thread;
    boolean running;
    boolean paused;

    /**
     * Starts out running and not paused; nothing runs until start() is called.
     */
    PlaybackTicker(ShowVideoFile showVideoFile, Handler handler) {
        this.owner = showVideoFile;
        this.paused = false;
        this.running = true;
        this.handler = handler;
    }

    public void start() {
        // A new thread is made on the first call and after setRunning(false) ended the loop, e.g.
        // after a completed playback; a loop that was told to end leaves to the new one.
        if (this.thread == null || !running) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * False ends the loop after the current 500 ms sleep, so one more update can still be sent;
     * a loop waiting while paused is woken and ends at once.
     */
    public synchronized void setRunning(boolean running) {
        this.running = running;
        notify();
    }

    public void pause() {
        this.paused = true;
    }

    /**
     * Synchronized because notify() needs this monitor; it wakes the wait in run().
     */
    synchronized void resume() {
        this.paused = false;
        notify();
    }

    @Override
    public void run() {
        try {
            while (running && thread == Thread.currentThread()) {
                // Dropping pending 1s first keeps at most one update queued if the UI thread falls
                // behind.
                handler.removeMessages(1);//删除所有值为1的消息
                handler.sendEmptyMessage(1);// 0.5秒 发送更新 时间的消息
                Thread.sleep(500);
                synchronized (this) {
                    // 暂停时等待 resume() 唤醒
                    while (paused && running) {
                        // Waiting inside a loop rechecks paused after every wake-up.
                        wait();
                    }
                }
            }
        } catch (InterruptedException ex) {
            System.out.println("Thread interrupted.");
        }
        System.out.println("Thread exiting.");
    }
}
