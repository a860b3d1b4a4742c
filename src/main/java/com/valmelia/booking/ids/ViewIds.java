package com.valmelia.booking.ids;

/**
 * Integer identifiers, one per field, all distinct and all between 2131427328 (viewLowerA) and
 * 2131427613 (viewLowerO1). Each field is a compile-time constant, so javac copies its value into
 * every class that reads it. A changed number here reaches other classes only after they are
 * recompiled.
 */
public final class ViewIds {
    public static final int viewA = 2131427355;
    public static final int viewA0 = 2131427535;
    public static final int viewB = 2131427357;
    public static final int viewB0 = 2131427539;
    public static final int viewC = 2131427358;
    public static final int viewC0 = 2131427540;
    public static final int viewD = 2131427359;
    public static final int viewD0 = 2131427541;
    public static final int viewE = 2131427360;
    public static final int viewE0 = 2131427546;
    public static final int viewF = 2131427361;
    public static final int viewF0 = 2131427551;
    public static final int viewG = 2131427362;
    public static final int viewG0 = 2131427552;
    public static final int viewH = 2131427363;
    public static final int viewH0 = 2131427553;
    public static final int viewI = 2131427393;
    public static final int viewI0 = 2131427554;
    public static final int viewJ = 2131427394;
    public static final int viewJ0 = 2131427556;
    public static final int viewK = 2131427395;
    public static final int viewK0 = 2131427557;
    public static final int viewL = 2131427396;
    public static final int viewL0 = 2131427558;
    public static final int viewM = 2131427397;
    public static final int viewM0 = 2131427559;
    public static final int viewN = 2131427398;
    public static final int viewN0 = 2131427560;
    public static final int viewO = 2131427418;
    public static final int viewO0 = 2131427561;
    public static final int viewP = 2131427420;
    public static final int viewP0 = 2131427564;
    public static final int viewQ = 2131427421;
    public static final int viewQ0 = 2131427565;
    public static final int viewR = 2131427422;
    public static final int viewR0 = 2131427566;
    public static final int viewS = 2131427423;
    public static final int viewS0 = 2131427567;
    public static final int viewT = 2131427424;
    public static final int viewT0 = 2131427568;
    public static final int viewU = 2131427425;
    public static final int viewU0 = 2131427573;
    public static final int viewV = 2131427426;
    public static final int viewV0 = 2131427574;
    public static final int viewW = 2131427429;
    public static final int viewW0 = 2131427575;
    public static final int viewX = 2131427430;
    public static final int viewX0 = 2131427576;
    public static final int viewY = 2131427432;
    public static final int viewY0 = 2131427577;
    public static final int viewZ = 2131427433;
    public static final int viewZ0 = 2131427581;
    /**
     * The fields are listed by name, but their values come in runs. viewLowerA to viewLowerZ come
     * first, then viewA to viewZ, then viewLowerA0 to viewLowerZ0, then viewA0 to viewZ0, and last
     * viewLowerA1 to viewLowerO1. Each run ascends alphabetically and starts above the previous
     * run's end; for example, viewLowerZ is 2131427354 and viewA is 2131427355.
     */
    public static final int viewLowerA = 2131427328;
    public static final int viewLowerA0 = 2131427434;
    public static final int viewLowerA1 = 2131427582;
    public static final int viewLowerB = 2131427329;
    public static final int viewLowerB0 = 2131427435;
    public static final int viewLowerB1 = 2131427583;
    public static final int viewLowerC = 2131427330;
    public static final int viewLowerC0 = 2131427436;
    public static final int viewLowerC1 = 2131427585;
    public static final int viewLowerD = 2131427331;
    public static final int viewLowerD0 = 2131427437;
    public static final int viewLowerD1 = 2131427590;
    public static final int viewLowerE = 2131427332;
    public static final int viewLowerE0 = 2131427438;
    public static final int viewLowerE1 = 2131427591;
    public static final int viewLowerF = 2131427333;
    public static final int viewLowerF0 = 2131427439;
    public static final int viewLowerF1 = 2131427592;
    public static final int viewLowerG = 2131427334;
    public static final int viewLowerG0 = 2131427440;
    public static final int viewLowerG1 = 2131427594;
    public static final int viewLowerH = 2131427335;
    public static final int viewLowerH0 = 2131427441;
    public static final int viewLowerH1 = 2131427596;
    public static final int viewLowerI = 2131427336;
    public static final int viewLowerI0 = 2131427442;
    public static final int viewLowerI1 = 2131427598;
    public static final int viewLowerJ = 2131427337;
    public static final int viewLowerJ0 = 2131427443;
    public static final int viewLowerJ1 = 2131427599;
    public static final int viewLowerK = 2131427338;
    public static final int viewLowerK0 = 2131427444;
    public static final int viewLowerK1 = 2131427604;
    public static final int viewLowerL = 2131427339;
    public static final int viewLowerL0 = 2131427445;
    public static final int viewLowerL1 = 2131427608;
    public static final int viewLowerM = 2131427340;
    public static final int viewLowerM0 = 2131427446;
    public static final int viewLowerM1 = 2131427611;
    public static final int viewLowerN = 2131427341;
    public static final int viewLowerN0 = 2131427447;
    public static final int viewLowerN1 = 2131427612;
    /**
     * The bare lowercase run is consecutive up to viewLowerN, which is viewLowerA + 13, and then
     * skips one value: viewLowerO is viewLowerA + 15.
     */
    public static final int viewLowerO = 2131427343;
    public static final int viewLowerO0 = 2131427448;
    public static final int viewLowerO1 = 2131427613;
    public static final int viewLowerP = 2131427344;
    /**
     * Only the letters a to o have a suffix-1 field; from p onward the suffix-0 field is the last.
     */
    public static final int viewLowerP0 = 2131427450;
    public static final int viewLowerQ = 2131427345;
    public static final int viewLowerQ0 = 2131427451;
    public static final int viewLowerR = 2131427346;
    public static final int viewLowerR0 = 2131427452;
    public static final int viewLowerS = 2131427347;
    public static final int viewLowerS0 = 2131427453;
    public static final int viewLowerT = 2131427348;
    public static final int viewLowerT0 = 2131427454;
    public static final int viewLowerU = 2131427349;
    public static final int viewLowerU0 = 2131427455;
    public static final int viewLowerV = 2131427350;
    public static final int viewLowerV0 = 2131427456;
    public static final int viewLowerW = 2131427351;
    public static final int viewLowerW0 = 2131427465;
    public static final int viewLowerX = 2131427352;
    public static final int viewLowerX0 = 2131427523;
    public static final int viewLowerY = 2131427353;
    public static final int viewLowerY0 = 2131427530;
    public static final int viewLowerZ = 2131427354;
    public static final int viewLowerZ0 = 2131427531;
}
