/*
 * Runs the title screen: buttons for play, leaderboard, wardrobe, share, rate and a studio link
 * over a background, ground and barrier scene. Init_Resources must run before CreateScreen, which
 * builds layers from the canvases and frames it made, and Free_Resources deallocs the objects
 * CreateScreen created. mMainStatus drives a small state machine that SingleControl, onKeyDown and
 * Work all read and change. Play and wardrobe start a fade on a full-screen black layer; Work
 * waits for that fade to finish, then frees everything and installs the next surface through
 * GameMain.
 */
package code;

import RalreVex2D.ht2Arithmetic;
import RalreVex2D.ht2Game;

import Sources.GameMain;
import Sources.Sound;
import Sources.SurfaceBasic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import code.Advertisement.Admob_Banner;
import code.Manage.GameCenter;
import code.Sources.Background;
import code.Sources.Barrier;
import code.Sources.Ground;
import code.Sources.ShareDialog;
import code.Sources.ShareMessage;
import code.System.SaveGame;

public class SurfaceTitle extends SurfaceBasic {
    /**
     * kMAIN_NULL makes SingleControl ignore input until the first Work call moves the state to
     * kMAIN_NORMAL.
     */
    private final byte kMAIN_NULL = 0, kMAIN_NORMAL = 1, kMAIN_NEXT_SURFACE = 2, kMAIN_SHARE = 3;
    /**
     * Records which surface Work should build once the fade-out finishes.
     */
    private final byte kSURFACE_PLAY = 1, kSURFACE_WARDROBE = 2;

    private byte mMainStatus;
    private byte mChangeSurface;

    /**
     * Native handles from ht2Game; Free_Resources frees them and sets them to 0.
     */
    private long pCanvas_Back;
    private long pCanvas_Ground;
    private long pCanvas_Barrier;
    private long pCanvas_Normal;

    private long pFrame_Name;
    private long pFrame_FoolMan;
    private long pFrame_Start;
    private long pFrame_GameCenter;
    private long pFrame_Wardrobe;
    private long pFrame_Share;
    private long pFrame_Rate;
    private long pFrame_ralrevex;

    /**
     * Kept for hit testing, visibility and animation after CreateScreen.
     */
    private long pLayer_Start;
    private long pLayer_GameCenter;
    private long pLayer_Wardrobe;
    private long pLayer_Share;
    private long pLayer_Rate;
    private long pLayer_ralrevex;
    private long pLayer_Shape_Black;

    private Background pBackground;
    private Ground     pGround;
    private Barrier    pBarrier;
    private ShareDialog pShareDialog;

    /**
     * Creates four canvases and frames cut from foolman.png; must run before CreateScreen, which
     * places layers using these handles.
     */
    @Override
    public void Init_Resources(Context pContext) {
        pCanvas_Back    = ht2Game.HT_CreateCanvas();
        pCanvas_Barrier = ht2Game.HT_CreateCanvas();
        pCanvas_Ground  = ht2Game.HT_CreateCanvas();
        pCanvas_Normal = ht2Game.HT_CreateCanvas();

        long pTexture_FoolMan  = ht2Game.HT_GetTextureFromName("foolman.png");
        long pTexture_FoolMan2 = ht2Game.HT_GetTextureFromName("foolman2.png");

        // Each rect array holds four numbers per frame, and the last argument gives the frame
        // count, so rect_FoolMan's 16 numbers make 4 frames and rect_Wardrobe's 8 make 2.
        float[] rect_Name = {0,930,478,94};
        pFrame_Name = ht2Game.HT_CreateFrame3(pTexture_FoolMan, rect_Name,1);
        float[] rect_FoolMan = {150,588,106,102,256,588,106,102,362,588,106,102,468,588,106,102};
        pFrame_FoolMan = ht2Game.HT_CreateFrame3(pTexture_FoolMan, rect_FoolMan,4);
        float[] rect_Start = {0,478,230,110};
        float[] rect_GameCenter = {230,478,230,110};
        float[] rect_Wardrobe = {232,692,140,140,374,692,140,140};
        pFrame_Start       = ht2Game.HT_CreateFrame3(pTexture_FoolMan, rect_Start,1);
        pFrame_GameCenter  = ht2Game.HT_CreateFrame3(pTexture_FoolMan, rect_GameCenter,1);
        pFrame_Wardrobe    = ht2Game.HT_CreateFrame3(pTexture_FoolMan, rect_Wardrobe,2);

        float[] rect_share = {402,362,58,58};
        float[] rect_rate  = {228,100,86,58};
        float[] rect_ralrevex  = {0,448,270,30};
        pFrame_Share = ht2Game.HT_CreateFrame3(pTexture_FoolMan, rect_share,1);
        pFrame_Rate  = ht2Game.HT_CreateFrame3(pTexture_FoolMan, rect_rate,1);
        pFrame_ralrevex = ht2Game.HT_CreateFrame3(pTexture_FoolMan, rect_ralrevex, 1);

        // Helper classes load their shared frames statically from the same textures;
        // Free_Resources releases them with the matching static calls.
        Background.Init_Resources(pTexture_FoolMan,pTexture_FoolMan2);
        Barrier.Init_Resources(pTexture_FoolMan);
        Ground.Init_Resources(pTexture_FoolMan);
        ShareDialog.Init_Resources(pTexture_FoolMan);
    }

