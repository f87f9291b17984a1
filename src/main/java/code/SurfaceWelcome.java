/*
 * Shows the logo splash and measures the frame rate while it waits. During the last 60 of its 80
 * Work frames it sums the FPS readings from ht2UnixTime. When the countdown ends it may lower the
 * game to 30 FPS through activityMain.ResetFPS, frees the logo, loads the shared textures and
 * sounds, and switches to SurfaceTitle.
 */
package code;

import RalreVex2D.ht2Game;
import RalreVex2D.ht2UnixTime;

import Sources.FileResources;
import Sources.GameMain;
import Sources.Sound;
import Sources.SurfaceBasic;

import android.content.Context;
import android.content.res.AssetManager;

public class SurfaceWelcome extends SurfaceBasic
{
	private long pCanvas;
	
	private long pTexture_logo;
	private long pFrame_Logo;

	/**
	 * Counts down once per Work call; kept within byte range because it starts at 80.
	 */
	private byte mDelay_Time;
	
	/**
	 * mFPS is the sum of sampled FPS readings and mFPS_Time is the number of samples; their
	 * integer quotient is the average.
	 */
	private int mFPS;
	private int mFPS_Time;
	
	@Override
	public void Init_Resources(Context context)
	{
		this.pCanvas = ht2Game.HT_CreateCanvas();
		
		float[] rect_logo = new float[]{0, 0, 512, 128};
		
		this.pTexture_logo = FileResources.CreateTexture(context.getAssets(), "Images/", "ralrevex", "png", 512, 128);
		this.pFrame_Logo = ht2Game.HT_CreateFrame3(this.pTexture_logo, rect_logo, 1);
	}
	
	@Override
	public void Free_Resources()
	{
		ht2Game.HT_RemoveAndFreeCanvas(this.pCanvas);
		this.pCanvas = 0;
		
		ht2Game.HT_RemoveAndFreeFrame(this.pFrame_Logo);
		this.pFrame_Logo = 0;
		
		ht2Game.HT_RemoveAndFreeTexture(this.pTexture_logo);
		this.pTexture_logo = 0;
	}
	
	@Override
	public void CreateScreen()
	{
		for (int i = 0; i < 12; i++)
		{
			ht2Game.HT_CreateImageLayer(this.pCanvas, 0, 0, 512, 128, this.pFrame_Logo, (byte) 1);
		}
		
		// frames to wait before loading the game resources
		this.mDelay_Time = 80;
		
		this.mFPS = 0;
		this.mFPS_Time = 0;
		
		ht2Game.HT_Draw();
	}
	
	@Override
	public void Update(){super.Update();}
	
	@Override
	public void Work()
	{
		ht2Game.HT_Draw();
		
		this.mDelay_Time--;
		if (this.mDelay_Time <= 0)
		{
			this.mDelay_Time = 0;
			
			if (this.mFPS_Time > 0)
			{
				// Integer average: for example, 60 samples summing to 2400 give 40, which is below
				// 45, so the game drops to 30 FPS. The check on mFPS_Time avoids dividing by zero
				// when no reading was positive.
				int AverageFPS = this.mFPS/this.mFPS_Time;
				if (AverageFPS < 45)
					((activityMain)GameMain.GetContext()).ResetFPS(30);
			}
			
			// Only the logo resources are freed here; the textures and sounds loaded next stay for
			// later surfaces.
			this.Free_Resources();
			AssetManager mAsset = GameMain.GetContext().getAssets();
			// Images
			FileResources.CreateTexture(mAsset, "Images/", "foolman", "png", 1024, 1024);
			FileResources.CreateTexture(mAsset, "Images/", "foolman2", "png", 1024, 1024);
			// Sounds
			Definition.pSound_Tap = Sound.loadSound(mAsset, "Sounds/", "Tap.mp3");
			Definition.pSound_Bump = Sound.loadSound(mAsset, "Sounds/", "Bump.mp3");
			Definition.pSound_Bump2 = Sound.loadSound(mAsset, "Sounds/", "Bump2.mp3");
			Definition.pSound_OpenDoor = Sound.loadSound(mAsset, "Sounds/", "OpenDoor.mp3");
			Definition.pSound_Pickup = Sound.loadSound(mAsset, "Sounds/", "Pickup.mp3");
			Definition.pSound_Drop = Sound.loadSound(mAsset, "Sounds/", "Drop.mp3");
			Definition.pSound_Best = Sound.loadSound(mAsset, "Sounds/", "Best.mp3");
			
			int pSound_Toggle = Sound.loadSound(mAsset, "Sounds/", "Toggle.mp3");
			int pSound_Touch = Sound.loadSound(mAsset, "Sounds/", "Touch.mp3");
			Definition.SetSoundToggle(pSound_Toggle);
			Definition.SetSoundTouch(pSound_Touch);
			
			SurfaceBasic s = new SurfaceTitle();
			GameMain.SetCurrentSurface(s);
			GameMain.CreateScreen();
		}
		else
		{
			int CurrentFPS = ht2UnixTime.HT_UT_FPS();
			// Because the decrement comes first, this branch sees values 79 down to 1, so at most
			// 60 readings (60 to 1) are summed; zero readings are skipped.
			if (this.mDelay_Time <= 60 && CurrentFPS > 0)
			{
				this.mFPS += CurrentFPS;
				this.mFPS_Time++;
			}
		}
	}
}
