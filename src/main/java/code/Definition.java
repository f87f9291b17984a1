/*
 * Holds game-wide static settings: frame-rate scaling factors, sound ids, a day flag and the two
 * sound ids used for touch and toggle feedback.
 */
package code;

public class Definition {
    public static float FPS = 60.0f;
    /**
     * Both factors are computed once when the class loads, so a later change to FPS does not
     * update them; at 60 FPS each is 1.0.
     */
    public static float kSPEED_DOUBLE  = 60.0f / (FPS - 0.0f);
    public static float kSPEED_HALVE   = (FPS - 0.0f) / 60.0f;
    /**
     * Truncates to int: at 60 FPS these give 1 and 6, but at 30 FPS the halve factor 0.5 would
     * make kANIMATION_SPEED_1 equal 0 and kANIMATION_SPEED_6 equal 3.
     */
    public static int   kANIMATION_SPEED_1 = (int) (1 * kSPEED_HALVE);
    public static int kANIMATION_SPEED_6   = (int) (6 * kSPEED_HALVE);

    public static int pSound_Best;
    public static int pSound_Drop;
    public static int pSound_Bump;
    public static int pSound_Bump2;
    public static int pSound_Pickup;
    public static int pSound_Tap;
    public static int pSound_OpenDoor;

    private static boolean mIsDay = true;
    public static void SetIsDay(boolean IsDay){mIsDay = IsDay;}
    public static boolean GetIsDay(){return mIsDay;}

    /**
     * Both ids start at 0 until a setter stores a loaded sound.
     */
    private static int pSoundToggle = 0;
    public static void SetSoundToggle(int pSound){pSoundToggle = pSound;}
    public static int GetSoundToggle(){return pSoundToggle;}

    private static int pSoundTouch = 0;
    public static void SetSoundTouch(int pSound){pSoundTouch = pSound;}
    public static int GetSoundTouch(){return pSoundTouch;}
}
