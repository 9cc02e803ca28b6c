/*
 * Animates one falling sprite along fixed 28-step paths and settles two outcomes for it. Being hit
 * by the cannon plays a four-phase blast and adds to the score. Reaching the cannon's area adds
 * damage, starts the cannon's fire animation and feeds a wobble count. Each draw call advances
 * animStep by one and records spriteY and the image size, which checkHit and checkCrash then read,
 * so both checks act on the latest draw while indexing the tables with the step already advanced.
 * The static counters are shared by all sprites, while the step, hit state and blast phase belong
 * to each sprite.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FuguSprite {
    Image frameA, frameB, frameC, frameD, frameE;
    Image currentImage;
    Image frameAFlipped, frameBFlipped, frameCFlipped, frameDFlipped, frameEFlipped;
    Image currentFlipped;
    /**
     * All three tables have 28 entries. draw uses steps 0..26, but animStep is 27 between the last
     * draw and the reset, and checkHit and checkCrash index with it then.
     */
    int[] xOffsets = {130,128,126,124,122,120,118,116,114,112,110,105,100,95,90,85,80,75,70,65,60,55,50,45,40,35,30,25};
    int[] xOffsetsAlt = {-5,0,2,4,6,8,10,12,14,16,18,20,22,24,26,28,30,32,34,36,38,40,43,46,49,52,55,60};
    int[] yPositions = {-10,-5,0,2,4,6,8,10,12,15,18,21,25,29,33,38,43,49,55,62,69,76,84,92,100,110,120,130};
    /**
     * spriteY holds the y of the last drawn step and is 0 after a reset; targetLane is compared
     * with cannon.column in checkHit and set to -1 when a blast ends.
     */
    int animStep = 0, baseX = 0, hitX = 0, spriteY = 0, hitCenterY = 0;
    int imageWidth = 0, imageHeight = 0, targetLane = 0;
    /**
     * hitState is 0 while the sprite can be hit, 1 while its blast plays and 2 afterwards;
     * hitPhase counts the blast frames.
     */
    int hitState = 0, hitPhase = 0, sparkPhase = 0;
    /**
     * Static, so every sprite adds to and reads the same hit count, damage and wobble.
     */
    static int hitCount = 0, hitActive = 0, damage = 0, sequenceIndex = 0, wobble = 0;
    static boolean hitA = false, speedUpDue = false;
    boolean hitB = false, hitC = false, hitD = false, hitE = false;

    FuguSprite() {
        try {
            // Loading stops at the first image that fails; the exception is printed, and that
            // frame and every later one stay null.
            if (frameA == null) frameA = Image.createImage("/k2.png");
            if (frameB == null) frameB = Image.createImage("/k4.png");
            if (frameC == null) frameC = Image.createImage("/k6.png");
            if (frameD == null) frameD = Image.createImage("/k7.png");
            if (frameE == null) frameE = Image.createImage("/k10.png");
            if (frameAFlipped == null) frameAFlipped = Image.createImage("/k2_f.png");
            if (frameBFlipped == null) frameBFlipped = Image.createImage("/k4_f.png");
            if (frameCFlipped == null) frameCFlipped = Image.createImage("/k6_f.png");
            if (frameDFlipped == null) frameDFlipped = Image.createImage("/k7_f.png");
            if (frameEFlipped == null) frameEFlipped = Image.createImage("/k10_f.png");
            currentImage = frameA;
            currentFlipped = frameAFlipped;
        } catch (Exception e) {
            System.out.println("Image not found");
        }
    }

    // form 1 moves along xOffsets with the normal frames, form 2 along xOffsetsAlt with the flipped frames
    public void draw(Graphics g, int x, int form) {
        baseX = x;
        // Frame A covers steps 0 to 6, B 7 to 10, C 11 to 13, D 14 to 18 and E 19 to 26.
        if (animStep <= 2) { currentImage = frameA; currentFlipped = frameAFlipped; }
        else if (animStep <= 4) { currentImage = frameA; currentFlipped = frameAFlipped; }
        else if (animStep <= 6) { currentImage = frameA; currentFlipped = frameAFlipped; }
        else if (animStep <= 8) { currentImage = frameB; currentFlipped = frameBFlipped; }
        else if (animStep <= 10) { currentImage = frameB; currentFlipped = frameBFlipped; }
        else if (animStep <= 13) { currentImage = frameC; currentFlipped = frameCFlipped; }
        else if (animStep <= 16) { currentImage = frameD; currentFlipped = frameDFlipped; }
        else if (animStep <= 18) { currentImage = frameD; currentFlipped = frameDFlipped; }
        else if (animStep <= 20) { currentImage = frameE; currentFlipped = frameEFlipped; }
        else if (animStep <= 26) { currentImage = frameE; currentFlipped = frameEFlipped; }

        // At animStep 27 no branch above matches, so the size comes from the frame left by step
        // 26, and the reset below then zeroes it.
        imageWidth = currentImage.getWidth();
        imageHeight = currentImage.getHeight();
        if (animStep <= 26) {
            if (form == 1) {
                spriteY = yPositions[animStep];
                // Example: step 12 with x 50 draws frame C at x 100 + 50 = 150, y 25.
                g.drawImage(currentImage, xOffsets[animStep] + baseX, yPositions[animStep], Graphics.TOP|Graphics.LEFT);
            } else if (form == 2) {
                spriteY = yPositions[animStep];
                g.drawImage(currentFlipped, xOffsetsAlt[animStep] + baseX, yPositions[animStep], Graphics.TOP|Graphics.LEFT);
            }
            // A form other than 1 or 2 draws nothing but still advances the step.
            ++animStep;
        } else {
            // The call after step 26 draws nothing and restarts the path at step 0.
            animStep = 0;
            currentImage = frameA;
            currentFlipped = frameAFlipped;
            hitA = false; hitB = false; hitC = false; hitD = false; hitE = false;
            imageWidth = 0; imageHeight = 0; spriteY = 0;
        }
    }

    // a cannon in or next to the target lane hits the sprite while it is inside the hit band
    public void checkHit(Graphics g, Cannon cannon, int form) {
        // spriteY between 30 and 55 means the last drawn step was 14 to 17 (y 33, 38, 43 or 49);
        // animStep is already one ahead, so the blast position uses the next step's offsets.
        if ((cannon.column == targetLane || cannon.column == targetLane+1 || cannon.column == targetLane-1)
                && hitState == 0 && spriteY > 30 && spriteY < 55) {
            try {
                hitState = 1;
                if (form == 1) {
                    if (baseX == 50 || baseX == 2) {
                        // Example: after step 14 is drawn with baseX 50, animStep is 15, so hitX =
                        // 85 + half the frame D width + 0.
                        hitX = xOffsets[animStep] + imageWidth/2 + baseX - 50;
                    } else {
                        hitX = xOffsets[animStep] + imageWidth/2 + baseX;
                    }
                    hitCenterY = yPositions[animStep] + imageHeight/2;
                } else if (form == 2) {
                    hitX = xOffsetsAlt[animStep] + imageWidth/2 + baseX;
                    hitCenterY = yPositions[animStep] + imageHeight/2;
                }
                // hitActive stays 1 only until the next blast phase clears it.
                hitActive = 1;
            } catch (Exception e) {
                System.out.println("Exception2 "+e);
            }
        }

        if (hitState == 1) {
            // One phase runs per call: phases 0 to 3 draw the blast at the saved centre, and the
            // fifth call resets the sprite.
            if (hitPhase <= 3) {
                switch (hitPhase) {
                    case 0: Bomber.blastImage = Bomber.planeBlast2Image; break;
                    case 1: Bomber.blastImage = Bomber.planeBlast3Image; hitActive = 0; break;
                    case 2: Bomber.blastImage = Bomber.planeBlast3Image; break;
                    case 3:
                        Bomber.blastImage = Bomber.planeBlast4Image;
                        // Score and hit count rise once per blast, in phase 3; a count of exactly
                        // 10 or 20 marks a speed-up as due.
                        ++hitCount;
                        if (hitCount == 10 || hitCount == 20) speedUpDue = true;
                        GameCanvas.score += 5000;
                        break;
                }
                try {
                    g.drawImage(Bomber.blastImage, hitX, hitCenterY, Graphics.HCENTER|Graphics.VCENTER);
                } catch (Exception e) {
                    System.out.println("Exception Caught");
                }
                ++hitPhase;
                hitA = false; hitB = false; hitC = false; hitD = false; hitE = false;
            } else {
                hitPhase = 0;
                cannon.hitFlag = 0;
                // hitState becomes 2, which neither branch above accepts, so this sprite can't be
                // hit again until hitState is set back to 0.
                ++hitState;
                currentImage = frameA;
                currentFlipped = frameAFlipped;
                Bomber.blastImage = Bomber.planeBlast2Image;
                targetLane = -1;
                animStep = 0;
                baseX = 0; imageWidth = 0; imageHeight = 0; spriteY = 0;
            }
        }
    }

    public void checkCrash(Graphics g, Cannon cannon) {
        // The centre x is tested against both tables whatever the form, and only for steps with y
        // of at least 100 (steps 24 to 27); the window runs from 60 to 100 pixels right of
        // cannonX, both ends excluded.
        if ((xOffsets[animStep]+baseX+imageWidth/2 > 60+cannon.cannonX && xOffsets[animStep]+baseX+imageWidth/2 < 100+cannon.cannonX && yPositions[animStep] >= 100)
                || (xOffsetsAlt[animStep]+baseX+imageWidth/2 > 60+cannon.cannonX && xOffsetsAlt[animStep]+baseX+imageWidth/2 < 100+cannon.cannonX && yPositions[animStep] >= 100)) {
            // damage is capped at 40, after which no further crashes are pending.
            if (damage < 40) { ++damage; cannon.hitPending = true; }
            // Firing starts only when the cannon isn't already firing; at damage 40 this call no
            // longer sets hitPending, but a crash still pending from earlier can start it.
            if (damage > 0 && damage <= 40 && !cannon.firing && cannon.hitPending) {
                cannon.fireFrame = 0;
                cannon.firing = true;
            }
        }
        // With an even damage, sparkPhase runs 1..4: wobble rises by 3 over three calls and
        // resets on the fourth. With an odd count it runs 1..3: wobble rises by 2 and resets on
        // the third.
        if (damage%2 == 0 && sparkPhase == 0 && cannon.hitPending) {
            // The same call goes straight on into the next block, so the first call of a cycle
            // already adds one to wobble.
            ++sparkPhase;
            cannon.hitPending = false;
        }
        if (damage%2 == 0 && sparkPhase > 0 && sparkPhase < 4) {
            ++wobble;
            ++sparkPhase;
        } else if (damage%2 == 0 && sparkPhase == 4) {
            sparkPhase = 0;
            cannon.hitPending = false;
        }
        // Parity is read again on every call, so a crash that changes damage partway through a
        // cycle moves the run to the other cycle's rules.
        if (damage%2 == 1 && sparkPhase == 0 && cannon.hitPending) {
            ++sparkPhase;
            cannon.hitPending = false;
        }
        if (damage%2 == 1 && sparkPhase > 0 && sparkPhase < 3) {
            ++wobble;
            ++sparkPhase;
        } else if (damage%2 == 1 && sparkPhase == 3) {
            sparkPhase = 0;
            cannon.hitPending = false;
        }
    }
}
