/*
 * Runs the wardrobe screen, which shows a 5 by 5 grid of collected underwear between two mirrored
 * wardrobe images, with an animated character below. Init_Resources must run before CreateScreen,
 * because CreateScreen builds every layer from the canvases and frames it creates. CreateScreen
 * also calls __Init, which reads SaveGame.PickUpUnderwear to show each collected slot. Work is
 * called each frame and moves mMainStatus from NULL to NORMAL, then to NEXT_SURFACE once a touch
 * or the back key starts a fade to black. When the fade ends, Work frees everything and switches
 * to SurfaceTitle.
 */
package code;

import RalreVex2D.ht2Game;

import Sources.GameMain;
import Sources.Sound;
import Sources.SurfaceBasic;

import android.content.Context;
import android.view.KeyEvent;

import code.Objects.objUnderwear;
import code.Sources.Background;
import code.Sources.Ground;
import code.System.SaveGame;

public class SurfaceWardrobe extends SurfaceBasic
{
	/**
	 * Screen state: input is ignored while it is kMAIN_NULL, and the first Work call moves it to
	 * kMAIN_NORMAL.
	 */
	private byte mMainStatus;
	private final byte kMAIN_NULL        = 0;
	private final byte kMAIN_NORMAL      = 1;
	private final byte kMAIN_NEXT_SURFACE  = 2;
	
	private long pCanvas_Back;
	private long pCanvas_Barrier;
	private long pCanvas_Ground;
	private long pCanvas_Normal;
	
	private long pFrame_Wardrobe;
	private long pFrame_QuestionMark;
	private long pFrame_FoolMan;
	private long[][] pLayer_QuestionMark;
	/**
	 * Indexed [row][column], like pLayer_QuestionMark, so slot i of SaveGame.PickUpUnderwear maps
	 * to [i/5][i%5].
	 */
	private objUnderwear pUnderwear_Top[][];
	private objUnderwear pUnderwear_Bottom[][];
	
	/**
	 * Full-screen black layer whose alpha fades from 0 to 1 before the switch to the title screen.
	 */
	private long pLayer_Shape_Black;
	
	private Background pBackground;
	private Ground pGround;
	@Override
	public void Init_Resources(Context context)
	{
		mMainStatus = kMAIN_NULL;
		
		this.pCanvas_Back = ht2Game.HT_CreateCanvas();
		this.pCanvas_Barrier = ht2Game.HT_CreateCanvas();
		this.pCanvas_Ground = ht2Game.HT_CreateCanvas();
		this.pCanvas_Normal = ht2Game.HT_CreateCanvas();
		
		long pTexture_FoolMan = ht2Game.HT_GetTextureFromName("foolman.png");
		long pTexture_FoolMan2 = ht2Game.HT_GetTextureFromName("foolman2.png");
		
		this.pFrame_Wardrobe = ht2Game.HT_CreateFrame3(pTexture_FoolMan2, new float[]{422, 0, 286, 744}, 1);
		this.pFrame_QuestionMark = ht2Game.HT_CreateFrame3(pTexture_FoolMan2, new float[]{710, 634, 78, 84}, 1);
		this.pFrame_FoolMan = ht2Game.HT_CreateFrame3(pTexture_FoolMan, new float[]{
				150, 588, 106, 102,
				256, 588, 106, 102,
				362, 588, 106, 102,
				468, 588, 106, 102,
		}, 4);
		
		// 以下最後執行
		objUnderwear.Init_Resources(pTexture_FoolMan2);
		
		Background.Init_Resources(pTexture_FoolMan, pTexture_FoolMan2);
		Ground.Init_Resources(pTexture_FoolMan);
	}
	
