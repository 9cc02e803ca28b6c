/*
 * The menu tests run in name order, set by the a–d prefixes, because the class shares one MIDlet
 * and dExitEndsTheMidlet ends it, so it has to run last. The tests cover selection limits over
 * seven entries, scrolling of the instruction and about texts, the top score table read back from
 * the record store and sorted, and Exit.
 */
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The letter prefixes on the later test names exist only to fix this order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @Test
    public void aSelectionMovesAndStopsAtBothEnds() throws Exception {
        BattlelineOkinawa_SE1 game = GameHarness.startAtMenu();
        // UP at entry 0 leaves the selection at 0.
        GameHarness.press(GameHarness.UP);
        assertEquals(0, game.menuCanvas.selection);
        // Nine presses cover six steps, so the selection must stop at 6, the last entry.
        for (int i = 0; i < 9; i++) {
            GameHarness.press(GameHarness.DOWN);
        }
        assertEquals(6, game.menuCanvas.selection);
        GameHarness.press(GameHarness.UP);
        assertEquals(5, game.menuCanvas.selection);
    }

    /** Opens the text screen of a menu entry and holds down until the text stops at its end. */
    static void scrollToTheEnd(final BattlelineOkinawa_SE1 game, int entry, String state, int end) throws Exception {
        GameHarness.choose(game, entry);
        assertEquals(state, game.menuCanvas.state);
        // The key is held rather than tapped, so the text keeps scrolling until scrollDir drops to
        // 0 at its end.
        GameHarness.hold(GameHarness.DOWN);
        GameHarness.waitFor("the text to stop at its end", () -> game.menuCanvas.scrollDir == 0);
        // scrollY is negative: it is how far the text has moved up.
        assertEquals(end, game.menuCanvas.scrollY);
    }

    @Test
    public void bInstructionsAndAboutScrollToTheirEndsAndBackReturns() throws Exception {
        final BattlelineOkinawa_SE1 game = GameHarness.startAtMenu();
        scrollToTheEnd(game, 1, "instruction", -96);
        GameHarness.hold(GameHarness.UP);
        GameHarness.waitFor("the text to scroll back", () -> game.menuCanvas.scrollY > -80);
        // Releasing UP must stop the text; the 200 ms pause shows scrollY no longer changes.
        GameHarness.display().keyReleased(GameHarness.UP);
        int stopped = game.menuCanvas.scrollY;
        Thread.sleep(200);
        assertEquals(stopped, game.menuCanvas.scrollY);
        GameHarness.press(GameHarness.POUND);
        assertEquals("menu", game.menuCanvas.state);
        // Going back to the menu resets scrollY to 0 for the next text.
        assertEquals(0, game.menuCanvas.scrollY);

        // The about text is longer and stops at -138. Leaving it also puts the selection back at
        // 0.
        scrollToTheEnd(game, 5, "about", -138);
        GameHarness.press(GameHarness.POUND);
        assertEquals("menu", game.menuCanvas.state);
        assertEquals(0, game.menuCanvas.selection);
    }

    @Test
    public void cTopScoreShowsTheTableInTheRecordStore() throws Exception {
        final BattlelineOkinawa_SE1 game = GameHarness.startAtMenu();
        String[] names = {"Kei", "Ann", "Bo", "Cy", "Di", "Ed"};
        int[] scores = {100, 9000, 500, 7000, 0, 30};
        // The unsorted table goes into the record store, and the in-memory arrays are then
        // overwritten, so the asserts pass only if opening Top Score reloads from the store.
        ScoreStore.saveScores(names, scores);
        ScoreStore.playerNames = new String[] {"A", "B", "C", "D", "E", "F"};
        ScoreStore.scores = new int[6];
        GameHarness.choose(game, 4);
        assertEquals("topscore", game.menuCanvas.state);
        final int start = game.menuCanvas.scoreY;
        // The table has been loaded by the time it starts to scroll.
        GameHarness.waitFor("the table to scroll", () -> game.menuCanvas.scoreY < start);
        // The table is sorted by score, best first: 9000 Ann, 7000 Cy, 500 Bo, 100 Kei, 30 Ed, 0
        // Di, with each name kept with its score.
        assertArrayEquals(new String[] {"Ann", "Cy", "Bo", "Kei", "Ed", "Di"}, ScoreStore.playerNames);
        assertArrayEquals(new int[] {9000, 7000, 500, 100, 30, 0}, ScoreStore.scores);
        GameHarness.press(GameHarness.POUND);
        assertEquals("menu", game.menuCanvas.state);
    }

    @Test
    public void dExitEndsTheMidlet() throws Exception {
        final BattlelineOkinawa_SE1 game = GameHarness.startAtMenu();
        // Entry 6, Exit, ends the MIDlet.
        GameHarness.choose(game, 6);
        GameHarness.waitFor("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof BattlelineOkinawa_SE1));
    }
}
