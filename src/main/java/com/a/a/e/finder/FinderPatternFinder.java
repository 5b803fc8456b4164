/*
 * Searches a window of a BitMatrix for a center whose row and column both read unset, set, unset,
 * with every run close to moduleSize. find scans rows outward from the middle, counts runs in
 * three slots, and hands each fitting triple to crossCheckVertical, which measures the column
 * through its center. A first sighting is stored in possibleCenters and reported to the optional
 * callback; a later sighting that matches a stored one is returned at once. Otherwise find falls
 * back to the first stored candidate, or throws NotFoundException if there is none.
 */
package com.a.a.e.finder;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

import java.util.Vector;

final class FinderPatternFinder {
    private final BitMatrix image;
    private final Vector possibleCenters;
    private final int startX;
    private final int startY;
    private final int width;
    private final int height;
    private final float moduleSize;
    /**
     * Scratch counts for crossCheckVertical, zeroed per check; find uses its own array so its row
     * counts survive a check.
     */
    private final int[] stateCount;
    private final ResultPointCallback resultPointCallback;

    FinderPatternFinder(BitMatrix image, int startX, int startY, int width, int height, float moduleSize, ResultPointCallback resultPointCallback) {
        this.image = image;
        this.possibleCenters = new Vector(5);
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
        this.stateCount = new int[3];
        this.resultPointCallback = resultPointCallback;
    }

    /**
     * end is the index just past the trailing unset run. Example: counts {4,4,4} and end 20 give
     * 20 - 4 - 4/2 = 14.0.
     */
    private static float centerFromEnd(int[] stateCount, int end) {
        return ((float) (end - stateCount[2])) - (((float) stateCount[1]) / 2.0f);
    }

    // Confirms a horizontal candidate by scanning the column through its center.
    private FinderPattern crossCheckVertical(int[] stateCount, int i, int j) {
        int stateCountTotal = stateCount[2] + (stateCount[0] + stateCount[1]);
        float centerJ = centerFromEnd(stateCount, j);
        int centerX = (int) centerJ;
        // No vertical run may exceed twice the horizontal set run.
        int maxCount = stateCount[1] * 2;
        BitMatrix image = this.image;
        int maxI = image.height;
        int[] crossCheckStateCount = this.stateCount;
        crossCheckStateCount[0] = 0;
        crossCheckStateCount[1] = 0;
        crossCheckStateCount[2] = 0;
        int startI = i;
        // Walks up from row i through the set run, then the unset run above it; reaching the top
        // inside the set run rejects the candidate.
        while (startI >= 0 && image.get(centerX, startI) && crossCheckStateCount[1] <= maxCount) {
            crossCheckStateCount[1] = crossCheckStateCount[1] + 1;
            startI--;
        }
        if (startI < 0 || crossCheckStateCount[1] > maxCount) {
            return null;
        }
        while (startI >= 0 && !image.get(centerX, startI) && crossCheckStateCount[0] <= maxCount) {
            crossCheckStateCount[0] = crossCheckStateCount[0] + 1;
            startI--;
        }
        if (crossCheckStateCount[0] > maxCount) {
            return null;
        }
        // Restarts below row i, which was already counted going up; the lower set run adds to the
        // same slot 1.
        startI = i + 1;
        while (startI < maxI && image.get(centerX, startI) && crossCheckStateCount[1] <= maxCount) {
            crossCheckStateCount[1] = crossCheckStateCount[1] + 1;
            startI++;
        }
        if (startI == maxI || crossCheckStateCount[1] > maxCount) {
            return null;
        }
        while (startI < maxI && !image.get(centerX, startI) && crossCheckStateCount[2] <= maxCount) {
            crossCheckStateCount[2] = crossCheckStateCount[2] + 1;
            startI++;
        }
        if (crossCheckStateCount[2] > maxCount) {
            return null;
        }
        // Rejects totals that differ by 40 percent or more: a horizontal total of 12 allows a
        // difference of 4 (20 < 24) but not 5 (25 >= 24).
        if (Math.abs(((crossCheckStateCount[0] + crossCheckStateCount[1]) + crossCheckStateCount[2]) - stateCountTotal) * 5 >= stateCountTotal * 2) {
            return null;
        }
        if (!isWithinTolerance(crossCheckStateCount)) {
            return null;
        }
        float centerI = centerFromEnd(crossCheckStateCount, startI);
        float estimatedModuleSize = ((stateCount[0] + stateCount[1]) + stateCount[2]) / 3.0f;
        int size = this.possibleCenters.size();
        // A repeat near a stored center confirms it and returns the new measurement; the list is
        // left unchanged.
        for (int index = 0; index < size; index++) {
            FinderPattern center = (FinderPattern) this.possibleCenters.elementAt(index);
            if (center.aboutEquals(estimatedModuleSize, centerI, centerJ)) {
                return new FinderPattern(centerJ, centerI, estimatedModuleSize);
            }
        }
        FinderPattern point = new FinderPattern(centerJ, centerI, estimatedModuleSize);
        this.possibleCenters.addElement(point);
        if (this.resultPointCallback != null) {
            this.resultPointCallback.foundPossibleResultPoint(point);
        }
        // First sightings return null so find keeps scanning.
        return null;
    }

