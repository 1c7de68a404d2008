/*
 * Orders scan results by signal level, strongest first; arguments that are not ScanResult fail the
 * cast.
 */
package com.valrira.smarteye.ui;

import android.net.wifi.ScanResult;

import java.util.Comparator;

class WifiLevelComparator implements Comparator {

    final ProgressDialogFragment owner;

    WifiLevelComparator(ProgressDialogFragment progressDialogFragment) {
        this.owner = progressDialogFragment;
    }

    public int compareByLevel(ScanResult first, ScanResult second) {
        if (first.level == second.level) {
            return 0;
        }
        // A higher level sorts earlier: comparing -70 with -40 returns 1, so -40 comes first.
        return first.level < second.level ? 1 : -1;
    }

    public int compare(Object first, Object second) {
        return compareByLevel((ScanResult) first, (ScanResult) second);
    }
}
