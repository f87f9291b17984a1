/*
 * Runs the play screen of a tap game. A character falls under gravity and rises on each tap,
 * collecting underwear items and avoiding barriers that scroll in from the right. Init_Resources
 * builds canvases and sprite frames, and CreateScreen builds layers, helper objects and the
 * character's collision ranges before calling __Reset; Free_Resources releases all of it. Each
 * frame, Work advances a byte state machine in mMainStatus through the ready, play, crash,
 * game-over and results-dialog steps, then draws. SingleControl and onKeyDown move the same state
 * on touches and keys. Results go to SaveGame, and a fade to black hands control to the title or
 * wardrobe surface.
 */
package code;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.Sources.HTRange;
import RalreVex2D.ht2Arithmetic;
import RalreVex2D.ht2Game;
import RalreVex2D.ht2UnixTime;

import Sources.GameMain;
import Sources.Sound;
import Sources.SurfaceBasic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import code.Advertisement.Admob_Banner;
import code.Manage.GameCenter;
import code.Objects.objUnderwear;
import code.Sources.Background;
import code.Sources.Barrier;
import code.Sources.Ground;
import code.Sources.ShareDialog;
import code.Sources.ShareMessage;
import code.System.SaveGame;

public class SurfacePlay extends SurfaceBasic
{
	/** 主狀態*/
	private byte mMainStatus;
	/** 開始玩*/
	private final byte kMAIN_NULL = 0;
	/** 開始，準備遊戲*/
	private final byte kMAIN_GET_READY = kMAIN_NULL+1;
	/** 遊戲中*/
	private final byte kMAIN_NORMAL = kMAIN_GET_READY+1;
	/** 暫停*/
	private final byte kMAIN_PAUSE = kMAIN_NORMAL+1;
	/** 開始結束*/
	private final byte kMAIN_BEGIN_OVER1 = kMAIN_PAUSE+1;
	/** 開始GAME OVER*/
	private final byte kMAIN_BEGIN_OVER2 = kMAIN_BEGIN_OVER1+1;
	/** 顯示GAME OVER*/
	private final byte kMAIN_GAMEOVER = kMAIN_BEGIN_OVER2+1;
	/** 顯示結束面板*/
	private final byte kMAIN_SHOW_DIALOG = kMAIN_GAMEOVER+1;
	/** 開始按下結束面板OK鈕*/
	private final byte kMAIN_DIALOG_OK = kMAIN_SHOW_DIALOG+1;
	/** 重設*/
	private final byte kMAIN_RESET = kMAIN_DIALOG_OK+1;
	/** 開始分享*/
	private final byte kMAIN_SHARE = kMAIN_RESET+7;
	/** 下一個畫面*/
	private final byte kMAIN_NEXT_SURFACE = kMAIN_SHARE+1;
	
	/** 獲得分數*/
	private long mScore;
	/** FoolMan加速值*/
	private float mFoolMan_Acceleration;
	/**
	 * Added to mFoolMan_Acceleration once per frame during play, scaled by
	 * Definition.kSPEED_DOUBLE. While the crashed character falls in kMAIN_BEGIN_OVER2 it is added
	 * at twice that rate.
	 */
	private final float kFOOLMAN_GRAVITY = -1.0f;
	/** 創造障礙物*/
	private float mCreate_Barrier;
	/** 等待時間*/
	private int mWaitTime;
	/** 拾取到的內褲(0:未拾取，1:只拾取上層，0x10:只拾取下層，0x11:都拾取)*/
	private byte[] mPickUpUnderwear;
	/**
	 * Starts from SaveGame.IsNew in __Reset and turns true when a pickup changes an entry of
	 * mPickUpUnderwear. __Save writes it back.
	 */
	private boolean mIsNew;
	/** 是否播放聲音(最高紀錄)*/
	private boolean mIsPlaySound_Best;
	/** 是否播放聲音(開內褲櫃)*/
	private boolean mIsPlaySound_Wardrobe;
	/** 是否播放聲音(落地)*/
	private boolean mIsPlaySound_Drop;
	
	/** FoolMan的範圍物件列表*/
	private HTObject.HTList  pRange_FoolMan_List = null;

	/**
	 * Targets for mChangeSurface; Work builds SurfaceTitle or SurfaceWardrobe from it once
	 * mIsChangeSurface is set.
	 */
	private final byte kSURFACE_TITLE = 1;
	private final byte kSURFACE_WARDROBE = 2;
	private byte mChangeSurface;
	/**
	 * Upward speed given by a tap, 14. Each tap overwrites the current speed rather than adding to
	 * it, so a tap while falling fast gives the same lift as one at rest.
	 */
	private final int kFOOLMAN_TAP = 7*2;	
	/**
	 * Horizontal scroll step per frame, negative so objects move left. With kSPEED_DOUBLE at 1 it
	 * is -5, and the (int) cast truncates any fractional product.
	 */
	private final int kBACKGROUND_MOVE = (int)(-5.0f*Definition.kSPEED_DOUBLE);
	/**
	 * Scroll distance between barrier spawns; __Reset sets the first gap to twice this, 740.
	 */
	private final int kBARRIER_DISTANCE = 370;
	

	/**
	 * Native canvas handles from ht2Game; zero marks a canvas not yet created or already freed by
	 * Free_Resources.
	 */
	private long pCanvas_Back = 0;
	private long pCanvas_Barrier = 0; 
	private long pCanvas_Ground = 0; 
	private long pCanvas_Normal = 0;
	private long pCanvas_Dialog = 0;

	/**
	 * Frame handles cut from the sprite textures in Init_Resources and released in Free_Resources.
	 */
	private long pFrame_FoolMan = 0;
	private long pFrame_FoolMan_Tutorials = 0;
	private long pFrame_FoolMan_Tap = 0;
	private long pFrame_FoolMan_Fail = 0;
	private long pFrame_Score_Num = 0;
	private long pFrame_Pause = 0;
	private long pFrame_Dialog = 0;
	private long pFrame_Dialog_Num = 0;
	private long pFrame_Dialog_New = 0;
	private long pFrame_Dialog_Wardrobe = 0;
	private long pFrame_GameOver = 0;
	private long pFrame_Start = 0;
	private long pFrame_GameCenter = 0;
	private long pFrame_ralrevex = 0;
	private long pFrame_Share = 0;
	private long pFrame_Rate = 0;
	
	/**
	 * Layer handles created on the canvases in CreateScreen, then shown, hidden and animated by
	 * __Reset and the Work state machine.
	 */
	private long pLayer_FoolMan = 0;
	private long pLayer_FoolMan_Tutorials = 0;
	private long pLayer_FoolMan_Tap = 0;
	private long pLayer_FoolMan_Fail = 0;
	private long pLayer_Score_Num = 0;
	private long pLayer_Pause = 0;
	private long pLayer_Dialog = 0;
	private long pLayer_Dialog_Score = 0;
	private long pLayer_Dialog_Best = 0;
	private long pLayer_Dialog_New = 0;
	private long pLayer_Dialog_Wardrobe = 0;
	private long pLayer_GameOver = 0;
	private long pLayer_Start = 0;
	private long pLayer_GameCenter = 0;
	private long pLayer_ralrevex = 0;
	private long pLayer_Share = 0;
	private long pLayer_Rate = 0;
	/**
	 * Full-screen shape layers: white for the crash flash, black for fades, and a 70% opaque black
	 * overlay while paused.
	 */
	private long pLayer_Shape_White = 0;
	private long pLayer_Shape_Black = 0;
	private long pLayer_Shape_Pause = 0;
	
	/** 背景（前+後）*/
	private Background pBackground;
	/** 障礙*/
	private Barrier pBarrier;
	/** 地*/
	private Ground pGround;
	/** 分享*/
	private ShareDialog pShareDialog;





