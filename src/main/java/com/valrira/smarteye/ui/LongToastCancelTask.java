/*
 * Hides longToast, and also cancels and clears any short toast, so showToast must build a new one.
 */
package com.valrira.smarteye.ui;

final class LongToastCancelTask implements Runnable {
    @Override
    public void run() {
        Toaster.longToast.cancel();
        if (Toaster.shortToast != null) {
            Toaster.shortToast.cancel();
            Toaster.shortToast = null;
        }
    }
}
