/*
 * One test walks through the in-game controls in order. '#' pauses and resumes, and '*' opens the
 * submenu, whose entries 0 to 3 are Continue, New Game, Menu and Quit. Before each entry is
 * chosen, the test plants values in static counters to see which ones it keeps and which it
 * resets. Quit comes last because it ends the shared MIDlet.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pause, the submenu and the menu's Continue during a game. */
public class PlayControlsTest {
    static void openSubmenu(final BattlelineOkinawa_SE1 game) throws Exception {
        GameHarness.press(GameHarness.STAR);
        // The submenu is drawn by menuCanvas in its "submenu" state, not by a separate screen.
        GameHarness.waitFor("the submenu", () -> GameHarness.current() == game.menuCanvas && game.menuCanvas.state.equals("submenu"));
    }

    @Test
    public void pausesAndTheSubmenuContinuesRestartsLeavesAndQuits() throws Exception {
        final BattlelineOkinawa_SE1 game = GameHarness.inPlay();
        final GameCanvas canvas = game.gameCanvas;

        GameHarness.press(GameHarness.POUND);
        assertTrue(canvas.paused);
        // While paused, frameCount must not move over 300 ms; after resuming it must rise again.
        int frame = canvas.frameCount;
        Thread.sleep(300);
        assertEquals(frame, canvas.frameCount);
        GameHarness.press(GameHarness.POUND);
        assertFalse(canvas.paused);
        GameHarness.waitFor("play to go on", () -> canvas.frameCount > frame);

        // submenu Continue
        GameCanvas.score = 1234;
        // The score of 1234 planted above must survive Continue unchanged.
        openSubmenu(game);
        GameHarness.choose(game, 0);
        GameHarness.waitFor("the game again", () -> GameHarness.current() == canvas);
        assertEquals(1234, GameCanvas.score);

        // submenu New Game: the intro and a fresh level 1
        Bomber.hits = 7;
        // Hits were planted at 7, and New Game must clear them to 0 as well as return to level 1.
        openSubmenu(game);
        GameHarness.choose(game, 1);
        GameHarness.waitFor("the intro", () -> GameHarness.current() == canvas && canvas.introRunning);
        // FIRE skips the intro that New Game shows.
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor("a new game", () -> canvas.screenState == 0 && GameCanvas.score == 0);
        assertEquals(0, Bomber.hits);
        assertEquals(1, GameCanvas.level);

        // submenu Menu, then the menu's Continue resumes the game
        GameCanvas.score = 800;
        openSubmenu(game);
        GameHarness.choose(game, 2);
        assertEquals("menu", game.menuCanvas.state);
        // While a game is in progress, the menu's first entry changes to "Continue"; the test
        // waits because the label is not there at once.
        GameHarness.waitFor("Continue", () -> game.menuCanvas.menuItems[0].equals("Continue"));
        GameHarness.choose(game, 0);
        GameHarness.waitFor("the game again", () -> GameHarness.current() == canvas);
        // Continue from the menu resumes play directly, with no intro, and keeps the score of 800.
        assertFalse(canvas.introRunning);
        assertEquals(0, canvas.screenState);
        assertEquals(800, GameCanvas.score);

        // submenu Quit
        openSubmenu(game);
        // Quit, entry 3, ends the MIDlet.
        GameHarness.choose(game, 3);
        GameHarness.waitFor("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof BattlelineOkinawa_SE1));
    }
}
