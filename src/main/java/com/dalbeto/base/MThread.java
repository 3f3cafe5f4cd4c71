/*
 * A thread whose run only calls doTask, which subclasses supply.
 */
package com.dalbeto.base;

/** A thread that runs doTask(). */
public abstract class MThread extends Thread {

    @Override
    public void run() {
        doTask();
    }

    public abstract void doTask();
}
