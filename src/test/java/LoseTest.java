/*
 * Takes Bomber.damage to 40 with a single unshot pass, then follows the game over through the
 * statistics and the GAME OVER screen to the submit prompt. It then checks that Play Again starts
 * level 1 with the counters reset.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Losing at 40 damage, and the menu's first entry after the game. */
public class LoseTest {
    @Test
    public void fortyDamageEndsTheGameAndPlayAgainStartsANewOne() throws Exception {
        final BattlelineOkinawa_SE1 game = GameHarness.inPlay();
        final GameCanvas canvas = game.gameCanvas;
        // At 39, the one bomb from this pass reaches 40, the losing total.
        Bomber.damage = 39;
        GameHarness.spawn(canvas.bomberOne, 2);
        GameHarness.waitFor("the fortieth damage", () -> Bomber.damage == 40);
        GameHarness.waitFor("the statistics", () -> GameCanvas.stageTimer > 10);
        GameHarness.waitFor("the statistics to end", () -> GameCanvas.stageTimer > 30 && canvas.canAdvance);
        GameHarness.press(GameHarness.FIRE);
        // The '0' key is only sent once the GAME OVER text has moved above 110.
        GameHarness.waitFor("GAME OVER", () -> canvas.phase == 1 && canvas.overTextY < 110);
        GameHarness.press(GameHarness.ZERO);

        // a score of 0 beats none of the stored ones: straight to "Submit your score"
        GameHarness.waitFor("Submit your score", () -> GameHarness.current() == game.menuCanvas);
        assertEquals("wannacompete", game.menuCanvas.state);
        assertEquals(1, canvas.gameEnded);

        // The '#' key declines the submit prompt, which brings back the menu, now headed by "Play
        // Again".
        GameHarness.press(GameHarness.POUND);
        GameHarness.waitFor("Play Again", () -> game.menuCanvas.menuItems[0].equals("Play Again"));
        GameHarness.play(game);
        assertEquals(1, GameCanvas.level);
        assertEquals(0, canvas.gameEnded);
        assertEquals(0, Bomber.damage);
        // The new game puts stageTimer back to -1, along with the level, gameEnded and damage.
        assertEquals(-1, GameCanvas.stageTimer);
    }
}