	@Override
	public void Free_Resources()
	{
		// Instance-level underwear, layers and canvases are released before the class-level
		// Free_Resources calls below, which release what Init_Resources set up.
		objUnderwear.Clear();
		
		this.pBackground.dealloc();
		this.pGround.dealloc();
		
		this.pBackground = null;
		this.pGround = null;
		
		ht2Game.HT_RemoveAndFreeCanvas(this.pCanvas_Back);
		ht2Game.HT_RemoveAndFreeCanvas(this.pCanvas_Barrier);
		ht2Game.HT_RemoveAndFreeCanvas(this.pCanvas_Ground);
		ht2Game.HT_RemoveAndFreeCanvas(this.pCanvas_Normal);
		
		this.pCanvas_Back = 0;
		this.pCanvas_Barrier = 0;
		this.pCanvas_Ground = 0;
		this.pCanvas_Normal = 0;
			
		ht2Game.HT_RemoveAndFreeFrame(this.pFrame_Wardrobe);
		ht2Game.HT_RemoveAndFreeFrame(this.pFrame_QuestionMark);
		ht2Game.HT_RemoveAndFreeFrame(this.pFrame_FoolMan);
		this.pFrame_Wardrobe = 0;
		this.pFrame_QuestionMark = 0;
		this.pFrame_FoolMan = 0;
		
		// 以下最後執行
		objUnderwear.Free_Resources();
		
		Background.Free_Resources();
		Ground.Free_Resources();
		
		ht2Game.HT_ResetCurrentTexture();
	}
	
	@Override
	public void CreateScreen()
	{
		long pLayer_WardrobeL = ht2Game.HT_CreateImageLayer(this.pCanvas_Normal, 0, 0, 286, 744, this.pFrame_Wardrobe, (byte) 1);// 左衣櫃
		long pLayer_WardrobeR = ht2Game.HT_CreateImageLayer(this.pCanvas_Normal, 0, 0, 286, 744, this.pFrame_Wardrobe, (byte) 1);// 右衣櫃
		ht2Game.HT_SetPosition(pLayer_WardrobeL, -142, -80);
		ht2Game.HT_SetPosition(pLayer_WardrobeR, 142, -80);
		ht2Game.HT_SetMirror(pLayer_WardrobeR, (byte) 1);
		
		// The x position works out to -160, and HT_AnimateFrame cycles frames 0 to 3 of the
		// four-frame pFrame_FoolMan strip.
		long pLayer_FoolMan = ht2Game.HT_CreateImageLayer(this.pCanvas_Normal, -640/2+160, 324, 106, 102, this.pFrame_FoolMan, (byte) 1);// 傻傻男
		ht2Game.HT_AnimateFrame(pLayer_FoolMan, 0, 3, Definition.kANIMATION_SPEED_6, (byte) 0, 0, 0);
		
		this.pLayer_QuestionMark = new long[5][5];
		for (int i = 0; i < 5; i++)// 5 X 5
			for (int j = 0; j < 5; j++)
			{
				// Columns step 100 apart and rows step 128 down; for example, [0][0] sits at
				// (-194, 186) and [1][2] at (6, 58).
				this.pLayer_QuestionMark[i][j] = ht2Game.HT_CreateImageLayer(this.pCanvas_Normal, j*100-200+6, 236-i*128-50, 78, 84, this.pFrame_QuestionMark, (byte) 1);// 複數問號
			}
		
		this.pUnderwear_Top = new objUnderwear[5][5];// 5 X 5
		this.pUnderwear_Bottom = new objUnderwear[5][5];
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
			{
				// The top piece sits 20 above the row base and the bottom piece 30 below it, both
				// 6 left of the question mark; for [0][0] that gives y 206 for the top and 156 for
				// the bottom, at x -200. Each pair starts hidden until __Init shows the collected
				// ones.
				this.pUnderwear_Top[i][j] = objUnderwear.Add(this.pCanvas_Normal, j*100-200, 236-i*128+20-50, (byte)(i*5+j), true);
				this.pUnderwear_Bottom[i][j] = objUnderwear.Add(this.pCanvas_Normal, j*100-200, 236-i*128-30-50, (byte)(i*5+j), false);
				ht2Game.HT_SetVisible(this.pUnderwear_Top[i][j].pLayer, false);
				ht2Game.HT_SetVisible(this.pUnderwear_Bottom[i][j].pLayer, false);
			}
		

		// Created last on pCanvas_Normal, covering the whole screen so the fade hides everything
		// else; __Init hides it until a fade starts.
		this.pLayer_Shape_Black = ht2Game.HT_CreateShapeLayer(this.pCanvas_Normal, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte) 0, (byte) 1);
		ht2Game.HT_SetRGB(this.pLayer_Shape_Black, (byte) 0x00, (byte) 0x00, (byte) 0x00);
		
		this.pBackground = new Background();
		this.pGround = new Ground();
		
