/*
 * Holds integer constants that other code reads as resource identifiers, all as static fields of
 * one final class with no methods and no mutable state. Most fields are literal values named ID_
 * plus their own digits, a few literal fields have descriptive names, and the last block copies
 * each value from an R.id field. The literal fields are compile-time constants, so Java copies
 * their values into each class that reads them, while the R.id-backed fields always equal the R.id
 * field they read. Since nothing here runs logic, no call order or shared state applies.
 */
package com.valmelia.booking.ids;

/**
 * Resource identifiers, each named after its numeric value.
 */
public final class ResourceIds {
    /**
     * The ID_ fields follow one rule: the digits after ID_ are exactly the value, so ID_2131230811
     * holds 2131230811. Changing a value without renaming the field makes the name and the value
     * disagree, and any reader who trusts the name then gets a number other than the one they
     * expect.
     */
    public static final int ID_2131230811 = 2131230811;

    /**
     * Neither the blank-line runs nor the order of fields affects any value, and no literal field
     * refers to another. Fields can be moved, regrouped or deleted one by one without a
     * forward-reference problem, as long as no other class still names a deleted field.
     */
    public static final int ID_2131230894 = 2131230894;
    public static final int ID_2131230982 = 2131230982;
    public static final int ID_2131231085 = 2131231085;
    /**
     * This field has a descriptive name but is still a plain literal, not a read from R.id, so it
     * keeps this exact number whatever R.id holds. Its value, 2131231179, falls between
     * ID_2131231178 and ID_2131231180, and no ID_ field shares it.
     */
    public static final int transfer_date_wheel_frame = 2131231179;
    public static final int ID_2131231357 = 2131231357;
    public static final int ID_2131231511 = 2131231511;
    /**
     * Every field here is static final with a literal initializer, so the value is fixed when this
     * class is compiled; a class already compiled against the old number keeps using it until it
     * is recompiled too.
     */
    public static final int ID_2131231570 = 2131231570;

    public static final int ID_2131230812 = 2131230812;
    public static final int ID_2131230895 = 2131230895;
    public static final int ID_2131230983 = 2131230983;
    public static final int ID_2131231086 = 2131231086;
    public static final int ID_2131231180 = 2131231180;
    public static final int ID_2131231358 = 2131231358;
    public static final int ID_2131231512 = 2131231512;
    public static final int ID_2131231579 = 2131231579;

    public static final int ID_2131230819 = 2131230819;
    public static final int ID_2131230896 = 2131230896;
    public static final int ID_2131230984 = 2131230984;
    public static final int ID_2131231087 = 2131231087;
    public static final int ID_2131231182 = 2131231182;
    /**
     * Another descriptively named literal, 2131231362, between ID_2131231358 and ID_2131231363. No
     * two literal fields in this class share a value, so any of them can appear together as case
     * labels in one switch statement without a duplicate-label compile error.
     */
    public static final int transfer_progress = 2131231362;
    public static final int ID_2131231513 = 2131231513;
    public static final int ID_2131231580 = 2131231580;

    public static final int ID_2131230825 = 2131230825;
    public static final int ID_2131230897 = 2131230897;
    public static final int ID_2131230988 = 2131230988;
    public static final int ID_2131231088 = 2131231088;
    public static final int ID_2131231184 = 2131231184;
    public static final int ID_2131231363 = 2131231363;
    public static final int ID_2131231514 = 2131231514;
    /**
     * This is a different field with a different value from transfer_date_wheel_frame above,
     * 2131231581 against 2131231179. Code that looks up one of them will not find the resource
     * that carries the other.
     */
    public static final int transfer_date_wheel = 2131231581;

    public static final int ID_2131230836 = 2131230836;
    public static final int ID_2131230898 = 2131230898;
    public static final int ID_2131230994 = 2131230994;
    public static final int ID_2131231089 = 2131231089;
    public static final int ID_2131231185 = 2131231185;
    public static final int ID_2131231365 = 2131231365;
    public static final int ID_2131231515 = 2131231515;
    /**
     * The runs in this class hold seven or eight fields, and the count has no meaning to the
     * compiler; a new field can join any run or start a new one.
     */
    public static final int ID_2131231586 = 2131231586;

    public static final int ID_2131230837 = 2131230837;
    public static final int ID_2131230899 = 2131230899;
    public static final int ID_2131230996 = 2131230996;
    public static final int ID_2131231100 = 2131231100;
    public static final int ID_2131231192 = 2131231192;
    public static final int ID_2131231368 = 2131231368;
    public static final int ID_2131231516 = 2131231516;
    public static final int ID_2131231587 = 2131231587;

    public static final int ID_2131230838 = 2131230838;
    /**
     * Descriptively named literal, 2131230900, between ID_2131230899 and ID_2131230901. Like the
     * other named literals, it will not follow R.id if the resource it names is given a new number
     * there.
     */
    public static final int transfer_submit_button = 2131230900;
    public static final int ID_2131230998 = 2131230998;
    public static final int ID_2131231102 = 2131231102;
    public static final int ID_2131231194 = 2131231194;
    public static final int ID_2131231370 = 2131231370;
    public static final int ID_2131231517 = 2131231517;
    public static final int ID_2131231588 = 2131231588;

    public static final int ID_2131230839 = 2131230839;
    public static final int ID_2131230901 = 2131230901;
    public static final int ID_2131231005 = 2131231005;
    public static final int ID_2131231106 = 2131231106;
    public static final int ID_2131231195 = 2131231195;
    public static final int ID_2131231371 = 2131231371;
    public static final int ID_2131231518 = 2131231518;
    public static final int ID_2131231589 = 2131231589;

    public static final int ID_2131230840 = 2131230840;
    public static final int ID_2131230902 = 2131230902;
    public static final int ID_2131231009 = 2131231009;
    public static final int ID_2131231109 = 2131231109;
    public static final int ID_2131231196 = 2131231196;
    public static final int ID_2131231372 = 2131231372;
    public static final int ID_2131231519 = 2131231519;
    public static final int ID_2131231603 = 2131231603;

