// Stand-in for the relocated zxing finder pattern (zxing's own class cannot be made from this
// package): a located centre with its estimated module size.
package com.a.a.e.finder;

import com.google.zxing.ResultPoint;

/**
 * Matches a candidate within one module of this centre and of similar module size.
 */
final class FinderPattern extends ResultPoint {
    private final float estimatedModuleSize;

    FinderPattern(float posX, float posY, float estimatedModuleSize) {
        super(posX, posY);
        this.estimatedModuleSize = estimatedModuleSize;
    }

    // Whether a pattern of this module size at row i, column j is this one.
    boolean aboutEquals(float moduleSize, float i, float j) {
        if (Math.abs(i - getY()) <= moduleSize && Math.abs(j - getX()) <= moduleSize) {
            float moduleSizeDiff = Math.abs(moduleSize - estimatedModuleSize);
            return moduleSizeDiff <= 1.0f || moduleSizeDiff / estimatedModuleSize <= 1.0f;
        }
        return false;
    }
}
