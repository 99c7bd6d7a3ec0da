package com.sytero.common.cao;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

/** Waits for what the SDK does on its own threads. */
public class Await {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
