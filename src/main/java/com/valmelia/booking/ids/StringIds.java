package com.valmelia.booking.ids;

/**
 * Integer identifiers, one per field, all distinct and all between 2131755009 (stringLowerA) and
 * 2131755685 (stringLowerH5). These are compile-time constants that javac copies into every class
 * reading them, so a changed value reaches those classes only after they are recompiled.
 */
public final class StringIds {
    /**
     * For any one letter the value grows with the suffix. For example: stringA 2131755075,
     * stringA0 2131755209, stringA1 2131755291, stringA2 2131755382, stringA3 2131755531, stringA4
     * 2131755633.
     */
    public static final int stringA = 2131755075;
    public static final int stringA0 = 2131755209;
    /**
     * The lowercase-1 and uppercase-1 runs together fill 2131755263 (stringLowerA1) to 2131755319
     * (stringZ1). That is 57 values for 52 fields; the five unused ones are 2131755275, 2131755287
     * and 2131755312 to 2131755314.
     */
    public static final int stringA1 = 2131755291;
    public static final int stringA2 = 2131755382;
    public static final int stringA3 = 2131755531;
    public static final int stringA4 = 2131755633;
    public static final int stringB = 2131755076;
    public static final int stringB0 = 2131755213;
    public static final int stringB1 = 2131755292;
    public static final int stringB2 = 2131755430;
    public static final int stringB3 = 2131755532;
    public static final int stringB4 = 2131755634;
    public static final int stringC = 2131755080;
    public static final int stringC0 = 2131755214;
    public static final int stringC1 = 2131755293;
    public static final int stringC2 = 2131755433;
    public static final int stringC3 = 2131755533;
    public static final int stringC4 = 2131755635;
    public static final int stringD = 2131755083;
    public static final int stringD0 = 2131755215;
    public static final int stringD1 = 2131755294;
    public static final int stringD2 = 2131755437;
    public static final int stringD3 = 2131755536;
    public static final int stringD4 = 2131755636;
    public static final int stringE = 2131755088;
    public static final int stringE0 = 2131755216;
    public static final int stringE1 = 2131755295;
    public static final int stringE2 = 2131755441;
    public static final int stringE3 = 2131755540;
    public static final int stringE4 = 2131755638;
    public static final int stringF = 2131755093;
    public static final int stringF0 = 2131755217;
    public static final int stringF1 = 2131755296;
    public static final int stringF2 = 2131755442;
    public static final int stringF3 = 2131755541;
    public static final int stringF4 = 2131755639;
    public static final int stringG = 2131755095;
    public static final int stringG0 = 2131755224;
    public static final int stringG1 = 2131755297;
    public static final int stringG2 = 2131755444;
    public static final int stringG3 = 2131755542;
    public static final int stringG4 = 2131755640;
    public static final int stringH = 2131755096;
    public static final int stringH0 = 2131755228;
    public static final int stringH1 = 2131755298;
    public static final int stringH2 = 2131755450;
    public static final int stringH3 = 2131755543;
    public static final int stringH4 = 2131755641;
    public static final int stringI = 2131755097;
    public static final int stringI0 = 2131755232;
    public static final int stringI1 = 2131755299;
    public static final int stringI2 = 2131755451;
    public static final int stringI3 = 2131755544;
    public static final int stringI4 = 2131755642;
    public static final int stringJ = 2131755098;
    public static final int stringJ0 = 2131755233;
    public static final int stringJ1 = 2131755300;
    public static final int stringJ2 = 2131755453;
    public static final int stringJ3 = 2131755545;
    public static final int stringJ4 = 2131755645;
    public static final int stringK = 2131755100;
    public static final int stringK0 = 2131755234;
    public static final int stringK1 = 2131755301;
    public static final int stringK2 = 2131755454;
    public static final int stringK3 = 2131755546;
    public static final int stringK4 = 2131755647;
    public static final int stringL = 2131755103;
    public static final int stringL0 = 2131755235;
    public static final int stringL1 = 2131755302;
    public static final int stringL2 = 2131755460;
    public static final int stringL3 = 2131755547;
    public static final int stringL4 = 2131755648;
    public static final int stringM = 2131755104;
    public static final int stringM0 = 2131755238;
    public static final int stringM1 = 2131755303;
    public static final int stringM2 = 2131755461;
    public static final int stringM3 = 2131755552;
    public static final int stringM4 = 2131755650;
    public static final int stringN = 2131755108;
    public static final int stringN0 = 2131755240;
    public static final int stringN1 = 2131755304;
    public static final int stringN2 = 2131755462;
    public static final int stringN3 = 2131755554;
    public static final int stringN4 = 2131755651;
    public static final int stringO = 2131755114;
    public static final int stringO0 = 2131755242;
    public static final int stringO1 = 2131755305;
    public static final int stringO2 = 2131755463;
    public static final int stringO3 = 2131755558;
    public static final int stringO4 = 2131755653;
    public static final int stringP = 2131755115;
    public static final int stringP0 = 2131755243;
    public static final int stringP1 = 2131755306;
    public static final int stringP2 = 2131755464;
    public static final int stringP3 = 2131755560;
    public static final int stringP4 = 2131755654;
    public static final int stringQ = 2131755116;
    public static final int stringQ0 = 2131755244;
    public static final int stringQ1 = 2131755307;
    public static final int stringQ2 = 2131755465;
    public static final int stringQ3 = 2131755565;
    public static final int stringQ4 = 2131755656;
    public static final int stringR = 2131755118;
    public static final int stringR0 = 2131755246;
    public static final int stringR1 = 2131755308;
    public static final int stringR2 = 2131755466;
    public static final int stringR3 = 2131755566;
    public static final int stringR4 = 2131755658;
    public static final int stringS = 2131755121;
    public static final int stringS0 = 2131755247;
    public static final int stringS1 = 2131755309;
    public static final int stringS2 = 2131755467;
    public static final int stringS3 = 2131755567;
    public static final int stringS4 = 2131755659;
    public static final int stringT = 2131755122;
    public static final int stringT0 = 2131755251;
    public static final int stringT1 = 2131755310;
    public static final int stringT2 = 2131755468;
    public static final int stringT3 = 2131755568;
    public static final int stringT4 = 2131755665;
    public static final int stringU = 2131755123;
    public static final int stringU0 = 2131755252;
    public static final int stringU1 = 2131755311;
    public static final int stringU2 = 2131755470;
    public static final int stringU3 = 2131755569;
    public static final int stringU4 = 2131755666;
    public static final int stringV = 2131755124;
    public static final int stringV0 = 2131755253;
    public static final int stringV1 = 2131755315;
    public static final int stringV2 = 2131755471;
    public static final int stringV3 = 2131755570;
    public static final int stringV4 = 2131755667;
    public static final int stringW = 2131755125;
    public static final int stringW0 = 2131755257;
    public static final int stringW1 = 2131755316;
    public static final int stringW2 = 2131755472;
    public static final int stringW3 = 2131755575;
    public static final int stringW4 = 2131755668;
    public static final int stringX = 2131755126;
    public static final int stringX0 = 2131755259;
    public static final int stringX1 = 2131755317;
    public static final int stringX2 = 2131755473;
    public static final int stringX3 = 2131755577;
    public static final int stringX4 = 2131755669;
    public static final int stringY = 2131755128;
    public static final int stringY0 = 2131755260;
    public static final int stringY1 = 2131755318;
    public static final int stringY2 = 2131755474;
    public static final int stringY3 = 2131755579;
    public static final int stringY4 = 2131755670;
    public static final int stringZ = 2131755130;
    public static final int stringZ0 = 2131755262;
    public static final int stringZ1 = 2131755319;
    public static final int stringZ2 = 2131755475;
    public static final int stringZ3 = 2131755580;
    public static final int stringZ4 = 2131755673;
    /**
     * Values ascend in runs rather than in listing order. The order is bare lowercase, bare
     * uppercase, lowercase 0, uppercase 0, and so on through uppercase 4, ending with lowercase 5.
     * Each run ascends alphabetically and begins just above where the previous one ends. For
     * example, stringLowerZ is 2131755074 and stringA is 2131755075; stringZ is 2131755130 and
     * stringLowerA0 is 2131755131.
     */
    public static final int stringLowerA = 2131755009;
    public static final int stringLowerA0 = 2131755131;
    public static final int stringLowerA1 = 2131755263;
    public static final int stringLowerA2 = 2131755320;
    public static final int stringLowerA3 = 2131755476;
    /**
     * Uppercase letters stop at suffix 4. Only lowercase a to h reach suffix 5, and stringLowerA5
     * to stringLowerH5 are the eight consecutive values 2131755678 to 2131755685.
     */
    public static final int stringLowerA4 = 2131755584;
    public static final int stringLowerA5 = 2131755678;
    public static final int stringLowerB = 2131755010;
    public static final int stringLowerB0 = 2131755132;
    public static final int stringLowerB1 = 2131755264;
    public static final int stringLowerB2 = 2131755321;
    public static final int stringLowerB3 = 2131755477;
    public static final int stringLowerB4 = 2131755585;
    public static final int stringLowerB5 = 2131755679;
    /**
     * The bare lowercase run jumps here from 2131755010 to 2131755040, leaving 29 values between
     * stringLowerB and stringLowerC unused.
     */
    public static final int stringLowerC = 2131755040;
    public static final int stringLowerC0 = 2131755133;
    public static final int stringLowerC1 = 2131755265;
    public static final int stringLowerC2 = 2131755324;
    public static final int stringLowerC3 = 2131755478;
    public static final int stringLowerC4 = 2131755587;
    public static final int stringLowerC5 = 2131755680;
    public static final int stringLowerD = 2131755041;
    public static final int stringLowerD0 = 2131755135;
    public static final int stringLowerD1 = 2131755266;
    public static final int stringLowerD2 = 2131755325;
    public static final int stringLowerD3 = 2131755479;
    public static final int stringLowerD4 = 2131755589;
    public static final int stringLowerD5 = 2131755681;
    public static final int stringLowerE = 2131755043;
    public static final int stringLowerE0 = 2131755137;
    public static final int stringLowerE1 = 2131755267;
    public static final int stringLowerE2 = 2131755329;
    public static final int stringLowerE3 = 2131755481;
    public static final int stringLowerE4 = 2131755592;
    public static final int stringLowerE5 = 2131755682;
    public static final int stringLowerF = 2131755044;
    public static final int stringLowerF0 = 2131755138;
    public static final int stringLowerF1 = 2131755268;
    public static final int stringLowerF2 = 2131755330;
    public static final int stringLowerF3 = 2131755482;
    public static final int stringLowerF4 = 2131755593;
    public static final int stringLowerF5 = 2131755683;
    public static final int stringLowerG = 2131755045;
    public static final int stringLowerG0 = 2131755139;
    public static final int stringLowerG1 = 2131755269;
    public static final int stringLowerG2 = 2131755334;
    public static final int stringLowerG3 = 2131755484;
    public static final int stringLowerG4 = 2131755595;
    public static final int stringLowerG5 = 2131755684;
    public static final int stringLowerH = 2131755047;
    public static final int stringLowerH0 = 2131755140;
    public static final int stringLowerH1 = 2131755270;
    public static final int stringLowerH2 = 2131755335;
    public static final int stringLowerH3 = 2131755487;
    public static final int stringLowerH4 = 2131755598;
    public static final int stringLowerH5 = 2131755685;
    public static final int stringLowerI = 2131755048;
    public static final int stringLowerI0 = 2131755141;
    public static final int stringLowerI1 = 2131755271;
    public static final int stringLowerI2 = 2131755343;
    public static final int stringLowerI3 = 2131755488;
    public static final int stringLowerI4 = 2131755602;
    /**
     * From i onward the lowercase letters have no suffix-5 field.
     */
    public static final int stringLowerJ = 2131755049;
    public static final int stringLowerJ0 = 2131755142;
    public static final int stringLowerJ1 = 2131755272;
    public static final int stringLowerJ2 = 2131755345;
    public static final int stringLowerJ3 = 2131755489;
    public static final int stringLowerJ4 = 2131755604;
    public static final int stringLowerK = 2131755051;
    public static final int stringLowerK0 = 2131755143;
    public static final int stringLowerK1 = 2131755273;
    public static final int stringLowerK2 = 2131755346;
    public static final int stringLowerK3 = 2131755490;
    public static final int stringLowerK4 = 2131755605;
    public static final int stringLowerL = 2131755056;
    public static final int stringLowerL0 = 2131755147;
    public static final int stringLowerL1 = 2131755274;
    public static final int stringLowerL2 = 2131755347;
    public static final int stringLowerL3 = 2131755492;
    public static final int stringLowerL4 = 2131755606;
    public static final int stringLowerM = 2131755058;
    public static final int stringLowerM0 = 2131755148;
    public static final int stringLowerM1 = 2131755276;
    public static final int stringLowerM2 = 2131755348;
    public static final int stringLowerM3 = 2131755498;
    public static final int stringLowerM4 = 2131755607;
    public static final int stringLowerN = 2131755059;
    public static final int stringLowerN0 = 2131755150;
    public static final int stringLowerN1 = 2131755277;
    public static final int stringLowerN2 = 2131755349;
    public static final int stringLowerN3 = 2131755502;
    public static final int stringLowerN4 = 2131755608;
    public static final int stringLowerO = 2131755060;
    public static final int stringLowerO0 = 2131755151;
    public static final int stringLowerO1 = 2131755278;
    public static final int stringLowerO2 = 2131755352;
    public static final int stringLowerO3 = 2131755503;
    public static final int stringLowerO4 = 2131755609;
    public static final int stringLowerP = 2131755061;
    public static final int stringLowerP0 = 2131755152;
    public static final int stringLowerP1 = 2131755279;
    public static final int stringLowerP2 = 2131755353;
    public static final int stringLowerP3 = 2131755504;
    public static final int stringLowerP4 = 2131755610;
    public static final int stringLowerQ = 2131755062;
    public static final int stringLowerQ0 = 2131755153;
    public static final int stringLowerQ1 = 2131755280;
    public static final int stringLowerQ2 = 2131755358;
    public static final int stringLowerQ3 = 2131755505;
    public static final int stringLowerQ4 = 2131755611;
    public static final int stringLowerR = 2131755063;
    public static final int stringLowerR0 = 2131755159;
    public static final int stringLowerR1 = 2131755281;
    public static final int stringLowerR2 = 2131755362;
    public static final int stringLowerR3 = 2131755506;
    public static final int stringLowerR4 = 2131755612;
    public static final int stringLowerS = 2131755065;
    public static final int stringLowerS0 = 2131755160;
    public static final int stringLowerS1 = 2131755282;
    public static final int stringLowerS2 = 2131755366;
    public static final int stringLowerS3 = 2131755508;
    public static final int stringLowerS4 = 2131755614;
    public static final int stringLowerT = 2131755066;
    public static final int stringLowerT0 = 2131755192;
    public static final int stringLowerT1 = 2131755283;
    public static final int stringLowerT2 = 2131755367;
    public static final int stringLowerT3 = 2131755509;
    public static final int stringLowerT4 = 2131755615;
    public static final int stringLowerU = 2131755067;
    public static final int stringLowerU0 = 2131755193;
    public static final int stringLowerU1 = 2131755284;
    public static final int stringLowerU2 = 2131755370;
    public static final int stringLowerU3 = 2131755512;
    public static final int stringLowerU4 = 2131755617;
    public static final int stringLowerV = 2131755068;
    public static final int stringLowerV0 = 2131755199;
    public static final int stringLowerV1 = 2131755285;
    public static final int stringLowerV2 = 2131755371;
    public static final int stringLowerV3 = 2131755524;
    public static final int stringLowerV4 = 2131755618;
    public static final int stringLowerW = 2131755069;
    public static final int stringLowerW0 = 2131755201;
    public static final int stringLowerW1 = 2131755286;
    public static final int stringLowerW2 = 2131755372;
    public static final int stringLowerW3 = 2131755527;
    public static final int stringLowerW4 = 2131755620;
    public static final int stringLowerX = 2131755070;
    public static final int stringLowerX0 = 2131755202;
    public static final int stringLowerX1 = 2131755288;
    public static final int stringLowerX2 = 2131755374;
    public static final int stringLowerX3 = 2131755528;
    public static final int stringLowerX4 = 2131755623;
    public static final int stringLowerY = 2131755071;
    public static final int stringLowerY0 = 2131755203;
    public static final int stringLowerY1 = 2131755289;
    public static final int stringLowerY2 = 2131755375;
    public static final int stringLowerY3 = 2131755529;
    public static final int stringLowerY4 = 2131755627;
    public static final int stringLowerZ = 2131755074;
    public static final int stringLowerZ0 = 2131755204;
    public static final int stringLowerZ1 = 2131755290;
    public static final int stringLowerZ2 = 2131755381;
    public static final int stringLowerZ3 = 2131755530;
    public static final int stringLowerZ4 = 2131755631;
}
