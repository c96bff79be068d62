/*
 * Translates device key codes into a small set of game key indices, keeping some of those indices
 * as named constants. Negative codes -1 to -4 become the four directions 0 to 3, and -7 becomes
 * keyRightSoft. Indices 4, 6, 7 and the odd digits from 9 upward have no named constant here, so
 * they appear only as raw numbers.
 */
package unnamed;

public class KeyMap {

    public static final int keyUp = 0;
    public static final int keyDown = 1;
    public static final int keyLeft = 2;
    public static final int keyRight = 3;
    public static final int keyRightSoft = 5;
    public static final int keyNum2 = 10;
    public static final int keyNum4 = 12;
    public static final int keyNum6 = 14;
    public static final int keyNum8 = 16;

    public static boolean jumpCheat = false;

    /**
     * Codes without a case return -1. Digits map in order to 8 through 17, so '2', '4', '6' and
     * '8' yield keyNum2, keyNum4, keyNum6 and keyNum8.
     */
    public static int mapKeyCode(int code) {
        int key = -1;
        // Character cases compare against the code's character value, so a key that reports '5'
        // maps to 13. A code such as -5 matches no case and keeps -1.
        switch (code) {
            case -1:
                key = keyUp;
                break;
            case -2:
                key = keyDown;
                break;
            case -3:
                key = keyLeft;
                break;
            case -4:
                key = keyRight;
                break;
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
                key = keyNum2;
                break;
            case '3':
                key = 11;
                break;
            case '4':
                key = keyNum4;
                break;
            case '5':
                key = 13;
                break;
            case '6':
                key = keyNum6;
                break;
            case '7':
                key = 15;
                break;
            case '8':
                key = keyNum8;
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
                key = keyRightSoft;
                break;
        }
        return key;
    }
}
