/*
 * Moves around a grid of quad tiles written as strings of the letters A to D, where each letter
 * picks a quadrant inside the tile named by the letters before it: A top left, B top right, C
 * bottom left, D bottom right. The four find…QuadTile methods step one tile up, down, left or
 * right. Each flips letters through getVerticalAddress or getHorizontalAddress and carries the
 * flip toward the front of the string, much like a carry in addition. The two neighbour methods
 * chain those steps into 3 by 3 and 5 by 5 blocks. The last two methods scale a distance into a
 * search radius below MAX_DISTANCE.
 */
package com.dradelix.nike.utils;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GeoUtil {

    public static final String TAG = "GeoUtil";

    /**
     * Bound for the search-distance methods: a scaled value is returned only when it is strictly
     * below it.
     */
    private static final int MAX_DISTANCE = 20037500;

    /**
     * Steps one tile up. The last letter always changes row (A↔C, B↔D). Working toward the front,
     * a letter also flips while the letter after it was originally in the top row, because moving
     * up from a top-row quadrant leaves its parent. The first stop leaves that letter and every
     * earlier one unchanged. Example: "CA" becomes "AC". When the carry runs through every letter
     * the result wraps to the bottom edge, so "AA" becomes "CC". An empty string throws at the
     * first charAt(-1).
     */
    public static String findAboveQuadTile(String quadTile) {
        int length = quadTile.length();
        char[] newQuadTile = new char[length];
        length--;

        newQuadTile[length] = getVerticalAddress(quadTile.charAt(length));

        while (--length >= 0) {
            if (quadTile.charAt(length + 1) == 'A' || quadTile.charAt(length + 1) == 'B') {
                newQuadTile[length] = getVerticalAddress(quadTile.charAt(length));
            } else {
                break;
            }
        }

        // Copies the untouched prefix; length is the index where the carry stopped, or -1 when it
        // passed every letter.
        while (length >= 0) {
            newQuadTile[length] = quadTile.charAt(length);
            length--;
        }

        return new String(newQuadTile);
    }

    /**
     * Mirror of findAboveQuadTile: the carry continues while the following letter was originally
     * in the bottom row (C or D). Example: "AC" becomes "CA".
     */
    public static String findBelowQuadTile(String quadTile) {
        int length = quadTile.length();
        char[] newQuadTile = new char[length];
        length--;

        newQuadTile[length] = getVerticalAddress(quadTile.charAt(length));

        while (--length >= 0) {
            if (quadTile.charAt(length + 1) == 'C' || quadTile.charAt(length + 1) == 'D') {
                newQuadTile[length] = getVerticalAddress(quadTile.charAt(length));
            } else {
                break;
            }
        }

        while (length >= 0) {
            newQuadTile[length] = quadTile.charAt(length);
            length--;
        }

        return new String(newQuadTile);
    }

    /**
     * Swaps a letter with the one in the other row of the same column; any other character maps to
     * char 0, which then ends up in the result string.
     */
    private static char getVerticalAddress(char address) {
        char newAddress = 0;
        switch (address) {
            case 'A':
                newAddress = 'C';
                break;
            case 'B':
                newAddress = 'D';
                break;
            case 'C':
                newAddress = 'A';
                break;
            case 'D':
                newAddress = 'B';
                break;
            default:
                break;
        }

        return newAddress;
    }

    /**
     * Builds the full 5 by 5 block centred on quadTile, 25 entries, by chaining single steps. The
     * list is ordered as the centre, the four direct neighbours, the four diagonals, the four
     * tiles two steps away in a straight line, then the twelve remaining outer-ring tiles.
     * Duplicates are kept: with a one-letter tile the grid is 2 by 2 and wraps, so the 25 entries
     * hold only 4 distinct strings.
     */
    public static List<String> findDoubleNeighborQuadTiles(String quadTile) {
        List<String> doubleNeighborTiles = new ArrayList<>();

        String above = findAboveQuadTile(quadTile);
        String below = findBelowQuadTile(quadTile);
        String left = findLeftQuadTile(quadTile);
        String right = findRightQuadTile(quadTile);
        // Neighbor
        String above_left = findLeftQuadTile(above);
        String above_right = findRightQuadTile(above);
        String below_left = findLeftQuadTile(below);
        String below_right = findRightQuadTile(below);

        String above_above = findAboveQuadTile(above);
        String below_below = findBelowQuadTile(below);
        String left_left = findLeftQuadTile(left);
        String right_right = findRightQuadTile(right);

        // Additional
        String above_above_left = findLeftQuadTile(above_above);
        // Two rows up and two columns left of the centre; each three-part name in this group sits
        // two rows and two columns away, closing a corner of the block.
        String above_above_above_left = findLeftQuadTile(above_above_left);
        String above_above_right = findRightQuadTile(above_above);
        String above_above_above_right = findRightQuadTile(above_above_right);

        String below_below_left = findLeftQuadTile(below_below);
        String below_below_below_left = findLeftQuadTile(below_below_left);
        String below_below_right = findRightQuadTile(below_below);
        String below_below_below_right = findRightQuadTile(below_below_right);

        // These four fill the outer-ring spots one row above or below left_left and right_right.
        String right_right_above = findAboveQuadTile(right_right);
        String right_right_below = findBelowQuadTile(right_right);
        String left_left_above = findAboveQuadTile(left_left);
        String left_left_below = findBelowQuadTile(left_left);

        // Only the inner 3 by 3 block is logged.
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "find neighbor quad tiles\n" + above_left + " " + above + " " + above_right + "\n" + left + " " + quadTile + " " + right + "\n" + below_left + " " + below + " " + below_right);
        }

        doubleNeighborTiles.add(quadTile);
        // Neighbor
        doubleNeighborTiles.add(above);
        doubleNeighborTiles.add(below);
        doubleNeighborTiles.add(left);
        doubleNeighborTiles.add(right);
        // Neighbor
        doubleNeighborTiles.add(above_left);
        doubleNeighborTiles.add(above_right);
        doubleNeighborTiles.add(below_left);
        doubleNeighborTiles.add(below_right);
        // Neighbor
        doubleNeighborTiles.add(above_above);
        doubleNeighborTiles.add(below_below);
        doubleNeighborTiles.add(left_left);
        doubleNeighborTiles.add(right_right);
        // Additional
        doubleNeighborTiles.add(above_above_left);
        doubleNeighborTiles.add(above_above_above_left);
        doubleNeighborTiles.add(above_above_right);
        doubleNeighborTiles.add(above_above_above_right);

        doubleNeighborTiles.add(below_below_left);
        doubleNeighborTiles.add(below_below_below_left);
        doubleNeighborTiles.add(below_below_right);
        doubleNeighborTiles.add(below_below_below_right);

        doubleNeighborTiles.add(right_right_above);
        doubleNeighborTiles.add(right_right_below);
        doubleNeighborTiles.add(left_left_above);
        doubleNeighborTiles.add(left_left_below);

        return doubleNeighborTiles;
    }

    /**
     * Steps one tile left: the last letter changes column (A↔B, C↔D), and the carry continues
     * while the following letter was originally in the left column (A or C). Example: "BA" becomes
     * "AB".
     */
    public static String findLeftQuadTile(String quadTile) {
        int length = quadTile.length();
        char[] newQuadTile = new char[length];
        length--;

        newQuadTile[length] = getHorizontalAddress(quadTile.charAt(length));

        while (--length >= 0) {
            if (quadTile.charAt(length + 1) == 'A' || quadTile.charAt(length + 1) == 'C') {
                newQuadTile[length] = getHorizontalAddress(quadTile.charAt(length));
            } else {
                break;
            }
        }

        while (length >= 0) {
            newQuadTile[length] = quadTile.charAt(length);
            length--;
        }

        return new String(newQuadTile);
    }

    /**
     * Returns the 3 by 3 block around quadTile as nine strings. The order is the centre, above,
     * below, left and right, then the four diagonals reached by a sideways step from the tile
     * above or below. Wrapped duplicates are not removed.
     */
    public static List<String> findNeighborQuadTiles(String quadTile) {
        List<String> neighborQuadTiles = new ArrayList<>();

        String above = findAboveQuadTile(quadTile);
        String below = findBelowQuadTile(quadTile);
        String left = findLeftQuadTile(quadTile);
        String right = findRightQuadTile(quadTile);

        String above_left = findLeftQuadTile(above);
        String above_right = findRightQuadTile(above);
        String below_left = findLeftQuadTile(below);
        String below_right = findRightQuadTile(below);

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "find neighbor quad tiles\n" + above_left + " " + above + " " + above_right + "\n" + left + " " + quadTile + " " + right + "\n" + below_left + " " + below + " " + below_right);
        }
        neighborQuadTiles.add(quadTile);
        neighborQuadTiles.add(above);
        neighborQuadTiles.add(below);
        neighborQuadTiles.add(left);
        neighborQuadTiles.add(right);
        neighborQuadTiles.add(above_left);
        neighborQuadTiles.add(above_right);
        neighborQuadTiles.add(below_left);
        neighborQuadTiles.add(below_right);

        return neighborQuadTiles;
    }

    /**
     * Steps one tile right: the carry continues while the following letter was originally in the
     * right column (B or D). Example: "AB" becomes "BA".
     */
    public static String findRightQuadTile(String quadTile) {
        int length = quadTile.length();
        char[] newQuadTile = new char[length];
        length--;

        newQuadTile[length] = getHorizontalAddress(quadTile.charAt(length));

        while (--length >= 0) {
            if (quadTile.charAt(length + 1) == 'B' || quadTile.charAt(length + 1) == 'D') {
                newQuadTile[length] = getHorizontalAddress(quadTile.charAt(length));
            } else {
                break;
            }
        }

        while (length >= 0) {
            newQuadTile[length] = quadTile.charAt(length);
            length--;
        }

        return new String(newQuadTile);
    }

    /**
     * Swaps a letter with its partner in the other column of the same row; other characters yield
     * char 0.
     */
    private static char getHorizontalAddress(char address) {
        char newAddress = 0;
        switch (address) {
            case 'A':
                newAddress = 'B';
                break;
            case 'B':
                newAddress = 'A';
                break;
            case 'C':
                newAddress = 'D';
                break;
            case 'D':
                newAddress = 'C';
                break;
            default:
                break;
        }

        return newAddress;

    }

    /**
     * Multiplies distanceBetween by a random whole factor from 2 to 9, since nextInt(8) gives 0 to
     * 7. If that reaches MAX_DISTANCE it tries a factor of 2.4. If that also reaches it, the input
     * is returned truncated without being checked against the bound. Example: 3,000,000 with
     * factor 9 gives 27,000,000, so 7,200,000 is returned.
     */
    public static int getRandomSearchDistance(double distanceBetween) {
        Random random = new Random();
        // The fresh generator is seeded from the clock, so two calls in the same millisecond draw
        // the same factor.
        random.setSeed(System.currentTimeMillis());

        double calculatedDistance = distanceBetween * (2 + random.nextInt(8));

        if (calculatedDistance < MAX_DISTANCE) {
            return (int) calculatedDistance;
        }

        calculatedDistance = (distanceBetween * 2.4);

        if (calculatedDistance < MAX_DISTANCE) {
            return (int) calculatedDistance;
        }

        return (int) distanceBetween;
    }

    /**
     * Same result as the 2.4 fallback of getRandomSearchDistance, with no randomness: 1000.9 gives
     * 2402.16, returned as 2402.
     */
    public static int getRandomSearchMinDistance(double distanceBetween) {
        double calculatedDistance = (distanceBetween * 2.4);

        if (calculatedDistance < MAX_DISTANCE) {
            return (int) calculatedDistance;
        }

        return (int) distanceBetween;
    }
}