    public static final int ID_2131230841 = 2131230841;
    public static final int ID_2131230903 = 2131230903;
    public static final int ID_2131231012 = 2131231012;
    public static final int ID_2131231110 = 2131231110;
    public static final int ID_2131231197 = 2131231197;
    public static final int ID_2131231373 = 2131231373;
    public static final int ID_2131231520 = 2131231520;
    public static final int ID_2131231606 = 2131231606;

    public static final int ID_2131230842 = 2131230842;
    public static final int ID_2131230904 = 2131230904;
    public static final int ID_2131231014 = 2131231014;
    public static final int ID_2131231111 = 2131231111;
    public static final int ID_2131231199 = 2131231199;
    public static final int ID_2131231374 = 2131231374;
    public static final int ID_2131231521 = 2131231521;
    /**
     * Values jump widely inside each run, from 2131230842 up to 2131231612 here, so the position
     * of a field says little about its number; search for the digits to find a value.
     */
    public static final int ID_2131231612 = 2131231612;

    public static final int ID_2131230843 = 2131230843;
    public static final int ID_2131230905 = 2131230905;
    public static final int ID_2131231015 = 2131231015;
    public static final int ID_2131231112 = 2131231112;
    public static final int ID_2131231203 = 2131231203;
    public static final int ID_2131231375 = 2131231375;
    public static final int ID_2131231522 = 2131231522;
    public static final int ID_2131231613 = 2131231613;

    public static final int ID_2131230844 = 2131230844;
    public static final int ID_2131230906 = 2131230906;
    public static final int ID_2131231016 = 2131231016;
    public static final int ID_2131231113 = 2131231113;
    public static final int ID_2131231204 = 2131231204;
    public static final int ID_2131231376 = 2131231376;
    public static final int ID_2131231523 = 2131231523;
    public static final int ID_2131231616 = 2131231616;

    public static final int ID_2131230846 = 2131230846;
    public static final int ID_2131230907 = 2131230907;
    public static final int ID_2131231017 = 2131231017;
    public static final int ID_2131231114 = 2131231114;
    public static final int ID_2131231205 = 2131231205;
    public static final int ID_2131231379 = 2131231379;
    public static final int ID_2131231524 = 2131231524;
    public static final int ID_2131231620 = 2131231620;

    public static final int ID_2131230847 = 2131230847;
    public static final int ID_2131230908 = 2131230908;
    public static final int ID_2131231018 = 2131231018;
    public static final int ID_2131231115 = 2131231115;
    public static final int ID_2131231207 = 2131231207;
    /**
     * Descriptively named literal, 2131231384, one below ID_2131231385. This run has seven fields,
     * one fewer than most, since airport_home_root takes a slot and the run ends early.
     */
    public static final int airport_home_root = 2131231384;
    public static final int ID_2131231525 = 2131231525;

    public static final int ID_2131230848 = 2131230848;
    public static final int ID_2131230915 = 2131230915;
    public static final int ID_2131231023 = 2131231023;
    public static final int ID_2131231116 = 2131231116;
    public static final int ID_2131231210 = 2131231210;
    public static final int ID_2131231385 = 2131231385;
    public static final int ID_2131231526 = 2131231526;

    public static final int ID_2131230849 = 2131230849;
    public static final int ID_2131230917 = 2131230917;
    public static final int ID_2131231024 = 2131231024;
    public static final int ID_2131231117 = 2131231117;
    public static final int ID_2131231211 = 2131231211;
    public static final int ID_2131231386 = 2131231386;
    public static final int ID_2131231527 = 2131231527;

    public static final int ID_2131230850 = 2131230850;
    public static final int ID_2131230928 = 2131230928;
    public static final int ID_2131231025 = 2131231025;
    public static final int ID_2131231118 = 2131231118;
    public static final int ID_2131231265 = 2131231265;
    public static final int ID_2131231399 = 2131231399;
    public static final int ID_2131231528 = 2131231528;

    public static final int ID_2131230851 = 2131230851;
    public static final int ID_2131230929 = 2131230929;
    public static final int ID_2131231030 = 2131231030;
    public static final int ID_2131231119 = 2131231119;
    public static final int ID_2131231266 = 2131231266;
    public static final int ID_2131231401 = 2131231401;
    public static final int ID_2131231531 = 2131231531;

    public static final int ID_2131230853 = 2131230853;
    public static final int ID_2131230930 = 2131230930;
    /**
     * airport_toolbar (2131231031) and airport_flight_number_input (2131231032) hold neighbouring
     * numbers, but nothing links the two fields; changing one leaves the other as it is.
     */
    public static final int airport_toolbar = 2131231031;
    public static final int ID_2131231120 = 2131231120;
    public static final int ID_2131231267 = 2131231267;
    public static final int ID_2131231404 = 2131231404;
    public static final int ID_2131231533 = 2131231533;

    public static final int ID_2131230854 = 2131230854;
    public static final int ID_2131230931 = 2131230931;
    /**
     * Descriptively named literal, 2131231032, sitting between airport_toolbar and ID_2131231033.
     * A maintainer who adds an ID_ field with these digits would clash with this one in a shared
     * switch.
     */
    public static final int airport_flight_number_input = 2131231032;
    public static final int ID_2131231122 = 2131231122;
    public static final int ID_2131231270 = 2131231270;
    public static final int ID_2131231407 = 2131231407;
    public static final int ID_2131231534 = 2131231534;

    public static final int ID_2131230855 = 2131230855;
    public static final int ID_2131230937 = 2131230937;
    public static final int ID_2131231033 = 2131231033;
    public static final int ID_2131231125 = 2131231125;
    public static final int ID_2131231271 = 2131231271;
    public static final int ID_2131231410 = 2131231410;
    public static final int ID_2131231535 = 2131231535;

    public static final int ID_2131230861 = 2131230861;
    public static final int ID_2131230940 = 2131230940;
    public static final int ID_2131231034 = 2131231034;
    public static final int ID_2131231127 = 2131231127;
    public static final int ID_2131231277 = 2131231277;
    public static final int ID_2131231411 = 2131231411;
    public static final int ID_2131231536 = 2131231536;