	/** 初始化遊戲中的所有资源.

	 *  @param pContext 游戏的本身
	 */
	public void Init_Resources(Context pContext)
	{
		// Five canvases hold the layers: back, barrier, ground, the character and HUD, and the
		// dialog. CreateScreen and the helper classes attach layers to these handles.
		pCanvas_Back = ht2Game.HT_CreateCanvas();
		pCanvas_Barrier = ht2Game.HT_CreateCanvas();
		pCanvas_Ground = ht2Game.HT_CreateCanvas();
		pCanvas_Normal = ht2Game.HT_CreateCanvas();
		pCanvas_Dialog = ht2Game.HT_CreateCanvas();

		// Both textures are looked up by file name; the second goes only to objUnderwear and
		// Background.
		long pTexture_FoolMan = ht2Game.HT_GetTextureFromName("foolman.png");
		long pTexture_FoolMan2 = ht2Game.HT_GetTextureFromName("foolman2.png");
		
		/* 创建 pFrame_FoolMan */
		float rect_FoolMan[] = {
			0,0,98,69,98,0,98,69,196,0,98,69,294,0,98,69
		};
		// Each array holds four numbers per frame, so the count argument must equal the length
		// divided by 4. Here 16 values give the 4 running frames that __Reset cycles with
		// HT_AnimateFrame from 0 to 3.
		pFrame_FoolMan = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_FoolMan,4);

		/* 创建 pFrame_FoolMan_Tutorials */
		float rect_FoolMan_Tutorials[]={
				392,0,98,90
		};
		
		/* 创建 pFrame_FoolMan_Tap */
		float rect_FoolMan_Tap[]={
				0,588,150,150
		};