		this.__Init();
	}
	
	@Override
	public void Update()
	{
	}
	
	@Override
	public void SingleControl(float x, float y, boolean isHit, boolean isMove, boolean isUp, boolean isPause)
	{
		// Input is dropped until Work has run once and set the state to kMAIN_NORMAL.
		if (this.mMainStatus == kMAIN_NULL)
			return;
		
		if (isHit == true)
		{
			this.mIsTouchDown = true;
			
			// The fade starts only from kMAIN_NORMAL, so further taps during a fade do not restart
			// it.
			if (this.mMainStatus == kMAIN_NORMAL)
			{
				ht2Game.HT_SetVisible(this.pLayer_Shape_Black, true);
				ht2Game.HT_AnimateAlpha(this.pLayer_Shape_Black, 0.0F, 1.0F, 5, Definition.kANIMATION_SPEED_1, 0);
				this.mMainStatus = kMAIN_NEXT_SURFACE;
			}
		}
		
		if (isUp == true && this.mIsTouchDown == true)
		{
			this.mIsTouchDown = false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press counts, so holding the back key does not retrigger the fade. The
		// method returns false in every case.
		if (event.getRepeatCount() == 0)
		{
			switch(keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				if (this.mMainStatus == kMAIN_NORMAL)
				{
					ht2Game.HT_SetVisible(this.pLayer_Shape_Black, true);
					ht2Game.HT_AnimateAlpha(this.pLayer_Shape_Black, 0.0F, 1.0F, 5, Definition.kANIMATION_SPEED_1, 0);
					this.mMainStatus = kMAIN_NEXT_SURFACE;
				}
				break;
			default:
				break;
			}
		}
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void Work()
	{
		switch (this.mMainStatus)
		{
		// Falls through on purpose: the first frame becomes kMAIN_NORMAL and then breaks like a
		// normal frame.
		case kMAIN_NULL:
			this.mMainStatus = kMAIN_NORMAL;
		case kMAIN_NORMAL:
			break;
		case kMAIN_NEXT_SURFACE:
			// The switch is flagged only when HT_GetAnimAlphaActive returns 2 for the black layer;
			// any other value keeps waiting.
			if (ht2Game.HT_GetAnimAlphaActive(this.pLayer_Shape_Black) == 2)
				this.mIsChangeSurface = true;
			break;
		}
		
		// Drawing happens before the switch check, so the finished fade is drawn once more before
		// the resources are freed.
		ht2Game.HT_Draw();
		
		if (this.mIsChangeSurface == true)
		{
			// Resources are freed before the next surface is created, so the title screen builds
			// its own canvases and frames.
			Free_Resources();
			Sound.Play(Definition.GetSoundToggle(), false);
			SurfaceBasic s = new SurfaceTitle();
			GameMain.SetCurrentSurface(s);
			GameMain.CreateScreen();
		}
	}
	
	private void __Init()
	{
		// Each save entry is a bit set: any nonzero value hides the question mark, and the TOP and
		// BOTTOM bits each show their piece. For example, entry 7 with only the TOP bit set hides
		// [1][2]'s question mark and shows only its top.
		for (int i = 0; i < (5*5); i++)
		{
			if (SaveGame.PickUpUnderwear[i] != 0)
				ht2Game.HT_SetVisible(this.pLayer_QuestionMark[i/5][i%5], false);
			if ((SaveGame.PickUpUnderwear[i] & SaveGame.kPICKUP_UNDERWEAR_TOP) == SaveGame.kPICKUP_UNDERWEAR_TOP)
				ht2Game.HT_SetVisible(this.pUnderwear_Top[i/5][i%5].pLayer, true);					
			if ((SaveGame.PickUpUnderwear[i] & SaveGame.kPICKUP_UNDERWEAR_BOTTOM) == SaveGame.kPICKUP_UNDERWEAR_BOTTOM)
				ht2Game.HT_SetVisible(this.pUnderwear_Bottom[i/5][i%5].pLayer, true);
		}
		
		ht2Game.HT_SetVisible(this.pLayer_Shape_Black, false);
		
		this.pBackground.Reset(this.pCanvas_Back, Definition.GetIsDay());
		this.pGround.Reset(this.pCanvas_Ground);
		
		// The flag is cleared before SaveSystem, so the cleared value is what gets saved and the
		// save happens only on the first visit.
		if (SaveGame.IsNew == true)
		{
			SaveGame.IsNew = false;
			SaveGame.SaveSystem();
		}
	}
}
