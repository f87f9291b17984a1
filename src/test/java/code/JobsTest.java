/*
 * Robolectric tests that play each job end to end through Player, which starts a fresh activity
 * for every test and reads the game's private state by reflection. Time moves only through
 * explicit frames and looper idling, so counts such as the 80 splash frames or the 600-frame limit
 * are part of what is checked. The @After hook quits the activity. That stops the loop thread,
 * frees the banner and sound pool, and restores Play services availability for the next test.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RalreVex2D.ht2Game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import code.Advertisement.Admob_Banner;
import code.Objects.objUnderwear;
import code.System.SaveGame;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** One test a job of JOBS.md, each played from the start as Android starts the game. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest
{
	private Player p;
	
	@After
	public void quit()
	{
		// A test that already quit sets p to null, so the activity is never destroyed twice.
		if (p != null)
			p.quit();
	}
	
	private static String alertTitle()
	{
		// Reads the newest AlertDialog the app showed; this fails when none was shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}
	
	@Test
	public void start()
	{
		p = new Player();
		assertTrue(p.save().getBoolean("IsHaveSave", false));
		assertEquals(5, p.save().getInt("SoundValue", 0));
		assertTrue(p.surface() instanceof SurfaceWelcome);
		
		// The first frame builds the splash and the next 79 run it, so the splash is still current
		// here. The 80th run, in the following frame, hands over to the title.
		p.frames(80);
		assertTrue(p.surface() instanceof SurfaceWelcome);
		p.frame();
		assertTrue(p.surface() instanceof SurfaceTitle);
		assertNotEquals(0, ht2Game.HT_GetTextureFromName("foolman.png"));
		assertNotEquals(0, ht2Game.HT_GetTextureFromName("foolman2.png"));
		// With 16 ms per frame the rate stays at 60; RulesTest shows that 40 ms frames drop it to
		// 30.
		assertEquals(60f, Definition.FPS, 0);
	}
	
	@Test
	public void title()
	{
		p = new Player().toTitle();
		// On the title the Menu key toggles the share dialog, so two presses leave it hidden
		// again.
		p.key(KeyEvent.KEYCODE_MENU);
		assertTrue(p.shareVisible());
		p.key(KeyEvent.KEYCODE_MENU);
		assertFalse(p.shareVisible());
		
		p.tap("pLayer_Wardrobe");
		p.framesUntil(SurfaceWardrobe.class, 60);
		assertTrue(p.surface() instanceof SurfaceWardrobe);
		// The extra frame is the new surface's first, run before any key is sent to it.
		p.frame();
		p.key(KeyEvent.KEYCODE_BACK);
		p.framesUntil(SurfaceTitle.class, 60);
		p.frame();
		
		p.tap("pLayer_Start");
		// The tap shows the black shape at once; the switch to SurfacePlay comes frames later.
		assertTrue(p.visible("pLayer_Shape_Black"));
		p.framesUntil(SurfacePlay.class, 60);
		assertTrue(p.surface() instanceof SurfacePlay);
		p.frame();
		p.key(KeyEvent.KEYCODE_BACK);
		p.framesUntil(SurfaceTitle.class, 60);
		p.frame();
		
		assertFalse(p.activity.isFinishing());
		// Back on the title finishes the activity instead of changing surface.
		p.key(KeyEvent.KEYCODE_BACK);
		assertTrue(p.activity.isFinishing());
	}
	
	@Test
	public void play()
	{
		p = new Player().toTitle().toPlay();
		assertEquals(Player.kGET_READY, p.status());
		// In the ready state FoolMan bobs, so his y must change within 4 frames without any tap.
		float y = ht2Game.HT_GetY(p.layer("pLayer_FoolMan"));
		p.frames(4);
		assertNotEquals(y, ht2Game.HT_GetY(p.layer("pLayer_FoolMan")), 0);
		
		p.tap(0, 0);
		assertEquals(Player.kNORMAL, p.status());
		// fly(0) steers him through the middle of the gaps until he scores.
		p.fly(0);
		long score = (Long) Player.field(p.surface(), "mScore");
		assertTrue(score >= 1);
		
		// With no more taps he falls, and the result dialog comes up within 600 frames.
		p.framesUntil(Player.kDIALOG_OK, 600);
		assertEquals(Player.kDIALOG_OK, p.status());
		assertTrue(p.visible("pLayer_Dialog"));
		assertTrue(p.visible("pLayer_Dialog_New"));
		// The best score starts at zero, so any score is new: it becomes the best, is flagged
		// IsNew and is kept as the pending report.
		assertEquals(score, SaveGame.Score);
		assertEquals(score, p.save().getLong("Score", 0));
		assertTrue(p.save().getBoolean("IsNew", false));
		assertEquals(score, p.save().getLong("Reportscore", 0));
		p.frames(40);
		// 40 frames later the dialog's Wardrobe button shows its frame 2 and its sound flag has
		// been cleared.
		assertEquals(2, ht2Game.HT_GetAnimFrameActive(p.layer("pLayer_Dialog_Wardrobe")));
		assertFalse((Boolean) Player.field(p.surface(), "mIsPlaySound_Wardrobe"));
		// The loop ORs all 25 slots, so the check passes when any slot holds a piece.
		int pieces = 0;
		for (int i = 0; i < 25; i++)
			pieces |= p.save().getInt("PickUpUnderwear" + i, 0);
		assertNotEquals(0, pieces);
	}
	
	@Test
	public void pause()
	{
		p = new Player().toTitle().toPlay();
		p.tap(0, 0);
		// The pause button is tapped only after the first tap has started the run.
		p.tap("pLayer_Pause");
		assertEquals(Player.kPAUSE, p.status());
		assertTrue(p.visible("pLayer_Shape_Pause"));
		float y = ht2Game.HT_GetY(p.layer("pLayer_FoolMan"));
		p.frames(5);
		// While paused, the frames leave FoolMan's y exactly unchanged, with no tolerance.
		assertEquals(y, ht2Game.HT_GetY(p.layer("pLayer_FoolMan")), 0);
		p.tap(0, 0);
		assertEquals(Player.kNORMAL, p.status());
		assertFalse(p.visible("pLayer_Shape_Pause"));
		
		// During play, Back pauses and Menu resumes.
		p.key(KeyEvent.KEYCODE_BACK);
		assertEquals(Player.kPAUSE, p.status());
		p.key(KeyEvent.KEYCODE_MENU);
		assertEquals(Player.kNORMAL, p.status());
		
		// controller.pause reaches the surface as SingleControl with isPause set. Resuming the
		// activity does not unpause the game; the tap after it does.
		p.controller.pause();
		assertEquals(Player.kPAUSE, p.status());
		p.controller.resume();
		p.tap(0, 0);
		assertEquals(Player.kNORMAL, p.status());
	}
	
	@Test
	public void resultDialog()
	{
		p = new Player().toTitle().toPlay().crash();
		// Start on the result dialog resets the run and returns to the ready state within 60
		// frames, with the dialog hidden.
		p.tap("pLayer_Start");
		assertEquals(Player.kRESET, p.status());
		p.framesUntil(Player.kGET_READY, 60);
		assertEquals(Player.kGET_READY, p.status());
		assertFalse(p.visible("pLayer_Dialog"));
		
		// From the dialog, Back leads to the title and the Wardrobe button leads to the wardrobe.
		p.crash().key(KeyEvent.KEYCODE_BACK);
		p.framesUntil(SurfaceTitle.class, 60);
		assertTrue(p.surface() instanceof SurfaceTitle);
		
		p.frame();
		p.toPlay().crash().tap("pLayer_Dialog_Wardrobe");
		p.framesUntil(SurfaceWardrobe.class, 60);
		assertTrue(p.surface() instanceof SurfaceWardrobe);
	}
	
	@Test
	public void leaderboard()
	{
		p = new Player().toTitle();
		p.tap("pLayer_GameCenter");
		// The leaderboard with id "high_score" is started for a result, both from the title and
		// from the result dialog.
		ShadowActivity.IntentForResult shown = shadowOf(p.activity).getNextStartedActivityForResult();
		assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARD, shown.intent.getAction());
		assertEquals("high_score", shown.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
		
		p.toPlay().crash().tap("pLayer_GameCenter");
		assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARD, shadowOf(p.activity).getNextStartedActivityForResult().intent.getAction());
		p.quit();
		
		// Availability is a static flag; Player.quit restores SUCCESS so that later tests are not
		// affected.
		GooglePlayServicesUtil.setAvailabilityForTest(ConnectionResult.SERVICE_MISSING);
		p = new Player().toTitle();
		p.tap("pLayer_GameCenter");
		assertNull(shadowOf(p.activity).getNextStartedActivityForResult());
		// With services missing, no activity starts and an alert titled Unavailable is shown
		// instead.
		assertEquals("Unavailable", alertTitle());
	}
	
	@Test
	public void scoreReport()
	{
		p = new Player().toTitle().toPlay().crash();
		// A crash leaves the score pending, and the flag is still set after a restart reads the
		// save.
		assertTrue(p.save().getBoolean("IsReportscore", false));
		p.quit();
		
		p = new Player().toTitle();
		assertTrue(p.save().getBoolean("IsReportscore", false));
		int sent = Games.Leaderboards.getSubmittedScores("high_score").size();
		// The leaderboard tap sends the pending score once and clears the flag, so the list grows
		// by one.
		p.tap("pLayer_GameCenter");
		assertEquals(sent + 1, Games.Leaderboards.getSubmittedScores("high_score").size());
		assertFalse(p.save().getBoolean("IsReportscore", true));
		
		// From then on a crash submits its score at once, which brings the count to sent + 2.
		p.toPlay().crash();
		assertEquals(sent + 2, Games.Leaderboards.getSubmittedScores("high_score").size());
	}
	
	@Test
	public void wardrobe()
	{
		p = new Player().toTitle();
		// Slot 3 gets a top, slot 7 both parts and slot 24 a bottom; SaveSystem writes them to the
		// save that the wardrobe reads.
		SaveGame.PickUpUnderwear[3] = SaveGame.kPICKUP_UNDERWEAR_TOP;
		SaveGame.PickUpUnderwear[7] = SaveGame.kPICKUP_UNDERWEAR_TOP | SaveGame.kPICKUP_UNDERWEAR_BOTTOM;
		SaveGame.PickUpUnderwear[24] = SaveGame.kPICKUP_UNDERWEAR_BOTTOM;
		SaveGame.IsNew = true;
		SaveGame.SaveSystem();
		
		p.tap("pLayer_Wardrobe");
		p.framesUntil(SurfaceWardrobe.class, 60);
		long[][] marks = (long[][]) Player.field(p.surface(), "pLayer_QuestionMark");
		objUnderwear[][] tops = (objUnderwear[][]) Player.field(p.surface(), "pUnderwear_Top");
		objUnderwear[][] bottoms = (objUnderwear[][]) Player.field(p.surface(), "pUnderwear_Bottom");
		for (int i = 0; i < 25; i++)
		{
			byte piece = SaveGame.PickUpUnderwear[i];
			// Slot i sits at row i/5, column i%5. Slot 7 is [1][2] and shows both pieces with no
			// question mark; slot 24 is [4][4] and shows only the bottom. The test assumes the
			// masks 0x01 for top and 0x10 for bottom.
			assertEquals("slot " + i, piece == 0, ht2Game.HT_GetVisible(marks[i/5][i%5]));
			assertEquals("top " + i, (piece & 0x01) != 0, ht2Game.HT_GetVisible(tops[i/5][i%5].pLayer));
			assertEquals("bottom " + i, (piece & 0x10) != 0, ht2Game.HT_GetVisible(bottoms[i/5][i%5].pLayer));
		}
		// Opening the wardrobe clears IsNew in the save.
		assertFalse(p.save().getBoolean("IsNew", true));
		long sky = (Long) Player.field(Player.field(p.surface(), "pBackground"), "pLayer_Color");
		// The sky layer's top edge, its y plus half its height, must reach the screen top.
		assertTrue(ht2Game.HT_GetY(sky) + ht2Game.HT_GetHeight(sky)/2 >= ht2Game.HT_ScreenTop());
		
		p.frame();
		// Any tap on the wardrobe goes back to the title.
		p.tap(0, 0);
		p.framesUntil(SurfaceTitle.class, 60);
		assertTrue(p.surface() instanceof SurfaceTitle);
	}
	
	@Test
	public void share()
	{
		p = new Player().toTitle();
		p.tap("pLayer_Share");
		assertTrue(p.shareVisible());
		
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.android.Composer";
		shadowOf(p.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), twitter);
		p.tap(52, 4);
		Intent sent = shadowOf(p.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.twitter.android", sent.getPackage());
		// With no score yet, the shared text carries a best score of 0.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("My best score is 0!"));
		
		p.tap(-172, 4);
		// The target at (-172, 4) answers with an alert, and the dialog stays open until Back.
		assertEquals("Facebook", alertTitle());
		assertTrue(p.shareVisible());
		p.key(KeyEvent.KEYCODE_BACK);
		assertFalse(p.shareVisible());
	}
	
	@Test
	public void rate()
	{
		p = new Player().toTitle();
		// Before any score the Rate button is hidden, and tapping it opens nothing.
		assertFalse(p.visible("pLayer_Rate"));
		p.tap("pLayer_Rate");
		assertNull(shadowOf(p.activity).getNextStartedActivity());
		
		// After a crash the button opens the store page. Saving IsHaveScore lets it work straight
		// from the title after a restart.
		p.toPlay().crash().tap("pLayer_Rate");
		assertEquals("market://details?id=com.ralrevex.foolman", shadowOf(p.activity).getNextStartedActivity().getDataString());
		SaveGame.IsHaveScore = true;
		SaveGame.SaveSystem();
		p.quit();
		
		p = new Player().toTitle();
		p.tap("pLayer_Rate");
		assertEquals("market://details?id=com.ralrevex.foolman", shadowOf(p.activity).getNextStartedActivity().getDataString());
	}
	
	@Test
	public void studioLink()
	{
		p = new Player().toTitle();
		p.tap("pLayer_ralrevex");
		Intent web = shadowOf(p.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The studio button opens its web page through ACTION_VIEW.
		assertEquals("http://www.studio.example", web.getDataString());
	}
	
	@Test
	public void volumeKeys()
	{
		p = new Player().toTitle();
		AudioManager audio = (AudioManager) p.activity.getSystemService(Context.AUDIO_SERVICE);
		// The volume starts at 5, so a step up and a step down both stay inside the stream's
		// range.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Each volume key moves the music stream by one step.
		p.key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		p.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
	
	@Test
	public void saveSurvivesRestart()
	{
		p = new Player().toTitle();
		SaveGame.Score = 42;
		SaveGame.IsHaveScore = true;
		SaveGame.IsNew = true;
		SaveGame.PickUpUnderwear[5] = SaveGame.kPICKUP_UNDERWEAR_TOP | SaveGame.kPICKUP_UNDERWEAR_BOTTOM;
		SaveGame.SaveSystem();
		// The new Player resets the statics before its activity starts, so these values can only
		// come back from the save.
		p.quit();
		
		p = new Player();
		assertEquals(42, SaveGame.Score);
		assertTrue(SaveGame.IsHaveScore);
		assertTrue(SaveGame.IsNew);
		// 0x11 is the top and bottom bits together.
		assertEquals(0x11, SaveGame.PickUpUnderwear[5]);
	}
	
	@Test
	public void lifecycle()
	{
		p = new Player().toTitle();
		p.controller.pause();
		// Pausing the activity pauses both the loop and the banner's AdView; resuming undoes both.
		assertTrue((Boolean) Player.field(p.view, "mIsPause"));
		assertTrue((Boolean) Player.field(Admob_Banner.GetAdView(), "mIsPaused"));
		p.controller.resume();
		assertFalse((Boolean) Player.field(p.view, "mIsPause"));
		assertFalse((Boolean) Player.field(Admob_Banner.GetAdView(), "mIsPaused"));
		
		Thread loop = (Thread) Player.field(p.view, "mThread");
		assertTrue(loop.isAlive());
		p.quit();
		// p is cleared so that @After does not quit again.
		p = null;
		// quit joins the loop thread, so the thread has ended by the time quit returns; the banner
		// instance and the SoundPool are released as well.
		assertFalse(loop.isAlive());
		assertNull(Player.field(Admob_Banner.class, "mLOCAL_Admob_Banner"));
		assertNull(Player.field(Sources.Sound.class, "mSoundPool"));
	}
	
	@Test
	public void ads()
	{
		p = new Player().toTitle();
		assertEquals(View.VISIBLE, Admob_Banner.GetAdView().getVisibility());
		p.toPlay();
		// The banner hides for play and returns with the result dialog, and GetIsHidden follows
		// each change.
		assertEquals(View.GONE, Admob_Banner.GetAdView().getVisibility());
		assertTrue(Admob_Banner.GetIsHidden());
		p.crash();
		assertEquals(View.VISIBLE, Admob_Banner.GetAdView().getVisibility());
		assertFalse(Admob_Banner.GetIsHidden());
		// The layout holding the banner is a direct child of the activity's content view.
		assertEquals(p.activity.findViewById(android.R.id.content), Admob_Banner.GetRelativeLayout().getParent());
	}
}
