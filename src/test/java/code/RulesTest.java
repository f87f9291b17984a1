/*
 * Robolectric tests for the rules the jobs depend on: the frame-rate fallback, pending leaderboard
 * scores, the two kinds of crash, the system pause and the share dialog's hit areas. Each test
 * builds a Player, and @After quits it, which also restores Play services availability.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RalreVex2D.ht2Game;


import code.Manage.GameCenter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
	private Player p;
	
	@After
	public void quit()
	{
		if (p != null)
			p.quit();
	}
	
	@Test
	public void slowSplashDropsTo30Fps()
	{
		p = new Player();
		try
		{
			// The first of 81 frames builds the splash and the other 80 run it. Each frame takes
			// 40 ms instead of 16, and by the time the title is reached the game has dropped to 30
			// FPS.
			for (int i = 0; i < 81; i++)
				p.frame(40);
			assertTrue(p.surface() instanceof SurfaceTitle);
			assertEquals(30f, Definition.FPS, 0);
			// At 30 FPS the speed-doubling factor is 2 and kANIMATION_SPEED_1 is 0.
			assertEquals(2f, Definition.kSPEED_DOUBLE, 0);
			assertEquals(0, Definition.kANIMATION_SPEED_1);
		}
		finally
		{
			// Definition's values are static and outlive the test, so they are reset to 60 even
			// when an assertion fails.
			p.activity.ResetFPS(60);
		}
	}
	
	@Test
	public void pendingScoreKeepsOnlyTheBestWhileSignedOut()
	{
		p = new Player().toTitle();
		// Scores reported without a submission keep only the higher one: 120 wins over 90.
		GameCenter.ReportScore(120);
		GameCenter.ReportScore(90);
		assertEquals(120, p.save().getLong("Reportscore", 0));
		
		// The leaderboard tap submits the kept 120 and resets Reportscore to 0.
		p.tap("pLayer_GameCenter");
		List<Long> sent = Games.Leaderboards.getSubmittedScores("high_score");
		assertEquals(120L, (long) sent.get(sent.size() - 1));
		assertEquals(0, p.save().getLong("Reportscore", -1));
		p.quit();
		
		// With services invalid, a report does not mark a score as pending.
		GooglePlayServicesUtil.setAvailabilityForTest(ConnectionResult.SERVICE_INVALID);
		p = new Player();
		GameCenter.ReportScore(50);
		assertFalse(p.save().getBoolean("IsReportscore", false));
	}
	
	@Test
	public void groundCrash()
	{
		p = new Player().toTitle().toPlay();
		p.tap(0, 0);
		// After one tap and no more, FoolMan falls to the ground within 200 frames.
		p.framesUntil(Player.kBEGIN_OVER1, 200);
		assertEquals(Player.kBEGIN_OVER1, p.status());
		assertFalse(p.visible("pLayer_FoolMan"));
		assertTrue(p.visible("pLayer_FoolMan_Fail"));
		assertTrue(p.visible("pLayer_Shape_White"));
		// A ground crash swaps in the fail sprite and a white flash, with no screen rumble and no
		// drop sound.
		assertEquals(0, ht2Game.HT_GetScreenRumbleActive());
		assertFalse((Boolean) Player.field(p.surface(), "mIsPlaySound_Drop"));
		
		p.framesUntil(Player.kDIALOG_OK, 200);
		assertEquals(Player.kDIALOG_OK, p.status());
	}
	
	@Test
	public void barrierCrash()
	{
		p = new Player().toTitle().toPlay();
		p.tap(0, 0);
		// Holding FoolMan 150 above a gap's centre makes him hit the barrier before he scores.
		p.fly(150);
		assertEquals(Player.kBEGIN_OVER1, p.status());
		assertEquals(0L, (long) (Long) Player.field(p.surface(), "mScore"));
		assertTrue((Boolean) Player.field(p.surface(), "mIsPlaySound_Drop"));
		float ground = ht2Game.HT_ScreenBottom() + 160;
		long fail = p.layer("pLayer_FoolMan_Fail");
		// Right after the hit, the fail sprite's y less 49 is still above the ground line, 160
		// over the screen bottom; by the time the dialog shows, it has come down to that line.
		assertTrue(ht2Game.HT_GetY(fail) - 49 > ground);
		
		p.framesUntil(Player.kDIALOG_OK, 400);
		assertEquals(Player.kDIALOG_OK, p.status());
		assertTrue(ht2Game.HT_GetY(fail) - 49 <= ground);
	}
	
	@Test
	public void systemPauseActsOnlyDuringPlay()
	{
		p = new Player().toTitle().toPlay();
		// A system pause in the ready state, or on the result dialog, leaves the status as it was
		// and shows no pause overlay.
		p.controller.pause();
		assertEquals(Player.kGET_READY, p.status());
		p.controller.resume();
		
		p.crash();
		p.controller.pause();
		assertEquals(Player.kDIALOG_OK, p.status());
		assertFalse(p.visible("pLayer_Shape_Pause"));
	}
	
	@Test
	public void shareDialogTargetsAndTapOutside()
	{
		p = new Player().toTitle();
		p.tap("pLayer_Share");
		String[] names = {"Facebook", "WeChat", "Twitter", "Weibo"};
		// Target buttons at y 4, from left to right; each answers with an alert of the matching
		// name and keeps the dialog open.
		float[] xs = {-172, -60, 52, 164};
		for (int i = 0; i < 4; i++)
		{
			p.tap(xs[i], 4);
			assertEquals(names[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			assertTrue(p.shareVisible());
		}
		// A tap well above the buttons closes the dialog and leaves the title's status at 1.
		p.tap(0, 300);
		assertFalse(p.shareVisible());
		assertEquals(1, p.status());
	}
}
