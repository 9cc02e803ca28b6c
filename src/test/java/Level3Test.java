import java.util.Random;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Level 3, bombers and kamikaze planes; the game starts there, as it does after level 2 is won. */
public class Level3Test {
    @Test
    public void aKamikazeHitScores5000AndThirtyBomberHitsCompleteTheGame() throws Exception {
        final BattlelineOkinawa_SE1 game = GameHarness.inPlayAt(3);
        final GameCanvas canvas = game.gameCanvas;
        // no random kamikaze runs or bomber passes: one could take the shot meant for the bomber
        canvas.random = new Random() {
            public int nextInt() {
                return 0;
            }
        };
        ScoreStore.saveScores(new String[] {"Ann", "Bo", "Cy", "Di", "Ed", "Fay"}, new int[] {9000, 7000, 5000, 2000, 1000, 0});

        // a kamikaze run in the lane beside the gun, shot while it dives through the hit band
        final FuguSprite kamikaze = canvas.kamikaze;
        GameHarness.waitFor("no kamikaze run", () -> !FuguSprite.hitA && kamikaze.animStep == 0);
        kamikaze.targetLane = 3;
        kamikaze.hitB = true;
        FuguSprite.hitA = true;
        GameHarness.waitFor("the kamikaze in the hit band", () -> kamikaze.animStep >= 15);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor("the kamikaze hit", () -> FuguSprite.hitCount == 1);
        assertEquals(5000, GameCanvas.score);

        Bomber.hits = 29;
        GameHarness.spawn(canvas.bomberOne, 2);
        GameHarness.fireAt(canvas.bomberOne);
        GameHarness.waitFor("the thirtieth hit", () -> Bomber.hits == 30);
        assertEquals(5400, GameCanvas.score);
        GameHarness.waitFor("the statistics", () -> GameCanvas.stageTimer > 10);
        GameHarness.leaveEndScreens(canvas);

        // the game is over: 5400 beats the fifth stored score, so the name is asked for
        GameHarness.waitFor("the top score form", () -> GameHarness.current() instanceof TopScoreForm);
        assertEquals(1, canvas.gameEnded);
        assertEquals(1, GameCanvas.level);
        final TopScoreForm form = (TopScoreForm) GameHarness.current();
        GameHarness.command(form, form.okCommand);
        GameHarness.waitFor("the alert", () -> GameHarness.current() instanceof Alert);
        GameHarness.waitFor("the form again", () -> GameHarness.current() == form);
        form.nameField.setString("Zed");
        GameHarness.command(form, form.okCommand);
        GameHarness.waitFor("Submit your score", () -> GameHarness.current() == game.menuCanvas);
        assertEquals("wannacompete", game.menuCanvas.state);

        String[] names = new String[6];
        int[] scores = new int[6];
        ScoreStore.loadScores(names, scores);
        assertArrayEquals(new String[] {"Ann", "Bo", "Zed", "Cy", "Di", "Ed"}, names);
        assertArrayEquals(new int[] {9000, 7000, 5400, 5000, 2000, 1000}, scores);
    }
}