    /**
     * Needs CreateScreen to have run first, because it calls dealloc on the helper objects it
     * created before nulling them.
     */
    @Override
    public void Free_Resources() {
        pBackground.dealloc();
        pBarrier.dealloc();
        pGround.dealloc();
        pShareDialog.dealloc();

        pBackground = null;
        pBarrier = null;
        pGround = null;
        pShareDialog = null;

        ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Back);
        ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Barrier);
        ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Ground);
        ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Normal);

        pCanvas_Back = 0;
        pCanvas_Barrier = 0;
        pCanvas_Ground = 0;
        pCanvas_Normal = 0;

        ht2Game.HT_RemoveAndFreeFrame(pFrame_Name);
        ht2Game.HT_RemoveAndFreeFrame(pFrame_FoolMan);
        ht2Game.HT_RemoveAndFreeFrame(pFrame_Start);
        ht2Game.HT_RemoveAndFreeFrame(pFrame_GameCenter);
        ht2Game.HT_RemoveAndFreeFrame(pFrame_Wardrobe);
        ht2Game.HT_RemoveAndFreeFrame(pFrame_Share);
        ht2Game.HT_RemoveAndFreeFrame(pFrame_Rate);
        ht2Game.HT_RemoveAndFreeFrame(pFrame_ralrevex);

        pFrame_Name = 0;
        pFrame_FoolMan = 0;
        pFrame_Start = 0;
        pFrame_GameCenter = 0;
        pFrame_Wardrobe = 0;
        pFrame_Share = 0;
        pFrame_Rate = 0;
        pFrame_ralrevex = 0;

        Background.Free_Resources();
        Barrier.Free_Resources();
        Ground.Free_Resources();
        ShareDialog.Free_Resources();
        ht2Game.HT_ResetCurrentTexture();
    }

    /**
     * Builds every layer on pCanvas_Normal, creates the helper objects, then applies the starting
     * state in __Init.
     */
    @Override
    public void CreateScreen() {
        long pLayer_FoolMan;

        ht2Game.HT_CreateImageLayer(pCanvas_Normal, 0, 180, 398, 82, pFrame_Name, (byte) 1);
        pLayer_FoolMan = ht2Game.HT_CreateImageLayer(pCanvas_Normal, -106, 252, 106, 102, pFrame_FoolMan, (byte) 1);
        // Cycles frames 0 through 3, the four frames of pFrame_FoolMan, at kANIMATION_SPEED_6.
        ht2Game.HT_AnimateFrame(pLayer_FoolMan, 0, 3, Definition.kANIMATION_SPEED_6, (byte)0, 0, 0);

        pLayer_Start       = ht2Game.HT_CreateImageLayer(pCanvas_Normal,   0,  30, 230, 110, pFrame_Start, (byte) 1);
        pLayer_GameCenter  = ht2Game.HT_CreateImageLayer(pCanvas_Normal,   0, -100, 230, 110, pFrame_GameCenter, (byte) 1);
        pLayer_Wardrobe    = ht2Game.HT_CreateImageLayer(pCanvas_Normal,   0, -240, 140, 140, pFrame_Wardrobe, (byte) 1);

        // Bottom-row layers are placed relative to HT_ScreenBottom, HT_ScreenLeft and
        // HT_ScreenRight, so their position follows the screen size.
        pLayer_ralrevex = ht2Game.HT_CreateImageLayer(pCanvas_Normal, 0, ht2Game.HT_ScreenBottom() + 80, 270, 30, pFrame_ralrevex, (byte) 1);
        pLayer_Share = ht2Game.HT_CreateImageLayer(pCanvas_Normal, ht2Game.HT_ScreenLeft() + 70, ht2Game.HT_ScreenBottom() + 70, 58, 58, pFrame_Share, (byte) 1);
        pLayer_Rate = ht2Game.HT_CreateImageLayer(pCanvas_Normal, ht2Game.HT_ScreenRight() - 70, ht2Game.HT_ScreenBottom() + 70, 86, 58, pFrame_Rate, (byte) 1);
        // Full-screen shape used as the fade overlay; __Init makes it black, transparent and
        // hidden.
        pLayer_Shape_Black = ht2Game.HT_CreateShapeLayer(pCanvas_Normal, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte) 0, (byte) 1);

        pBackground = new Background();
        pBarrier = new Barrier();
        pGround = new Ground();
        pShareDialog = new ShareDialog(pCanvas_Normal, 0, 0);

        __Init();
    }

    /**
     * Per-frame logic is in Work; this override does nothing.
     */
    @Override
    public void Update() {

    }

    /**
     * In kMAIN_NORMAL the buttons are tested in a fixed order and the first hit acts and returns;
     * in kMAIN_SHARE touches go to the dialog; kMAIN_NEXT_SURFACE takes no button input.
     */
    @Override
    public void SingleControl(float tX, float tY, boolean tTouchHit, boolean tTouchMove, boolean tTouchUp, boolean bMultiTouch) {
        if(mMainStatus == kMAIN_NULL)
            return;

        if(tTouchHit){
            mIsTouchDown = true;

            if(mMainStatus == kMAIN_NORMAL){
                if (ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_Start), ht2Game.HT_GetY(pLayer_Start), ht2Game.HT_GetWidth(pLayer_Start), ht2Game.HT_GetHeight(pLayer_Start), tX, tY)) {
                    // Shows the overlay and fades alpha from 0 to 1; switching to
                    // kMAIN_NEXT_SURFACE stops further button handling while Work waits for the
                    // fade.
                    mChangeSurface = kSURFACE_PLAY;
                    ht2Game.HT_SetVisible(pLayer_Shape_Black, true);
                    ht2Game.HT_AnimateAlpha(pLayer_Shape_Black, 0.0f, 1.0f, 5, Definition.kANIMATION_SPEED_1, 0);
                    mMainStatus = kMAIN_NEXT_SURFACE;
                    return;
                }
                else if (ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_GameCenter), ht2Game.HT_GetY(pLayer_GameCenter), ht2Game.HT_GetWidth(pLayer_GameCenter), ht2Game.HT_GetHeight(pLayer_GameCenter), tX, tY)) {
                    // The state stays kMAIN_NORMAL, so the title buttons keep working after the
                    // leaderboard call.
                    GameCenter.ShowLeaderboard();
                    return;
                }
                else if (ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_Wardrobe), ht2Game.HT_GetY(pLayer_Wardrobe), ht2Game.HT_GetWidth(pLayer_Wardrobe), ht2Game.HT_GetHeight(pLayer_Wardrobe), tX, tY)) {
                    mChangeSurface = kSURFACE_WARDROBE;
                    ht2Game.HT_SetVisible(pLayer_Shape_Black, true);
                    ht2Game.HT_AnimateAlpha(pLayer_Shape_Black, 0.0f, 1.0f, 5, Definition.kANIMATION_SPEED_1, 0);
                    mMainStatus = kMAIN_NEXT_SURFACE;
                    return;
                }
                else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_Share), ht2Game.HT_GetY(pLayer_Share), 100, 100, tX, tY)){
                    Sound.Play(Definition.GetSoundTouch(),false);
                    pShareDialog.SetVisible(true);
                    mMainStatus = kMAIN_SHARE;
                    return;
                }
                else if(ht2Game.HT_GetVisible(pLayer_Rate)&&ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_Rate), ht2Game.HT_GetY(pLayer_Rate), 100, 100, tX, tY)){
                    ShareMessage.Review();
                    return;
                }
                else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_ralrevex), ht2Game.HT_GetY(pLayer_ralrevex), ht2Game.HT_GetWidth(pLayer_ralrevex), ht2Game.HT_GetHeight(pLayer_ralrevex), tX, tY))
                {
                    // Opens the web page through an ACTION_VIEW intent started from GameMain's
                    // context.
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example"));
                    GameMain.GetContext().startActivity(viewIntent);
                    return;
                }
            }
            else if(mMainStatus == kMAIN_SHARE)
            {
                // A nonzero type from the dialog starts a share and leaves it open; 0 means no
                // option was hit, so the dialog closes and the state returns to kMAIN_NORMAL.
                byte type = pShareDialog.TouchHit(tX,tY);
                if(type != 0) {
                    pShareDialog.Share(type);
                    return;
                }
                else
                {
                    Sound.Play(Definition.GetSoundTouch(), false);
                    pShareDialog.SetVisible(false);
                    mMainStatus = kMAIN_NORMAL;
                }
            }
        }

        // Clears the touch-down flag set on the matching hit.
        if(tTouchUp) {
            if(mIsTouchDown) {
                mIsTouchDown = false;
            }
        }
    }

    /**
     * Acts only on the first key event (repeat count 0), so holding a key does not toggle
     * repeatedly. Back quits from kMAIN_NORMAL or closes the share dialog; Menu opens or closes
     * it; during kMAIN_NEXT_SURFACE both do nothing. Returns false in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if(msg.getRepeatCount() == 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (mMainStatus == kMAIN_NORMAL)
                        GameMain.finish();
                    else if (mMainStatus == kMAIN_SHARE) {
                        Sound.Play(Definition.GetSoundTouch(),false);
                        pShareDialog.SetVisible(false);
                        mMainStatus = kMAIN_NORMAL;
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    if (mMainStatus == kMAIN_NORMAL){
                        Sound.Play(Definition.GetSoundTouch(),false);
                        pShareDialog.SetVisible(true);
                        mMainStatus = kMAIN_SHARE;
                    }
                    else if(mMainStatus == kMAIN_SHARE){
                        Sound.Play(Definition.GetSoundTouch(),false);
                        pShareDialog.SetVisible(false);
                        mMainStatus = kMAIN_NORMAL;
                    }
                    break;
            }
        }

        return false;
    }

    @Override
    public boolean onKeyUp( int keyCode, KeyEvent msg ) {
        return super.onKeyUp(keyCode, msg);
    }

    /**
     * The first call moves kMAIN_NULL to kMAIN_NORMAL, which is what enables touch input.
     */
    @Override
    public void Work() {
        switch(mMainStatus) {
            case kMAIN_NULL:
                mMainStatus = kMAIN_NORMAL;
                break;
            case kMAIN_NORMAL:
                break;
            case kMAIN_NEXT_SURFACE:
                // Sets the switch flag once HT_GetAnimAlphaActive reports 2 for the overlay
                // started in SingleControl.
                if (ht2Game.HT_GetAnimAlphaActive(pLayer_Shape_Black) == 2) {
                    mIsChangeSurface = true;
                }
                break;
            case kMAIN_SHARE:
                break;
        }

        // Drawing happens on every call, before any switch below frees the canvases and frames.
        ht2Game.HT_Draw();

        // Frees this surface's resources first, plays the toggle sound, then makes the chosen
        // surface current and asks GameMain to build its screen.
        if (mIsChangeSurface) {
            Free_Resources();

            Sound.Play(Definition.GetSoundToggle(),false);

            if (mChangeSurface == kSURFACE_PLAY) {
                SurfaceBasic pSurface = new SurfacePlay();
                GameMain.SetCurrentSurface(pSurface);
                GameMain.CreateScreen();
            } else if (mChangeSurface == kSURFACE_WARDROBE) {
                SurfaceBasic pSurface = new SurfaceWardrobe();
                GameMain.SetCurrentSurface(pSurface);
                GameMain.CreateScreen();
            }
        }
    }

    /**
     * Puts the screen in its starting state; CreateScreen calls it after every layer and helper
     * object exists.
     */
    private void __Init(){
        // A black, fully transparent, hidden overlay lets the fade in SingleControl start from
        // alpha 0.
        ht2Game.HT_SetRGB(pLayer_Shape_Black,(byte)0x00,(byte)0x00,(byte)0x00);
        ht2Game.HT_SetAlpha(pLayer_Shape_Black,0);
        ht2Game.HT_SetVisible(pLayer_Shape_Black, false);

        // When SaveGame.IsNew is set the wardrobe button shows its second frame instead of the
        // first.
        if(SaveGame.IsNew)
            ht2Game.HT_SetCurrentFrame(pLayer_Wardrobe,1);

        if(SaveGame.IsHaveScore)
            ht2Game.HT_SetVisible(pLayer_Rate,true);
        else
            ht2Game.HT_SetVisible(pLayer_Rate,false);

        // The background follows the day flag stored in Definition.
        pBackground.Reset(pCanvas_Back, Definition.GetIsDay());
        pGround.Reset(pCanvas_Ground);
        pBarrier.Add(pCanvas_Barrier,pCanvas_Ground,210, 80, 350);
        pShareDialog.SetVisible(false);
        pShareDialog.ResetShareImage();

        // Only when the banner is hidden does it send a request and then a show status.
        if(Admob_Banner.GetIsHidden()) {
            Admob_Banner.SetStatus(Admob_Banner.kREQUEST);
            Admob_Banner.SetStatus(Admob_Banner.kSHOW);
        }
    }
}
