// Stand-in for the pattern lock library's PatternLockUtils: writes a pattern as one digit a dot.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    /**
     * Each dot becomes the digit row * 3 + column, in drawing order.
     */
    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        StringBuilder builder = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            builder.append(dot.getRow() * 3 + dot.getColumn());
        }
        return builder.toString();
    }
}