    public static final int ID_2131230862 = 2131230862;
    public static final int ID_2131230942 = 2131230942;
    public static final int ID_2131231035 = 2131231035;
    public static final int ID_2131231128 = 2131231128;
    public static final int ID_2131231280 = 2131231280;
    public static final int ID_2131231415 = 2131231415;
    public static final int ID_2131231537 = 2131231537;

    /**
     * Descriptively named literal, 2131230864, one below ID_2131230865, and the first field of its
     * run.
     */
    public static final int airport_submit_button = 2131230864;
    public static final int ID_2131230943 = 2131230943;
    public static final int ID_2131231036 = 2131231036;
    public static final int ID_2131231130 = 2131231130;
    public static final int ID_2131231284 = 2131231284;
    public static final int ID_2131231416 = 2131231416;
    public static final int ID_2131231538 = 2131231538;

    public static final int ID_2131230865 = 2131230865;
    public static final int ID_2131230946 = 2131230946;
    public static final int ID_2131231037 = 2131231037;
    public static final int ID_2131231131 = 2131231131;
    public static final int ID_2131231292 = 2131231292;
    public static final int ID_2131231418 = 2131231418;
    public static final int ID_2131231539 = 2131231539;

    /**
     * This run starts at 2131230764, lower than any value listed before it, so the file is not in
     * value order. Checking whether a number already exists means searching the whole class, not
     * scanning to a point.
     */
    public static final int ID_2131230764 = 2131230764;
    public static final int ID_2131230866 = 2131230866;
    public static final int ID_2131230947 = 2131230947;
    public static final int ID_2131231038 = 2131231038;
    public static final int ID_2131231132 = 2131231132;
    public static final int ID_2131231295 = 2131231295;
    public static final int ID_2131231427 = 2131231427;
    public static final int ID_2131231540 = 2131231540;

    public static final int ID_2131230765 = 2131230765;
    public static final int ID_2131230867 = 2131230867;
    public static final int ID_2131230949 = 2131230949;
    public static final int ID_2131231039 = 2131231039;
    public static final int ID_2131231133 = 2131231133;
    public static final int ID_2131231301 = 2131231301;
    public static final int ID_2131231430 = 2131231430;
    public static final int ID_2131231541 = 2131231541;

    public static final int ID_2131230766 = 2131230766;
    public static final int ID_2131230868 = 2131230868;
    public static final int ID_2131230950 = 2131230950;
    public static final int ID_2131231040 = 2131231040;
    public static final int ID_2131231134 = 2131231134;
    public static final int ID_2131231302 = 2131231302;
    public static final int ID_2131231431 = 2131231431;
    public static final int ID_2131231543 = 2131231543;

    public static final int ID_2131230767 = 2131230767;
    public static final int ID_2131230869 = 2131230869;
    public static final int ID_2131230951 = 2131230951;
    public static final int ID_2131231042 = 2131231042;
    public static final int ID_2131231135 = 2131231135;
    public static final int ID_2131231303 = 2131231303;
    /**
     * Gaps between neighbouring values are uneven, 2131231431 to 2131231445 here, and a gap does
     * not mean a free number; the class only lists values, it does not reserve any.
     */
    public static final int ID_2131231445 = 2131231445;
    public static final int ID_2131231544 = 2131231544;

    public static final int ID_2131230769 = 2131230769;
    public static final int ID_2131230870 = 2131230870;
    public static final int ID_2131230952 = 2131230952;
    public static final int ID_2131231043 = 2131231043;
    public static final int ID_2131231136 = 2131231136;
    public static final int ID_2131231308 = 2131231308;
    public static final int ID_2131231467 = 2131231467;
    public static final int ID_2131231545 = 2131231545;

    public static final int ID_2131230777 = 2131230777;
    public static final int ID_2131230871 = 2131230871;
    public static final int ID_2131230953 = 2131230953;
    public static final int ID_2131231044 = 2131231044;
    public static final int ID_2131231144 = 2131231144;
    public static final int ID_2131231309 = 2131231309;
    public static final int ID_2131231471 = 2131231471;
    public static final int ID_2131231546 = 2131231546;

    public static final int ID_2131230778 = 2131230778;
    public static final int ID_2131230872 = 2131230872;
    public static final int ID_2131230954 = 2131230954;
    /**
     * Descriptively named literal, 2131231045, between ID_2131231044 and ID_2131231046.
     */
    public static final int transfer_flight_number_input = 2131231045;
    public static final int ID_2131231145 = 2131231145;
    public static final int ID_2131231310 = 2131231310;
    public static final int ID_2131231472 = 2131231472;
    public static final int ID_2131231547 = 2131231547;

    public static final int ID_2131230779 = 2131230779;
    public static final int ID_2131230873 = 2131230873;
    public static final int ID_2131230955 = 2131230955;
    public static final int ID_2131231046 = 2131231046;
    public static final int ID_2131231146 = 2131231146;
    public static final int ID_2131231311 = 2131231311;
    public static final int ID_2131231473 = 2131231473;
    public static final int ID_2131231548 = 2131231548;

    public static final int ID_2131230780 = 2131230780;
    public static final int ID_2131230876 = 2131230876;
    public static final int ID_2131230956 = 2131230956;
    public static final int ID_2131231047 = 2131231047;
    public static final int ID_2131231147 = 2131231147;
    public static final int ID_2131231312 = 2131231312;
    public static final int ID_2131231474 = 2131231474;
    public static final int ID_2131231549 = 2131231549;

    public static final int ID_2131230784 = 2131230784;
    public static final int ID_2131230877 = 2131230877;
    public static final int ID_2131230957 = 2131230957;
    public static final int ID_2131231048 = 2131231048;
    public static final int ID_2131231148 = 2131231148;
    public static final int ID_2131231313 = 2131231313;
    public static final int ID_2131231475 = 2131231475;
    public static final int ID_2131231550 = 2131231550;

