/*
 * Holds global tuning values as static fields, set once when the class initializes. The static
 * block writes several fields more than once in a row, and only the last write to each stands.
 */
package unnamed;

public class GameConfig {

    public static boolean debugEnabled = false;

    /**
     * Byte fields hold -128 to 127, and every value written to them below fits in that range.
     */
    public static byte tileSize = 6;
    public static byte frameRate = 9;
    public static byte spriteSpeedMin;
    public static byte spriteSpeedMax;
    /**
     * Shot.checkClawHits loops this many times over its hooks array, so that array must hold at
     * least this many entries.
     */
    public static byte clawReach;
    public static byte clawDelay;
    public static byte hitRadius;
    public static byte shotInterval;
    public static byte enemySpeed;
    public static byte enemyRange;
    public static byte groundLevel;
    public static byte startLives;
    public static byte startLevel;
    public static byte scoreStep;
    public static int maxAmmo;
    
    public static int viewportLeft;
    public static int viewportRight;
    public static int viewportBottom;
    
    /**
     * columnCount is the only final tuning value here; all the others can be reassigned at run
     * time.
     */
    public static final byte columnCount = 6;
    public static byte rowHeight;
    public static byte rowCount;
    
    public static byte pickupRadius;
    public static byte pickupSpeed;
    
    public static int titleY;
    
    public static int boostMin;
    public static int comboLimit;
    
    public static int boostMax;
    public static int bonusMultiplier;
    public static int timeLimitLow;
    public static int timeLimitHigh;
    public static int rewardLow;
    public static int rewardHigh;
    
    public static int enemyCount;
    public static int waveDelay;
    public static int waveLimit;
    
    public static int lifeBonus;
    public static int bossHealth;
    public static int bonusCount;
    public static int bossDelay;
    
    public static int pauseTime;
    public static int resultX;
    public static int resultY;
    
    public static int hudX;
    public static int hudY;
    public static int hudPadding;
    
    public static int coinValue;
    public static int coinRadius;
    public static int coinSpeed;    
    
    public static int shieldTime;
    public static int shieldDelay;
    
    public static int powerupCount;
    public static int powerupRadius;
    public static int powerupSpeed;
    
    public static int soundVolume;
    public static int musicVolume;
    
    public static int fontSize;
    public static int textPadding;
    public static int textSpeed;
    public static int textDelay;    
    
    static {
        // Effective values: spriteSpeedMin 1, spriteSpeedMax 1 and enemySpeed 10; the other fields
        // on this line are assigned once.
        spriteSpeedMin = (byte) 25; spriteSpeedMin = (byte) 1; spriteSpeedMax = (byte) 2; spriteSpeedMax = (byte) 1; clawReach = (byte) 16; clawDelay = (byte) 12; hitRadius = (byte) 2; shotInterval = (byte) 3; enemySpeed = (byte) 25; enemySpeed = (byte) 10; enemyRange = (byte) 18; groundLevel = (byte) 57; startLives = (byte) 1; startLevel = (byte) 1; scoreStep = (byte) 5;
        // rowHeight ends at 4 and pickupRadius at 3.
        maxAmmo = 15; viewportLeft = 0; viewportRight = 98; viewportBottom = 110; rowHeight = (byte) 5; rowHeight = (byte) 4; rowCount = (byte) 5; pickupRadius = (byte) 9; pickupRadius = (byte) 3;
        // pickupSpeed ends at 1 and boostMin at 28.
        pickupSpeed = (byte) 3; pickupSpeed = (byte) 1; titleY = 15; boostMin = 50; boostMin = 28; boostMin = 35; boostMin = 28; comboLimit = 7; boostMax = 56;
        // boostMax ends at 36 and timeLimitLow at 39.
        boostMax = 36; boostMax = 41; boostMax = 36; bonusMultiplier = 2; timeLimitLow = 62; timeLimitLow = 39; timeLimitLow = 47; timeLimitLow = 39; timeLimitHigh = 0;
        // rewardLow ends at 42, enemyCount at 45 and waveLimit at 48.
        rewardLow = 71; rewardLow = 42; rewardLow = 56; rewardLow = 42; rewardHigh = 0; enemyCount = 80; enemyCount = 45; enemyCount = 65; enemyCount = 45; waveDelay = 2; waveLimit = 89; waveLimit = 48; waveLimit = 74; waveLimit = 48;
        // bossHealth ends at 51 and bossDelay at 54.
        lifeBonus = 5; bossHealth = 98; bossHealth = 51; bossHealth = 83; bossHealth = 51; bonusCount = 9; bossDelay = 107; bossDelay = 54; bossDelay = 92; bossDelay = 54;
        // resultX ends at 57, resultY at 65 and hudX at 28.
        pauseTime = 13; resultX = 116; resultX = 57; resultX = 101; resultX = 57; resultY = 98; resultY = 65; hudX = 50; hudX = 28; hudX = 35; hudX = 28;
        // hudY ends at 69 and hudPadding at 36.
        hudY = 106; hudY = 69; hudPadding = 56; hudPadding = 36; hudPadding = 41; hudPadding = 36;
        // coinValue ends at 75 and coinRadius at 39.
        coinValue = 111; coinValue = 75; coinRadius = 62; coinRadius = 39; coinRadius = 47; coinRadius = 39;
        // coinSpeed and shieldDelay both end at 77, shieldTime at 42.
        coinSpeed = 113; coinSpeed = 77; shieldTime = 71; shieldTime = 42; shieldTime = 56; shieldTime = 42; shieldDelay = 113; shieldDelay = 77;
        // powerupCount ends at 45 and powerupRadius at 75.
        powerupCount = 80; powerupCount = 45; powerupCount = 65; powerupCount = 45; powerupRadius = 111; powerupRadius = 75;
        // powerupSpeed ends at 48.
        powerupSpeed = 89; powerupSpeed = 48; powerupSpeed = 74; powerupSpeed = 48;
        // soundVolume ends at 71 and musicVolume at 51.
        soundVolume = 108; soundVolume = 71; musicVolume = 98; musicVolume = 51; musicVolume = 83; musicVolume = 51;
        // fontSize ends at 69 and textPadding at 54.
        fontSize = 104; fontSize = 69; textPadding = 107; textPadding = 54; textPadding = 92; textPadding = 54;
        // textSpeed ends at 67 and textDelay at 57.
        textSpeed = 100; textSpeed = 67; textDelay = 116; textDelay = 57; textDelay = 101; textDelay = 57;
    }
}
