/*
 * Cancels the short toast and nulls it so showToast builds a fresh one.
 */
package com.valrira.smarteye.ui;

final class ShortToastCancelTask implements Runnable {
    @Override
    public void run() {
        if (Toaster.shortToast != null) {
            Toaster.shortToast.cancel();
            Toaster.shortToast = null;
        }
    }
}
