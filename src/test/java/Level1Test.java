/*
 * Drives level 1 as a player would. One test steers the gun across its four columns and up through
 * its poses, and checks that it stops at each end. The other test sends a bomber over the gun's
 * column and fires when the bomber's elevation matches pose 0. It then checks the score, the bomb
 * damage, the tenth-hit speed-up and the move to level 2 at the thirtieth hit. The static counters
 * Bomber.hits, Bomber.damage and GameCanvas.score are set directly to skip ahead.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Level 1, the air raid. */
public class Level1Test {
    @Test
    public void theGunMovesAndElevatesWithinItsRange() throws Exception {
        final BattlelineOkinawa_SE1 game = GameHarness.inPlay();
        final Cannon cannon = game.gameCanvas.cannon;
        for (int i = 0; i < 3; i++) {
            // There are more presses than steps to the left end, so the gun reaches column 0 from
            // any of the four columns, and any extra press must leave it there.
            GameHarness.press(GameHarness.LEFT);
        }
        // Columns are 28 pixels apart: column 0 sits at -56 and column 3 at -56 + 3 * 28 = 28.
        GameHarness.waitFor("the gun at the left end", () -> cannon.cannonX == -56 && cannon.column == 0);
        // Three of the five presses move the gun from column 0 to 3; the last two check that it
        // does not pass column 3.
        for (int i = 0; i < 5; i++) {
            GameHarness.press(GameHarness.RIGHT);
        }
        GameHarness.waitFor("the gun at the right end", () -> cannon.cannonX == 28 && cannon.column == 3);
        for (int i = 0; i < 5; i++) {
            GameHarness.press(GameHarness.UP);
        }
        // From pose 0, three presses reach pose 3, the highest, where cannonHeight is 80; the two
        // extra presses must not go further.
        GameHarness.waitFor("the highest pose", () -> cannon.poseIndex == 3 && cannon.cannonHeight == 80);
        // A single DOWN lowers the gun by exactly one pose.
        GameHarness.press(GameHarness.DOWN);
        GameHarness.waitFor("one pose lower", () -> cannon.poseIndex == 2);
    }

    @Test
    public void hitsScoreBombsDamageAndThirtyHitsLeadToLevel2() throws Exception {
        // A game started from the menu begins with the gun in column 2 at pose 0, which the
        // asserts confirm and which spawn and fireAt below rely on.
        final BattlelineOkinawa_SE1 game = GameHarness.startAtMenu();
        GameHarness.play(game);
        final GameCanvas canvas = game.gameCanvas;
        assertEquals(2, canvas.cannon.column);
        assertEquals(0, canvas.cannon.poseIndex);

        // bomberOne flies over column 2, where the gun stands; at pose 0 its elevation matches
        GameHarness.spawn(canvas.bomberOne, 2);
        // Pose 0 matches the bomber's plane indexes 12 and 13, so the shot only lands once the
        // pass has reached them.
        GameHarness.fireAt(canvas.bomberOne);
        GameHarness.waitFor("the hit", () -> Bomber.hits == 1);
        assertEquals(400, GameCanvas.score);

        // a pass that is not shot down drops its bomb on the gun
        GameHarness.spawn(canvas.bomberOne, 2);
        // Nothing is fired this time, so the pass ends with its bomb counted as one damage.
        GameHarness.waitFor("the bomb", () -> Bomber.damage == 1);

        // the tenth hit raises the banner and sends the bombers more often
        Bomber.hits = 9;
        // With hits set to 9, this pass's hit is the tenth.
        GameHarness.spawn(canvas.bomberOne, 2);
        GameHarness.fireAt(canvas.bomberOne);
        GameHarness.waitFor("the banner", () -> Bomber.hits == 10 && canvas.bannerHeight > 0);
        GameHarness.waitFor("the faster bombers", () -> Bomber.bombSpeed == 50);

        // With hits at 29, the next hit is the thirtieth and ends the level.
        Bomber.hits = 29;
        GameHarness.spawn(canvas.bomberOne, 2);
        GameHarness.fireAt(canvas.bomberOne);
        GameHarness.waitFor("the thirtieth hit", () -> Bomber.hits == 30);
        GameHarness.waitFor("the statistics", () -> GameCanvas.stageTimer > 10);
        GameHarness.leaveEndScreens(canvas);
        // screenState 1 is the loading screen; 0 with shipOne present means level 2 is in play.
        GameHarness.waitFor("level 2 loading", () -> GameCanvas.level == 2 && canvas.screenState == 1);
        GameHarness.waitFor("level 2", () -> canvas.screenState == 0 && canvas.shipOne != null);
        // The level change clears both Bomber counters, while BoatSprite.damage must be at least 1
        // after the one bomb let through above.
        assertEquals(0, Bomber.hits);
        assertTrue(Bomber.damage == 0 && BoatSprite.damage >= 1);
    }
}
