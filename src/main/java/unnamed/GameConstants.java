/*
 * Holds screen layout values in pixels as public mutable statics that other classes read directly;
 * every member is static, so the constructor sets nothing up.
 */
package unnamed;

public class GameConstants {
    public static boolean exitAfterDemo = false;
    /**
     * MENU_START_Y, MENU_ITEM_SPACING and laneGap to highScoreRowSpacing are bytes and must stay
     * within -128..127, while the SlotStack arm positions S0_X to S23_Y are ints.
     */
    public static byte MENU_START_Y = 55;
    public static byte MENU_ITEM_SPACING = 7;
    public static byte laneGap = 10;
    public static byte laneTop = 5;
    public static byte omnibotY = 50;
    public static byte omnibotBottomInset = 18;
    public static byte backgroundY = 94;
    public static byte summaryInsetX = 3;
    public static byte summaryInsetY = 45;
    public static byte summaryTextX = 15;
    public static byte highScoreRows = 5;
    public static byte highScoreMarginX = 10;
    public static byte highScoreTop = 35;
    public static byte highScoreRowSpacing = 15;
    /**
     * Twenty-four arm positions in two columns of twelve. S0 to S11 step y from 85 to 195 by 10,
     * while x bows in from 30 to 2 at S5 and S6 and back out to 30. S12 to S23 reuse the same y
     * values with x mirrored as 158 minus the left x, so S5 at x 2 pairs with S17 at x 156, and S0
     * at 30 with S12 at 128.
     */
    public static int S0_X = 30;
    public static int S0_Y = 85;
    public static int S1_X = 20;
    public static int S1_Y = 95;
    public static int S2_X = 15;
    public static int S2_Y = 105;
    public static int S3_X = 8;
    public static int S3_Y = 115;
    public static int S4_X = 4;
    public static int S4_Y = 125;
    public static int S5_X = 2;
    public static int S5_Y = 135;
    public static int S6_X = 2;
    public static int S6_Y = 145;
    public static int S7_X = 4;
    public static int S7_Y = 155;
    public static int S8_X = 8;
    public static int S8_Y = 165;
    public static int S9_X = 15;
    public static int S9_Y = 175;
    public static int S10_X = 20;
    public static int S10_Y = 185;
    public static int S11_X = 30;
    public static int S11_Y = 195;
    public static int S12_X = 128;
    public static int S12_Y = 85;
    public static int S13_X = 138;
    public static int S13_Y = 95;
    public static int S14_X = 143;
    public static int S14_Y = 105;
    public static int S15_X = 150;
    public static int S15_Y = 115;
    public static int S16_X = 154;
    public static int S16_Y = 125;
    public static int S17_X = 156;
    public static int S17_Y = 135;
    public static int S18_X = 156;
    public static int S18_Y = 145;
    public static int S19_X = 154;
    public static int S19_Y = 155;
    public static int S20_X = 150;
    public static int S20_Y = 165;
    public static int S21_X = 143;
    public static int S21_Y = 175;
    public static int S22_X = 138;
    public static int S22_Y = 185;
    public static int S23_X = 128;
    public static int S23_Y = 195;
    /**
     * Twenty pod positions in pixels. EnemyField converts them with toFixed once, at construction,
     * and pod i takes podXi and podYi. Index order is also start order, because event 30 starts
     * pods by increasing index 75 ms apart. Pod 0 at (38, 70) appears first and pod 19 at (89, 78)
     * last.
     */
    public static int podX0 = 38;
    public static int podY0 = 70;
    public static int podX1 = 82;
    public static int podY1 = 55;
    public static int podX2 = 65;
    public static int podY2 = 85;
    public static int podX3 = 112;
    public static int podY3 = 60;
    public static int podX4 = 55;
    public static int podY4 = 88;
    public static int podX5 = 132;
    public static int podY5 = 75;
    public static int podX6 = 45;
    public static int podY6 = 92;
    public static int podX7 = 92;
    public static int podY7 = 77;
    public static int podX8 = 64;
    public static int podY8 = 85;
    public static int podX9 = 122;
    public static int podY9 = 80;
    public static int podX10 = 52;
    public static int podY10 = 93;
    public static int podX11 = 45;
    public static int podY11 = 74;
    public static int podX12 = 128;
    public static int podY12 = 95;
    public static int podX13 = 89;
    public static int podY13 = 72;
    public static int podX14 = 45;
    public static int podY14 = 96;
    public static int podX15 = 128;
    public static int podY15 = 74;
    public static int podX16 = 56;
    public static int podY16 = 88;
    public static int podX17 = 115;
    public static int podY17 = 78;
    public static int podX18 = 48;
    public static int podY18 = 82;
    public static int podX19 = 89;
    public static int podY19 = 78;

    public GameConstants() {
    }

}