    public static final int ID_2131230786 = 2131230786;
    public static final int ID_2131230878 = 2131230878;
    public static final int ID_2131230958 = 2131230958;
    public static final int ID_2131231049 = 2131231049;
    public static final int ID_2131231149 = 2131231149;
    public static final int ID_2131231314 = 2131231314;
    public static final int ID_2131231477 = 2131231477;
    public static final int ID_2131231551 = 2131231551;

    public static final int ID_2131230792 = 2131230792;
    public static final int ID_2131230879 = 2131230879;
    public static final int ID_2131230959 = 2131230959;
    public static final int ID_2131231050 = 2131231050;
    public static final int ID_2131231151 = 2131231151;
    public static final int ID_2131231315 = 2131231315;
    public static final int ID_2131231489 = 2131231489;
    /**
     * Within the runs from the top of the class, the final column of values climbs from 2131231570
     * up past 2131231550 and beyond; this layout is only visual and no code depends on it.
     */
    public static final int ID_2131231552 = 2131231552;

    public static final int ID_2131230793 = 2131230793;
    public static final int ID_2131230880 = 2131230880;
    public static final int ID_2131230960 = 2131230960;
    public static final int ID_2131231052 = 2131231052;
    public static final int ID_2131231152 = 2131231152;
    public static final int ID_2131231316 = 2131231316;
    public static final int ID_2131231491 = 2131231491;
    public static final int ID_2131231553 = 2131231553;

    public static final int ID_2131230794 = 2131230794;
    public static final int ID_2131230881 = 2131230881;
    public static final int ID_2131230961 = 2131230961;
    public static final int ID_2131231053 = 2131231053;
    public static final int ID_2131231153 = 2131231153;
    public static final int ID_2131231318 = 2131231318;
    public static final int ID_2131231492 = 2131231492;
    public static final int ID_2131231556 = 2131231556;

    public static final int ID_2131230795 = 2131230795;
    public static final int ID_2131230882 = 2131230882;
    public static final int ID_2131230962 = 2131230962;
    public static final int ID_2131231054 = 2131231054;
    public static final int ID_2131231161 = 2131231161;
    public static final int ID_2131231319 = 2131231319;
    public static final int ID_2131231493 = 2131231493;
    public static final int ID_2131231557 = 2131231557;

    public static final int ID_2131230796 = 2131230796;
    public static final int ID_2131230883 = 2131230883;
    public static final int ID_2131230963 = 2131230963;
    public static final int ID_2131231059 = 2131231059;
    public static final int ID_2131231163 = 2131231163;
    public static final int ID_2131231320 = 2131231320;
    public static final int ID_2131231494 = 2131231494;
    public static final int ID_2131231558 = 2131231558;

    public static final int ID_2131230797 = 2131230797;
    public static final int ID_2131230884 = 2131230884;
    public static final int ID_2131230964 = 2131230964;
    public static final int ID_2131231060 = 2131231060;
    public static final int ID_2131231164 = 2131231164;
    public static final int ID_2131231321 = 2131231321;
    public static final int ID_2131231501 = 2131231501;
    public static final int ID_2131231559 = 2131231559;

    public static final int ID_2131230798 = 2131230798;
    public static final int ID_2131230885 = 2131230885;
    public static final int ID_2131230965 = 2131230965;
    public static final int ID_2131231061 = 2131231061;
    /**
     * transfer_address_text, transfer_label and transfer_date_label hold the three consecutive
     * values 2131231167, 2131231168 and 2131231169. They are independent literals, so renumbering
     * one does not shift the others.
     */
    public static final int transfer_address_text = 2131231167;
    public static final int ID_2131231347 = 2131231347;
    public static final int ID_2131231502 = 2131231502;
    public static final int ID_2131231560 = 2131231560;

    public static final int ID_2131230800 = 2131230800;
    public static final int ID_2131230886 = 2131230886;
    public static final int ID_2131230966 = 2131230966;
    public static final int ID_2131231063 = 2131231063;
    /**
     * Descriptively named literal, 2131231168, between transfer_address_text and
     * transfer_date_label.
     */
    public static final int transfer_label = 2131231168;
    public static final int ID_2131231348 = 2131231348;
    public static final int ID_2131231503 = 2131231503;
    public static final int ID_2131231561 = 2131231561;

    public static final int ID_2131230804 = 2131230804;
    public static final int ID_2131230887 = 2131230887;
    public static final int ID_2131230968 = 2131230968;
    public static final int ID_2131231066 = 2131231066;
    /**
     * Descriptively named literal, 2131231169, one below ID_2131231170 in the next run.
     */
    public static final int transfer_date_label = 2131231169;
    public static final int ID_2131231349 = 2131231349;
    public static final int ID_2131231504 = 2131231504;
    public static final int ID_2131231562 = 2131231562;

    public static final int ID_2131230805 = 2131230805;
    public static final int ID_2131230888 = 2131230888;
    public static final int ID_2131230974 = 2131230974;
    public static final int ID_2131231072 = 2131231072;
    public static final int ID_2131231170 = 2131231170;
    public static final int ID_2131231350 = 2131231350;
    public static final int ID_2131231505 = 2131231505;
    public static final int ID_2131231563 = 2131231563;

    public static final int ID_2131230806 = 2131230806;
    public static final int ID_2131230889 = 2131230889;
    public static final int ID_2131230975 = 2131230975;
    public static final int ID_2131231073 = 2131231073;
    public static final int ID_2131231171 = 2131231171;
    public static final int ID_2131231351 = 2131231351;
    public static final int ID_2131231506 = 2131231506;
    public static final int ID_2131231565 = 2131231565;

    public static final int ID_2131230807 = 2131230807;
    public static final int ID_2131230890 = 2131230890;
    public static final int ID_2131230976 = 2131230976;
    public static final int ID_2131231074 = 2131231074;
    public static final int ID_2131231175 = 2131231175;
    public static final int ID_2131231352 = 2131231352;
    public static final int ID_2131231507 = 2131231507;
    public static final int ID_2131231566 = 2131231566;

    public static final int ID_2131230808 = 2131230808;
    public static final int ID_2131230891 = 2131230891;
    public static final int ID_2131230979 = 2131230979;
    public static final int ID_2131231075 = 2131231075;
    public static final int ID_2131231176 = 2131231176;
    public static final int ID_2131231353 = 2131231353;
    public static final int ID_2131231508 = 2131231508;
    public static final int ID_2131231567 = 2131231567;

