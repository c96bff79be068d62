package unnamed;

public class KeyMap {

    public static final int actionNone = 0;
    public static final int actionLeft = 1;
    public static final int actionRight = 2;
    public static final int actionUp = 3;
    public static final int actionDown = 5;
    public static final int actionFire = 10;
    public static final int actionJump = 12;
    public static final int actionPause = 14;
    public static final int actionBack = 16;

    /**
     * Set by GameMidlet when the JumpCheat application property is "on".
     */
    public static boolean jumpCheat = false;

    /**
     * Codes without a case return -1. Digits map in order to 8 through 17, so '2', '4', '6' and
     * '8' yield the same values as actionFire, actionJump, actionPause and actionBack.
     */
    public static int mapKeyCode(int code) {
        int key = -1;
        switch (code) {
            case -1:
                key = actionNone;
                break;
            case -2:
                key = actionLeft;
                break;
            case -3:
                key = actionRight;
                break;
            case -4:
                key = actionUp;
                break;
            // -6, '*' and '#' give 4, 6 and 7, values without a named constant.
            case -6:
                key = 4;
                break;
            case '0':
                key = 8;
                break;
            case '1':
                key = 9;
                break;
            case '2':
                key = 10;
                break;
            case '3':
                key = 11;
                break;
            case '4':
                key = 12;
                break;
            case '5':
                key = 13;
                break;
            case '6':
                key = 14;
                break;
            case '7':
                key = 15;
                break;
            case '8':
                key = 16;
                break;
            case '9':
                key = 17;
                break;
            case '*':
                key = 6;
                break;
            case '#':
                key = 7;
                break;
            case -7:
                key = actionDown;
                break;
        }
        return key;
    }
}