		pFrame_FoolMan_Tutorials = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_FoolMan_Tutorials,1);
		pFrame_FoolMan_Tap = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_FoolMan_Tap,1);
		

		/* 创建 pFrame_FoolMan_Fail */
		float rect_FoolMan_Fail[]={
				490,0,98,70
		};
		pFrame_FoolMan_Fail = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_FoolMan_Fail,1);
		
		/* 创建 pFrame_Score_Num */
		float rect_Score_Num[]={
				163,182,43,54,207,182,43,54,251,182,43,54,295,182,43,54,339,182,43,54,383,182,43,54,427,182,43,54,471,182,43,54,515,182,43,54,559,182,43,54
		};
		// Ten equal-size digit frames for the in-play score string layer.
		pFrame_Score_Num = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_Score_Num,10);
		
		/* 创建 pFrame_Pause */
		float rect_Pause[]={
				162,100,66,66
		};
		pFrame_Pause = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_Pause,1);
		
		/* 创建 pFrame_Dialog */
		float rect_Dialog[]={
				530,744,494,280
		};
		pFrame_Dialog = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_Dialog,1);

		/* 创建 pFrame_Dialog_Num */
		float rect_Dialog_Num[]={
				162,70,22,30,184,70,22,30,206,70,22,30,228,70,22,30,250,70,22,30,272,70,22,30,294,70,22,30,316,70,22,30,338,70,22,30,360,70,22,30
		};
		// Smaller ten-digit set for the dialog's score and best lines.
		pFrame_Dialog_Num = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_Dialog_Num,10);
		
		/* 创建 pFrame_Dialog_New */
		float rect_Dialog_New[]={
				461,470,94,70
		};
		pFrame_Dialog_New = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_Dialog_New,1);
		
		/* 创建 pFrame_Dialog_Wardrobe */
		float rect_Dialog_Wardrobe[]={
				232,692,140,140,374,692,140,140
		};
		// Two frames; kMAIN_SHOW_DIALOG animates from frame 0 to 1 when SaveGame.IsNew is set.
		pFrame_Dialog_Wardrobe = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_Dialog_Wardrobe,2);
		
		/* 创建 pFrame_GameOver */
		float rect_GameOver[]={
				0,362,402,86
		};
		pFrame_GameOver = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_GameOver,1);
		
		/* 创建 pFrame_Start */
		float rect_Start[]={
				0,478,230,110
		};
		float rect_GameCenter[]={
				230,478,230,110		
		};
		
		pFrame_Start = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_Start,1);
		pFrame_GameCenter = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_GameCenter,1);
		
		/* 创建 pFrame_Share */
		float rect_share[]={
				402,362,58,58
		};

		float rect_rate[]={
				228,100,86,58
		};
		
		float rect_ralrevex[]={
				0,448,270,30
		};


		pFrame_Share = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_share,1);
		pFrame_Rate = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_rate,1);
		pFrame_ralrevex = ht2Game.HT_CreateFrame3(pTexture_FoolMan,rect_ralrevex,1);
		
		// Static resource setup of the helper classes must run before CreateScreen constructs
		// their instances.
		objUnderwear.Init_Resources(pTexture_FoolMan2);
		
		Background.Init_Resources(pTexture_FoolMan,pTexture_FoolMan2);
		Barrier.Init_Resources(pTexture_FoolMan);
		Ground.Init_Resources(pTexture_FoolMan);
		ShareDialog.Init_Resources(pTexture_FoolMan);

		// One flag byte per underwear index from 0 to 24. The size must match
		// SaveGame.PickUpUnderwear, which __Reset and __Save copy with fixed 25-step loops.
		mPickUpUnderwear = new byte[25];
		
		// Starts empty; CreateScreen fills it with the character's circle and rectangle ranges.
		pRange_FoolMan_List = new HTObject.HTList();
	}


	/** 释放存取的资源.*/
	public void Free_Resources()
	{
		// Instances are released before the canvases they draw on. CreateScreen must have run
		// first, because pBackground and the other instances are created there and would be null
		// otherwise.
		objUnderwear.Clear();
		
		pBackground.dealloc();
		pBarrier.dealloc();
		pGround.dealloc();
		pShareDialog.dealloc();
		
		pBackground = null;
		pBarrier = null;
		pGround = null;
		pShareDialog = null;

		// Handles are set to zero after freeing so the released values are not reused.
		ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Back);
		ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Barrier);
		ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Ground);
		ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Normal);
		ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Dialog);
		
		pCanvas_Back = 0;
		pCanvas_Barrier = 0 ;
		pCanvas_Ground = 0;
		pCanvas_Normal = 0;
		pCanvas_Dialog = 0;

		ht2Game.HT_RemoveAndFreeFrame(pFrame_FoolMan);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_FoolMan_Tutorials);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_FoolMan_Tap);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_FoolMan_Fail);
		
		pFrame_FoolMan = 0;
		pFrame_FoolMan_Tutorials = 0;
		pFrame_FoolMan_Tap = 0;
		pFrame_FoolMan_Fail = 0;
		
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Score_Num);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Pause);
		
		pFrame_Score_Num = 0;
		pFrame_Pause = 0;
		
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Dialog);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Dialog_Num);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Dialog_New);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Dialog_Wardrobe);
		
		pFrame_Dialog = 0;
		pFrame_Dialog_Num = 0;
		pFrame_Dialog_New = 0;
		pFrame_Dialog_Wardrobe = 0;
		
		ht2Game.HT_RemoveAndFreeFrame(pFrame_GameOver);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Start);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_GameCenter);
		
		pFrame_GameOver=0;
		pFrame_Start=0;
		pFrame_GameCenter=0;
		
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Share);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Rate);
		
		ht2Game.HT_RemoveAndFreeFrame(pFrame_ralrevex);
		
		pFrame_Share=0;
		pFrame_Rate=0;
		pFrame_ralrevex=0;

		// Static class resources go last, after every instance that uses them.
		objUnderwear.Free_Resources();
		Background.Free_Resources();
		Barrier.Free_Resources();
		Ground.Free_Resources();
		ShareDialog.Free_Resources();
		
		// The range list is emptied and dropped, so a later CreateScreen needs Init_Resources
		// again to rebuild it.
		HTRange.Clear(pRange_FoolMan_List);
		pRange_FoolMan_List.pHead = null;
		pRange_FoolMan_List.pTail = null;
		pRange_FoolMan_List = null;

		ht2Game.HT_ResetCurrentTexture();
	}


	/**
	 * Needs Init_Resources first: every layer refers to a canvas and frame created there, and the
	 * ranges go into pRange_FoolMan_List.
	 */
	public void CreateScreen()
	{
		String font_dialog = "1023456789";
		String font_score = "0123456789";
		
		/* 角色 */
		pLayer_FoolMan = ht2Game.HT_CreateImageLayer(pCanvas_Normal,-100f-20f, 0f, 98, 70,pFrame_FoolMan,(byte)1);
		// The tutorial and tap hints sit near the start position; the first tap in kMAIN_GET_READY
		// hides them.
		pLayer_FoolMan_Tutorials = ht2Game.HT_CreateImageLayer(pCanvas_Normal,0f,50f,98,90,pFrame_FoolMan_Tutorials,(byte)1);
		pLayer_FoolMan_Tap = ht2Game.HT_CreateImageLayer(pCanvas_Normal,0f,-80f,150,150,pFrame_FoolMan_Tap,(byte)1);
		pLayer_FoolMan_Fail = ht2Game.HT_CreateImageLayer(pCanvas_Normal,0f,0f,98,70,pFrame_FoolMan_Fail,(byte)1);
		// Score string anchored 120 below the screen top; the pickup check updates it with
		// HT_SetText.
		pLayer_Score_Num = ht2Game.HT_CreateStrLayer(pCanvas_Normal,0f, ht2Game.HT_ScreenTop() - 120,44, 54, (byte) 0, pFrame_Score_Num, font_score, (byte)1);
		// Pause button at the bottom left, shown only during play. SingleControl tests it with a
		// hit area 34 larger in each dimension.
		pLayer_Pause = ht2Game.HT_CreateImageLayer(pCanvas_Normal, ht2Game.HT_ScreenLeft() + 70, ht2Game.HT_ScreenBottom() + 60, 66, 66,pFrame_Pause,(byte)1);

		/* 結束dialog */
		pLayer_Dialog = ht2Game.HT_CreateImageLayer(pCanvas_Dialog, 0f, 0f, 494, 280,pFrame_Dialog,(byte)1 );
		pLayer_Dialog_Score = ht2Game.HT_CreateStrLayer(pCanvas_Dialog,-140f+65,60f+28f,22,30,(byte)1,pFrame_Dialog_Num,font_dialog,(byte)1);
		pLayer_Dialog_Best = ht2Game.HT_CreateStrLayer(pCanvas_Dialog,-140f+65,14f+28f,22,30,(byte)1,pFrame_Dialog_Num,font_dialog,(byte)1);
		pLayer_Dialog_New = ht2Game.HT_CreateImageLayer(pCanvas_Dialog,250f-70f,45f+20f,94,70,pFrame_Dialog_New,(byte)1);
		pLayer_Dialog_Wardrobe = ht2Game.HT_CreateImageLayer(pCanvas_Dialog, 0f, -56f, 140, 140,pFrame_Dialog_Wardrobe,(byte)1);
		// The banner's resting y is 260, which is the end point of the slide started in
		// kMAIN_GAMEOVER.
		pLayer_GameOver = ht2Game.HT_CreateImageLayer(pCanvas_Dialog, 0f, 140f+120f, 402, 86,pFrame_GameOver,(byte)1);
		// The Start and leaderboard buttons sit side by side, 130 left and right of centre, below
		// the dialog.
		pLayer_Start = ht2Game.HT_CreateImageLayer(pCanvas_Dialog, -130f, -290f, 230, 110,pFrame_Start,(byte)1);
		pLayer_GameCenter = ht2Game.HT_CreateImageLayer(pCanvas_Dialog,130f,-290f,230,110,pFrame_GameCenter,(byte)1);
		pLayer_ralrevex = ht2Game.HT_CreateImageLayer(pCanvas_Normal, 0f, ( ht2Game.HT_ScreenBottom() + 80),  270,30,pFrame_ralrevex,(byte)1);
		// Share uses the same bottom-left spot as the pause button; the two never show together,
		// because share appears only on the results screen.
		pLayer_Share = ht2Game.HT_CreateImageLayer(pCanvas_Normal, ht2Game.HT_ScreenLeft() + 70,  ( ht2Game.HT_ScreenBottom() + 70), 58,58,pFrame_Share,(byte)1);
		pLayer_Rate = ht2Game.HT_CreateImageLayer(pCanvas_Normal, ht2Game.HT_ScreenRight() - 70,  ( ht2Game.HT_ScreenBottom() + 70), 86,58,pFrame_Rate,(byte)1);
		
		pLayer_Shape_White = ht2Game.HT_CreateShapeLayer(pCanvas_Dialog,0f,0f,ht2Game.HT_ScreenWidth(),ht2Game.HT_ScreenHeight(),(byte)0,(byte)1);
		ht2Game.HT_SetRGB(pLayer_Shape_White, (byte)0xff, (byte)0xff,(byte)0xff);
		
		pLayer_Shape_Black = ht2Game.HT_CreateShapeLayer(pCanvas_Dialog,0f,0f,ht2Game.HT_ScreenWidth(),ht2Game.HT_ScreenHeight(),(byte)0,(byte)1);
		ht2Game.HT_SetRGB(pLayer_Shape_Black, (byte)0x00, (byte)0x00,(byte)0x00);
		
		pLayer_Shape_Pause = ht2Game.HT_CreateShapeLayer(pCanvas_Dialog,0f,0f,ht2Game.HT_ScreenWidth(),ht2Game.HT_ScreenHeight(),(byte)0,(byte)1);
		ht2Game.HT_SetRGB(pLayer_Shape_Pause, (byte)0x00, (byte)0x00,(byte)0x00);
		ht2Game.HT_SetAlpha(pLayer_Shape_Pause,0.7f);
		
		// Helper instances are built after the layers and before __Reset, which calls Reset on
		// each of them.
		pBackground = new Background(); 
		pBarrier = new Barrier();
		pGround = new Ground();
		pShareDialog = new ShareDialog(pCanvas_Dialog,0,0);
		
		/* 设为圆形范围 */
		HTRange.NewCircle(ht2Game.HT_GetX(pLayer_FoolMan), ht2Game.HT_GetY(pLayer_FoolMan), 20f,0f, 28, pRange_FoolMan_List);
		
		/* 设为矩形范围 */
		HTRange.NewRectangle(ht2Game.HT_GetX(pLayer_FoolMan), ht2Game.HT_GetY(pLayer_FoolMan), 2f, -10f, 36, 50, 0f,pRange_FoolMan_List);

		// The ranges were created at the layer's current spot. __Reset then moves the layer and
		// ranges together through __SetFoolManPosition and leaves the status at kMAIN_NULL.
		__Reset();
	}


	/** 每一次的动画帧更新.*/
	public void Update()
	{

	}

	/** 处理单点触控.*/
	public void SingleControl(float x,float y,boolean isHit,boolean isMove,boolean isUp,boolean isPause)
	{
		// kMAIN_NULL lasts one frame after __Reset; input is ignored until Work moves the status
		// to kMAIN_GET_READY.
		if(mMainStatus == kMAIN_NULL)
		{
			return;
		}

		// An external pause request only acts during play; in any other state it falls through to
		// the hit handling below.
		if(isPause && mMainStatus == kMAIN_NORMAL)
		{
			mIsTouchDown = false;

			ht2Game.HT_SetAnimFrameActive(pLayer_FoolMan,(byte)1);
			
			ht2Game.HT_SetVisible(pLayer_Shape_Pause,true);
			
			mMainStatus = kMAIN_PAUSE;

			return;
		}
		else if(isHit)
		{
			mIsTouchDown = true;
			
			if(mMainStatus == kMAIN_GET_READY)
			{
				ht2Game.HT_SetVisible(pLayer_FoolMan_Tutorials,false);
				ht2Game.HT_SetVisible(pLayer_FoolMan_Tap,false);
				ht2Game.HT_SetAnimMoveActive(pLayer_FoolMan,(byte)2);
				// Snaps the layer and its ranges to the same whole-pixel spot before physics
				// starts; the int casts truncate.
				__SetFoolManPosition((int)ht2Game.HT_GetX(pLayer_FoolMan),(int)ht2Game.HT_GetY(pLayer_FoolMan));
				// The first tap both starts play and gives the initial lift of kFOOLMAN_TAP.
				mFoolMan_Acceleration = kFOOLMAN_TAP;	
				Sound.Play(Definition.pSound_Tap, false);
				ht2Game.HT_SetVisible(pLayer_Pause, true);
				mMainStatus = kMAIN_NORMAL;
			}
			else if(mMainStatus == kMAIN_NORMAL)
			{
				// Pause hit test with width and height each enlarged by 34, so the 66-wide button
				// is tested as 100 wide. A touch near the button pauses instead of flapping.
				if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_Pause),ht2Game.HT_GetY(pLayer_Pause),ht2Game.HT_GetWidth(pLayer_Pause)+34,ht2Game.HT_GetHeight(pLayer_Pause)+34,x,y))
				{
					Sound.Play(Definition.GetSoundTouch(), false);
					ht2Game.HT_SetAnimFrameActive(pLayer_FoolMan,(byte)1);
					
					ht2Game.HT_SetVisible(pLayer_Shape_Pause,true);
					
					mMainStatus = kMAIN_PAUSE;

					return;
				}
				
				// Any other touch during play is a flap.
				mFoolMan_Acceleration = kFOOLMAN_TAP;	
				Sound.Play(Definition.pSound_Tap, false);
			}
			else if(mMainStatus == kMAIN_PAUSE)
			{
				// While paused, any touch resumes. Work has no kMAIN_PAUSE case, so nothing moves
				// until then.
				Sound.Play(Definition.GetSoundTouch(), false);
				ht2Game.HT_SetAnimFrameActive(pLayer_FoolMan,(byte)0);
				ht2Game.HT_SetVisible(pLayer_Shape_Pause,false);
				mMainStatus = kMAIN_NORMAL;
			}
			else if(mMainStatus == kMAIN_DIALOG_OK)
			{
				// Results buttons are tested in order, and the first hit wins. Start resets the
				// round under a black layer that fades from opaque to clear, and Work waits in
				// kMAIN_RESET for that fade.
				if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_Start),ht2Game.HT_GetY(pLayer_Start),ht2Game.HT_GetWidth(pLayer_Start),ht2Game.HT_GetHeight(pLayer_Start),x,y))
				{
					Sound.Play(Definition.GetSoundToggle(), false);
					__Reset();
					ht2Game.HT_SetVisible(pLayer_Shape_Black,true);
					ht2Game.HT_AnimateAlpha(pLayer_Shape_Black,1f,0f,10,Definition.kANIMATION_SPEED_1,0);
					mMainStatus = kMAIN_RESET;

					return;
				}
				else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_GameCenter),ht2Game.HT_GetY(pLayer_GameCenter),ht2Game.HT_GetWidth(pLayer_GameCenter),ht2Game.HT_GetHeight(pLayer_GameCenter),x,y))
				{
					// The leaderboard call keeps the current state, so the dialog stays up.
					GameCenter.ShowLeaderboard();
					
					return;
				}
				else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_Dialog_Wardrobe),ht2Game.HT_GetY(pLayer_Dialog_Wardrobe),ht2Game.HT_GetWidth(pLayer_Dialog_Wardrobe),ht2Game.HT_GetHeight(pLayer_Dialog_Wardrobe),x,y))
				{	
					// Fades to black before the surface changes. Work sets mIsChangeSurface once
					// the fade's alpha state reads 2.
					mChangeSurface = kSURFACE_WARDROBE;
					ht2Game.HT_SetVisible(pLayer_Shape_Black,true);
					ht2Game.HT_AnimateAlpha(pLayer_Shape_Black,0f,1f,5,Definition.kANIMATION_SPEED_1,0);
					mMainStatus = kMAIN_NEXT_SURFACE;
					return;
				}
				else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_Share), ht2Game.HT_GetY(pLayer_Share), 100f, 100f, x, y))
				{
					/* 浮出分享窗 */
					Sound.Play(Definition.GetSoundTouch(), false);
					// The share test above uses a fixed 100 by 100 area instead of the 58 by 58
					// layer size. Once the dialog is shown, touches go to kMAIN_SHARE.
					pShareDialog.SetVisible(true);

					mMainStatus = kMAIN_SHARE;
					return;
				}
				else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_Rate), ht2Game.HT_GetY(pLayer_Rate), 100f, 100f, x, y))
				{
					// Rate also uses the fixed 100 by 100 area, and the state is unchanged.
					ShareMessage.Review();
					
					return;
				}
				else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_ralrevex), ht2Game.HT_GetY(pLayer_ralrevex), ht2Game.HT_GetWidth(pLayer_ralrevex),ht2Game.HT_GetHeight(pLayer_ralrevex), x, y))
				{
					/* 打开网页 */
					Intent intent =  new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.studio.example"));
					// Opens a web page with an ACTION_VIEW intent started from the game's context.
					GameMain.GetContext().startActivity(intent);
					
					return;
				}
			}
			else if(mMainStatus == kMAIN_SHARE)
			{
				byte which;
				
				// TouchHit returns 0 for a touch that picks no share option, which closes the
				// dialog. A non-zero value goes to Share and the dialog stays open.
				which = pShareDialog.TouchHit(x, y);
				
				if(which != 0)
				{
					pShareDialog.Share(which);
					return;
				}
				else
				{
					Sound.Play(Definition.GetSoundTouch(), false);
					pShareDialog.SetVisible(false);
					mMainStatus = kMAIN_DIALOG_OK;
				}
			}
		}
		
		// A release only clears the touch flag; the flap happens on press, not on release.
		if(isUp && mIsTouchDown == true)
		{
			mIsTouchDown = false;
		}
	}

	public boolean onKeyDown(int org_key,KeyEvent event)
	{
		/* 每个按钮只针对第一次按下时响应， 所以如果你按住按钮时他不会重复放出press Message */
		if (event.getRepeatCount() == 0)
		{
			// Back pauses or resumes play, leaves for the title from the ready or results screen,
			// and closes the share dialog. Menu toggles pause and opens or closes the share
			// dialog. In other states both keys do nothing.
			switch (org_key)
			{
			case KeyEvent.KEYCODE_BACK:
				if(mMainStatus == kMAIN_NORMAL)
				{
					Sound.Play(Definition.GetSoundTouch(), false);
					ht2Game.HT_SetAnimFrameActive(pLayer_FoolMan,(byte)1);
					ht2Game.HT_SetVisible(pLayer_Shape_Pause,true);
					mMainStatus = kMAIN_PAUSE;
				}
				else if(mMainStatus == kMAIN_PAUSE)
				{
					Sound.Play(Definition.GetSoundTouch(), false);
					ht2Game.HT_SetAnimFrameActive(pLayer_FoolMan,(byte)0);
					ht2Game.HT_SetVisible(pLayer_Shape_Pause,false);
					mMainStatus = kMAIN_NORMAL;
				}
				else if(mMainStatus == kMAIN_DIALOG_OK)
				{
					// The change to the title uses the same fade to black and kMAIN_NEXT_SURFACE
					// wait as the wardrobe button.
					mChangeSurface = kSURFACE_TITLE;
					ht2Game.HT_SetVisible(pLayer_Shape_Black,true);
					ht2Game.HT_AnimateAlpha(pLayer_Shape_Black,0f,1f,5,Definition.kANIMATION_SPEED_1,0);
					mMainStatus = kMAIN_NEXT_SURFACE;
				}
				else if(mMainStatus == kMAIN_GET_READY)
				{
					mChangeSurface = kSURFACE_TITLE;
					ht2Game.HT_SetVisible(pLayer_Shape_Black,true);
					ht2Game.HT_AnimateAlpha(pLayer_Shape_Black,0f,1f,5,Definition.kANIMATION_SPEED_1,0);
					mMainStatus = kMAIN_NEXT_SURFACE;
				}
				else if(mMainStatus == kMAIN_SHARE)
				{
					Sound.Play(Definition.GetSoundTouch(), false);
					pShareDialog.SetVisible(false);
					mMainStatus = kMAIN_DIALOG_OK;
				}
				break;
				
			case KeyEvent.KEYCODE_MENU:
				if(mMainStatus == kMAIN_NORMAL)
				{
					Sound.Play(Definition.GetSoundTouch(), false);
					ht2Game.HT_SetAnimFrameActive(pLayer_FoolMan,(byte)1);
					ht2Game.HT_SetVisible(pLayer_Shape_Pause,true);
					mMainStatus = kMAIN_PAUSE;
				}
				else if(mMainStatus == kMAIN_PAUSE)
				{
					Sound.Play(Definition.GetSoundTouch(), false);
					ht2Game.HT_SetAnimFrameActive(pLayer_FoolMan,(byte)0);
					ht2Game.HT_SetVisible(pLayer_Shape_Pause,false);
					mMainStatus = kMAIN_NORMAL;
				}
				else if(mMainStatus == kMAIN_DIALOG_OK)
				{
					Sound.Play(Definition.GetSoundTouch(), false);
					pShareDialog.SetVisible(true);
					mMainStatus = kMAIN_SHARE;
				}
				else if(mMainStatus == kMAIN_SHARE)
				{
					Sound.Play(Definition.GetSoundTouch(), false);
					pShareDialog.SetVisible(false);
					mMainStatus = kMAIN_DIALOG_OK;
				}
				break;
			}
		}
		
		/* 以true回覆代表已處理 */
		return false;
	}


	public boolean onKeyUp(int org_key,KeyEvent msg)
	{
		// Key releases are left to the base class.
		return super.onKeyUp(org_key,msg);
	}


	/** 更新并处理每一次的工作.*/
	public void Work()
	{
		// State values follow declaration order from kMAIN_NULL 0 to kMAIN_RESET 9, then
		// kMAIN_SHARE 16 and kMAIN_NEXT_SURFACE 17; only distinctness matters, since they are
		// compared with == and used as case labels. kMAIN_PAUSE and kMAIN_SHARE have no case, so
		// in those states the frame only draws.
		switch(mMainStatus)
		{
			case kMAIN_NULL:
				// Spends one frame in kMAIN_NULL, during which SingleControl ignores touches.
				mMainStatus = kMAIN_GET_READY;
				break;

			case kMAIN_GET_READY:
				// Ready-screen bob: each time the move state reads 2, a new 12-step move starts.
				// It heads to -10 if the character is at or above 10, otherwise to 10, so the
				// character swings between the two.
				if(ht2Game.HT_GetAnimMoveActive(pLayer_FoolMan) == 2)
				{
					if(ht2Game.HT_GetY(pLayer_FoolMan) >= 10f)
					{
						ht2Game.HT_AnimateMoveTo(pLayer_FoolMan,ht2Game.HT_GetX(pLayer_FoolMan),-10f,12,Definition.kANIMATION_SPEED_1,0);
					}
					else
					{
						ht2Game.HT_AnimateMoveTo(pLayer_FoolMan,ht2Game.HT_GetX(pLayer_FoolMan),10f,12,Definition.kANIMATION_SPEED_1,0);
					}
				}

				// The ranges follow the layer every frame here, because the bob moves only the
				// layer.
				__SetFoolManPosition((int)ht2Game.HT_GetX(pLayer_FoolMan),(int) ht2Game.HT_GetY(pLayer_FoolMan));
				break;

			case kMAIN_NORMAL:
				// Moves first, then tests the new position against the ground and the barriers.
				__MainWork();
				__CheckGameOver();
				break;

			case kMAIN_BEGIN_OVER1:
				// First crash step: the white flash is hidden once its fade reads 2. The code then
				// waits for the rumble state to read 2 as well.
				if(ht2Game.HT_GetVisible(pLayer_Shape_White) && ht2Game.HT_GetAnimAlphaActive(pLayer_Shape_White)==2)
				{
					ht2Game.HT_SetVisible(pLayer_Shape_White,false);
				}

				if(ht2Game.HT_GetScreenRumbleActive() == 2 && !ht2Game.HT_GetVisible(pLayer_Shape_White))
				{
					/* 震动结束后旋转失败的FoolMan并开始落下 */
					ht2Game.HT_SetRotate(pLayer_FoolMan_Fail,-90);
					
					// The drop sound plays only after a barrier hit. A ground hit already played
					// its bump and skips it.
					if(mIsPlaySound_Drop)
					{
						Sound.Play(Definition.pSound_Drop, false);
					}

					mMainStatus = kMAIN_BEGIN_OVER2;
				}
				break;

			case kMAIN_BEGIN_OVER2:
				// Landing test: the layer's y minus half its width is at or below ScreenBottom +
				// 160. Until then the failed character keeps falling.
				if(ht2Game.HT_GetY(pLayer_FoolMan_Fail)-ht2Game.HT_GetWidth(pLayer_FoolMan_Fail)*0.5f<=ht2Game.HT_ScreenBottom()+160)
				{

					if(mIsPlaySound_Drop)
					{
						Sound.Play(Definition.pSound_Bump2, false);
					}
					
					// The banner is requested and shown only if it is hidden; __Reset hides it
					// again for the next round.
					if(Admob_Banner.GetIsHidden())
					{
						Admob_Banner.SetStatus(Admob_Banner.kREQUEST);
						Admob_Banner.SetStatus(Admob_Banner.kSHOW);
					}

					// Delay before the game-over banner, in frames scaled by
					// Definition.kSPEED_HALVE.
					mWaitTime = (int)(10f*Definition.kSPEED_HALVE);
					mMainStatus = kMAIN_GAMEOVER;
					
					break;
				}
				else
				{
					// The fall uses the same speed scaling as play.
					ht2Game.HT_SetMoveXY(pLayer_FoolMan_Fail,0f,mFoolMan_Acceleration*Definition.kSPEED_DOUBLE);
				}
				
				// Gravity is doubled here and the speed is clamped at -10. A barrier hit starts
				// from 0, so with kSPEED_DOUBLE at 1 the speed goes -2, -4 and so on down to -10,
				// then stays there.
				if(mFoolMan_Acceleration>-10f)
				{
					mFoolMan_Acceleration+=kFOOLMAN_GRAVITY*Definition.kSPEED_DOUBLE*2f;
					
					if(mFoolMan_Acceleration<-10f)
					{
						mFoolMan_Acceleration = -10f;
					}
				}
				break;

			case kMAIN_GAMEOVER:
				// Counts down in frames. At zero the banner slides from the bottom to y 260 while
				// the score fades out, both over 10 steps.
				if(mWaitTime<=0)
				{
					ht2Game.HT_SetVisible(pLayer_GameOver,true);
					ht2Game.HT_AnimateMove(pLayer_GameOver,0f,ht2Game.HT_ScreenBottom()-43,0f,140f+120f,10,Definition.kANIMATION_SPEED_1,0);
					ht2Game.HT_AnimateAlpha(pLayer_Score_Num,1f,0f,10,Definition.kANIMATION_SPEED_1,0);
					
					mWaitTime = (int)(10f*Definition.kSPEED_HALVE);
					mMainStatus = kMAIN_SHOW_DIALOG;
					
					break;
				}
				else
				{
					mWaitTime--;
				}
				
				break;

			case kMAIN_SHOW_DIALOG:
				// Waits for both the banner slide and the score fade to read 2, then counts a
				// second delay.
				if(ht2Game.HT_GetAnimMoveActive(pLayer_GameOver)==2 && ht2Game.HT_GetAnimAlphaActive(pLayer_Score_Num)==2)
				{
					if(mWaitTime<=0)
					{	
						ht2Game.HT_SetVisible(pLayer_Score_Num,false);
						ht2Game.HT_SetVisible(pLayer_Dialog,true);
						ht2Game.HT_SetVisible(pLayer_Dialog_Score,true);
						ht2Game.HT_SetVisible(pLayer_Dialog_Best,true);
						ht2Game.HT_SetVisible(pLayer_Dialog_Wardrobe,true);
						
						// The best line shows the stored best before __Save can raise it.
						ht2Game.HT_SetText(pLayer_Dialog_Score,""+mScore);
						ht2Game.HT_SetText(pLayer_Dialog_Best,""+SaveGame.Score);
						
						mIsPlaySound_Best = false;
						// This test must run before __Save; afterwards SaveGame.Score would equal
						// mScore and the NEW badge would never show.
						if(SaveGame.Score < mScore)
						{
							ht2Game.HT_SetVisible(pLayer_Dialog_New,true);
							ht2Game.HT_SetAlpha(pLayer_Dialog_New,0f);
							ht2Game.HT_AnimateAlpha(pLayer_Dialog_New,0f,1f,1,0,(int)(30f*Definition.kSPEED_HALVE));
							mIsPlaySound_Best = true;
						}
						
						ht2Game.HT_SetVisible(pLayer_Start, true);
						ht2Game.HT_SetVisible(pLayer_GameCenter, true);
						ht2Game.HT_SetVisible(pLayer_ralrevex, true);
						ht2Game.HT_SetVisible(pLayer_Share, true);
						ht2Game.HT_SetVisible(pLayer_Rate, true);
						
						// Copies the pickups and mIsNew into SaveGame, so the IsNew check below
						// reflects this round.
						__Save();
						
						/* 是否开启藏內褲聲 */
						ht2Game.HT_SetCurrentFrame(pLayer_Dialog_Wardrobe,0);
						
						mIsPlaySound_Wardrobe = false;
						// The wardrobe frame animates from 0 to 1 only when something new is
						// waiting. The door sound plays in kMAIN_DIALOG_OK after that animation.
						if(SaveGame.IsNew)
						{
							ht2Game.HT_AnimateFrame(pLayer_Dialog_Wardrobe,0,1,0,(byte)0,1,(int)(30f*Definition.kSPEED_HALVE));
							mIsPlaySound_Wardrobe = true;
						}
						
						// Picks day or night for the next round; __Reset passes
						// Definition.GetIsDay() to pBackground.Reset.
						if(ht2UnixTime.HT_UT_Random(0, 1)==0)
						{
							Definition.SetIsDay(true);
						}
						else
						{
							Definition.SetIsDay(false);
						}
						
						pShareDialog.ResetShareImage();

						mMainStatus = kMAIN_DIALOG_OK;
						
						break;
					}
					else
					{
						mWaitTime--;
					}
				}
				break;

			case kMAIN_DIALOG_OK:
				// Each sound plays once, after its animation reads 2, and its flag is cleared as
				// it fires.
				if(ht2Game.HT_GetAnimFrameActive(pLayer_Dialog_Wardrobe)==2 && mIsPlaySound_Wardrobe)
				{
					mIsPlaySound_Wardrobe = false;
					Sound.Play(Definition.pSound_OpenDoor, false);
				}
				if(ht2Game.HT_GetVisible(pLayer_Dialog_New)&&ht2Game.HT_GetAnimAlphaActive(pLayer_Dialog_New)==2&&mIsPlaySound_Best)
				{			
					mIsPlaySound_Best = false;
					Sound.Play(Definition.pSound_Best, false);
				}
				break;

			case kMAIN_RESET:
				// Stays here until the black fade from the Start button reads 2, then returns to
				// the ready screen.
				if(ht2Game.HT_GetAnimAlphaActive(pLayer_Shape_Black)==2)
				{
					ht2Game.HT_SetVisible(pLayer_Shape_Black,false);
					mMainStatus = kMAIN_GET_READY;
				}
				break;

			case kMAIN_NEXT_SURFACE:
				if(ht2Game.HT_GetAnimAlphaActive(pLayer_Shape_Black)==2)
				{
					// Only sets a flag; the switch happens after this frame is drawn.
					mIsChangeSurface = true;
				}
				break;
		}

		// Draws every frame in every state, including pause.
		ht2Game.HT_Draw();
		
		if(mIsChangeSurface)
		{
			// This surface frees its resources before the new surface is set and builds its
			// screen. Nothing of this object may be used after this point.
			Free_Resources();
			
			Sound.Play(Definition.GetSoundToggle(), false);

			if(mChangeSurface == kSURFACE_TITLE)
			{
				SurfaceBasic pSurface = new SurfaceTitle();
				
				GameMain.SetCurrentSurface(pSurface);
				GameMain.CreateScreen();
			}
			else if(mChangeSurface == kSURFACE_WARDROBE)
			{
				SurfaceBasic pSurface = new SurfaceWardrobe();
				
				GameMain.SetCurrentSurface(pSurface);
				GameMain.CreateScreen();
			}
		}
	}
	

	/**
	 * Returns the round to its start: layers shown or hidden for the ready screen, helpers reset,
	 * score and physics zeroed, and pickups reloaded from SaveGame. The status ends at kMAIN_NULL
	 * and the banner is hidden.
	 */
	private void __Reset()
	{
		ht2Game.HT_SetVisible(pLayer_FoolMan,true);
		// Start spot is 120 left of centre. The layer is then placed at y -10, and a 12-step move
		// takes it to 10, which the kMAIN_GET_READY bob continues.
		__SetFoolManPosition(-100-20,0);
		ht2Game.HT_AnimateFrame(pLayer_FoolMan,0,3,Definition.kANIMATION_SPEED_6,(byte)0,0,0);
		// Only the layer moves here; Work's kMAIN_GET_READY case re-syncs the ranges every frame.
		ht2Game.HT_SetPosition(pLayer_FoolMan,ht2Game.HT_GetX(pLayer_FoolMan),-10f);
		ht2Game.HT_AnimateMoveTo(pLayer_FoolMan,ht2Game.HT_GetX(pLayer_FoolMan),10f,12,Definition.kANIMATION_SPEED_1,0);
		ht2Game.HT_SetVisible(pLayer_FoolMan_Tutorials,true);
		ht2Game.HT_SetVisible(pLayer_FoolMan_Tap,true);
		ht2Game.HT_SetVisible(pLayer_FoolMan_Fail,false);
		ht2Game.HT_SetVisible(pLayer_Score_Num,true);
		ht2Game.HT_SetAlpha(pLayer_Score_Num,1f);
		ht2Game.HT_SetTextFromNum(pLayer_Score_Num,0.0);
		ht2Game.HT_SetVisible(pLayer_Dialog,false);
		ht2Game.HT_SetVisible(pLayer_Dialog_Score,false);
		ht2Game.HT_SetVisible(pLayer_Dialog_Best,false);
		ht2Game.HT_SetVisible(pLayer_Dialog_New,false);
		ht2Game.HT_SetVisible(pLayer_Dialog_Wardrobe,false);
		ht2Game.HT_SetTextFromNum(pLayer_Dialog_Score,0.0);
		ht2Game.HT_SetTextFromNum(pLayer_Dialog_Best,0.0);
		// Sets both animation states to 2 and clears the badge alpha and the wardrobe frame. This
		// keeps a previous round's badge or door animation from carrying over.
		ht2Game.HT_SetAnimAlphaActive(pLayer_Dialog_New,(byte)2);
		ht2Game.HT_SetAnimFrameActive(pLayer_Dialog_Wardrobe,(byte)2);
		ht2Game.HT_SetAlpha(pLayer_Dialog_New,0f);
		ht2Game.HT_SetCurrentFrame(pLayer_Dialog_Wardrobe,0);
		ht2Game.HT_SetVisible(pLayer_GameOver,false);
		ht2Game.HT_SetVisible(pLayer_Start,false);
		ht2Game.HT_SetVisible(pLayer_GameCenter, false);
		ht2Game.HT_SetVisible(pLayer_Pause,false);
		ht2Game.HT_SetVisible(pLayer_ralrevex,false);
		ht2Game.HT_SetVisible(pLayer_Share,false);
		ht2Game.HT_SetVisible(pLayer_Rate,false);
		ht2Game.HT_SetVisible(pLayer_Shape_White,false);
		ht2Game.HT_SetVisible(pLayer_Shape_Black,false);
		ht2Game.HT_SetVisible(pLayer_Shape_Pause,false);
		
		objUnderwear.Clear();
		pBackground.Reset(pCanvas_Back, Definition.GetIsDay());
		pGround.Reset(pCanvas_Ground);
		pBarrier.Reset();
		pShareDialog.SetVisible(false);
		
		mScore = 0;
		mFoolMan_Acceleration = 0f;
		// The first barrier comes after two spacings, 740; later ones come every 370.
		mCreate_Barrier = kBARRIER_DISTANCE*2f;
		
		// Play works on a copy of the saved pickups; SaveGame changes only in __Save after the
		// round.
		for(int i=0; i<25; i++)
		{
			mPickUpUnderwear[i] = SaveGame.PickUpUnderwear[i];
		}
		mIsNew = SaveGame.IsNew;
		
		// Sets the rumble state to 2, the value kMAIN_BEGIN_OVER1 waits for.
		ht2Game.HT_SetScreenRumbleActive((byte)2);
		
		mMainStatus = kMAIN_NULL;
		
		Admob_Banner.SetStatus(Admob_Banner.kHIDE);
	}
	
	
	private void __MainWork()
	{
		// Moves the layer and ranges by the speed, then applies gravity. In units of kSPEED_DOUBLE
		// a tap gives steps of 14, 13, 12 and so on, so the rise turns into a fall after 14
		// frames.
		__SetFoolManMoveXY(0f,mFoolMan_Acceleration*Definition.kSPEED_DOUBLE);//移动FoolMan
		
		// Gravity stops once the speed is at or below -10. There is no clamp, so the speed can
		// overshoot -10 by less than one step.
		if(mFoolMan_Acceleration>-10f)//重力
		{
			mFoolMan_Acceleration+=kFOOLMAN_GRAVITY*Definition.kSPEED_DOUBLE;
		}
		
		// Reaching the top pins the character at ScreenTop and zeroes the speed, so it then falls.
		if(ht2Game.HT_GetY(pLayer_FoolMan)>ht2Game.HT_ScreenTop())//头到达屏幕顶边
		{	
			__SetFoolManPosition((int)ht2Game.HT_GetX(pLayer_FoolMan), ht2Game.HT_ScreenTop());
			mFoolMan_Acceleration = 0;
		}
		
		// Underwear, barriers and ground scroll by the same step so they stay aligned.
		objUnderwear.Move(kBACKGROUND_MOVE, 0);
		pBarrier.Work(kBACKGROUND_MOVE);
		pGround.Work(kBACKGROUND_MOVE);
		// The pickup check runs after the scroll, so it uses this frame's positions.
		__CheckFoolManAndUnderwearIntersect();

		/* 创建障碍物与內褲 */
		mCreate_Barrier+=kBACKGROUND_MOVE;
		// Counts down in scroll distance: with a -5 step the first spawn comes after 148 frames
		// and later ones every 74. The counter is set to 370 rather than increased by it, so any
		// overshoot below zero is dropped.
		if(mCreate_Barrier <= 0)
		{
			mCreate_Barrier = kBARRIER_DISTANCE;
			// The new barrier starts 58 right of the screen edge at a random height, and an
			// underwear item is created at the same point.
			int x = ht2Game.HT_ScreenRight()+58;
			int y = ht2UnixTime.HT_UT_Random(0, 200);
			
			pBarrier.Add(pCanvas_Barrier, pCanvas_Ground, x , y, 200);
			__CreateUnderwear(x, y);
		}

		/* 超出屏幕删除内褲物件 */
		HTObject pObject = objUnderwear.GetHead();
		objUnderwear pUnderwear;
		
		// The next pointer is read before the current item can be freed, so removal does not break
		// the walk. Items are dropped once their right edge passes the left screen edge.
		while(pObject!=null)
		{
			pUnderwear = (objUnderwear)pObject;
			pObject = pObject.next;
			
			if(ht2Game.HT_GetX(pUnderwear.pLayer)+ht2Game.HT_GetWidth(pUnderwear.pLayer)*0.5f<ht2Game.HT_ScreenLeft())
			{
				objUnderwear.RemoveAndFree(pUnderwear);
			}
		}
	}


	/** 设定FoolMan与范围的位置.
	 * @param x X位置
	 * @param y Y位置
	 */
	private void __SetFoolManPosition(int x,int y)
	{
		// The layer and every range get the same absolute spot, which keeps collision in step with
		// the sprite.
		ht2Game.HT_SetPosition(pLayer_FoolMan, x, y);
		
		/* 更新FoolMan内所有范围位置 */
		HTObject pObject = pRange_FoolMan_List.pHead;
		HTRange pRange;
		while(pObject!=null)
		{
			pRange = (HTRange)pObject;
			pObject = pObject.next;
			
			pRange.SetPosition(x, y);
		}
	}
	/** 设定FoolMan与范围的移动位置.
	 * @param x X移动位置
	 * @param y Y移动位置
	 */
	private void __SetFoolManMoveXY(float x,float y)
	{
		// Relative form of the method above: the layer and each range move by the same delta.
		ht2Game.HT_SetMoveXY(pLayer_FoolMan, x, y);
		
		/* 更新FoolMan内所有范围位置 */
		HTObject pObject = pRange_FoolMan_List.pHead;
		HTRange pRange;
		while(pObject!=null)
		{
			pRange = (HTRange)pObject;
			pObject = pObject.next;
			
			pRange.SetMoveXY(x, y);
		}
	}


	/** 检查游戏结束.*/
	private void __CheckGameOver()
	{	
		// Ground hit is when the layer's y minus half its width is below ScreenBottom + 160. The
		// character is swapped for the fail sprite turned -90, a white flash fades over 5 steps
		// and the screen rumbles. The speed is kept and no drop sound is queued.
		if(ht2Game.HT_GetY(pLayer_FoolMan)-ht2Game.HT_GetWidth(pLayer_FoolMan)*0.5f<ht2Game.HT_ScreenBottom()+160)
		{
			ht2Game.HT_SetVisible(pLayer_FoolMan,false);
			ht2Game.HT_SetVisible(pLayer_FoolMan_Fail,true);
			ht2Game.HT_SetPosition(pLayer_FoolMan_Fail,ht2Game.HT_GetX(pLayer_FoolMan),ht2Game.HT_GetY(pLayer_FoolMan));
			ht2Game.HT_SetRotate(pLayer_FoolMan_Fail,-90f);
			ht2Game.HT_SetVisible(pLayer_Shape_White,true);
			ht2Game.HT_SetAlpha(pLayer_Shape_White,1f);
			ht2Game.HT_AnimateAlpha(pLayer_Shape_White,1f,0f,5,Definition.kANIMATION_SPEED_1,0);
			ht2Game.HT_ScreenRumble(5f, 5f, (int)(10f*Definition.kSPEED_HALVE), Definition.kANIMATION_SPEED_1, 0);
			ht2Game.HT_SetVisible(pLayer_Pause,false);
			
			Sound.Play(Definition.pSound_Bump, false);
			mIsPlaySound_Drop = false;
			mMainStatus = kMAIN_BEGIN_OVER1;
		}

		// Tested after the ground check. If both hold in one frame, this branch runs last, so its
		// rotation of 0, zero speed and drop sound win.
		if(__CheckFoolManAndBarrierIntersect())
		{
			ht2Game.HT_SetVisible(pLayer_FoolMan,false);
			ht2Game.HT_SetVisible(pLayer_FoolMan_Fail,true);
			ht2Game.HT_SetPosition(pLayer_FoolMan_Fail,ht2Game.HT_GetX(pLayer_FoolMan),ht2Game.HT_GetY(pLayer_FoolMan));
			ht2Game.HT_SetRotate(pLayer_FoolMan_Fail,0);
			ht2Game.HT_SetVisible(pLayer_Shape_White,true);
			ht2Game.HT_SetAlpha(pLayer_Shape_White,1f);
			ht2Game.HT_AnimateAlpha(pLayer_Shape_White,1f,0f,5,Definition.kANIMATION_SPEED_1,0);
			ht2Game.HT_ScreenRumble(5f, 5f, (int)(10f*Definition.kSPEED_HALVE), Definition.kANIMATION_SPEED_1, 0);
			ht2Game.HT_SetVisible(pLayer_Pause,false);
			
			mFoolMan_Acceleration = 0f;
			Sound.Play(Definition.pSound_Bump, false);
			mIsPlaySound_Drop = true;
			mMainStatus = kMAIN_BEGIN_OVER1;
		}
	}

	/** 创建內褲.
	 * @param x X位置
	 * @param y Y位置
	 */
	private void __CreateUnderwear(int x, int y)
	{
		int type;
		// Builds a weighted list of type codes, draws one and adds that item. Code 2n is the top
		// of underwear n, and code 2n+1 is the bottom.
		ht2UnixTime.HT_UT_CustomSequenceClean();
		
		// In the weighted branch, each index i from 3 to 24 adds 25 - i entries for its top and as
		// many for its bottom, so lower indices are more likely. For example, i = 3 adds 22
		// entries per half and i = 24 adds one.
		if(ht2UnixTime.HT_UT_Random(0, 4)==0)//未拾取的內褲有较高的出现机会
		{
			for(int i=3; i<25; i++)
			{
				// A half not yet picked adds its own code, so the top of i = 5 adds 10. A picked
				// half adds random codes up to 5 instead, which map to underwear 0 to 2.
				if((mPickUpUnderwear[i]&SaveGame.kPICKUP_UNDERWEAR_TOP)!=SaveGame.kPICKUP_UNDERWEAR_TOP)
				{
					for(int j=0; j<25-i; j++)
					{
						ht2UnixTime.HT_UT_CustomSequenceAddNum(i*2);
					}
				}
				else
				{
					for(int j=0; j<25-i; j++)
					{
						ht2UnixTime.HT_UT_CustomSequenceAddNum(ht2UnixTime.HT_UT_Random(0, 5));
					}
				}

				if((mPickUpUnderwear[i]&SaveGame.kPICKUP_UNDERWEAR_BOTTOM)!=SaveGame.kPICKUP_UNDERWEAR_BOTTOM)
				{
					for(int j=0; j<25-i; j++)
					{
						ht2UnixTime.HT_UT_CustomSequenceAddNum(i*2+1);
					}
				}
				else
				{
					for(int j=0; j<25-i; j++)
					{
						ht2UnixTime.HT_UT_CustomSequenceAddNum(ht2UnixTime.HT_UT_Random(0, 5));
					}
				}
			}
		}
		else
		{
			// Otherwise only codes 0 to 5, the halves of underwear 0 to 2, are candidates.
			ht2UnixTime.HT_UT_CustomSequenceAddNum(0);
			ht2UnixTime.HT_UT_CustomSequenceAddNum(1);
			ht2UnixTime.HT_UT_CustomSequenceAddNum(2);
			ht2UnixTime.HT_UT_CustomSequenceAddNum(3);
			ht2UnixTime.HT_UT_CustomSequenceAddNum(4);
			ht2UnixTime.HT_UT_CustomSequenceAddNum(5);
		}

		ht2UnixTime.HT_UT_CustomSequence();
		
		// An item is added only when the sequence yields a value.
		if(ht2UnixTime.HT_UT_CustomSequenceIsEOF() != 1)
		{
			type = ht2UnixTime.HT_UT_CustomSequenceMoveToNext();
			
			// An even code is a top of type/2, so 10 gives underwear 5 top. An odd code is a
			// bottom of (type-1)/2, so 11 gives underwear 5 bottom.
			if(type%2==0)
			{
				objUnderwear.Add(pCanvas_Barrier, x, y, (byte)(type/2), true);
			}
			else
			{
				objUnderwear.Add(pCanvas_Barrier, x, y, (byte)((type-1)/2), false);
			}
		}

		// Leaves the sequence empty after use, as it was cleared at the start.
		ht2UnixTime.HT_UT_CustomSequenceClean();
	}


	/** 检查FoolMan范围与障碍物范围是否相交.
	 * @return boolean
	 */
	private boolean __CheckFoolManAndBarrierIntersect()
	{
		/* 设定pRangeFoolMan */
		HTObject pObjectFoolMan = pRange_FoolMan_List.pHead;
		// Tests every FoolMan range against every barrier range and returns true at the first
		// overlap.
		while(pObjectFoolMan!=null)//把所有加入pRangeFoolMan里面的范围都叫出来，去跟pRangeBarrier的范围都比过
		{
			HTRange pRangeFoolMan = (HTRange)pObjectFoolMan;
			pObjectFoolMan = pObjectFoolMan.next;
			
			/* 设定pRangeBarrier */
			HTObject pObjectBarrier = pBarrier.GetRangeHead();
			HTRange pRangeBarrier;
			while(pObjectBarrier!= null)//把所有加入pRangeBarrier里面的范围都叫出来
			{
				pRangeBarrier = (HTRange)pObjectBarrier;
				pObjectBarrier = pObjectBarrier.next;
				
				/*检查碰撞*/
				if(HTRange.Intersect(pRangeFoolMan, pRangeBarrier))//如果其中有范围跟范围有碰撞，就回传true，表示有碰撞
				{
					return true;
				}
			}
		}
		
		return false;
	}


	/** 检查FoolMan范围与內褲范围是否相交.*/
	private void __CheckFoolManAndUnderwearIntersect()
	{
		/* 設定pRangeFoolMan */
		HTObject pObjectFoolMan = pRange_FoolMan_List.pHead;//取出FoolMan范围链头
		// Tests each FoolMan range against each underwear item; the next pointer is read before a
		// hit item is freed.
		while(pObjectFoolMan!= null)
		{
			HTRange pRangeFoolMan = (HTRange)pObjectFoolMan;//转型以便日後处理
			pObjectFoolMan = pObjectFoolMan.next;
			/* 设定pRangeUnderwear */
			HTObject pObjectUnderwear = objUnderwear.GetHead();//取出內褲链头
			objUnderwear pUnderwear;
			while(pObjectUnderwear!= null)//当链表没搜寻完毕
			{
				pUnderwear = (objUnderwear)pObjectUnderwear;//转型以便日後处理
				pObjectUnderwear = pObjectUnderwear.next;
				
				/*檢查碰撞*/
				if(HTRange.Intersect(pRangeFoolMan, pUnderwear.pRange))
				{	
					// Keeps the old flag byte to see whether this pickup set a new bit.
					byte Underwear = mPickUpUnderwear[pUnderwear.mType];
					
					if(pUnderwear.mIsTop)
					{
						// Sets the SaveGame top or bottom bit for this index; mType must be below
						// 25 to stay inside the array.
						mPickUpUnderwear[pUnderwear.mType] = (byte) (mPickUpUnderwear[pUnderwear.mType]|SaveGame.kPICKUP_UNDERWEAR_TOP);
					}
					else
					{
						mPickUpUnderwear[pUnderwear.mType] = (byte) (mPickUpUnderwear[pUnderwear.mType]|SaveGame.kPICKUP_UNDERWEAR_BOTTOM);
					}
					
					// mIsNew turns true only when the byte changed, so a second pickup of the same
					// top leaves it as it was.
					if(!mIsNew && Underwear != mPickUpUnderwear[pUnderwear.mType])
					{
						mIsNew = true;
					}
					
					objUnderwear.RemoveAndFree(pUnderwear);
					
					// Each pickup scores one point, capped at SaveGame.kSCORE_LIMIT.
					mScore++;
					
					if(mScore>SaveGame.kSCORE_LIMIT)
					{
						mScore = SaveGame.kSCORE_LIMIT;
					}
					
					ht2Game.HT_SetText(pLayer_Score_Num,""+mScore);
					
					Sound.Play(Definition.pSound_Pickup, false);
				}
			}
		}
	}


	/** 儲存遊戲.*/
	private void __Save()
	{
		// The best score and IsHaveScore change only on a strict improvement; a tie keeps the old
		// record.
		if(mScore>SaveGame.Score)
		{
			SaveGame.Score = mScore;
			SaveGame.IsHaveScore = true;
		}

		// Pickups and IsNew are copied every round before SaveSystem is called. The leaderboard
		// gets this round's score even when it is not a best.
		for(int i=0; i<25; i++)
		{
			SaveGame.PickUpUnderwear[i] = mPickUpUnderwear[i];
		}
		SaveGame.IsNew = mIsNew;
		SaveGame.SaveSystem();
		GameCenter.ReportScore(mScore);
	}
}
