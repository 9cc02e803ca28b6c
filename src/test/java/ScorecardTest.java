/*
 * Runs the game's online scorecard against a local server process. The JVM's HTTP proxy settings
 * route every http request, including the fixed scores address the game opens, to that process.
 * The tests submit scores through ScoreSubmitForm and read the list back both directly with listed
 * and through GameOverScreen. They also cover the mandatory-field alert and the "Connection
 * Failed" path. The server process and its port are static, set once for the class.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Alert;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The online scorecard against the score server stand-in, reached as the JVM's HTTP proxy. */
public class ScorecardTest {
    /**
     * The score server process, started before the tests and destroyed after them.
     */
    static Process server;
    /**
     * The proxy port the tests restore after pointing the proxy elsewhere.
     */
    static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding port 0 lets the operating system pick a free port; the socket closes at once so
        // the server process can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The server runs on the same Java runtime as the tests, launched directly from its source
        // file.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The server's output goes to the test log; the port is its only argument.
        server = new ProcessBuilder(java, "stubs/ScoreServer.java", "" + port).inheritIO().start();
        // The test polls with plain connects until the server accepts, within waitFor's 30
        // seconds.
        GameHarness.waitFor("the score server", () -> {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return true;
            } catch (java.io.IOException e) {
                return false;
            }
        });
        // The proxy is set only once the server is up, so requests for any host go to the local
        // process.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** What the server lists now, read over HTTP through the proxy as the game reads it. */
    static String listed() throws Exception {
        // This is the same address GameOverScreen opens, so listed sees what the game would show.
        java.net.URL url = new java.net.URL("http://scores.example/backend/topscores.asp?game=BattlelineOkinawa&series=SE1");
        StringBuffer body = new StringBuffer();
        // readLine drops the line endings and each line gets '\n' back, so two reads of an
        // unchanged list compare equal.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                body.append(line).append('\n');
            }
        }
        return body.toString();
    }

    /** From the "Submit your score" screen: Yes(*), fill the form, OK. */
    static ScoreSubmitForm submit(final BattlelineOkinawa_SE1 game, int score, String nick, String country) throws Exception {
        // Setting finalScore and the "wannacompete" state directly brings up the submit prompt
        // without playing a game.
        game.gameCanvas.finalScore = score;
        game.menuCanvas.state = "wannacompete";
        // The '*' key answers Yes and opens ScoreSubmitForm.
        GameHarness.press(GameHarness.STAR);
        GameHarness.waitFor("the submit form", () -> GameHarness.current() instanceof ScoreSubmitForm);
        ScoreSubmitForm form = (ScoreSubmitForm) GameHarness.current();
        form.nickField.setString(nick);
        form.countryField.setString(country);
        // OK starts the sending; the form is returned so callers can watch its alert or its text.
        GameHarness.command(form, form.okCommand);
        return form;
    }

    /** Menu, Global Scorecard, Continue(*): the downloaded list. */
    static GameOverScreen download(final BattlelineOkinawa_SE1 game) throws Exception {
        // Entry 3 opens the scorecard info screen (state "HOF"), and '*' continues to the list.
        GameHarness.choose(game, 3);
        GameHarness.waitFor("the scorecard info", () -> game.menuCanvas.state.equals("HOF"));
        GameHarness.press(GameHarness.STAR);
        GameHarness.waitFor("the scorecard", () -> GameHarness.current() instanceof GameOverScreen);
        final GameOverScreen list = (GameOverScreen) GameHarness.current();
        // GameOverScreen shows "downloading scores..." until its thread replaces it, so the word
        // disappearing means the download has finished or failed.
        GameHarness.waitFor("the download", () -> !GameHarness.text(list).contains("downloading"));
        return list;
    }

    @Test
    public void sentScoresAreListedBestFirstAndBackReturnsToTheMenu() throws Exception {
        final BattlelineOkinawa_SE1 game = GameHarness.startAtMenu();
        // A nickname with a space is sent here; it comes back listed as "Ann_Lee".
        submit(game, 1200, "Ann Lee", "Japan");
        GameHarness.waitFor("the menu after sending", () -> GameHarness.current() == game.menuCanvas);
        assertEquals("menu", game.menuCanvas.state);
        submit(game, 5200, "Bob", "Peru");
        GameHarness.waitFor("the menu after sending", () -> GameHarness.current() == game.menuCanvas);

        GameOverScreen list = download(game);
        // The list is one "name score" per line, best first, so Bob's 5200 comes before 1200.
        // contains is used because the server keeps the other tests' scores.
        assertTrue(GameHarness.text(list), GameHarness.text(list).contains("Bob 5200\nAnn_Lee 1200\n"));
        GameHarness.command(list, list.backCommand);
        GameHarness.waitFor("the menu", () -> GameHarness.current() == game.menuCanvas);
        assertEquals("menu", game.menuCanvas.state);
        // Back sets the menu state and resets the selection to 0 before showing the menu.
        assertEquals(0, game.menuCanvas.selection);
    }

    @Test
    public void anEmptyCountryBringsTheAlertAndSendsNothing() throws Exception {
        final BattlelineOkinawa_SE1 game = GameHarness.startAtMenu();
        // A snapshot of the list, to prove later that the rejected form sent nothing.
        String before = listed();
        ScoreSubmitForm form = submit(game, 777, "Cy", "");
        GameHarness.waitFor("the alert", () -> GameHarness.current() instanceof Alert);
        assertEquals("Please enter mandatory fields marked with '*'.", ((Alert) GameHarness.current()).getString());
        GameHarness.waitFor("the form again", () -> GameHarness.current() == form);
        // The 300 ms pause gives a stray request time to arrive before the list is compared.
        Thread.sleep(300);
        assertEquals(before, listed());
        GameHarness.command(form, form.cancelCommand);
        GameHarness.waitFor("the menu", () -> GameHarness.current() == game.menuCanvas);
    }

    @Test
    public void withNoServerEachFormSaysConnectionFailed() throws Exception {
        final BattlelineOkinawa_SE1 game = GameHarness.startAtMenu();
        int closed;
        // The port was free a moment ago and is now closed, so nothing listens there and every
        // request through the proxy fails.
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        System.setProperty("http.proxyPort", "" + closed);
        try {
            final ScoreSubmitForm form = submit(game, 900, "Di", "Chile");
            // On failure the form shows only "Connection Failed\n" and stays up instead of
            // returning to the menu.
            GameHarness.waitFor("the failure", () -> GameHarness.text(form).equals("Connection Failed\n"));
            assertFalse(GameHarness.current() == game.menuCanvas);
            GameHarness.command(form, form.cancelCommand);
            GameHarness.waitFor("the menu", () -> GameHarness.current() == game.menuCanvas);

            GameOverScreen list = download(game);
            // GameOverScreen's catch clears the form and shows the same message.
            assertEquals("Connection Failed\n", GameHarness.text(list));
            GameHarness.command(list, list.backCommand);
        } finally {
            // The real port is restored even if an assert fails, so later tests still reach the
            // server.
            System.setProperty("http.proxyPort", "" + port);
        }
    }
}
