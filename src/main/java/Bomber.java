/*
 * Runs the enemy bomber and its bomb. drawPlane moves the plane along a fixed path of screen
 * offsets, drawing each point on two calls and setting planeDropLevel for that part of the path.
 * drawBlast starts when the cannon's column and pose match targetColumn and that level, then plays
 * a four-frame blast at the plane's centre and adds score. drawBullet drops a bomb that speeds up
 * as it falls, and checkBombHit tests that bomb against the cannon, counts damage and starts the
 * cannon's blast through its firing fields. Images and the damage, hits and bonus counters are
 * static, so every Bomber shares them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bomber {
    BattlelineOkinawa_SE1 midlet;
    static Image bomber1Image;
    static Image bomber2Image;
    static Image bomber3Image;
    static Image bomber4Image;
    static Image bomber5Image;
    static Image bomber6Image;
    static Image planeBlast2Image;
    static Image planeBlast3Image;
    static Image planeBlast4Image;
    static Image blastImage;
    Image bomb3Image;
    Image bomb4Image;
    Image bulletImage;
    Image planeImage;

    /**
     * Path of the plane's top-left corner, added to the offsetX passed to drawPlane; entry 0 puts
     * the plane at -100, off screen, and this array has 23 entries, indexes 0 to 22.
     */
    int planeOffsetX[] = {-100,80,80,80,80,80,80,76,76,76,76,76,69,69,69,69,62,62,62,54,54,48,48,};
    /**
     * Matching y offsets, with 24 entries, one more than planeOffsetX, so index 23 is valid here
     * but not there, which is why drawBlast turns 23 into 22 before reading both.
     */
    int planeOffsetY[] = {-100,69,67,65,63,61,59,57,55,53,51,48,45,42,38,34,30,25,20,14,7,0,-8,-17};

    int dropPhase = 0;
    int blastStage = 0;
    int frameCounter = 0;
    int planeIndex = 0;
    int bulletStep = 0;
    int originX = 0;
    int bombX = 0; // blast x-coordinate
    int targetColumn = -1;
    int bombY = 0;
    int planeDropLevel = -1;
    int bombPhase = 0;
    int planeWidth = 0;
    int planeHeight = 0;
    int bulletY = 58;
    int bombActive = 0;
    int bulletX = 0;
    static int damage = 0;
    static int bombFlying = 0;
    static int hits = 0;
    static int bonusCount = 0;
    static int hitFlag = 0;
    static int bombSpeed = 80;
    static boolean milestoneReached = false;
    boolean drawnThisFrame = false;
    /**
     * Static images load only while still null, so later Bombers reuse them; bomb3Image and
     * bomb4Image are instance fields and load for each new Bomber. All loads share one try, so a
     * failing createImage skips the loads after it and the default picks at the end.
     */
    Bomber() {
        try {
            if (bomber1Image == null) {
                bomber1Image = Image.createImage("/bomber1.png");
            }
            if (bomber2Image == null) {
                bomber2Image = Image.createImage("/bomber2.png");
            }
            if (bomber3Image == null) {
                bomber3Image = Image.createImage("/bomber3.png");
            }
            if (bomber4Image == null) {
                bomber4Image = Image.createImage("/bomber4.png");
            }
            if (bomber5Image == null) {
                bomber5Image = Image.createImage("/bomber5.png");
            }
            if (bomber6Image == null) {
                bomber6Image = Image.createImage("/bomber6.png");
            }
            if (planeBlast2Image == null) {
                planeBlast2Image = Image.createImage("/planeblast2.png");
            }
            if (planeBlast3Image == null) {
                planeBlast3Image = Image.createImage("/planeblast3.png");
            }
            if (planeBlast4Image == null) {
                planeBlast4Image = Image.createImage("/planeblast4.png");
            }
            if (bomb3Image == null)
                bomb3Image = Image.createImage("/bomb3.png");
            if (bomb4Image == null)
                bomb4Image = Image.createImage("/bomb4.png");

            planeImage = bomber1Image;
            blastImage = planeBlast2Image;
            bulletImage = bomb3Image;
        }
        catch (Exception e) {
            System.out.println("Except");
        }
    }

    /**
     * Each path point takes two calls: with frameCounter at 0 it picks the image and drop level
     * for planeIndex, draws, and sets frameCounter to 1; the next call draws the same point again,
     * clears frameCounter and moves to the next index. After index 22 the index becomes 23, and
     * the following call resets it to 0 without drawing, restarting the path.
     */
    public void drawPlane(Graphics g, int offsetX){
        originX = offsetX;

        if (frameCounter <= 0) {
            // Ranges of planeIndex pick image and drop level: 1-6 bomber1 at -2, 7-11 bomber2 at
            // -1, 12-15 bomber3 at 0 except 14, which sets only -1 and keeps 13's image, 16-18
            // bomber4 at +1, 19-20 bomber5 at +2, 21 bomber6 at +3; 22 matches no branch and keeps
            // 21's picks.
            if (planeIndex <= 0)
                planeImage = bomber1Image;
            else if (planeIndex <= 6) {
                planeImage = bomber1Image;
                planeDropLevel = -2;
            }
            else if (planeIndex <= 11) {
                planeImage = bomber2Image;
                planeDropLevel = -1;
            }
            else if (planeIndex == 14)
                planeDropLevel = -1;
            else if (planeIndex <= 15) {
                planeImage = bomber3Image;
                planeDropLevel = 0;
            }
            else if (planeIndex <= 18) {
                planeImage = bomber4Image;
                planeDropLevel = +1;
            }
            else if (planeIndex <= 20) {
                planeImage = bomber5Image;
                planeDropLevel = +2;
            }
            else if (planeIndex <= 21) {
                planeImage = bomber6Image;
                planeDropLevel = +3;
            }
            // The size is read even when the index is past 22; drawBlast uses these values to
            // centre the blast on the plane.
            planeWidth = planeImage.getWidth();
            planeHeight = planeImage.getHeight();

            if (planeIndex <= 22) {
                try {
                    g.drawImage(planeImage, planeOffsetX[planeIndex] + offsetX, planeOffsetY[planeIndex], Graphics.TOP | Graphics.LEFT);
                    frameCounter++;
                }
                catch(Exception e) {
                    System.out.println("if part " + e);
                }
            }
            else {
                try {
                    planeIndex = 0;
                    drawnThisFrame=false;
                }
                catch(Exception e) {
                    System.out.println("else part");
                }
            }
        }
        else {
            try {
                g.drawImage(planeImage, planeOffsetX[planeIndex] + offsetX, planeOffsetY[planeIndex], Graphics.TOP | Graphics.LEFT);
                frameCounter = 0;
                planeIndex++;
            }
            catch(Exception e) {
                System.out.println("Exception1" + e);
            }
        }
       
    }

    /**
     * A small state machine on bombPhase: 0 waits for the match below, 1 plays the blast, and
     * after the last frame it becomes 2, so the trigger stays off until bombPhase is set back to
     * 0. planeIndex must be above 0, so the plane must have left its off-screen start point.
     */
    public void drawBlast(Graphics g, Cannon ca) {
        if ((ca.column == targetColumn) && (ca.poseIndex == planeDropLevel) && (bombPhase == 0) && (planeIndex > 0)) {
            try {
                bombPhase = 1;
                if (planeIndex == 23) {
                    planeIndex = 22;
                }
                // Centre of the current plane image, e.g. index 5 with originX 0 and a
                // 40-pixel-wide image gives bombX 80 + 0 + 20 = 100.
                bombX = planeOffsetX[planeIndex] + originX + planeWidth / 2;
                bombY = planeOffsetY[planeIndex] + planeHeight / 2;
                bombActive = 1;
                bombFlying = 1;
            }
            catch(Exception e) {
                System.out.println("Exception2 " + e);
            }
        }

        if (bombPhase == 1) {
            // One stage per call: stage 1 clears bombFlying and stage 3 counts the hit and adds
            // 400 to GameCanvas.score, so the fifth call after the match is the reset in the else
            // branch.
            if (blastStage <= 3) {
                switch(blastStage) {
                    case 0:
                        blastImage = planeBlast2Image;
                        break;
                    case 1:
                        blastImage = planeBlast3Image;
                        bombFlying = 0;
                        break;
                    case 2:
                        blastImage = planeBlast3Image;
                        break;
                    case 3:
                        blastImage = planeBlast4Image;
                        hits++;
                        // Only the exact counts 10 and 20 raise milestoneReached, and nothing here
                        // clears it.
                        if ((hits == 10) || (hits == 20)) {
                            milestoneReached = true;
                        }
                        GameCanvas.score += 400;
                        break;
                }   
                try {
                    g.drawImage(blastImage, bombX, bombY, Graphics.HCENTER | Graphics.VCENTER);
                }
                catch(Exception e) {
                    System.out.println("Exception Caught");
                }
               
                blastStage++;
                drawnThisFrame = false;
            }
            else {
                // The reset sets targetColumn and the drop level back to -1 and restarts the plane
                // path at index 0.
                blastStage = 0;
                ca.hitFlag = 0;
                bombPhase++;         
                targetColumn = -1;
                planeDropLevel = -1;
                planeIndex = 0;
                bombActive = 0;
            }
        }
    }

    /**
     * bulletStep sets the fall speed: steps 0-4 add 3, 5-10 add 6, 11-12 add 12 and 13-14 add 24,
     * so from 58 the bomb reaches 73, 109, 133 and 181 at the end of each band. Step 15 resets the
     * drop, and the closing increment turns its -1 into 0 for the next one.
     */
    public void drawBullet(Graphics g) {
        if (bulletStep >= 0 && bulletStep < 5) {
            bulletImage = bomb3Image;
            bulletY += 3;
        }
        else if (bulletStep >= 5 && bulletStep < 11) {
            bulletImage = bomb3Image;
            bulletY += 6;
        }
        else if (bulletStep >= 11 && bulletStep < 13) {
            bulletImage = bomb4Image;
            bulletY += 12;
        }
        else if (bulletStep >= 13 && bulletStep < 15) {
            bulletImage = bomb4Image;
            bulletY += 24;
        }
        if (bulletStep < 15) {
            try {
                g.drawImage(bulletImage, 80+originX, bulletY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            catch(Exception e){
                System.out.println("bullet if part " + e);
            }
        }
           
        else if (bulletStep == 15) {
            try {
                bulletStep = -1;
                bulletImage = bomb3Image;
                bulletY = 58;
                bombActive = 0;
            }
            catch (Exception e) {
                System.out.println("else part");
            }
        }
        // Steps past 15, such as the 16 that checkBombHit sets on a hit, match no branch, so the
        // bomb stays hidden while the counter keeps rising.
        bulletStep++;
    }

    public void checkBombHit(Graphics g, Cannon ca)  {
        bulletX = originX + 80;
        // The bomb's x is the same 80 + originX that drawBullet uses. The height window (90, 120)
        // holds only y 91, 97, 103 and 109, the values after steps 7 to 10; with cannonX 0 and
        // originX 0, bulletX 80 lies inside (65, 95).
        if ((GameCanvas.stageTimer == -1) && (bulletX > 65 + ca.cannonX && bulletX < 95 + ca.cannonX) && (bulletY > 90 && bulletY < 120)) {
            // A hit hides the bomb by moving bulletStep past 15 and resetting its height, so one
            // drop cannot hit twice.
            bulletImage = null;
            bulletStep = 16;
            bulletY = 58;
            bombActive = 0;
        
            // Damage stops at 40; hits after that no longer set hitPending.
            if (damage < 40) {
                damage++;
                ca.hitPending = true;
            }
            // This test must run before the dropPhase start below clears hitPending: every fourth
            // damage point (4, 8 and so on up to 40) starts the cannon's blast, unless one is
            // already playing.
            if ((damage > 0) && (damage <= 40) && (damage % 4) == 0 && ca.firing == false && ca.hitPending == true) {
                ca.fireFrame = 0;
                ca.firing = true;
            }
        }
        // With an even damage, dropPhase runs 1..4 over 4 calls and adds 3 to bonusCount. With
        // an odd one, it runs 1..3 over 3 calls and adds 2. The start and the first increment
        // happen in the same call.
        if (((damage % 2)== 0) && (dropPhase == 0) && (ca.hitPending == true)) {
            dropPhase++;
            ca.hitPending = false;
        }
        if (((damage % 2) == 0) && (dropPhase > 0) && (dropPhase < 4)) {
            bonusCount++;
            dropPhase++;
        }
        else if (((damage % 2) == 0) && (dropPhase == 4)) {
            dropPhase = 0;
            ca.hitPending = false;
        }
        if (((damage % 2) == 1) && (dropPhase == 0) && (ca.hitPending == true)) {
            dropPhase++;
            ca.hitPending = false;
        }
        if (((damage % 2) == 1) && (dropPhase > 0) && (dropPhase < 3)) {
            bonusCount++;
            dropPhase++;
        }
        else if (((damage % 2) == 1) && (dropPhase == 3)) {
            dropPhase = 0;
            ca.hitPending = false;
        }
    }
}
