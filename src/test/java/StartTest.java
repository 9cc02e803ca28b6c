/*
 * Drives the game from launch through loading and intro, waiting for each menu-canvas state in
 * turn, then checks that fire opens the menu with the first entry selected.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest {
    @Test
    public void logoAndIntroLeadToTheMenuOnFire() throws Exception {
        final BattlelineOkinawa_SE1 game = GameHarness.start();
        GameHarness.waitFor("the menu canvas", () -> GameHarness.current() == game.menuCanvas);
        GameHarness.waitFor("the loading bar", () -> game.menuCanvas.progress > 0 && game.menuCanvas.state.equals("loading"));
        GameHarness.waitFor("the intro", () -> game.menuCanvas.state.equals("intro") && game.menuCanvas.introImage != null);
        GameHarness.waitFor("the logo to be dropped", () -> game.logoImage == null);
        // Fire is pressed only after the intro is up and the logo is dropped, so the menu state
        // checked next is reached from the intro.
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor("the menu", () -> game.menuCanvas.state.equals("menu"));
        assertEquals(0, game.menuCanvas.selection);
    }
}
