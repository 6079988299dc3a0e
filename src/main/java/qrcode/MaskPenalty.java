/*
 * Scores a QR code module matrix under four mask penalty rules: runs of five or more same-valued
 * modules along rows and columns, 2x2 same-valued blocks, finder-like
 * dark-light-dark-dark-dark-light-dark sequences beside a light margin, and imbalance between dark
 * and other modules. A cell value of 1 counts as dark throughout. isMaskApplied tells whether one
 * of the eight mask formulas selects a given module.
 */
package qrcode;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * 掩膜惩罚计算
 */
final class MaskPenalty {

    /**
     * Rows and columns are scanned in two independent passes and their scores added.
     */
    static int runPenalty(ByteMatrix g) {
        return runPenaltyOf(g, true) + runPenaltyOf(g, false);
    }

    /**
     * A run of length n of at least 5 scores 3 + (n - 5); e.g. a run of 7 equal cells scores 5.
     */
    private static int runPenaltyOf(ByteMatrix g, boolean isHorizontal) {
        int penaltyWeight = 3;
        int count;
        int lineCount = isHorizontal ? g.getHeight() : g.getWidth();
        int lineLength = isHorizontal ? g.getWidth() : g.getHeight();
        byte[][] m = g.getArray();
        int pen = 0;
        for (int i = 0; i < lineCount; i++) {
            int run = 0;
            // Starting from -1 makes the first 0 or 1 cell open a new run of length 1.
            byte prevBit = -1;
            for (int j = 0; j < lineLength; j++) {
                byte bit = isHorizontal ? m[i][j] : m[j][i];
                if (bit == prevBit) {
                    run += 1;
                } else {
                    // A run is scored only when a different value ends it.
                    if (run >= 5) {
                        count = run - 5;
                        pen += penaltyWeight + count;
                    }
                    prevBit = bit;
                    run = 1;
                }
            }
            // The run still open at the line's end would otherwise never be scored.
            if (run >= 5) {
                count = run - 5;
                pen += penaltyWeight + count;
            }
        }
        return pen;
    }

    /**
     * Counts every 2x2 square whose four cells match, overlapping squares included, at 3 points
     * each; a solid 3x3 area holds four squares and scores 12.
     */
    static int blockPenalty(ByteMatrix g) {
        int count;
        byte[][] m = g.getArray();
        int pen = 0;
        // rows actually holds the width and bounds x.
        int rows = g.getWidth();
        int height = g.getHeight();
        // Both loops stop one short so the reads at y + 1 and x + 1 stay inside the array.
        for (int y = 0; y < height - 1; y++) {
            for (int x = 0; x < rows - 1; x++) {
                byte v = m[y][x];
                if (v == m[y][x + 1] && v == m[y + 1][x] && v == m[y + 1][x + 1]) {
                    count = pen + 1;
                    pen = count;
                }
            }
        }
        return pen *= 3;
    }

    /**
     * Each match scores 40; here rows holds the width and columns the height.
     */
    static int finderPatternPenalty(ByteMatrix g) {
        int rows = g.getWidth();
        int columns = g.getHeight();
        byte[][] m = g.getArray();
        int pen = 0;
        for (int y = 0; y < columns; y++) {
            for (int x = 0; x < rows; x++) {
                // x + 6 < rows guards the seven reads; the margins x-4..x-1 and x+7..x+10 are
                // clipped at the edges, so a sequence touching the border counts as having a light
                // margin there.
                if (x + 6 < rows && m[y][x] == 1 && m[y][x + 1] == 0 && m[y][x + 2] == 1 && m[y][x + 3] == 1 && m[y][x + 4] == 1 && m[y][x + 5] == 0 && m[y][x + 6] == 1 && (isRangeLight(m[y], x - 4, x) || isRangeLight(m[y], x + 7, x + 11))) {
                    pen++;
                }
                // The same test runs down column x, with y + 6 < columns guarding the reads.
                if (y + 6 < columns && m[y][x] == 1 && m[y + 1][x] == 0 && m[y + 2][x] == 1 && m[y + 3][x] == 1 && m[y + 4][x] == 1 && m[y + 5][x] == 0 && m[y + 6][x] == 1 && (isColumnRangeLight(m, x, y - 4, y) || isColumnRangeLight(m, x, y + 7, y + 11))) {
                    pen++;
                }
            }
        }
        return pen * 40;
    }

    static int balancePenalty(ByteMatrix g) {
        int dark = 0;
        byte[][] m = g.getArray();
        int cols = g.getWidth();
        int rows = g.getHeight();
        for (int y = 0; y < rows; y++) {
            byte[] row = m[y];
            for (int x = 0; x < cols; x++) {
                if (row[x] == 1) {
                    dark += 1;
                }
            }
        }
        int stat = g.getHeight() * g.getWidth();
        int p = dark * 2;
        // Scores the dark share's distance from half in 5% steps: e.g. 58 dark of 100 gives |116 -
        // 100| * 10 / 100 = 1, times 10 = 10, while 54 dark truncates to 0.
        return Math.abs(p - stat) * 10 / stat * 10;
    }

    /**
     * Evaluates formula number mask at column x, row y and answers true where it gives 0; e.g.
     * mask 0 at (1,1) gives 2 & 1 = 0, true.
     */
    static boolean isMaskApplied(int mask, int x, int y) {
        switch (mask) {
            case 0: {
                mask = (y + x) & 1;
                break;
            }
            case 1: {
                mask = y & 1;
                break;
            }
            case 2: {
                mask = x % 3;
                break;
            }
            case 3: {
                mask = (y + x) % 3;
                break;
            }
            case 4: {
                // Groups cells into alternating blocks of 3 columns by 2 rows; e.g. x=4, y=1 gives
                // 1 + 0 = 1, false.
                mask = (y / 2 + x / 3) & 1;
                break;
            }
            case 5: {
                // Since * binds tighter than &, this is zero only when y*x is a multiple of 6,
                // e.g. x=2, y=3.
                mask = (y * x & 1) + y * x % 3;
                break;
            }
            case 6: {
                // The low bit is also 0 when the sum is 2; e.g. x=1, y=1 gives 1 + 1 = 2, true.
                mask = ((y * x & 1) + y * x % 3) & 1;
                break;
            }
            case 7: {
                // E.g. x=1, y=2: 2 % 3 = 2 plus 3 & 1 = 1 makes 3, low bit 1, false.
                mask = (y * x % 3 + ((y + x) & 1)) & 1;
                break;
            }
            default: {
                // Only mask numbers 0 to 7 are accepted.
                throw new IllegalArgumentException("Invalid mask pattern: " + mask);
            }
        }
        return mask == 0;
    }

    /**
     * True when no cell in [ls, le) is dark; bounds are clipped to the array, so a range wholly
     * outside it is empty and counts as light.
     */
    private static boolean isRangeLight(byte[] array, int ls, int le) {
        int s = Math.max(ls, 0);
        int e = Math.min(le, array.length);
        for (int i = s; i < e; i++) {
            if (array[i] != 1) continue;
            return false;
        }
        return true;
    }

    /**
     * Column counterpart, checking rows ls to le-1 of column col, clipped to the row count.
     */
    private static boolean isColumnRangeLight(byte[][] matrix, int col, int ls, int le) {
        int s = Math.max(ls, 0);
        int e = Math.min(le, matrix.length);
        for (int i = s; i < e; i++) {
            if (matrix[i][col] != 1) continue;
            return false;
        }
        return true;
    }
}
