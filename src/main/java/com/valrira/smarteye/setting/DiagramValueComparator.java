package com.valrira.smarteye.setting;

import com.valrira.smarteyelibrary.custom_ui.diagram.SimpleBarDiagramEntry;

import java.util.Comparator;

/**
 * gps 值比较.
 */
class DiagramValueComparator implements Comparator {
    final GPSInformation activity;

    DiagramValueComparator(GPSInformation activity) {
        this.activity = activity;
    }

    /**
     * Sorts by value, largest first, because rhsValue is compared to lhsValue; 30 comes before 12. Any
     * fractional part is dropped before comparing.
     */
    public int compareByValue(SimpleBarDiagramEntry lhs,
                              SimpleBarDiagramEntry rhs) {
        Integer lhsValue = (int) lhs.getValue();
        Integer rhsValue = (int) rhs.getValue();

        return rhsValue.compareTo(lhsValue);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByValue((SimpleBarDiagramEntry) lhs,
                (SimpleBarDiagramEntry) rhs);
    }
}
