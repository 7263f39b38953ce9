/*
 * Holds four-digit account code strings as public static fields, and each field's name ends in the
 * code it holds. The codes fall into 0000, 0005 and 0006, then the 11xx through 18xx ranges. The
 * fields are not final, so a reassignment anywhere is seen by every reader.
 */
package com.welnenor.hesaptut.common.currency;

public class AccountCodes {
    public static String accountCode0000 = "0000";

    /**
     * The 11xx group has 1100, 1102 and 1103 only, with no field for 1101.
     */
    public static String accountCode1100 = "1100";

    public static String accountCode1102 = "1102";
    public static String accountCode1103 = "1103";

    /**
     * 1201 stands apart from the rest of the 12xx group. The rest runs 1200 to 1209 with 1207
     * declared between 1202 and 1203. Declaration order has no effect on the values.
     */
    public static String accountCode1201 = "1201";

    public static String accountCode1200 = "1200";
    public static String accountCode1202 = "1202";
    public static String accountCode1207 = "1207";
    public static String accountCode1203 = "1203";
    public static String accountCode1204 = "1204";
    public static String accountCode1205 = "1205";
    public static String accountCode1206 = "1206";
    public static String accountCode1208 = "1208";
    public static String accountCode1209 = "1209";

    /**
     * 13xx covers every code from 1301 to 1315, with 1314 declared right after 1302.
     */
    public static String accountCode1301 = "1301";
    public static String accountCode1302 = "1302";
    public static String accountCode1314 = "1314";
    public static String accountCode1303 = "1303";
    public static String accountCode1304 = "1304";
    public static String accountCode1305 = "1305";
    public static String accountCode1306 = "1306";
    public static String accountCode1307 = "1307";
    public static String accountCode1308 = "1308";
    public static String accountCode1309 = "1309";
    public static String accountCode1310 = "1310";
    public static String accountCode1311 = "1311";
    public static String accountCode1312 = "1312";
    public static String accountCode1313 = "1313";
    public static String accountCode1315 = "1315";

    /**
     * 14xx holds 1401 to 1423 plus 1425, 1430 and 1431. There are no fields for 1424 or 1426 to
     * 1429, and 1425 is declared second.
     */
    public static String accountCode1401 = "1401";
    public static String accountCode1425 = "1425";
    public static String accountCode1402 = "1402";
    public static String accountCode1403 = "1403";
    public static String accountCode1404 = "1404";
    public static String accountCode1405 = "1405";
    public static String accountCode1406 = "1406";
    public static String accountCode1407 = "1407";
    public static String accountCode1408 = "1408";
    public static String accountCode1409 = "1409";
    public static String accountCode1410 = "1410";
    public static String accountCode1411 = "1411";
    public static String accountCode1412 = "1412";
    public static String accountCode1413 = "1413";
    public static String accountCode1414 = "1414";
    public static String accountCode1415 = "1415";
    public static String accountCode1416 = "1416";
    public static String accountCode1417 = "1417";
    public static String accountCode1418 = "1418";
    public static String accountCode1419 = "1419";
    public static String accountCode1420 = "1420";
    public static String accountCode1421 = "1421";
    public static String accountCode1422 = "1422";
    public static String accountCode1423 = "1423";
    public static String accountCode1430 = "1430";
    public static String accountCode1431 = "1431";

    /**
     * The 15xx to 18xx groups each open with a round x00 code followed by consecutive codes: up to
     * 1503, 1603, 1702 and 1802.
     */
    public static String accountCode1500 = "1500";
    public static String accountCode1501 = "1501";
    public static String accountCode1502 = "1502";
    public static String accountCode1503 = "1503";

    public static String accountCode1600 = "1600";
    public static String accountCode1601 = "1601";
    public static String accountCode1602 = "1602";
    public static String accountCode1603 = "1603";

    public static String accountCode1700 = "1700";
    public static String accountCode1701 = "1701";
    public static String accountCode1702 = "1702";

    public static String accountCode1800 = "1800";
    public static String accountCode1801 = "1801";
    public static String accountCode1802 = "1802";

    /**
     * With 0000, these are the only codes outside the 11xx to 18xx ranges.
     */
    public static String accountCode0005 = "0005";
    public static String accountCode0006 = "0006";
}
