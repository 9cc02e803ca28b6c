import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet once per JVM in MicroEmulator's headless mode (surefire gives every test class
 * its own JVM) and drives it as a user would: keys through the emulator's display, commands on the
 * forms. The game's RepaintThread paints the frames meanwhile.
 */
class GameHarness {
    static final int FIRE = 53, UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, STAR = 42, POUND = 35, ZERO = 48;

    interface Condition {
        boolean holds() throws Exception;
    }

    static BattlelineOkinawa_SE1 start() throws Exception {
        if (!(MIDletBridge.getCurrentMIDlet() instanceof BattlelineOkinawa_SE1)) {
            org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "BattlelineOkinawa_SE1"});
        }
        waitFor("the MIDlet starts", () -> MIDletBridge.getCurrentMIDlet() instanceof BattlelineOkinawa_SE1);
        return (BattlelineOkinawa_SE1) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet and goes through the logo and the intro to the main menu. */
    static BattlelineOkinawa_SE1 startAtMenu() throws Exception {
        final BattlelineOkinawa_SE1 game = start();
        if (game.menuCanvas.state.equals("menu") && current() == game.menuCanvas) {
            return game;
        }
        waitFor("the intro", () -> game.menuCanvas.state.equals("intro") && game.logoImage == null);
        press(FIRE);
        waitFor("the menu", () -> game.menuCanvas.state.equals("menu"));
        return game;
    }

    /** From the menu, Start (or Continue, Play Again) and on through the intro to play. */
    static void play(final BattlelineOkinawa_SE1 game) throws Exception {
        choose(game, 0);
        waitFor("the game canvas", () -> current() == game.gameCanvas && game.gameCanvas.cannon != null);
        if (game.gameCanvas.introRunning) {
            press(FIRE);
        }
        waitFor("play", () -> game.gameCanvas.screenState == 0 && !game.gameCanvas.introRunning);
    }

    /** The MIDlet in play: started and through the menu and the intro unless it already plays. */
    static BattlelineOkinawa_SE1 inPlay() throws Exception {
        BattlelineOkinawa_SE1 game = start();
        if (current() != game.gameCanvas || game.gameCanvas.screenState != 0) {
            play(startAtMenu());
        }
        return game;
    }

    /** The MIDlet in play from the given level on, as the game goes on once the level before it is won. */
    static BattlelineOkinawa_SE1 inPlayAt(int level) throws Exception {
        GameCanvas.level = level;
        BattlelineOkinawa_SE1 game = inPlay();
        assertEquals(level, GameCanvas.level);
        return game;
    }

    /** Sends the bomber on its pass over a column, as the game's random spawn does. */
    static void spawn(final Bomber bomber, int column) throws Exception {
        waitFor("the bomber to be free", () -> !bomber.drawnThisFrame && bomber.planeIndex == 0);
        bomber.targetColumn = column;
        bomber.bulletStep = 0;
        bomber.bulletY = 58;
        bomber.drawnThisFrame = true;
    }

    /** Fires once the bomber flies at the elevation of the gun's lowest pose (indexes 12 and 13). */
    static void fireAt(final Bomber bomber) throws Exception {
        waitFor("the bomber at elevation 0", () -> bomber.planeIndex >= 12);
        press(FIRE);
    }

    /** Waits out the statistics, then '5' and '0' as the end screens ask. */
    static void leaveEndScreens(final GameCanvas canvas) throws Exception {
        waitFor("the statistics", () -> GameCanvas.stageTimer > 30 && canvas.canAdvance);
        press(FIRE);
        waitFor("the result screen", () -> canvas.phase == 1);
        waitFor("its first frame", () -> canvas.canAdvance);
        press(ZERO);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Moves the menu selection to the entry and presses fire on it. */
    static void choose(BattlelineOkinawa_SE1 game, int entry) throws InterruptedException {
        while (game.menuCanvas.selection > entry) {
            press(UP);
        }
        while (game.menuCanvas.selection < entry) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** The text of a form's items, one after another. */
    static String text(Form form) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            text.append(((StringItem) form.get(i)).getText());
        }
        return text.toString();
    }

    /** Presses a key and keeps it down. */
    static void hold(int key) throws InterruptedException {
        display().keyPressed(key);
        Thread.sleep(100);
    }

    static void press(int key) throws InterruptedException {
        DisplayAccess display = display();
        display.keyPressed(key);
        display.keyReleased(key);
        Thread.sleep(100);
    }

    static void command(Displayable form, Command c) throws InterruptedException {
        display().commandAction(c, form);
        Thread.sleep(100);
    }

    static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
