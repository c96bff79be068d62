package unnamed;

/**
 * Public static and not final, so any class can change these values at runtime.
 */
public class GameConstants {
    public static boolean debugMode = false;
    /**
     * levelTuning01 to 14 are bytes and must stay within -128..127, while 15 to 62 are ints.
     */
    public static byte levelTuning01 = 55;
    public static byte levelTuning02 = 7;
    public static byte levelTuning03 = 10;
    public static byte levelTuning04 = 5;
    public static byte levelTuning05 = 50;
    public static byte levelTuning06 = 18;
    public static byte levelTuning07 = 94;
    public static byte levelTuning08 = 3;
    public static byte levelTuning09 = 45;
    public static byte levelTuning10 = 15;
    public static byte levelTuning11 = 5;
    public static byte levelTuning12 = 10;
    public static byte levelTuning13 = 35;
    public static byte levelTuning14 = 15;
    public static int levelTuning15 = 30;
    public static int levelTuning16 = 85;
    public static int levelTuning17 = 20;
    public static int levelTuning18 = 95;
    public static int levelTuning19 = 15;
    public static int levelTuning20 = 105;
    public static int levelTuning21 = 8;
    public static int levelTuning22 = 115;
    public static int levelTuning23 = 4;
    public static int levelTuning24 = 125;
    public static int levelTuning25 = 2;
    public static int levelTuning26 = 135;
    public static int levelTuning27 = 2;
    public static int levelTuning28 = 145;
    public static int levelTuning29 = 4;
    public static int levelTuning30 = 155;
    public static int levelTuning31 = 8;
    public static int levelTuning32 = 165;
    public static int levelTuning33 = 15;
    public static int levelTuning34 = 175;
    public static int levelTuning35 = 20;
    public static int levelTuning36 = 185;
    public static int levelTuning37 = 30;
    public static int levelTuning38 = 195;
    public static int levelTuning39 = 128;
    public static int levelTuning40 = 85;
    public static int levelTuning41 = 138;
    public static int levelTuning42 = 95;
    public static int levelTuning43 = 143;
    public static int levelTuning44 = 105;
    public static int levelTuning45 = 150;
    public static int levelTuning46 = 115;
    public static int levelTuning47 = 154;
    public static int levelTuning48 = 125;
    public static int levelTuning49 = 156;
    public static int levelTuning50 = 135;
    public static int levelTuning51 = 156;
    public static int levelTuning52 = 145;
    public static int levelTuning53 = 154;
    public static int levelTuning54 = 155;
    public static int levelTuning55 = 150;
    public static int levelTuning56 = 165;
    public static int levelTuning57 = 143;
    public static int levelTuning58 = 175;
    public static int levelTuning59 = 138;
    public static int levelTuning60 = 185;
    public static int levelTuning61 = 128;
    public static int levelTuning62 = 195;
    /**
     * Whole-pixel pod positions, read once by EnemyField.layoutPods when the field is built, so
     * later changes do not move existing pods. Pair k belongs to pod k, and there must be 20 pairs
     * to match the pod array.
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
