/*
 * Draws the player's cannon. drawCannon applies one pending move of 28 pixels, picks the image and
 * height for the requested pose and, while firing is set, plays a nine-frame blast with the cannon
 * shaking. drawGunfire draws the pose's flash overlay and a repeating muzzle-flash cycle. Bomber
 * reads column and poseIndex to match its plane and starts the blast through firing, fireFrame and
 * hitPending, so those fields are state shared with it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Cannon {
    Image idleImage;
    Image frame2Image;
    Image frame3Image;
    Image frame4Image;
    Image currentImage;
    Image gunfire1Image;
    Image gunfire2Image;
    Image idleFlashImage;
    Image flash3Image;
    Image flash4Image;
    Image flash5Image;
    Image blast4Image;
    Image blast5Image;
    Image blast6Image;
    Image blastImage;
    
    int moveDirection; // 1 = move request, 0 = idle
    int fireState = 0;
    int poseRequest = 0; // 0 = idle frame, 1 = frame2, 2 = frame3, 3 = frame4
    int moveInput = 0; // 1 = left input, 2 = right input
    int spareCounter = 0;

    int fireFrame = -1;
    int cannonX;
    int drawX = 0;
    int flashOffsetY;
    int level = 0;
    int idleCounter = 0;
    int hitFlag = 0;
    int gunPhase = 0;
    int gunTicks = 0;
    int column = 2; // 0..3 horizontal slot
    int poseIndex = 0; // pose index matched against the plane's drop level
    int gunfireDrawn = 0; // 1 when primary gunfire frame is drawn this cycle
    int cannonHeight = 20; // 20 (idle), 40 (frame2), 60 (frame3), 80 (frame4)

    boolean hitPending = false;
    boolean firing = false;

    /**
     * Image fields are null on a new object, so every image loads here; one try covers all loads,
     * and a failure skips the rest, leaving those images null.
     */
    Cannon() {
        try {
            if(idleImage == null)
                idleImage = Image.createImage("/c2-a.png");
            
            if (frame2Image == null)
                frame2Image = Image.createImage("/c3-a.png");
            
            if (frame3Image== null)
                frame3Image= Image.createImage("/c4-a.png");
            if (frame4Image == null)
                frame4Image= Image.createImage("/c5-a.png");
            
            if (gunfire1Image == null)
                gunfire1Image = Image.createImage("/gunfire1.png");
            
            if (gunfire2Image == null)
                gunfire2Image = Image.createImage("/gunfire2.png");
            
            if (idleFlashImage == null)
                idleFlashImage = Image.createImage("/c2-b.png");
            
            if (flash3Image == null)
                flash3Image = Image.createImage("/c3-b.png");
            
            if (flash4Image == null)
                flash4Image = Image.createImage("/c4-b.png");
            
            if (flash5Image == null)
                flash5Image = Image.createImage("/c5-b.png");
           
            if (blast4Image == null)
                blast4Image = Image.createImage("/k-blast4.png");
          
            if (blast5Image == null)
                blast5Image = Image.createImage("/k-blast5.png");
           
            if (blast6Image == null)
                blast6Image = Image.createImage("/k-blast6.png");
        }
        catch (Exception e){
            System.out.println("Canon " + e);
        }
        currentImage = idleImage;
        blastImage = blast6Image;

        cannonX = 0;
        flashOffsetY = 0;
    }

    public void drawCannon(Graphics g) {
        // Moves stay in four slots: left only from cannonX -49 or more and right only below 28, so
        // from the start at 0 (column 2) the cannon reaches -28 (column 1), -56 (column 0) or 28
        // (column 3) and stops there. moveDirection goes back to 0, so each request moves once.
        if (moveDirection == 1) {
            if (cannonX >= -49 && moveInput==1){
                cannonX -= 28;
                column--;
            }
            if (cannonX < 28 && moveInput == 2) {
                cannonX += 28;
                column++;
            }
            moveDirection = 0;
        }

        // A poseRequest outside 0..3 keeps the previous image, poseIndex and height.
        switch (poseRequest) {
            case 0:
                currentImage = idleImage;
                poseIndex = 0;
                cannonHeight = 20;
                break;
            case 1:
                currentImage = frame2Image;
                poseIndex = 1;
                cannonHeight = 40;
                break;
            case 2:
                currentImage = frame3Image;
                poseIndex = 2;
                cannonHeight = 60;
                break;
            case 3:
                currentImage = frame4Image;
                poseIndex = 3;
                cannonHeight = 80;
                break;
                    }

        // fireFrame 0 has no case and reuses blastImage, which is blast6 after construction or
        // after the last firing.
        if (firing) {
            switch (fireFrame) {
                case 1:
                case 2: 
                    blastImage = blast4Image; 
                    break;
                case 3:
                case 4: 
                    blastImage = blast4Image; 
                    break;
                case 5:
                case 6: 
                    blastImage = blast5Image; 
                    break;
                case 7:
                case 8: 
                    blastImage = blast6Image; 
                    break;
            }

            // On even frames the blast follows the cannon's current x and the cannon is drawn 6
            // pixels right and 2 down; on odd frames the cannon sits at its normal spot and the
            // blast stays at the x saved on the last even frame, which makes the cannon shake.
            if (fireFrame % 2==0){
                drawX = cannonX;
                g.drawImage(blastImage, 80+drawX, 100, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(currentImage, 58 + cannonX, 70, Graphics.TOP | Graphics.LEFT);

            }
            else{
                g.drawImage(blastImage, 80+drawX, 100, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(currentImage, 52 + cannonX, 68, Graphics.TOP | Graphics.LEFT);
            
            }
            fireFrame++;
        }
        else {
            g.drawImage(currentImage, 52 + cannonX, 68, Graphics.TOP | Graphics.LEFT);
        }
       
        // The check comes after the increment, so the call that draws frame 8 also ends the blast:
        // frames 0 to 8 give nine drawn calls, and blastImage goes back to blast6 for the next
        // start at frame 0.
        if (fireFrame == 9) {
            firing = false;
            fireFrame = 0;
            blastImage = blast6Image;
        }
    }

    public void drawGunfire(Graphics g) {
        // The overlay matches the pose, and flashOffsetY lifts the muzzle flash by 0, 4, 6 or 8
        // pixels as the pose gets taller.
        switch (poseRequest) {
            case 0:
                g.drawImage(idleFlashImage, 52 + cannonX, 68, Graphics.TOP | Graphics.LEFT);
                flashOffsetY = 0;
                break;
            case 1:
                g.drawImage(flash3Image, 52 + cannonX, 68, Graphics.TOP | Graphics.LEFT);
                flashOffsetY = -4;
                break;
            case 2:
                g.drawImage(flash4Image, 52 + cannonX, 68, Graphics.TOP | Graphics.LEFT);
                flashOffsetY = -6;
                break;
            case 3:
                g.drawImage(flash5Image, 52 + cannonX, 68, Graphics.TOP | Graphics.LEFT);
                flashOffsetY = -8;
                break;
        }
       
        // Each gunPhase spans two calls: the first draws its frame and sets gunTicks to 1, and the
        // second draws gunfire2, clears gunTicks and advances the phase. Phases 0-2 take six calls
        // and phase 3 one more, so the cycle repeats every seven calls, with gunfire1 on calls 1
        // and 5.
        if ((gunTicks <= 0)) {
            if (gunPhase <= 2) {
                switch (gunPhase) {
                    case 0:
                        g.drawImage(gunfire1Image, 75 + cannonX, 80 + flashOffsetY, Graphics.HCENTER | Graphics.BOTTOM);
                        // gunfireDrawn stays 1 from phase 0's first frame until phase 1's first
                        // frame clears it.
                        gunfireDrawn = 1;
                        break;
                    case 1:
                        g.drawImage(gunfire2Image, 75 + cannonX, 82 + flashOffsetY, Graphics.HCENTER | Graphics.BOTTOM);
                        gunfireDrawn = 0;
                        break;
                    case 2:
                        g.drawImage(gunfire1Image, 75 + cannonX, 80 + flashOffsetY, Graphics.HCENTER | Graphics.BOTTOM);
                        break;
                }
                gunTicks++;
            }
            else {
                g.drawImage(gunfire2Image, 75 + cannonX, 80 + flashOffsetY, Graphics.HCENTER | Graphics.BOTTOM);
                gunPhase = 0;
                idleCounter = 0;
            }
        }
        else {
            g.drawImage(gunfire2Image, 75 + cannonX, 80 + flashOffsetY, Graphics.HCENTER | Graphics.BOTTOM);
            gunTicks = 0;
            gunPhase ++;
        }
    } 
}
