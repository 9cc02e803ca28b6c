import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Level 2, the fleet; the game starts there, as it does after level 1 is won. */
public class Level2Test {
    /**
     * Fires at the boat in the gun's column until a shot hits; a boat's shot at the gun can hold
     * off the check of a large boat for the frame of a shot.
     */
    static void fireUntilHit(final GameCanvas canvas, final BoatSprite boat) throws Exception {
        for (int shot = 0; shot < 5 && boat.hitState == 0; shot++) {
            GameHarness.waitFor("the gun ready with the boat in its column",
                    () -> canvas.cannon.hitFlag == 0 && boat.hitZone == canvas.cannon.column);
            GameHarness.press(GameHarness.FIRE);
            GameHarness.waitFor("the shot", () -> boat.hitState != 0 || canvas.cannon.hitFlag == 0);
        }
    }

    @Test
    public void boatsSinkWithTheirScoresAndThirtySinkingsLeadToLevel3() throws Exception {
        final BattlelineOkinawa_SE1 game = GameHarness.inPlayAt(2);
        final GameCanvas canvas = game.gameCanvas;

        // a small boat entering from the left at the gun's elevation 0 sinks with one hit in the gun's column
        final BoatSprite small = canvas.shipOne;
        small.paused = small.fired = small.finished = false;
        small.slideOffset = 0;
        small.active = true;
        GameHarness.waitFor("the small boat in column 2", () -> small.hitZone == 2);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor("the small boat to sink", () -> BoatSprite.hitTotal == 1);
        assertEquals(2000, GameCanvas.score);

        // the large boat, near the gun at elevation 2, takes two hits in the same column, 2500 each
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.UP);
        final BoatSprite large = canvas.shipTwo;
        large.paused = false;
        large.slideOffset = 200;
        large.active = true;
        GameHarness.waitFor("the gun raised", () -> canvas.cannon.poseIndex == 2 && canvas.cannon.hitFlag == 0);
        fireUntilHit(canvas, large);
        GameHarness.waitFor("the large boat damaged", () -> large.phase == 1 && large.hitState == 0 && canvas.cannon.hitFlag == 0);
        assertEquals(4500, GameCanvas.score);
        assertEquals(0, BoatSprite.fireHits);

        BoatSprite.milestoneHits = 29;
        fireUntilHit(canvas, large);
        GameHarness.waitFor("the large boat to sink", () -> BoatSprite.fireHits == 1 && large.phase == 2);
        assertEquals(7000, GameCanvas.score);
        assertEquals(30, BoatSprite.milestoneHits);

        GameHarness.waitFor("the statistics", () -> GameCanvas.stageTimer > 10);
        GameHarness.leaveEndScreens(canvas);
        GameHarness.waitFor("level 3 loading", () -> GameCanvas.level == 3 && canvas.screenState == 1);
        GameHarness.waitFor("level 3", () -> canvas.screenState == 0 && canvas.kamikaze != null);
    }
}
