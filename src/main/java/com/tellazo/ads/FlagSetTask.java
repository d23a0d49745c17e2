/*
 * Running this task sets the flag of the FlagHolder given at construction to true.
 */
package com.tellazo.ads;

public class FlagSetTask implements Runnable {
    public final FlagHolder target;

    public FlagSetTask(FlagHolder target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.flag = true;
    }
}