    private boolean isWithinTolerance(int[] stateCount) {
        boolean withinTolerance = false;
        float moduleSize = this.moduleSize;
        // Each count must be strictly within half a module: moduleSize 4 accepts 3, 4 and 5 and
        // rejects 2 and 6.
        float maxVariance = moduleSize / 2.0f;
        for (int count : stateCount) {
            if (Math.abs(moduleSize - ((float) count)) >= maxVariance) {
                return withinTolerance;
            }
        }
        withinTolerance = true;
        return withinTolerance;
    }

    final FinderPattern find() throws NotFoundException {
        int startX = this.startX;
        int height = this.height;
        int maxJ = startX + this.width;
        int middleI = this.startY + (height >> 1);
        int[] stateCount = new int[3];
        FinderPattern confirmed;
        // Rows are scanned alternately below and above the middle row.
        for (int iGen = 0; iGen < height; iGen++) {
            // iGen 0, 1, 2, 3, 4 give offsets 0, -1, +1, -2, +2, so startY 10 and height 5 visit
            // rows 12, 11, 13, 10, 14.
            int i = ((iGen & 1) == 0 ? (iGen + 1) >> 1 : -((iGen + 1) >> 1)) + middleI;
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int j = startX;
            // Skipping leading unset pixels makes the first run a set run, so slot 0 is zero in
            // that first triple.
            while (j < maxJ && !this.image.get(j, i)) {
                j++;
            }
            int currentState = 0;
            while (j < maxJ) {
                if (this.image.get(j, i)) {
                    if (currentState == 1) {
                        stateCount[currentState] = stateCount[currentState] + 1;
                    } else if (currentState == 2) {
                        // A set pixel after an unset run closes the triple, so j is just past it,
                        // as centerFromEnd expects.
                        if (isWithinTolerance(stateCount)) {
                            confirmed = crossCheckVertical(stateCount, i, j);
                            if (confirmed != null) {
                                return confirmed;
                            }
                        }
                        // Shifts the window so the trailing unset run becomes the leading one, and
                        // overlapping triples are all tested.
                        stateCount[0] = stateCount[2];
                        stateCount[1] = 1;
                        stateCount[2] = 0;
                        currentState = 1;
                    } else {
                        currentState++;
                        stateCount[currentState] = stateCount[currentState] + 1;
                    }
                } else {
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState] = stateCount[currentState] + 1;
                }
                j++;
            }
            // Tests a triple left open at the right edge, using maxJ as its end.
            if (isWithinTolerance(stateCount)) {
                confirmed = crossCheckVertical(stateCount, i, maxJ);
                if (confirmed != null) {
                    return confirmed;
                }
            }
        }
        if (this.possibleCenters.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
        }
        return (FinderPattern) this.possibleCenters.elementAt(0);
    }
}
