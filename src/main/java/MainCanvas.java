/*
 * Runs the menu side of the game on a fixed 128 by 128 area as a screen machine keyed by the
 * string state: loading, intro, menu, submenu, instruction, about, topscore, HOF and wannacompete.
 * Each paint call both draws the current screen and advances that screen's counter, so bars,
 * blinks and scrolls move once per repaint. The first loading paint starts run on a new thread to
 * load the arrow and title images, while paint itself loads the intro images. The intro plays the
 * MIDI player made in the constructor, and the menu paint stops it and drops the intro images.
 * keyPressed moves between states, hands the display to the game or score screens and toggles
 * sound, while keyReleased ends held scrolling.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MainCanvas extends Canvas implements Runnable {
    BattlelineOkinawa_SE1 game;
    int width, height;
    String state = "loading";
    int selection = 0;
    /**
     * progress is the loading bar width in pixels and, from the intro on, the intro's blink
     * counter.
     */
    int progress = 0;
    /**
     * scrollY is shared by the instruction and about screens; the back key and the Instructions
     * entry reset it to 0.
     */
    int scrollY, scrollDir = 0;
    /**
     * tick counts paints, and the scroll arrows blink off on every eighth one.
     */
    int tick = 0;
    boolean introLoaded = false;
    Image arrowUp, arrowDown, titleImage, introImage, joyImage;
    Player introPlayer;
    /**
     * Start positions of the topscore and wannacompete scrolls; every menu paint restores them.
     */
    int textY = 110, scoreY = 100;
    /**
     * The indices match the selection values handled in keyPressed; the menu paint relabels entry
     * 0, and entry 2's label is the sound setting.
     */
    String[] menuItems = {"Start","Instructions","Sound On","Global Scorecard","Top Score","About PocketArcade","Exit"};
    String[] submenuItems = {"Continue","New Game","Menu","Quit"};
    public String[] aboutLines = {
        "Did you know that","Fugu is a fatal","delicacy?","Now experience",
        "the same heart","pounding but yet","deliciously prepared,",
        "menu of games @","www.pocketarcade.","example.","What r u waiting",
        "for?","Get Hooked!"
    };
    public String[] instructionLines = {
        "Use left and","right to move","your gun turrets",
        "left and right.","Use up and down","to alter the",
        "elevation of your","gun up and down.","Press fire to release",
        "a burst of  fire."
    };

    MainCanvas(BattlelineOkinawa_SE1 g) {
        game = g;
        // The size is fixed rather than read from the device, and paint also clips to 128 by 128.
        width = 128; height = 128;
        try {
            // If the resource can't be read or the player can't be made, the error is printed and
            // introPlayer stays null, so the later start and stop calls throw and paint catches
            // them.
            introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
            introPlayer.prefetch();
            introPlayer.realize();
        } catch (IOException ie) {
            System.out.println("not created"+ie);
        } catch (MediaException e) {
            System.out.println("not created"+e);
        }
    }

    /**
     * Runs once, on the thread started by the first loading paint; nothing waits for it, and
     * titleImage is first drawn only after the loading bar's 22 paints.
     */
    public void run() {
        try {
            if (arrowUp == null) arrowUp = Image.createImage("/aup.png");
            if (arrowDown == null) arrowDown = Image.createImage("/adown.png");
            if (titleImage == null) titleImage = Image.createImage("/title.png");
        } catch (Exception e) {
            System.out.println("Exception caught "+e);
        }
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, 128, 128);
        g.setColor(255,255,255); g.fillRect(0,0,width,height);
        ++tick;

        if (state.equals("loading")) {
            // progress is 0 only on the first loading paint, so just one thread is started.
            if (progress == 0) new Thread(this).start();
            g.drawImage(game.logoImage, width/2, height/2, Graphics.HCENTER|Graphics.VCENTER);
            g.setColor(0,0,0); g.fillRect(10,110,105,5);
            g.setColor(255,0,0); g.fillRect(10,110,progress,5);
            // The bar grows 5 pixels a paint, through 0, 5 … 105, which is 22 paints; the paint
            // that takes progress to 110 switches to the intro, by then having drawn the bar
            // across the whole 105-pixel frame.
            progress += 5;
            if (progress <= 105) {
                // Once loading succeeds, introLoaded stays true and later paints skip this; a
                // failure leaves it false, and the next paint tries again.
                if (!introLoaded) {
                    try {
                        joyImage = Image.createImage("/joy.png");
                        introImage = Image.createImage("/intro.png");
                        introLoaded = true;
                    } catch (Exception e) { System.out.println("Intro Images not created "+e); }
                }
            } else {
                state = "intro";
            }
        } else if (state.equals("intro")) {
            try { introPlayer.start(); } catch (Exception e) { System.out.println("Exception in Playing Intro Sound "+e); }
            // Clearing logoImage is what lets the fire key leave the intro, so fire has no effect
            // there until one intro frame has been painted.
            try { if (game.logoImage != null) game.logoImage = null; } catch (Exception e) {}
            // Coming from loading, progress is 110, so the first intro paint resets it to 0; after
            // that the prompt image is left out whenever progress is a multiple of 5, and the
            // counter wraps after 21, which makes it blink.
            ++progress;
            g.setColor(0,0,0); g.fillRect(0,0,width,height);
            g.drawImage(titleImage, 5,3, Graphics.LEFT|Graphics.TOP);
            g.drawImage(introImage, 0,45, Graphics.LEFT|Graphics.TOP);
            if (progress%5 != 0) {
                g.setColor(255,0,0);
                g.drawImage(joyImage, width/2,height-15, Graphics.HCENTER|Graphics.TOP);
            }
            if (progress > 20) {
                g.drawImage(joyImage, width/2,height-15, Graphics.HCENTER|Graphics.TOP);
                progress = 0;
            }
        } else if (state.equals("submenu")) {
            int lineHeight = 14;
            g.setColor(80,80,80); g.fillRect(0,0,width,height);
            g.drawImage(titleImage, 5,3, Graphics.LEFT|Graphics.TOP);
            for (int i=0;i<submenuItems.length;i++) {
                if (i == selection) g.setColor(255,0,0); else g.setColor(255,255,255);
                g.drawString(submenuItems[i], width/2,52+i*lineHeight, Graphics.HCENTER|Graphics.TOP);
            }
        } else if (state.equals("menu")) {
            // Resetting here makes the topscore and wannacompete text start from the bottom each
            // time it is opened from the menu.
            scoreY = 100; textY = 110;
            // These run on every menu paint. The intro music stops, its player gives back its
            // audio resources and the intro images are released once the menu is shown.
            try { introPlayer.stop(); introPlayer.deallocate(); } catch (Exception e) { System.out.println("Exception in Playing Intro Sound "+e); }
            if (game.topScoreForm != null) game.topScoreForm = null;
            // Both intro images are dropped on the first menu paint; since introImage is then
            // null, later paints skip this.
            try { if (introImage != null) { joyImage = null; introImage = null; } } catch (Exception e) {}
            int lineHeight = 14;
            // Entry 0 reads Continue while a game is in progress and Play Again after one has
            // finished.
            if (game.gameCanvas.gameStarted == 1 && game.gameCanvas.gameEnded == 0) menuItems[0] = "Continue";
            else if (game.gameCanvas.gameStarted == 1 && game.gameCanvas.gameEnded == 1) menuItems[0] = "Play Again";
            g.setColor(80,80,80); g.fillRect(0,0,width,height);
            g.drawImage(titleImage, 5,3, Graphics.LEFT|Graphics.TOP);
            for (int i=0;i<menuItems.length;i++) {
                if (i == selection) g.setColor(255,0,0); else g.setColor(255,255,255);
                // The clip keeps the list between y 42 and 126, below the title.
                g.setClip(0,42,128,85);
                // the list scrolls up by one line when the last item is selected
                if (selection == 6) {
                    g.drawImage(arrowUp, width-5, height-3, Graphics.RIGHT|Graphics.BOTTOM);
                    // Example: with selection 6 the list starts at 28, so item 0 falls above the
                    // clip and item 6 sits at 28 + 84 = 112; starting from 42 it would sit at 126
                    // and be cut off by the clip.
                    g.drawString(menuItems[i], width/2,28+i*lineHeight, Graphics.HCENTER|Graphics.TOP);
                } else {
                    g.drawImage(arrowDown, width-5, height-3, Graphics.RIGHT|Graphics.BOTTOM);
                    g.drawString(menuItems[i], width/2,42+i*lineHeight, Graphics.HCENTER|Graphics.TOP);
                }
                g.setClip(0,0,128,128);
            }
        } else if (state.equals("instruction")) {
            int lineHeight = 14;
            int scrollStartY = 59;
            g.setColor(80,80,80); g.fillRect(0,0,width,height);
            g.drawImage(titleImage, 5,3, Graphics.LEFT|Graphics.TOP);
            g.setColor(255,0,0);
            g.drawString("Instructions", width/2,42, Graphics.HCENTER|Graphics.TOP);
            g.setColor(255,255,255);
            // The text window is 47 pixels high, from y 59 to 105.
            g.setClip(0,scrollStartY,width,height/2-17);
            // scrollDir: 2 scrolls the text up, 1 scrolls it down, 0 stops
            if (scrollDir == 2) {
                // With 10 lines of 14 pixels, scrolling up stops at scrollY -96, where -96 + 140
                // is no longer above 44; scrolling down stops once scrollY reaches -2, and from 0
                // it doesn't move at all.
                if (scrollY + instructionLines.length*lineHeight > 44) scrollY -= 2; else scrollDir = 0;
            } else if (scrollDir == 1) {
                if (scrollStartY + instructionLines.length*lineHeight + scrollY < 196) scrollY += 2; else scrollDir = 0;
            }
            for (int i=0;i<instructionLines.length;i++) {
                g.drawString(instructionLines[i], width/2, scrollStartY+i*lineHeight+scrollY, Graphics.HCENTER|Graphics.TOP);
            }
            // The up arrow appears once the text has moved more than 4 pixels; the down arrow's
            // first test holds across the whole reachable range, so only the scrollY >= -90 limit
            // hides it near the end.
            if (scrollY < -4 && tick%8 != 0) g.drawImage(arrowUp, width-2,scrollStartY, Graphics.RIGHT|Graphics.TOP);
            if (scrollStartY + instructionLines.length*lineHeight + scrollY > height-scrollStartY && tick%8 != 0 && scrollY >= -90)
                g.drawImage(arrowDown, width-2,height-23, Graphics.RIGHT|Graphics.BOTTOM);
            g.setClip(0,0,width,height);
            g.drawString("Back(#)", width-2,height-1, Graphics.RIGHT|Graphics.BOTTOM);
        } else if (state.equals("topscore")) {
            int lineHeight = 14;
            int tableStartY = 60;
            g.setColor(80,80,80); g.fillRect(0,0,width,height);
            g.drawImage(titleImage, 5,3, Graphics.LEFT|Graphics.TOP);
            g.setColor(255,0,0);
            g.drawString("Top Score", width/2,42, Graphics.HCENTER|Graphics.TOP);
            scoreY -= 3;
            // The scores are read again on every paint of this screen.
            ScoreStore.loadScores(ScoreStore.playerNames, ScoreStore.scores);
            g.setColor(255,255,255);
            g.setClip(0,60,128,50);
            // The rows show every stored entry except the last; the scores.length horizontal lines
            // and three vertical lines at x 5, 64 and 123 form the grid around them.
            for (int i=0;i<ScoreStore.scores.length-1;i++) {
                g.drawString(""+ScoreStore.playerNames[i], 35, scoreY+(i*lineHeight)+tableStartY-3, Graphics.HCENTER|Graphics.TOP);
                g.drawString(""+ScoreStore.scores[i], 95, scoreY+(i*lineHeight)+tableStartY-3, Graphics.HCENTER|Graphics.TOP);
            }
            for (int i=0;i<ScoreStore.scores.length;i++) g.drawLine(5,scoreY+tableStartY-3+(i*lineHeight), width-5,scoreY+tableStartY-3+(i*lineHeight));
            for (int i=0;i<3;i++) g.drawLine(5+(i*(width/2-5)),scoreY+tableStartY-3, 5+(i*(width/2-5)),scoreY+tableStartY-3+((ScoreStore.scores.length-1)*lineHeight));
            g.setClip(0,0,128,128);
            // Starting from 100 and moving up 3 pixels a paint, scoreY reaches -71 after 57 paints
            // and wraps back to 100.
            if (scoreY <= -70) scoreY = 100;
            g.drawString("Back(#)", width-2,height-1, Graphics.RIGHT|Graphics.BOTTOM);
        } else if (state.equals("wannacompete")) {
            g.setColor(80,80,80); g.fillRect(0,0,width,height);
            g.drawImage(titleImage, 5,3, Graphics.LEFT|Graphics.TOP);
            g.setColor(255,255,255);
            // From 110 in steps of 3, the eight lines scroll up through the window from y 45 to
            // 110; textY first reaches -76 after 62 paints and restarts at 110.
            textY -= 3;
            g.setClip(0,45,128,65);
            g.drawString("Submit your score", width/2,textY, Graphics.HCENTER|Graphics.TOP);
            g.drawString("to compete with", width/2,textY+15, Graphics.HCENTER|Graphics.TOP);
            g.drawString("gamers all round", width/2,textY+30, Graphics.HCENTER|Graphics.TOP);
            g.drawString("the globe.", width/2,textY+45, Graphics.HCENTER|Graphics.TOP);
            g.drawString("(This feature will", width/2,textY+60, Graphics.HCENTER|Graphics.TOP);
            g.drawString("depend on carrier", width/2,textY+75, Graphics.HCENTER|Graphics.TOP);
            g.drawString("networks & handset", width/2,textY+90, Graphics.HCENTER|Graphics.TOP);
            g.drawString("compatibility.)", width/2,textY+105, Graphics.HCENTER|Graphics.TOP);
            if (textY <= -75) textY = 110;
            g.setClip(0,0,128,128);
            g.drawString("Yes(*)", 5,height-14, Graphics.LEFT|Graphics.TOP);
            g.drawString("No(#)", width-5,height-14, Graphics.RIGHT|Graphics.TOP);
        } else if (state.equals("about")) {
            int lineHeight = 14;
            int scrollStartY = 59;
            g.setColor(80,80,80); g.fillRect(0,0,width,height);
            g.drawImage(titleImage, 5,3, Graphics.LEFT|Graphics.TOP);
            g.setColor(255,0,0);
            g.drawString("About PocketArcade", width/2,42, Graphics.HCENTER|Graphics.TOP);
            g.setClip(0,scrollStartY,width,height/2-16);
            if (scrollDir == 2) {
                // With 13 lines, scrolling up stops at scrollY -138 and scrolling down at -16, by
                // the same tests as the instructions screen with bounds set for this text.
                if (scrollY + aboutLines.length*lineHeight > 45) scrollY -= 2; else scrollDir = 0;
            } else if (scrollDir == 1) {
                if (scrollStartY + aboutLines.length*lineHeight + scrollY < 225) scrollY += 2; else scrollDir = 0;
            }
            g.setColor(255,255,255);
            for (int i=0;i<aboutLines.length;i++) {
                g.drawString(""+aboutLines[i], width/2, scrollStartY+i*lineHeight+scrollY, Graphics.HCENTER|Graphics.TOP);
            }
            g.setColor(255,0,0);
            // The up arrow appears after 20 pixels of scroll, and the down arrow hides below -130.
            if (scrollY < -20 && tick%8 != 0) g.drawImage(arrowUp, width-2,scrollStartY, Graphics.RIGHT|Graphics.TOP);
            if (scrollStartY + aboutLines.length*lineHeight + scrollY > height-scrollStartY && tick%8 != 0 && scrollY >= -130)
                g.drawImage(arrowDown, width-2,height-23, Graphics.RIGHT|Graphics.BOTTOM);
            g.setClip(0,0,width,height);
            g.setColor(255,255,255);
            g.drawString("Back(#)", width-2,height-1, Graphics.RIGHT|Graphics.BOTTOM);
        } else if (state.equals("HOF")) {
            g.setColor(80,80,80); g.fillRect(0,0,width,height);
            g.drawImage(titleImage, 5,3, Graphics.LEFT|Graphics.TOP);
            g.setColor(255,0,0);
            g.drawString("Global Scorecard", width/2,42, Graphics.HCENTER|Graphics.TOP);
            g.setColor(255,255,255);
            g.drawString("List of top 10 players", width/2,56, Graphics.HCENTER|Graphics.TOP);
            g.drawString("and their score.", width/2,70, Graphics.HCENTER|Graphics.TOP);
            g.drawString("Downloading data may", width/2,84, Graphics.HCENTER|Graphics.TOP);
            g.drawString("take some time.", width/2,98, Graphics.HCENTER|Graphics.TOP);
            g.drawString("Continue(*)", 2,height-1, Graphics.LEFT|Graphics.BOTTOM);
            g.drawString("Back(#)", width-2,height-1, Graphics.RIGHT|Graphics.BOTTOM);
        }
    }

    // -5/53 fire, -1/50 up, -2/56 down, -6/42 left soft key or '*', -7/35 right soft key or '#'
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            // Back works in every state, loading and intro included, and always lands on the
            // menu's first entry with the scroll reset.
            case -7: case 35: state="menu"; selection=0; scrollY=0; break;
            case -6: case 42:
                // Only the HOF and wannacompete screens act on this key; each press builds a new
                // screen object and makes it current.
                if (state.equals("HOF")) { game.gameOverScreen = new GameOverScreen(game); game.display.setCurrent(game.gameOverScreen); }
                else if (state.equals("wannacompete")) { game.highScoreScreen = new ScoreSubmitForm(game); game.display.setCurrent(game.highScoreScreen); }
                break;
            case -5: case 53:
                if (state.equals("intro")) { if (game.logoImage == null) state="menu"; }
                else if (state.equals("menu")) {
                    // After a finished game (gameEnded 1), starting from the menu also restarts
                    // from level 1 with the intro.
                    if (selection==0) { try { game.display.setCurrent(game.gameCanvas); if (game.gameCanvas.gameEnded==1) { game.gameCanvas.introRunning=true; GameCanvas.level=1; game.gameCanvas.screenState=-1; } } catch (Exception e) {System.out.println("menu "+e);} }
                    else if (selection==1) { scrollY=0; state="instruction"; }
                    else if (selection==2) { if (menuItems[selection].equals("Sound On")) menuItems[selection]="Sound Off"; else if (menuItems[selection].equals("Sound Off")) menuItems[selection]="Sound On"; GameCanvas.soundEnabled = menuItems[selection].equals("Sound On"); }
                    else if (selection==3) { state="HOF"; }
                    else if (selection==4) { state="topscore"; }
                    else if (selection==5) { state="about"; }
                    else if (selection==6) { exitApp(); }
                } else if (state.equals("submenu")) {
                    // Continue returns to the game as it stands; New Game sets the reload and
                    // intro flags and level 1 before showing it.
                    if (selection==0) game.display.setCurrent(game.gameCanvas);
                    else if (selection==1) { game.gameCanvas.needsReload=1; game.gameCanvas.gameEnded=0; game.gameCanvas.introRunning=true; GameCanvas.level=1; game.gameCanvas.screenState=-1; game.display.setCurrent(game.gameCanvas); }
                    else if (selection==2) { state="menu"; selection=0; }
                    else if (selection==3) exitApp();
                }
                break;
            case 50: case -1:
                // The menu stops at its ends while the submenu wraps around; on the text screens
                // the key only sets the direction that paint then applies.
                if (state.equals("menu")) { --selection; if (selection<0) selection=0; }
                else if (state.equals("submenu")) { --selection; if (selection<0) selection=submenuItems.length-1; }
                else if (state.equals("instruction") || state.equals("about")) scrollDir=1;
                break;
            // These key codes are consumed with no effect.
            case 52: case -3: case 54: case -4: break;
            case 56: case -2:
                if (state.equals("menu")) { ++selection; if (selection>menuItems.length-1) selection=menuItems.length-1; }
                else if (state.equals("submenu")) { ++selection; if (selection>submenuItems.length-1) selection=0; }
                else if (state.equals("instruction") || state.equals("about")) scrollDir=2;
                break;
        }
    }

    public void keyReleased(int keyCode) {
        switch (keyCode) {
            // Releasing up or down stops the scroll, so text moves only while the key is held, 2
            // pixels a paint.
            case 50: case -1: if (state.equals("instruction") || state.equals("about")) scrollDir=0; break;
            case 56: case -2: if (state.equals("instruction") || state.equals("about")) scrollDir=0; break;
        }
    }

    /**
     * destroyApp runs the MIDlet's own cleanup first, then notifyDestroyed tells the platform the
     * MIDlet has ended.
     */
    void exitApp() {
        game.destroyApp(false);
        game.notifyDestroyed();
    }
}
