/*
 * Holds constants for styled attributes: three fixed int arrays of attribute ids with matching
 * index constants, and fields copied from the generated R.styleable entries for two view groups.
 */
package com.valmelia.booking.ids;

public final class StyleableIds {
    /**
     * indexZero and indexOne cover 0–1, the same range as the two entries of styleableFirstArray.
     */
    public static final int indexZero = 0;
    public static final int indexOne = 1;
    /**
     * indexA to indexE cover 0–4, the same range as the five entries of styleableSecondArray.
     */
    public static final int indexA = 0;
    public static final int indexB = 1;
    public static final int indexC = 2;
    public static final int indexD = 3;
    public static final int indexE = 4;
    /**
     * indexF to indexI restart at 0 and cover 0–3, the same range as the four entries of
     * styleableThirdArray.
     */
    public static final int indexF = 0;
    public static final int indexG = 1;
    public static final int indexH = 2;
    public static final int indexI = 3;
    public static final int[] styleableFirstArray = new int[]{2130903091, 2130903774};
    public static final int[] styleableSecondArray = new int[]{2130903088, 2130903256, 2130903283, 2130903284, 2130903611};
    public static final int[] styleableThirdArray = new int[]{2130903103, 2130903639, 2130903640, 2130903641};

    // Names the code reads; each one is the generated id of the resource it names.
    public static final int[] echoProgressBar = R.styleable.EchoProgressBar;
    /**
     * Each of these is a position within the echoProgressBar array, not an attribute id.
     */
    public static final int echoProgressBarBackgroundColor = R.styleable.EchoProgressBar_echoBackgroundColor;
    public static final int echoProgressBarForegroundColor = R.styleable.EchoProgressBar_echoForegroundColor;
    public static final int echoProgressBarStrokeWidth = R.styleable.EchoProgressBar_echoStrokeWidth;
    public static final int[] echoToolbar = R.styleable.EchoToolbar;
    /**
     * Like the progress bar fields, these are positions within the echoToolbar array.
     */
    public static final int echoToolbarIconColor = R.styleable.EchoToolbar_echoIconColor;
    public static final int echoToolbarTitleColor = R.styleable.EchoToolbar_echoTitleColor;
}