    public static final int ID_2131230809 = 2131230809;
    public static final int ID_2131230892 = 2131230892;
    public static final int ID_2131230980 = 2131230980;
    public static final int ID_2131231083 = 2131231083;
    public static final int ID_2131231177 = 2131231177;
    public static final int ID_2131231354 = 2131231354;
    public static final int ID_2131231509 = 2131231509;
    public static final int ID_2131231568 = 2131231568;

    public static final int ID_2131230810 = 2131230810;
    public static final int ID_2131230893 = 2131230893;
    public static final int ID_2131230981 = 2131230981;
    public static final int ID_2131231084 = 2131231084;
    public static final int ID_2131231178 = 2131231178;
    public static final int ID_2131231355 = 2131231355;
    public static final int ID_2131231510 = 2131231510;
    /**
     * Last literal field. Below this point every value comes from R.id, so the rule that the name
     * spells the value no longer holds.
     */
    public static final int ID_2131231569 = 2131231569;

    // Names the code reads; each one is the generated id of the resource it names.
    public static final int ACCOUNT_TYPES_CONTAINER = R.id.ACCOUNT_TYPES_CONTAINER;
    /**
     * From here to the end each field reads its value from R.id instead of a literal. Whether Java
     * also copies such a value into callers at compile time depends on whether the R.id field is
     * itself a constant, which is not decided in this class. Each R.id name used must exist, or
     * this class fails to compile.
     */
    public static final int BACK_BUTTON = R.id.BACK_BUTTON;
    public static final int CANCEL_BUTTON = R.id.CANCEL_BUTTON;
    /**
     * CONFIRM_BUTTON, button_confirm, confirmButton and confirm_button are four separate fields,
     * each reading its own R.id entry. Using the wrong one still compiles but targets a different
     * resource, so match the field to the resource name used where the view is declared.
     */
    public static final int CONFIRM_BUTTON = R.id.CONFIRM_BUTTON;
    /**
     * DIALOG_CONTAINER, dialogContainer and dialog_container are distinct fields that read three
     * different R.id names; they are not aliases of one value.
     */
    public static final int DIALOG_CONTAINER = R.id.DIALOG_CONTAINER;
    public static final int EMAIL_INPUT = R.id.EMAIL_INPUT;
    /**
     * Java names are case sensitive, so ERROR_TEXT, errorText and error_text are three fields that
     * read three R.id entries.
     */
    public static final int ERROR_TEXT = R.id.ERROR_TEXT;
    public static final int INDICATOR_CONTAINER = R.id.INDICATOR_CONTAINER;
    public static final int LINK_OPTIONS_CONTAINER = R.id.LINK_OPTIONS_CONTAINER;
    public static final int LOGIN_INPUT = R.id.LOGIN_INPUT;
    public static final int LOGOUT_BUTTON = R.id.LOGOUT_BUTTON;
    /**
     * MESSAGE and the lower-case message field below are two fields that read two R.id entries,
     * for the same case-sensitivity reason.
     */
    public static final int MESSAGE = R.id.MESSAGE;
    /**
     * NEXT_BUTTON, nextButton and next_button each read a different R.id name; a rename in the
     * resource files must be matched against the exact spelling here.
     */
    public static final int NEXT_BUTTON = R.id.NEXT_BUTTON;
    public static final int PICKUP_BUTTON = R.id.PICKUP_BUTTON;
    public static final int PROGRESS_OVERLAY = R.id.PROGRESS_OVERLAY;
    public static final int REGISTRATION_CONTENT = R.id.REGISTRATION_CONTENT;
    public static final int REGISTRATION_PAGER = R.id.REGISTRATION_PAGER;
    public static final int REGISTRATION_PROGRESS = R.id.REGISTRATION_PROGRESS;
    public static final int RELOGIN_BUTTON = R.id.RELOGIN_BUTTON;
    public static final int RELOGIN_OPTIONS_CONTAINER = R.id.RELOGIN_OPTIONS_CONTAINER;
    /**
     * RESEND_LINK_BUTTON, resendButton and resend_button read three different R.id names.
     */
    public static final int RESEND_LINK_BUTTON = R.id.RESEND_LINK_BUTTON;
    public static final int SHOW_PASSWORD_BUTTON = R.id.SHOW_PASSWORD_BUTTON;
    public static final int SUB_MESSAGE = R.id.SUB_MESSAGE;
    /**
     * TOOLBAR and the lower-case toolbar field read two different R.id entries.
     */
    public static final int TOOLBAR = R.id.TOOLBAR;
    /**
     * Upper-case names sit before the lower-case and mixed-case ones; a repeated field name is a
     * compile error, but a near match that differs only in case or underscores is not, so check
     * for both before adding a field.
     */
    public static final int VIEW_PAGE_INDICATOR = R.id.VIEW_PAGE_INDICATOR;
    public static final int account_info_text = R.id.account_info_text;
    public static final int account_mop = R.id.account_mop;
    public static final int account_name = R.id.account_name;
    public static final int account_type_text = R.id.account_type_text;
    public static final int action = R.id.action;
    public static final int action_button_container = R.id.action_button_container;
    public static final int action_current_navigation = R.id.action_current_navigation;
    public static final int action_my_location = R.id.action_my_location;
    public static final int action_options = R.id.action_options;
    public static final int actions_container = R.id.actions_container;
    public static final int actions_section = R.id.actions_section;
    public static final int add_card = R.id.add_card;
    public static final int add_card_button = R.id.add_card_button;
    public static final int add_comment = R.id.add_comment;
    public static final int address_input = R.id.address_input;
    public static final int address_text = R.id.address_text;
    public static final int address_title = R.id.address_title;
    public static final int alert_container = R.id.alert_container;
    public static final int alias = R.id.alias;
    public static final int app_bar_layout = R.id.app_bar_layout;
    public static final int balance = R.id.balance;
    public static final int billingAddressField = R.id.billingAddressField;
    public static final int booking_icon = R.id.booking_icon;
    public static final int booking_list = R.id.booking_list;
    public static final int booking_notes = R.id.booking_notes;
    public static final int business_button = R.id.business_button;
    public static final int business_profile_button = R.id.business_profile_button;
    public static final int business_toolbar = R.id.business_toolbar;
    public static final int button = R.id.button;
    public static final int button_apply = R.id.button_apply;
    /**
     * button_confirm reads a different R.id entry from CONFIRM_BUTTON, confirmButton and
     * confirm_button.
     */
    public static final int button_confirm = R.id.button_confirm;
    public static final int button_container = R.id.button_container;
    public static final int button_ok = R.id.button_ok;
    public static final int button_reset = R.id.button_reset;
    public static final int button_row = R.id.button_row;
    /**
     * button_submit is one of three submit fields, alongside submitButton and submit_button, each
     * with its own R.id source.
     */
    public static final int button_submit = R.id.button_submit;
    public static final int cancel_reason_text = R.id.cancel_reason_text;
    public static final int cancellation_text = R.id.cancellation_text;
    public static final int capacity_text = R.id.capacity_text;
    public static final int cardNumberField = R.id.cardNumberField;
    public static final int card_list_container = R.id.card_list_container;
    public static final int cards_container = R.id.cards_container;
    public static final int cash_option = R.id.cash_option;
    public static final int changePasswordButton = R.id.changePasswordButton;
    public static final int check_mark = R.id.check_mark;
    public static final int child_fragment_container = R.id.child_fragment_container;
    public static final int choose_account_button = R.id.choose_account_button;
    public static final int close = R.id.close;
    public static final int collapsing_toolbar = R.id.collapsing_toolbar;
    /**
     * confirmButton and confirm_button differ only in style of name but read separate R.id
     * entries.
     */
    public static final int confirmButton = R.id.confirmButton;
    public static final int confirm_button = R.id.confirm_button;
    public static final int container = R.id.container;
    public static final int container_comment = R.id.container_comment;
    public static final int content = R.id.content;
    public static final int content_frame = R.id.content_frame;
    public static final int continueButton = R.id.continueButton;
    public static final int count = R.id.count;
    public static final int count_container = R.id.count_container;
    public static final int countryContainer = R.id.countryContainer;
    public static final int countryFlag = R.id.countryFlag;
    public static final int country_list = R.id.country_list;
    public static final int country_name = R.id.country_name;
    public static final int dayWheel = R.id.dayWheel;
    public static final int departureAirportLabel = R.id.departureAirportLabel;
    public static final int description = R.id.description;
    public static final int description_text = R.id.description_text;
    public static final int destination_text = R.id.destination_text;
    public static final int dial_code = R.id.dial_code;
    /**
     * dialogContainer and dialog_container read separate R.id entries, as does DIALOG_CONTAINER.
     */
    public static final int dialogContainer = R.id.dialogContainer;
    public static final int dialog_container = R.id.dialog_container;
    public static final int discount_text = R.id.discount_text;
    public static final int dispatch_container = R.id.dispatch_container;
    public static final int dispatch_status_text = R.id.dispatch_status_text;
    public static final int driver = R.id.driver;
    public static final int driver_avatar = R.id.driver_avatar;
    public static final int driver_name_text = R.id.driver_name_text;
    public static final int driver_photo_view = R.id.driver_photo_view;
    public static final int dropoff_address = R.id.dropoff_address;
    public static final int dropoff_container = R.id.dropoff_container;
    public static final int dropoff_note_text = R.id.dropoff_note_text;
    public static final int edit_address = R.id.edit_address;
    public static final int edit_container = R.id.edit_container;
    public static final int edit_text_input = R.id.edit_text_input;
    public static final int email = R.id.email;
    public static final int empty = R.id.empty;
    public static final int empty_cards = R.id.empty_cards;
    public static final int empty_view = R.id.empty_view;
    public static final int errorContainer = R.id.errorContainer;
    /**
     * errorText and error_text each read their own R.id entry; errorContainer and error_container
     * form the same kind of pair.
     */
    public static final int errorText = R.id.errorText;
    public static final int error_container = R.id.error_container;
    public static final int error_text = R.id.error_text;
    public static final int error_view = R.id.error_view;
    public static final int eta_container = R.id.eta_container;
    public static final int eta_text = R.id.eta_text;
    public static final int expiryField = R.id.expiryField;
    public static final int extraTimeContainer = R.id.extraTimeContainer;
    public static final int extraTimePicker = R.id.extraTimePicker;
    public static final int extraTimeToolbar = R.id.extraTimeToolbar;
    public static final int extra_detail_text = R.id.extra_detail_text;
    public static final int extra_time_text = R.id.extra_time_text;
    public static final int extras_container = R.id.extras_container;
    public static final int fail_reasons = R.id.fail_reasons;
    public static final int fare_container = R.id.fare_container;
    public static final int favorites_list = R.id.favorites_list;
    public static final int favorites_loading = R.id.favorites_loading;
    public static final int firstOption = R.id.firstOption;
    public static final int first_name = R.id.first_name;
    public static final int flightDatesProgress = R.id.flightDatesProgress;
    public static final int flightDetailsContainer = R.id.flightDetailsContainer;
    public static final int flightDetailsToolbar = R.id.flightDetailsToolbar;
    public static final int flightHeaderLabel = R.id.flightHeaderLabel;
    public static final int flightNumberInput = R.id.flightNumberInput;
    public static final int flightSubLabel = R.id.flightSubLabel;
    public static final int flight_check_button = R.id.flight_check_button;
    public static final int flight_check_layout = R.id.flight_check_layout;
    public static final int flight_info_text = R.id.flight_info_text;
    public static final int flight_number = R.id.flight_number;
    public static final int flight_number_text = R.id.flight_number_text;
    public static final int flight_status_text = R.id.flight_status_text;
    public static final int footer_progress = R.id.footer_progress;
    public static final int footer_text = R.id.footer_text;
    /**
     * fragmentContainer and fragment_container read separate R.id entries, and
     * child_fragment_container is a third, unrelated field.
     */
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int fragment_container = R.id.fragment_container;
    public static final int header_background = R.id.header_background;
    public static final int header_info_view = R.id.header_info_view;
    public static final int header_title = R.id.header_title;
    public static final int hold_off_layout = R.id.hold_off_layout;
    public static final int hold_off_text = R.id.hold_off_text;
    public static final int holderNameField = R.id.holderNameField;
    public static final int hourWheel = R.id.hourWheel;
    public static final int hours = R.id.hours;
    public static final int icon_holder = R.id.icon_holder;
    public static final int icon_service = R.id.icon_service;
    public static final int icon_view = R.id.icon_view;
    public static final int image_button_toggle = R.id.image_button_toggle;
    public static final int image_checked = R.id.image_checked;
    public static final int info_container = R.id.info_container;
    public static final int info_text = R.id.info_text;
    public static final int inputContainer = R.id.inputContainer;
    public static final int landingTimeWheel = R.id.landingTimeWheel;
    public static final int landingTimeWheelContainer = R.id.landingTimeWheelContainer;
    public static final int last_name = R.id.last_name;
    public static final int link_container = R.id.link_container;
    public static final int listOnlyContainer = R.id.listOnlyContainer;
    public static final int locked_container = R.id.locked_container;
    public static final int logged_in_button = R.id.logged_in_button;
    public static final int logged_in_text = R.id.logged_in_text;
    public static final int login_button = R.id.login_button;
    public static final int loyalty_cards = R.id.loyalty_cards;
    public static final int loyalty_text = R.id.loyalty_text;
    public static final int main_container = R.id.main_container;
    public static final int map_buttons_container = R.id.map_buttons_container;
    public static final int map_container = R.id.map_container;
    public static final int map_hint = R.id.map_hint;
    public static final int map_overlay = R.id.map_overlay;
    public static final int map_photo_icon = R.id.map_photo_icon;
    public static final int map_pin = R.id.map_pin;
    /**
     * message, messageText and message_text are separate fields reading three R.id names, besides
     * the upper-case MESSAGE.
     */
    public static final int message = R.id.message;
    public static final int messageContainer = R.id.messageContainer;
    public static final int messageText = R.id.messageText;
    public static final int message_text = R.id.message_text;
    public static final int minuteWheel = R.id.minuteWheel;
    public static final int name = R.id.name;
    public static final int nameContainer = R.id.nameContainer;
    /**
     * nameInput and name_input read separate R.id entries, and name_field is yet another.
     */
    public static final int nameInput = R.id.nameInput;
    public static final int name_field = R.id.name_field;
    public static final int name_icon = R.id.name_icon;
    public static final int name_input = R.id.name_input;
    public static final int name_state_icon = R.id.name_state_icon;
    public static final int negativeButtons = R.id.negativeButtons;
    /**
     * nextButton and next_button read separate R.id entries.
     */
    public static final int nextButton = R.id.nextButton;
    public static final int next_button = R.id.next_button;
    public static final int no_cards_container = R.id.no_cards_container;
    public static final int note_divider = R.id.note_divider;
    public static final int note_row = R.id.note_row;
    public static final int note_text = R.id.note_text;
    public static final int notesInput = R.id.notesInput;
    public static final int notes_container = R.id.notes_container;
    public static final int notes_placeholder = R.id.notes_placeholder;
    public static final int notes_view = R.id.notes_view;
    public static final int options = R.id.options;
    public static final int origin_text = R.id.origin_text;
    /**
     * pageIndicator and page_indicator read separate R.id entries, and VIEW_PAGE_INDICATOR and
     * INDICATOR_CONTAINER are two more.
     */
    public static final int pageIndicator = R.id.pageIndicator;
    public static final int page_indicator = R.id.page_indicator;
    public static final int pager = R.id.pager;
    public static final int pager_controls = R.id.pager_controls;
    public static final int parameters_container = R.id.parameters_container;
    public static final int passenger_count_text = R.id.passenger_count_text;
    public static final int passengersList = R.id.passengersList;
    public static final int password = R.id.password;
    public static final int passwordVisibilityToggle = R.id.passwordVisibilityToggle;
    public static final int phone = R.id.phone;
    public static final int phoneCode = R.id.phoneCode;
    public static final int phoneContainer = R.id.phoneContainer;
    public static final int photo = R.id.photo;
    public static final int photo_zoom_container = R.id.photo_zoom_container;
    public static final int picker_frame = R.id.picker_frame;
    public static final int pickup_address = R.id.pickup_address;
    public static final int pickup_address_text = R.id.pickup_address_text;
    public static final int pickup_date_text = R.id.pickup_date_text;
    public static final int pickup_details_text = R.id.pickup_details_text;
    public static final int pickup_note_text = R.id.pickup_note_text;
    public static final int pickup_time_text = R.id.pickup_time_text;
    public static final int points = R.id.points;
    public static final int positiveButtons = R.id.positiveButtons;
    public static final int postcodeField = R.id.postcodeField;
    public static final int prebook_layout = R.id.prebook_layout;
    public static final int price_container = R.id.price_container;
    public static final int primary_button = R.id.primary_button;
    public static final int primary_section = R.id.primary_section;
    public static final int private_button = R.id.private_button;
    public static final int private_profile_button = R.id.private_profile_button;
    public static final int profileContainer = R.id.profileContainer;
    public static final int profileName = R.id.profileName;
    public static final int profilePhone = R.id.profilePhone;
    public static final int profileSubtitle = R.id.profileSubtitle;
    public static final int profileTitle = R.id.profileTitle;
    public static final int profile_header = R.id.profile_header;
    public static final int progress = R.id.progress;
    public static final int progress_container = R.id.progress_container;
    public static final int progress_view = R.id.progress_view;
    public static final int promo_code = R.id.promo_code;
    public static final int promo_container = R.id.promo_container;
    public static final int promo_view = R.id.promo_view;
    public static final int quaternary_button = R.id.quaternary_button;
    public static final int quick_actions_container = R.id.quick_actions_container;
    public static final int rating_bar = R.id.rating_bar;
    public static final int recycler_click_helper = R.id.recycler_click_helper;
    public static final int recycler_view = R.id.recycler_view;
    public static final int referenceCheck = R.id.referenceCheck;
    public static final int referenceInput = R.id.referenceInput;
    public static final int referenceList = R.id.referenceList;
    public static final int referenceValue = R.id.referenceValue;
    public static final int reference_text = R.id.reference_text;
    public static final int references_list = R.id.references_list;
    public static final int requesting_button = R.id.requesting_button;
    public static final int requesting_text = R.id.requesting_text;
    /**
     * resendButton and resend_button read separate R.id entries.
     */
    public static final int resendButton = R.id.resendButton;
    public static final int resend_button = R.id.resend_button;
    public static final int response_time = R.id.response_time;
    public static final int ride_info_container = R.id.ride_info_container;
    public static final int ride_note_text = R.id.ride_note_text;
    public static final int ride_status_text = R.id.ride_status_text;
    public static final int route_container = R.id.route_container;
    public static final int route_section_container = R.id.route_section_container;
    /**
     * saveButton and save_button read separate R.id entries; saveNotesButton and
     * savePassengersButton are further fields of their own.
     */
    public static final int saveButton = R.id.saveButton;
    public static final int saveNotesButton = R.id.saveNotesButton;
    public static final int savePassengersButton = R.id.savePassengersButton;
    public static final int save_button = R.id.save_button;
    public static final int scanButton = R.id.scanButton;
    /**
     * The camel-case search fields and their underscore twins, searchContainer with
     * search_container, searchField with search_field and searchHint with search_hint, each read
     * their own R.id entry.
     */
    public static final int searchContainer = R.id.searchContainer;
    public static final int searchField = R.id.searchField;
    public static final int searchHint = R.id.searchHint;
    public static final int search_container = R.id.search_container;
    public static final int search_field = R.id.search_field;
    public static final int search_hint = R.id.search_hint;
    public static final int search_view = R.id.search_view;
    public static final int secondOption = R.id.secondOption;
    public static final int secondary_button = R.id.secondary_button;
    public static final int secondary_container = R.id.secondary_container;
    public static final int secondary_info_text = R.id.secondary_info_text;
    public static final int securityCodeField = R.id.securityCodeField;
    public static final int selectFlightButton = R.id.selectFlightButton;
    public static final int send_button = R.id.send_button;
    public static final int service_name = R.id.service_name;
    public static final int servicesPager = R.id.servicesPager;
    public static final int servicesToolbar = R.id.servicesToolbar;
    public static final int signCounter = R.id.signCounter;
    public static final int skipButton = R.id.skipButton;
    public static final int special_addresses = R.id.special_addresses;
    public static final int special_addresses_empty = R.id.special_addresses_empty;
    public static final int spinner = R.id.spinner;
    public static final int status = R.id.status;
    public static final int status_badge_text = R.id.status_badge_text;
    public static final int status_container = R.id.status_container;
    public static final int stop_action = R.id.stop_action;
    public static final int stop_container = R.id.stop_container;
    public static final int stop_icon = R.id.stop_icon;
    public static final int stop_status = R.id.stop_status;
    public static final int stop_title = R.id.stop_title;
    public static final int stops_list = R.id.stops_list;
    public static final int strikethrough_price_text = R.id.strikethrough_price_text;
    /**
     * submitButton and submit_button read separate R.id entries.
     */
    public static final int submitButton = R.id.submitButton;
    public static final int submit_button = R.id.submit_button;
    public static final int subscription_container = R.id.subscription_container;
    public static final int subtitle_text = R.id.subtitle_text;
    public static final int success_msg = R.id.success_msg;
    public static final int success_title = R.id.success_title;
    public static final int summaryEmail = R.id.summaryEmail;
    public static final int summaryPassword = R.id.summaryPassword;
    public static final int summaryPhone = R.id.summaryPhone;
    public static final int summaryUsername = R.id.summaryUsername;
    public static final int summary_status_text = R.id.summary_status_text;
    public static final int summary_text = R.id.summary_text;
    public static final int swipe_layout = R.id.swipe_layout;
    public static final int tertiary_button = R.id.tertiary_button;
    public static final int text_checked = R.id.text_checked;
    public static final int text_comment = R.id.text_comment;
    public static final int text_question = R.id.text_question;
    public static final int text_view_error = R.id.text_view_error;
    public static final int time_picker = R.id.time_picker;
    public static final int timer = R.id.timer;
    public static final int title = R.id.title;
    public static final int title_text = R.id.title_text;
    public static final int toggle_button = R.id.toggle_button;
    /**
     * toolbar reads R.id.toolbar; toolbarInner on the next line is the only field here whose name
     * differs from the R.id name it reads.
     */
    public static final int toolbar = R.id.toolbar;
    /**
     * The field is named toolbarInner but reads R.id.toolbar_inner, so a text search for
     * toolbar_inner finds this line while references in Java use toolbarInner; keep both spellings
     * in mind when renaming.
     */
    public static final int toolbarInner = R.id.toolbar_inner;
    public static final int toolbarTitle = R.id.toolbarTitle;
    public static final int tracking_container = R.id.tracking_container;
    public static final int trip_type_text = R.id.trip_type_text;
    public static final int value = R.id.value;
    public static final int vehicle_detail_text = R.id.vehicle_detail_text;
    public static final int vehicle_model_text = R.id.vehicle_model_text;
    public static final int view_pager = R.id.view_pager;
    /**
     * warningContainer, warningText, warning_layout and warning_text are four separate fields with
     * four R.id sources.
     */
    public static final int warningContainer = R.id.warningContainer;
    public static final int warningText = R.id.warningText;
    public static final int warning_layout = R.id.warning_layout;
    public static final int warning_text = R.id.warning_text;
    /**
     * Last field of the class. A new R.id-backed field needs a matching R.id entry, and it cannot
     * be used where Java requires a compile-time constant unless that R.id field is itself a
     * constant.
     */
    public static final int wheel = R.id.wheel;
}
