/*
 * Checks the menu's sound toggle by capturing System.out: firing prints a line containing
 * "playsnd" only while sound is on. Menu entry 2 switches the setting, and its label names the
 * setting now in force.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sound On / Sound Off in the menu, heard as the gun sound that GameCanvas.playSound starts. */
public class SoundTest {
    /**
     * One buffer is shared and reset before each capture, so only the current shot's output
     * counts.
     */
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** Fires, lets the shot play out and tells whether playSound was called for it. */
    static boolean fireStartsTheGunSound(final BattlelineOkinawa_SE1 game) throws Exception {
        PrintStream out = System.out;
        printed.reset();
        // Autoflush puts each print into the buffer at once. The finally block restores System.out
        // even if the wait times out.
        System.setOut(new PrintStream(printed, true));
        try {
            GameHarness.press(GameHarness.FIRE);
            // fireSoundPending clears once the shot has been handled, so any sound call has
            // already happened.
            GameHarness.waitFor("the shot", () -> !game.gameCanvas.fireSoundPending);
        } finally {
            System.setOut(out);
        }
        return printed.toString().contains("playsnd");
    }

    @Test
    public void soundOffSilencesTheGunAndSoundOnBringsItBack() throws Exception {
        final BattlelineOkinawa_SE1 game = GameHarness.startAtMenu();
        assertEquals("Sound On", game.menuCanvas.menuItems[2]);
        GameHarness.choose(game, 2);
        // Choosing the entry turns sound off, and the label now reads "Sound Off".
        assertEquals("Sound Off", game.menuCanvas.menuItems[2]);
        GameHarness.play(game);
        assertFalse(fireStartsTheGunSound(game));

        GameHarness.press(GameHarness.STAR);
        GameHarness.waitFor("the submenu", () -> GameHarness.current() == game.menuCanvas);
        // Submenu entry 2 leads to the menu, where entry 2 turns the sound back on.
        GameHarness.choose(game, 2);
        assertEquals("menu", game.menuCanvas.state);
        GameHarness.choose(game, 2);
        assertEquals("Sound On", game.menuCanvas.menuItems[2]);
        GameHarness.play(game);
        assertTrue(fireStartsTheGunSound(game));
    }
}
