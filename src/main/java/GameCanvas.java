/*
 * Runs the in-game screen of a three-level shooter on a fixed 128x128 canvas: a scrolling intro, a
 * loading bar, play, statistics, result text, and then the hand-off to the score form or the menu.
 * paint is both the renderer and the game loop, since each call moves counters such as frameCount,
 * loadProgress, blastFrame, stageTimer and bannerTimer, so the game advances only as often as
 * paints arrive. The loading screen starts run on a new thread, which loads images and builds the
 * Bomber, BoatSprite and FuguSprite objects for the current level, then sets canAdvance.
 * keyPressed only sets flags (cannon pose, fire, phase, pause) that the next paint acts on.
 * Progress is kept in static fields of this class and of the sprite classes, and run moves it from
 * one level's counters to the next.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable {

	/**
	 * Used to switch the display to the menu or score form and to fetch the title image drawn on
	 * every non-play screen.
	 */
	BattlelineOkinawa_SE1 midlet;

	Cannon cannon;

	/**
	 * Planes for levels 1 and 3; paint spawns and resolves bomberThree only when level is 1, and
	 * run creates only one, two and four for level 3.
	 */
	Bomber bomberOne;
	Bomber bomberTwo;
	Bomber bomberThree;
	Bomber bomberFour;

	/**
	 * Ships for level 2 only; run creates them on entering level 2 and nulls them for levels 1 and
	 * 3.
	 */
	BoatSprite shipOne;
	BoatSprite shipTwo;
	BoatSprite shipThree;

	/**
	 * Only created by run for level 3; the level 3 paint branches dereference it without a null
	 * check, inside try blocks.
	 */
	FuguSprite kamikaze;

	/**
	 * Spawn decisions compare Math.abs(random.nextInt() % n) with a fixed small residue. Both k
	 * and -k map to the same value, so each test passes with a chance of about 1 in n per paint;
	 * with n = 80 that is roughly once every 80 frames.
	 */
	Random random = new Random();

	/**
	 * Starting y positions of the scrolling win, statistics, completion and game-over texts; each
	 * drops 3 pixels per paint and wraps back to its start value. The loading screen resets all of
	 * them except completeTextY.
	 */
	int winTextY = 95;
	int statsTextY = 125;
	int completeTextY = 112;
	int overTextY = 110;

	/**
	 * Set to 128 by the constructor rather than read from the canvas, to match the hard-coded
	 * 128x128 clips.
	 */
	int screenWidth;
	int screenHeight;

	/**
	 * Overwritten with score in endLevel before it is compared with the stored high scores.
	 */
	int finalScore = 5000000;
	/**
	 * gameStarted becomes 1 when the intro ends, and gameEnded becomes 1 in endLevel; hideNotify
	 * releases the sprites only when both are 1.
	 */
	int gameStarted = 0;
	int gameEnded = 0;
	int lastKey = 0;
	int frameCount = 0;
	int animStep = 0;
	int spareIndex;
	int levelEndMarker;
	int blastBaseX = 0;
	int blastX = 0;
	int blastYOffset = 0;
	int blastY = 0;
	int nullCounter;
	int spareTimer;
	int blastFrame = 0;
	/**
	 * Horizontal offset of the water strip. The water is drawn at skyScroll and skyScroll - 128,
	 * so two copies tile the 128-pixel width as it advances one pixel every second frame.
	 */
	int skyScroll = 0;
	/**
	 * Ammunition counter: 35 drains by 5 per frame while a hit is in progress, so it empties after
	 * 7 frames and is then refilled to 35.
	 */
	int ammo = 35;
	int bonusTally = 0;
	/**
	 * Loading bar width in pixels. A value of 0 makes the loading screen start the loader thread;
	 * it then grows by 2 per paint up to a cap of 110.
	 */
	int loadProgress = 0;
	/**
	 * 0 until the first loading screen completes, 1 after that; run only calls resetLevel, and
	 * carries damage between levels, when it is 1.
	 */
	int needsReload = 0;
	int idleTicks = 0;
	/**
	 * End-of-level step: 0 while playing or showing statistics, 1 after '5' is pressed on the
	 * statistics screen (the result text), and 2 after '0' is pressed (move on to the next level
	 * or end the game).
	 */
	int phase = 0;
	/**
	 * -1 before the intro finishes, 1 while the loading bar is shown, and 0 during play and the
	 * end-of-level screens.
	 */
	int screenState = -1;
	/**
	 * Hit count that ends a level: Bomber.hits for levels 1 and 3, BoatSprite.milestoneHits for
	 * level 2.
	 */
	int levelEndMarkerValue = 30;
	/**
	 * The milestone banner grows bannerHeight by 10 per frame until it reaches bannerTarget. It
	 * then shows its text while bannerTimer climbs by 10 per frame to 400, which is 40 frames.
	 */
	int bannerHeight = 0;
	int bannerTarget = 30;
	int bannerTimer = 0;
	int cooldown = 0;
	int flashCounter = 0;
	/**
	 * Vertical scroll of the intro text; it starts at the default 0 and falls by 2 per intro
	 * paint.
	 */
	int introY;
	int scratch;
	int padding = 0;
	int statTimer = 0;
	int spareValue;
	int spareCount = 0;
	int spareOffset = 0;

	boolean paused = false;
	/**
	 * When true, the first blast frame records the blast position from the cannon, so the
	 * explosion stays where it started while the cannon moves.
	 */
	boolean firstBlast = true;
	/**
	 * Set by the fire key and cleared after the gun sound is started, so each press plays the
	 * sound at most once.
	 */
	boolean fireSoundPending;
	boolean introRunning = true;
	/**
	 * Cleared while run or a paint block is changing shared state, and set again afterwards. The
	 * loading bar only switches to play, and keys only advance phase, while it is true.
	 */
	boolean canAdvance;

	/**
	 * Static flags shared with code outside this canvas. level chooses which branch of run and
	 * paint is active, and stageTimer is -1 during play and then counts end-of-level frames.
	 */
	static boolean soundEnabled = true;

	static int score = 0;
	/**
	 * 1 lets a new shot be resolved, and 0 makes paint play the sky-blast animation; paint sets it
	 * again on every firing frame from the current target states.
	 */
	static int readyToFire = 1;
	static int level = 1;
	/**
	 * Values above 10 hide the play field, frames 11 to 30 show statistics, and keys only advance
	 * phase once it passes 30.
	 */
	static int stageTimer = -1;

	/**
	 * One player per entry of musicFiles; index 0 is the gun sound started by playSound(0).
	 */
	private static Player[] musicPlayers = new Player[1];
	public InputStream[] musicStreams = new InputStream[1];

	/**
	 * Parallel to musicTypes, and the loop in loadSounds walks both with the same index.
	 */
	String[] musicFiles = { "/mgun.mid" };
	String[] musicTypes = { "audio/midi" };

	Image skyImage;

	Image horizonImage;
	Image waterImage;
	Image skyBlast2Image;
	Image skyBlast3Image;
	Image skyBlast4Image;
	Image currentBlastImage;

	/**
	 * The seven empty leading entries push the story down 105 pixels (7 x 15), so the first real
	 * line starts at y 125, near the bottom edge.
	 */
	public String[] introLines = { "", "", "", "", "", "", "",
			"The Battle of Okinawa", "started in April 1945",
			"towards the end of", "World War II and", "proved to be a bloody",
			"battle even by the", "standards of the war", "in the Far East.",
			"It is here that the", "Americans faced the",
			"full force of Japans", "Kamikaze attacks.", "The attack took a",
			"heavy toll on both", "sides with the", "Americans losing over",
			"12,000 men and", "Japanese losing over", "100,000.",
			"Now experience this", "epic battle for yourself!" };

	String elevationText;

	/**
	 * Starts the prefetched player at index i. Any exception is swallowed, including the null
	 * player left behind if loadSounds failed, so a missing sound never stops the frame.
	 */
	public void playSound(int i) {
		try {
			System.out.println("playsnd");
			musicPlayers[i].start();
		} catch (Exception exception) {
		}
		System.out.println("playsnd");
	}

	/**
	 * Opens each resource stream, creates a player for its MIME type, then realizes and prefetches
	 * it so that start() later begins with less delay. The first failure ends the whole loop
	 * silently.
	 */
	public void loadSounds() {
		try {
			for (int i = 0; i < musicPlayers.length; i++) {
				musicStreams[i] = getClass().getResourceAsStream(musicFiles[i]);
				musicPlayers[i] = Manager.createPlayer(musicStreams[i],
						musicTypes[i]);
				musicPlayers[i].realize();
				musicPlayers[i].prefetch();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the sound and the water and sky images up front. The null checks let run reuse these
	 * instances instead of loading them again for level 1.
	 */
	GameCanvas(BattlelineOkinawa_SE1 midlet) {
		this.midlet = midlet;
		screenWidth = 128;
		screenHeight = 128;
		loadSounds();
		try {
			if (waterImage == null)
				waterImage = Image.createImage("/waternew1.png");
			if (skyImage == null)
				skyImage = Image.createImage("/sky1.png");
		} catch (Exception exception) {
			System.out.println("Exception in Game Constructor " + exception);
		}
	}

	/**
	 * Replaces the midlet's score screens with null and builds a new Cannon each time this canvas
	 * becomes visible. run, paint and the key handlers all assume cannon is non-null from here on.
	 */
	@Override
	 public void showNotify() {
		midlet.topScoreForm = null;
		midlet.highScoreScreen = null;
		cannon = new Cannon();
	}

	/**
	 * The sprites are dropped only after endLevel() has set gameEnded, so leaving for the menu
	 * mid-game keeps them.
	 */
	@Override
	 public void hideNotify() {
		// The cannon is always dropped, and showNotify recreates it when the canvas returns.
		cannon = null;
		if (midlet.gameCanvas.gameStarted == 1
				&& midlet.gameCanvas.gameEnded == 1) {
			kamikaze = null;

			bomberOne = null;
			bomberTwo = null;
			bomberThree = null;
			bomberFour = null;

			shipOne = null;
			shipTwo = null;
			shipThree = null;
		}
	}

	/**
	 * Loader run on its own thread by the loading screen. It clears canAdvance at the start of
	 * each level branch and sets it at the end, so the loading bar cannot switch to play until the
	 * level's objects exist.
	 */
	public void run() {
		// Level 1 is only loaded while a game is in progress; after endLevel sets gameEnded, this
		// branch is skipped.
		if (level == 1 && gameEnded == 0) {
			canAdvance = false;
			try {
				// On a replay, or on a later level, counters and cannon state from the previous
				// run are reset before the new level starts.
				if (needsReload == 1)
					resetLevel();
				// Level 2 and 3 objects and the ship images are released first, so memory is free
				// before the bomber images are loaded.
				if (kamikaze != null)
					kamikaze = null;

				if (shipOne != null)
					shipOne = null;
				if (shipTwo != null)
					shipTwo = null;
				if (shipThree != null)
					shipThree = null;

				if (BoatSprite.boat2AImage != null)
					BoatSprite.boat2AImage = null;
				if (BoatSprite.boat2BImage != null)
					BoatSprite.boat2BImage = null;
				if (BoatSprite.boat3AImage != null)
					BoatSprite.boat3AImage = null;
				if (BoatSprite.boat3BImage != null)
					BoatSprite.boat3BImage = null;
				if (BoatSprite.boat3CImage != null)
					BoatSprite.boat3CImage = null;

				if (BoatSprite.bigFire1Image != null)
					BoatSprite.bigFire1Image = null;
				if (BoatSprite.bigFire2Image != null)
					BoatSprite.bigFire2Image = null;

				// Each image is loaded only if it is absent, so reloading level 1 after a game
				// keeps the images still in memory.
				if (Bomber.bomber1Image == null)
					Bomber.bomber1Image = Image.createImage("/bomber1.png");
				if (Bomber.bomber2Image == null)
					Bomber.bomber2Image = Image.createImage("/bomber2.png");
				if (Bomber.bomber3Image == null)
					Bomber.bomber3Image = Image.createImage("/bomber3.png");
				if (Bomber.bomber4Image == null)
					Bomber.bomber4Image = Image.createImage("/bomber4.png");
				if (Bomber.bomber5Image == null)
					Bomber.bomber5Image = Image.createImage("/bomber5.png");
				if (Bomber.bomber6Image == null)
					Bomber.bomber6Image = Image.createImage("/bomber6.png");

				if (Bomber.planeBlast2Image == null)
					Bomber.planeBlast2Image = Image.createImage("/planeblast2.png");
				if (Bomber.planeBlast3Image == null)
					Bomber.planeBlast3Image = Image.createImage("/planeblast3.png");
				if (Bomber.planeBlast4Image == null)
					Bomber.planeBlast4Image = Image.createImage("/planeblast4.png");
				// The plane explosion always starts on its first frame image.
				Bomber.blastImage = Bomber.planeBlast2Image;

				try {
					// An existing bomber is rewound to an idle, off-screen state rather than
					// rebuilt. Each bomber has its own try block, so a failure on one does not
					// stop the others from loading.
					if (bomberOne == null) {
						bomberOne = new Bomber();
					} else {
						bomberOne.drawnThisFrame = false;
						bomberOne.planeIndex = 0;
						bomberOne.bulletStep = -1;
						bomberOne.bombActive = 0;
						bomberOne.bombPhase = 0;
						bomberOne.blastStage = 0;
					}
				} catch (Exception exception1) {
					System.out.println("b1 " + exception1);
				}
				try {
					if (bomberTwo == null) {
						bomberTwo = new Bomber();
					} else {
						bomberTwo.drawnThisFrame = false;
						bomberTwo.planeIndex = 0;
						bomberTwo.bulletStep = -1;
						bomberTwo.bombActive = 0;
						bomberTwo.bombPhase = 0;
						bomberTwo.blastStage = 0;
					}
				} catch (Exception exception2) {
					System.out.println("b2 " + exception2);
				}
				try {
					if (bomberThree == null) {
						bomberThree = new Bomber();
					} else {
						bomberThree.drawnThisFrame = false;
						bomberThree.planeIndex = 0;
						bomberThree.bulletStep = -1;
						bomberThree.bombActive = 0;
						bomberThree.bombPhase = 0;
						bomberThree.blastStage = 0;
					}
				} catch (Exception exception3) {
					System.out.println("b3 " + exception3);
				}
				try {
					if (bomberFour == null) {
						bomberFour = new Bomber();
					} else {
						bomberFour.drawnThisFrame = false;
						bomberFour.planeIndex = 0;
						bomberFour.bulletStep = -1;
						bomberFour.bombActive = 0;
						bomberFour.bombPhase = 0;
						bomberFour.blastStage = 0;
					}
				} catch (Exception exception5) {
					System.out.println("b5 " + exception5);
				}
				try {
					if (waterImage == null)
						waterImage = Image.createImage("/waternew1.png");
					if (skyImage == null)
						skyImage = Image.createImage("/sky1.png");
					if (horizonImage == null)
						horizonImage = Image.createImage("/horizonship1.png");
					if (skyBlast2Image == null)
						skyBlast2Image = Image.createImage("/skyblast2.png");
					if (skyBlast3Image == null)
						skyBlast3Image = Image.createImage("/skyblast3.png");
					if (skyBlast4Image == null)
						skyBlast4Image = Image.createImage("/skyblast4.png");
					currentBlastImage = skyBlast2Image;
					// Refill happens only if all the sky images loaded, since it sits in the same
					// try block.
					ammo = 35;
				} catch (Exception exception7) {
					System.out.println("horizonship " + exception7);
				}
				// Every damage and progress counter for the three sprite kinds, plus the score,
				// starts at zero for a new game.
				Bomber.damage = 0;
				Bomber.bonusCount = 0;
				Bomber.hitFlag = 0;
				BoatSprite.damage = 0;
				BoatSprite.shakeTicks = 0;
				BoatSprite.elapsed = 0;
				FuguSprite.damage = 0;
				FuguSprite.wobble = 0;
				FuguSprite.sequenceIndex = 0;
				bannerTimer = 0;
				score = 0;
				canAdvance = true;
			} catch (Exception exception) {
				System.out.println("level 1 loading " + exception);
			}
		} else if (level == 2 && gameEnded == 0) {
			canAdvance = false;
			shipOne = new BoatSprite(1);
			shipTwo = new BoatSprite(2);
			shipThree = new BoatSprite(3);
			if (needsReload == 1) {
				resetLevel();
				// Damage carries over between levels. For example, Bomber.damage of 12 after level
				// 1 becomes BoatSprite.damage 12, and the level 2 bar starts a third full.
				BoatSprite.damage = Bomber.damage;
				BoatSprite.shakeTicks = Bomber.bonusCount;
				BoatSprite.elapsed = Bomber.hitFlag;
				Bomber.damage = 0;
				Bomber.bonusCount = 0;
				Bomber.hitFlag = 0;
			}
			canAdvance = true;
		} else if (level == 3) {
			canAdvance = false;

			shipOne = null;
			shipTwo = null;
			shipThree = null;
			try {
				if (horizonImage == null)
					horizonImage = Image.createImage("/horizonship1.png");
				bomberOne = new Bomber();
				bomberTwo = new Bomber();
				bomberFour = new Bomber();
				kamikaze = new FuguSprite();
				ammo = 35;
			} catch (Exception exception8) {
				System.out.println("bomber images not found " + exception8);
			}
			if (needsReload == 1) {
				resetLevel();
				// The same hand-over happens for level 3: damage from the ships moves into the
				// FuguSprite counters. The bar then shows Bomber.damage plus
				// FuguSprite.damage.
				FuguSprite.damage = BoatSprite.damage;
				FuguSprite.wobble = BoatSprite.shakeTicks;
				FuguSprite.sequenceIndex = BoatSprite.elapsed;
				BoatSprite.damage = 0;
				BoatSprite.shakeTicks = 0;
				BoatSprite.elapsed = 0;
			}
			canAdvance = true;
		}
	}

	/**
	 * Called once per frame. Each call advances the active screen's counters before drawing, so
	 * the order of the blocks below is the order in which one frame's state changes are applied.
	 */
	@Override
	 public void paint(Graphics g) {
		// Each screen sets its own clip, so the clip is reset to the full screen at the start of
		// every frame.
		g.setClip(0, 0, 128, 128);
		if (!paused) {
			if (screenState == 1) {
				try {
					// The loader thread starts only when the bar is at 0. The same paint moves the
					// bar to 2, so a single loading screen starts only one thread.
					if (loadProgress == 0)
						(new Thread(this)).start();
					winTextY = 95;
					statsTextY = 125;
					overTextY = 110;
					g.setColor(80, 80, 80);
					g.fillRect(0, 0, screenWidth, screenHeight);
					g.drawImage(midlet.menuCanvas.titleImage, 5, 3, Graphics.TOP | Graphics.LEFT);
					g.setColor(255, 0, 0);
					g.drawString("LEVEL " + level, screenWidth / 2,
							screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
					g.setColor(255, 255, 255);
					g.drawString("Loading...", screenWidth / 2, 92, Graphics.TOP | Graphics.HCENTER);
					g.fillRect(10, 110, 108, 5);
					g.setColor(255, 0, 0);
					g.fillRect(10, 110, loadProgress, 5);
					// At 2 pixels per paint the bar takes 55 paints to reach 110. If run is still
					// working, the bar waits full until canAdvance is set.
					loadProgress += 2;
					if (loadProgress >= 110)
						loadProgress = 110;
					if (loadProgress >= 110 && canAdvance) {
						screenState = 0;
						loadProgress = 110;
						// From here on, every later call to run resets the level before loading
						// it.
						needsReload = 1;
					}
					// Any fire press made during loading is dropped.
					cannon.hitFlag = 0;
				} catch (Exception exception) {
					g.drawString("Erro..." + exception, screenWidth / 2,
							165, Graphics.TOP | Graphics.HCENTER);
				}
			}
			if (introRunning) {
				// The intro shares skyScroll with play, but wraps it at 176 rather than 128.
				frameCount++;
				if (frameCount % 2 == 0)
					skyScroll++;
				if (skyScroll >= 176)
					skyScroll = 0;
				g.setColor(0xffffff);
				g.setColor(80, 80, 80);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.drawImage(midlet.menuCanvas.titleImage, 5, 3, Graphics.TOP | Graphics.LEFT);
				g.setColor(255, 255, 255);
				introY -= 2;
				// The clip keeps the scrolling story below the title image, which occupies the top
				// 50 pixels.
				g.setClip(0, 50, screenWidth, screenHeight);
				for (int k = 0; k < introLines.length; k++)
					g.drawString(introLines[k], screenWidth / 2,
							20 + introY + k * 15, Graphics.TOP | Graphics.HCENTER);

				g.setClip(0, 0, screenWidth, screenHeight);
				// The intro ends once the last line scrolls above y 35. With 28 lines that means
				// introY + 420 < 35, so it ends at introY -386, after 193 paints. Pressing '5'
				// skips it the same way.
				if (introY + introLines.length * 15 < 35) {
					loadProgress = 0;
					introRunning = false;
					screenState = 1;
					introY = 0;
					midlet.gameCanvas.gameStarted = 1;
					midlet.gameCanvas.gameEnded = 0;
				}
			}
			if (screenState == 0) {
				frameCount++;
				// Values above 10 mean an end-of-level screen is showing, so the sky, sea and
				// sprites are no longer drawn.
				if (stageTimer <= 10) {
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, 128, 128);
					g.drawImage(skyImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				}
				if (skyScroll >= 128)
					skyScroll = 0;
				if (frameCount % 2 == 0)
					skyScroll++;
				// Level 1 and 3 show three horizon ships and the sea lower down, while level 2
				// moves the sea up to y 35 to leave room for the ships.
				if ((level == 1 || level == 3) && stageTimer <= 10) {
					g.drawImage(horizonImage, 20, 69, Graphics.TOP | Graphics.LEFT);
					g.drawImage(horizonImage, 60, 69, Graphics.TOP | Graphics.LEFT);
					g.drawImage(horizonImage, 95, 69, Graphics.TOP | Graphics.LEFT);
					g.drawImage(waterImage, skyScroll, 77, Graphics.TOP | Graphics.LEFT);
					g.drawImage(waterImage, skyScroll - 128, 77, Graphics.TOP | Graphics.LEFT);
				} else if (level == 2 && stageTimer <= 10
						&& screenState != 1) {
					g.drawImage(waterImage, skyScroll, 35, Graphics.TOP | Graphics.LEFT);
					g.drawImage(waterImage, skyScroll - 128, 35, Graphics.TOP | Graphics.LEFT);
				}
				if (level == 3 && stageTimer <= 10 && screenState != 1)
					try {
						// Each of the four kamikaze lanes has its own residue out of 200. All of
						// them require hitA and every lane flag to be clear and the animation to
						// be idle, so at most one kamikaze flies at a time.
						if (Math.abs(random.nextInt() % 200) == 1
								&& !FuguSprite.hitA && !kamikaze.hitB
								&& !kamikaze.hitC && !kamikaze.hitD
								&& !kamikaze.hitE && kamikaze.animStep == 0) {
							FuguSprite.hitA = true;
							kamikaze.hitB = true;
							kamikaze.targetLane = 3;
						}
						if (FuguSprite.hitA && kamikaze.hitB)
							kamikaze.draw(g, 0, 1);
						if (Math.abs(random.nextInt() % 200) == 2
								&& !FuguSprite.hitA && !kamikaze.hitB
								&& !kamikaze.hitC && !kamikaze.hitD
								&& !kamikaze.hitE && kamikaze.animStep == 0) {
							FuguSprite.hitA = true;
							kamikaze.hitC = true;
							kamikaze.targetLane = 2;
						}
						if (FuguSprite.hitA && kamikaze.hitC)
							kamikaze.draw(g, -65, 1);
						if (Math.abs(random.nextInt() % 200) == 3
								&& !FuguSprite.hitA && !kamikaze.hitB
								&& !kamikaze.hitC && !kamikaze.hitD
								&& !kamikaze.hitE && kamikaze.animStep == 0) {
							FuguSprite.hitA = true;
							kamikaze.hitD = true;
							kamikaze.targetLane = 0;
						}
						if (FuguSprite.hitA && kamikaze.hitD)
							kamikaze.draw(g, 2, 2);
						if (Math.abs(random.nextInt() % 200) == 4
								&& !FuguSprite.hitA && !kamikaze.hitB
								&& !kamikaze.hitC && !kamikaze.hitD
								&& !kamikaze.hitE && kamikaze.animStep == 0) {
							FuguSprite.hitA = true;
							kamikaze.hitE = true;
							kamikaze.targetLane = 1;
						}
						if (FuguSprite.hitA && kamikaze.hitE)
							kamikaze.draw(g, 50, 2);
						// hitState 2 is held for one more frame as 3 and then returned to 0, which
						// finishes the kamikaze's hit before it can be spawned again.
						if (kamikaze.hitState == 2)
							kamikaze.hitState++;
						else if (kamikaze.hitState == 3)
							kamikaze.hitState = 0;
					} catch (Exception exception4) {
						System.out.println("Excepiton in kk drawing " + exception4);
					}
				else if (level == 2 && stageTimer <= 10
						&& screenState != 1)
					try {
						// BoatSprite.hitLimit is the divisor for every ship spawn test. Starting
						// from 40 and reduced by 10 at each milestone, the ships appear more often
						// as the level goes on.
						if (Math.abs(random.nextInt() % BoatSprite.hitLimit) == 7
								&& !shipThree.active && !shipThree.paused)
							shipThree.active = true;
						if (shipThree.active)
							shipThree.drawBoat(g, 3, 1, cannon);
						if (Math.abs(random.nextInt() % BoatSprite.hitLimit) == 8
								&& !shipThree.active && !shipThree.paused)
							shipThree.paused = true;
						if (shipThree.paused)
							shipThree.drawBoat(g, 3, 2, cannon);
						// shipOne has four mutually exclusive variants (draw positions 0 and 1,
						// each with mode 1 or 2), while shipTwo and shipThree have two each.
						if (Math.abs(random.nextInt() % BoatSprite.hitLimit) == 1
								&& !shipOne.active && !shipOne.paused
								&& !shipOne.fired && !shipOne.finished)
							shipOne.active = true;
						if (shipOne.active)
							shipOne.drawBoat(g, 0, 1, cannon);
						if (Math.abs(random.nextInt() % BoatSprite.hitLimit) == 2
								&& !shipOne.active && !shipOne.paused
								&& !shipOne.fired && !shipOne.finished)
							shipOne.paused = true;
						if (shipOne.paused)
							shipOne.drawBoat(g, 0, 2, cannon);
						if (Math.abs(random.nextInt() % BoatSprite.hitLimit) == 3
								&& !shipOne.active && !shipOne.paused
								&& !shipOne.fired && !shipOne.finished)
							shipOne.fired = true;
						if (shipOne.fired)
							shipOne.drawBoat(g, 1, 1, cannon);
						if (Math.abs(random.nextInt() % BoatSprite.hitLimit) == 4
								&& !shipOne.active && !shipOne.paused
								&& !shipOne.fired && !shipOne.finished)
							shipOne.finished = true;
						if (shipOne.finished)
							shipOne.drawBoat(g, 1, 2, cannon);
						if (Math.abs(random.nextInt() % BoatSprite.hitLimit) == 5
								&& !shipTwo.active && !shipTwo.paused)
							shipTwo.active = true;
						if (shipTwo.active)
							shipTwo.drawBoat(g, 2, 1, cannon);
						if (Math.abs(random.nextInt() % BoatSprite.hitLimit) == 6
								&& !shipTwo.active && !shipTwo.paused)
							shipTwo.paused = true;
						if (shipTwo.paused)
							shipTwo.drawBoat(g, 2, 2, cannon);
						// As with the kamikaze, hitState 2 goes to 3 for one frame and then back
						// to 0.
						if (shipThree.hitState == 2)
							shipThree.hitState++;
						else if (shipThree.hitState == 3)
							shipThree.hitState = 0;
						if (shipOne.hitState == 2)
							shipOne.hitState++;
						else if (shipOne.hitState == 3)
							shipOne.hitState = 0;
						if (shipTwo.hitState == 2)
							shipTwo.hitState++;
						else if (shipTwo.hitState == 3)
							shipTwo.hitState = 0;
					} catch (Exception exception6) {
						System.out.println("Ship " + exception6);
					}
				if ((level == 1 || level == 3) && stageTimer <= 10
						&& screenState != 1) {
					try {
						// A bomber launches only when idle (not flying and planeIndex 0).
						// Launching sets its target column and resets its bullet to the start step
						// at y 58.
						if (Math.abs(random.nextInt() % Bomber.bombSpeed) == 1
								&& !bomberOne.drawnThisFrame
								&& bomberOne.planeIndex == 0) {
							bomberOne.drawnThisFrame = true;
							bomberOne.targetColumn = 2;
							bomberOne.bulletStep = 0;
							bomberOne.bulletY = 58;
						}
						if (bomberOne.drawnThisFrame) {
							// The x argument puts each plane on its own lane. Its shot is drawn
							// once planeIndex reaches 16, and only during active play (stageTimer
							// -1).
							bomberOne.drawPlane(g, -5);
							if (bomberOne.planeIndex >= 16
									&& stageTimer == -1)
								bomberOne.drawBullet(g);
						}
						// A bomber that has left the screen still draws its falling shot while
						// bombPhase is at least 1.
						if (!bomberOne.drawnThisFrame
								&& bomberOne.bombPhase >= 1
								&& stageTimer == -1)
							bomberOne.drawBullet(g);
						if (Math.abs(random.nextInt() % Bomber.bombSpeed) == 2
								&& !bomberTwo.drawnThisFrame
								&& bomberTwo.planeIndex == 0) {
							bomberTwo.drawnThisFrame = true;
							bomberTwo.targetColumn = 3;
							bomberTwo.bulletStep = 0;
							bomberTwo.bulletY = 58;
						}
						if (bomberTwo.drawnThisFrame) {
							bomberTwo.drawPlane(g, 25);
							if (bomberTwo.planeIndex >= 16
									&& stageTimer == -1)
								bomberTwo.drawBullet(g);
						}
						if (!bomberTwo.drawnThisFrame
								&& bomberTwo.bombPhase >= 1
								&& stageTimer == -1)
							bomberTwo.drawBullet(g);
						if (level == 1
								&& Math.abs(random.nextInt() % Bomber.bombSpeed) == 3
								&& !bomberThree.drawnThisFrame
								&& bomberThree.planeIndex == 0) {
							bomberThree.drawnThisFrame = true;
							bomberThree.targetColumn = 1;
							bomberThree.bulletStep = 0;
							bomberThree.bulletY = 58;
						}
						if (level == 1 && bomberThree.drawnThisFrame) {
							bomberThree.drawPlane(g, -35);
							if (bomberThree.planeIndex >= 16
									&& stageTimer == -1)
								bomberThree.drawBullet(g);
						}
						if (level == 1
								&& !bomberThree.drawnThisFrame
								&& bomberThree.bombPhase >= 1
								&& stageTimer == -1)
							bomberThree.drawBullet(g);
						if (Math.abs(random.nextInt() % Bomber.bombSpeed) == 5
								&& !bomberFour.drawnThisFrame
								&& bomberFour.planeIndex == 0) {
							bomberFour.drawnThisFrame = true;
							bomberFour.targetColumn = 0;
							bomberFour.bulletStep = 0;
							bomberFour.bulletY = 58;
						}
						if (bomberFour.drawnThisFrame) {
							bomberFour.drawPlane(g, -60);
							if (bomberFour.planeIndex >= 16
									&& stageTimer == -1)
								bomberFour.drawBullet(g);
						}
						if (bomberFour.bombPhase >= 1 && stageTimer == -1)
							bomberFour.drawBullet(g);
					} catch (Exception exception7) {
						System.out.println("bomberdraw " + exception7);
					}
					try {
						// bomberOne and bomberFour hold bombPhase 2 for an extra frame at 3 before
						// returning to 0, while bomberTwo and bomberThree go from 2 straight to 0.
						if (bomberOne.bombPhase == 2)
							bomberOne.bombPhase++;
						else if (bomberOne.bombPhase == 3)
							bomberOne.bombPhase = 0;
						if (bomberTwo.bombPhase == 2)
							bomberTwo.bombPhase = 0;
						else if (bomberTwo.bombPhase == 3)
							bomberTwo.bombPhase = 0;
						if (level == 1) {
							if (bomberThree.bombPhase == 2)
								bomberThree.bombPhase = 0;
							else if (bomberThree.bombPhase == 3)
								bomberThree.bombPhase = 0;
						}
						if (bomberFour.bombPhase == 2)
							bomberFour.bombPhase++;
						else if (bomberFour.bombPhase == 3)
							bomberFour.bombPhase = 0;
					} catch (Exception exception8) {
						System.out.println("bflags " + exception8);
					}
				}
				try {
					// While firing, the gunfire sprite alternates with the plain cannon on even
					// frames, and only while ammo is left.
					if (cannon.hitFlag == 1 && stageTimer == -1) {
						if (frameCount % 2 == 0) {
							if (ammo > 0)
								cannon.drawGunfire(g);
							else
								cannon.drawCannon(g);
						} else
							cannon.drawCannon(g);
						if (fireSoundPending) {
							try {
								if (soundEnabled)
									playSound(0);
							} catch (Exception exception9) {
								System.out.println("Exception in Playing mgun Sound " + exception9);
							}
							fireSoundPending = false;
						}
					} else if (cannon.hitFlag <= 1 && stageTimer <= 10
							&& screenState != 1)
						cannon.drawCannon(g);
				} catch (Exception exception10) {
					System.out.println("Canon " + exception10);
				}
				try {
					// The firing branch runs only while hitFlag is 1. Any other state re-arms
					// readyToFire and rewinds the blast below.
					if (cannon.hitFlag == 1 && stageTimer <= 10) {
						// ammo drains while something is being hit, then reloads
						if ((blastFrame == 1 || Bomber.bombFlying == 1
								|| BoatSprite.burstCount == 2 || FuguSprite.hitActive == 1)
								&& ammo > 0)
							ammo -= 5;
						else if (blastFrame <= 7 && ammo == 0) {
							readyToFire = 0;
							ammo = 35;
						} else if (blastFrame == 8 && ammo == 0)
							ammo = 35;
						// At 10 and 20 hits the bomber spawn divisor drops by 30, from 80 to 50 to
						// 20. Clearing milestoneReached makes this happen once per milestone, and
						// bannerTimer 0 restarts the banner.
						if ((Bomber.hits == 10 || Bomber.hits == 20)
								&& (Bomber.milestoneReached || FuguSprite.speedUpDue)) {
							Bomber.bombSpeed -= 30;
							Bomber.milestoneReached = false;
							bannerTimer = 0;
						}
						// The ship spawn divisor falls by 10 at each milestone (40, 30, 20), in
						// the same once-per-milestone way.
						if ((BoatSprite.milestoneHits == 10 || BoatSprite.milestoneHits == 20)
								&& BoatSprite.milestoneReached) {
							BoatSprite.hitLimit -= 10;
							BoatSprite.milestoneReached = false;
							bannerTimer = 0;
						}
						// Shots are only resolved until the level's hit target is reached and
						// while combined damage is under 40, which is the width of the damage bar.
						if (level == 3
								&& Bomber.hits != levelEndMarkerValue
								&& screenState != 1
								&& Bomber.damage
										+ FuguSprite.damage < 40)
						{
							if ((readyToFire == 1 && ammo > 0)
									|| kamikaze.hitState == 1
									|| bomberOne.bombPhase == 1
									|| bomberTwo.bombPhase == 1
									|| bomberFour.bombPhase == 1) {
								// Each target is resolved only when every other target is idle, so
								// one shot never scores on two targets in the same frame.
								if (bomberOne.bombPhase == 0
										&& bomberTwo.bombPhase == 0
										&& bomberFour.bombPhase == 0)
									kamikaze.checkHit(g, cannon, 1);
								if (bomberTwo.bombPhase == 0
										&& bomberFour.bombPhase == 0
										&& kamikaze.hitState == 0)
									bomberOne.drawBlast(g, cannon);
								if (bomberOne.bombPhase == 0
										&& bomberFour.bombPhase == 0
										&& kamikaze.hitState == 0)
									bomberTwo.drawBlast(g, cannon);
								if (bomberOne.bombPhase == 0
										&& bomberTwo.bombPhase == 0
										&& kamikaze.hitState == 0)
									bomberFour.drawBlast(g, cannon);
							} else if (ammo == 0 && readyToFire == 0)
								readyToFire = 1;
						} else if (level == 2
								&& BoatSprite.milestoneHits != levelEndMarkerValue
								&& screenState != 1
								&& BoatSprite.damage < 40 && stageTimer <= 10)
						{
							if ((readyToFire == 1 && ammo > 0)
									|| shipOne.hitState == 1
									|| shipTwo.hitState == 1
									|| shipThree.hitState == 1) {
								if (shipThree.shakeStep <= 1
										&& shipOne.hitState == 0
										&& shipTwo.hitState == 0)
									shipThree.handleHit(g, cannon, 3);
								if (shipTwo.hitState == 0
										&& shipThree.hitState == 0)
									shipOne.handleHit(g, cannon, 1);
								if (shipTwo.shakeStep <= 1
										&& shipOne.hitState == 0
										&& shipThree.hitState == 0)
									shipTwo.handleHit(g, cannon, 2);
							} else if (ammo == 0 && readyToFire == 0)
								readyToFire = 1;
						} else if (level == 1
								&& Bomber.hits != levelEndMarkerValue
								&& stageTimer <= 10
								&& Bomber.damage < 40)
						{
							if ((readyToFire == 1 && ammo > 0)
									|| bomberOne.bombPhase == 1
									|| bomberTwo.bombPhase == 1
									|| bomberThree.bombPhase == 1
									|| bomberFour.bombPhase == 1) {
								// In level 1 a bomber can only be hit while planeIndex is at most
								// 22.
								if (bomberTwo.bombPhase == 0
										&& bomberThree.bombPhase == 0
										&& bomberFour.bombPhase == 0
										&& bomberOne.planeIndex <= 22)
									bomberOne.drawBlast(g, cannon);
								if (bomberOne.bombPhase == 0
										&& bomberThree.bombPhase == 0
										&& bomberFour.bombPhase == 0
										&& bomberTwo.planeIndex <= 22)
									bomberTwo.drawBlast(g, cannon);
								if (bomberTwo.bombPhase == 0
										&& bomberOne.bombPhase == 0
										&& bomberFour.bombPhase == 0
										&& bomberThree.planeIndex <= 22)
									bomberThree.drawBlast(g, cannon);
								if (bomberTwo.bombPhase == 0
										&& bomberThree.bombPhase == 0
										&& bomberOne.bombPhase == 0
										&& bomberFour.planeIndex <= 22)
									bomberFour.drawBlast(g, cannon);
							} else if (ammo == 0 && readyToFire == 0)
								readyToFire = 1;
						}
						// After resolving, readyToFire is 0 when no target is mid-hit, which lets
						// the sky-blast animation below play, and 1 when a hit is under way, which
						// suppresses the animation.
						if (level == 1 && Bomber.hits != levelEndMarkerValue) {
							if (bomberOne.bombPhase == 0
									&& bomberTwo.bombPhase == 0
									&& bomberThree.bombPhase == 0
									&& bomberFour.bombPhase == 0)
								readyToFire = 0;
							else
								readyToFire = 1;
						} else if (level == 2
								&& BoatSprite.milestoneHits != levelEndMarkerValue
								&& screenState != 1) {
							if (shipOne.hitState == 0 && shipTwo.hitState == 0
									&& shipThree.hitState == 0)
								readyToFire = 0;
							else
								readyToFire = 1;
						} else if (level == 3 && screenState != 1
								&& Bomber.hits != levelEndMarkerValue) {
							if (kamikaze.hitState == 0
									&& bomberOne.bombPhase == 0
									&& bomberTwo.bombPhase == 0
									&& bomberFour.bombPhase == 0)
								readyToFire = 0;
							else
								readyToFire = 1;
						}
						try {
							if (readyToFire == 0) {
								// The cannon pose picks where the blast appears: levels 1 and 3
								// use x 75 with a y of 40, 30, 20 or 5 for poses 0 to 3, and level
								// 2 uses x 88 with y 97, 77, 65 or 35. Values change only on
								// blastFrame 0.
								switch (cannon.poseIndex) {
								case 0:
									if (level == 1 || level == 3) {
										if (blastFrame == 0) {
											blastBaseX = 75;
											blastYOffset = 40;
										}
									}
									if (level != 2 || blastFrame != 0)
										break;
									blastBaseX = 88;
									blastYOffset = 97;
									break;

								case 1:
									if (level == 1 || level == 3) {
										if (blastFrame == 0) {
											blastBaseX = 75;
											blastYOffset = 30;
										}
									}
									if (level != 2 || blastFrame != 0)
										break;
									blastBaseX = 88;
									blastYOffset = 77;
									break;

								case 2:
									if (level == 1 || level == 3) {
										if (blastFrame == 0) {
											blastBaseX = 75;
											blastYOffset = 20;
										}
									}
									if (level != 2 || blastFrame != 0)
										break;
									blastBaseX = 88;
									blastYOffset = 65;
									break;

								case 3:
									if (level == 1 || level == 3) {
										if (blastFrame == 0) {
											blastBaseX = 75;
											blastYOffset = 5;
										}
									}
									if (level != 2 || blastFrame != 0)
										break;
									blastBaseX = 88;
									blastYOffset = 35;
									break;
								}
								// Frames 0 to 7 step through the blast images (three of skyblast2,
								// three of skyblast3, two of skyblast4). Frame 8 falls to the else
								// branch, which ends the shot.
								if (ammo >= 0 && blastFrame <= 7
										&& blastFrame >= 0) {
									if (firstBlast && blastFrame == 0) {
										// The position is fixed on the first frame as pose offset
										// plus cannon x, so moving the cannon later does not drag
										// the explosion with it.
										blastX = blastBaseX + cannon.cannonX;
										blastY = blastYOffset;
									}
									switch (blastFrame) {
									case 0:
										firstBlast = false;
										currentBlastImage = skyBlast2Image;
										break;

									case 1:
										currentBlastImage = skyBlast2Image;
										break;
									case 2:
										currentBlastImage = skyBlast2Image;
										break;

									case 3:
										currentBlastImage = skyBlast3Image;
										break;
									case 4:
										currentBlastImage = skyBlast3Image;
										break;
									case 5:
										currentBlastImage = skyBlast3Image;
										break;

									case 6:
										currentBlastImage = skyBlast4Image;
										break;
									case 7:
										currentBlastImage = skyBlast4Image;
										break;
									}
									try {
										// Only frames 1 to 6 are drawn, and only in the sky
										// levels; level 2 runs the same frame count but draws
										// nothing here.
										if (blastFrame > 0
												&& blastFrame <= 6
												&& (level == 1 || level == 3))
											g.drawImage(currentBlastImage,
													blastX, blastY, Graphics.HCENTER | Graphics.VCENTER);
									} catch (Exception exception13) {
										System.out.println("Exception Caught");
									}
									blastFrame++;
								} else {
									// End of the shot: hitFlag is cleared, so another '5' press is
									// needed to fire again. In level 2 firstBlast stays false, so
									// the blast position is not recomputed there.
									blastFrame = 0;
									cannon.hitFlag = 0;
									cannon.idleCounter = 0;
									readyToFire = 1;
									firstBlast = true;
									if (level == 2)
										firstBlast = false;
								}
							}
						} catch (Exception exception12) {
							System.out.println("sky blast " + exception12);
						}
					} else {
						readyToFire = 1;
						blastFrame = 0;
					}
				} catch (Exception exception11) {
					System.out.println("22" + exception11);
				}
				// A blastFrame of -1 counts through -2 to 0 over two paints before a blast can
				// restart.
				if (blastFrame == -1)
					blastFrame--;
				else if (blastFrame == -2)
					blastFrame = 0;
				if (level == 2 && BoatSprite.milestoneHits != levelEndMarkerValue
						&& screenState != 1 && stageTimer <= 10) {
					// shipThree bursts while shakeStep is at least 1, shipTwo only at exactly 1.
					if (shipThree.shakeStep >= 1)
						shipThree.drawBurst(g, 3);
					if (shipTwo.shakeStep == 1)
						shipTwo.drawBurst(g, 2);
				}
				try {
					if (level == 1 && screenState != 1) {
						if (stageTimer == -1
								&& Bomber.hits != levelEndMarkerValue
								&& Bomber.damage < 40) {
							// Incoming bombs or shells are checked only during active play, before
							// the level's end condition is met.
							bomberOne.checkBombHit(g, cannon);
							bomberTwo.checkBombHit(g, cannon);
							bomberThree.checkBombHit(g, cannon);
							bomberFour.checkBombHit(g, cannon);
						}
						if (stageTimer <= 10) {
							g.setColor(0, 0, 0);
							g.fillRect(0, 115, 128, 13);
							g.setColor(255, 0, 0);
							// The red bar is drawn damage pixels wide inside a 40-pixel outline,
							// so reaching 40 both fills the bar and ends the level.
							// Bomber.bonusCount is capped at 95.
							g.fillRect(49, 118, Bomber.damage, 7);
							g.setColor(255, 255, 255);
							g.drawRect(49, 118, 40, 6);
							if (Bomber.bonusCount >= 95)
								Bomber.bonusCount = 95;
						}
					} else if (level == 2 && screenState != 1) {
						if (stageTimer == -1
								&& BoatSprite.milestoneHits != levelEndMarkerValue
								&& BoatSprite.damage < 40) {
							shipThree.checkShellHit(g, cannon);
							shipOne.checkShellHit(g, cannon);
							shipTwo.checkShellHit(g, cannon);
						}
						if (stageTimer <= 10) {
							g.setColor(0, 0, 0);
							g.fillRect(0, 115, 128, 13);
							g.setColor(255, 0, 0);
							g.fillRect(49, 118, BoatSprite.damage, 7);
							g.setColor(255, 255, 255);
							g.drawRect(49, 118, 40, 6);
							if (BoatSprite.shakeTicks >= 95)
								BoatSprite.shakeTicks = 95;
						}
					} else if (level == 3 && screenState != 1) {
						if (stageTimer == -1
								&& Bomber.hits != levelEndMarkerValue
								&& Bomber.damage + FuguSprite.damage < 40) {
							kamikaze.checkCrash(g, cannon);
							bomberOne.checkBombHit(g, cannon);
							bomberTwo.checkBombHit(g, cannon);
							bomberFour.checkBombHit(g, cannon);
						}
						if (stageTimer <= 10) {
							g.setColor(0, 0, 0);
							g.fillRect(0, 115, 128, 13);
							g.setColor(255, 0, 0);
							// Level 3 draws the sum of plane and kamikaze damage, which together
							// share the single 40-pixel limit.
							g.fillRect(49, 118, Bomber.damage
									+ FuguSprite.damage, 7);
							g.setColor(255, 255, 255);
							g.drawRect(49, 118, 40, 6);
						}
					}
				} catch (Exception exception14) {
					System.out.println("Exception in bullethit " + exception14);
				}
				try {
					if (stageTimer <= 10 && screenState != 1) {
						g.setColor(255, 0, 0);
						g.drawString("Damage", 7, 114,
								Graphics.TOP | Graphics.LEFT);
						g.setColor(255, 130, 70);
						// The number in the bottom right is cannon.cannonHeight.
						elevationText = "" + cannon.cannonHeight;
						g.drawString(elevationText, 110, 114,
								Graphics.TOP | Graphics.HCENTER);
					}
				} catch (Exception exception15) {
					System.out.println("Exception in status " + exception15);
				}
				// The banner opens when a hit counter is exactly 10 or 20. bannerHeight != 0 keeps
				// it open after the count moves on, until bannerTimer reaches 400.
				if (Bomber.damage < 40
						&& Bomber.hits != levelEndMarkerValue
						&& BoatSprite.damage < 40
						&& BoatSprite.milestoneHits != levelEndMarkerValue
						&& stageTimer <= 10
						&& (Bomber.hits == 10 || Bomber.hits == 20
								|| BoatSprite.milestoneHits == 10 || BoatSprite.milestoneHits == 20 || bannerHeight != 0)
						&& bannerTimer < 400)
				{
					// Level 1 messages take two lines and need 30 pixels; the others take three or
					// four lines and 43.
					if (level == 1)
						bannerTarget = 30;
					else
						bannerTarget = 43;
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, 176, 10 + bannerHeight);
					if (bannerHeight < bannerTarget)
						bannerHeight += 10;
					else
					{
						g.setColor(255, 255, 255);
						if (level == 1)
						{
							if (Bomber.hits >= 10 && Bomber.hits < 20)
							{
								g.drawString(
										"First wave of attack",
										screenWidth / 2, 7, Graphics.TOP | Graphics.HCENTER);
								g.drawString(
										"successfully repelled",
										screenWidth / 2, 22, Graphics.TOP | Graphics.HCENTER);
							} else if (Bomber.hits >= 20)
							{
								g.drawString("Stay sharp, the",
										screenWidth / 2, 7, Graphics.TOP | Graphics.HCENTER);
								g.drawString(
										"enemy is recouping",
										screenWidth / 2, 22, Graphics.TOP | Graphics.HCENTER);
							}
						} else if (level == 2)
						{
							if (BoatSprite.milestoneHits >= 10 && BoatSprite.milestoneHits < 20)
							{
								g.drawString("The enemy fleet",
										screenWidth / 2, 5,
										Graphics.TOP | Graphics.HCENTER);
								g.drawString("has sustained",
										screenWidth / 2, 20,
										Graphics.TOP | Graphics.HCENTER);
								g.drawString("heavy damage",
										screenWidth / 2, 35,
										Graphics.TOP | Graphics.HCENTER);
							} else if (BoatSprite.milestoneHits >= 20)
							{
								g.drawString("It was rumoured",
										screenWidth / 2, 1,
										Graphics.TOP | Graphics.HCENTER);
								g.drawString("that Admiral",
										screenWidth / 2, 14,
										Graphics.TOP | Graphics.HCENTER);
								g.drawString("Yakamoto was on",
										screenWidth / 2, 27,
										Graphics.TOP | Graphics.HCENTER);
								g.drawString("the last ship u sunk",
										screenWidth / 2, 40,
										Graphics.TOP | Graphics.HCENTER);
							}
						} else if (level == 3
								&& Bomber.damage + FuguSprite.damage < 40)
						{
							if (Bomber.hits >= 10 && Bomber.hits < 20)
							{
								g.drawString("The enemy is becoming",
										screenWidth / 2, 1,
										Graphics.TOP | Graphics.HCENTER);
								g.drawString("increasingly desperate,",
										screenWidth / 2, 14,
										Graphics.TOP | Graphics.HCENTER);
								g.drawString("watch for more",
										screenWidth / 2, 27,
										Graphics.TOP | Graphics.HCENTER);
								g.drawString("Kamikaze attacks",
										screenWidth / 2, 40,
										Graphics.TOP | Graphics.HCENTER);
							} else if (Bomber.hits >= 20)
							{
								g.drawString("Some more brave",
										screenWidth / 2, 1,
										Graphics.TOP | Graphics.HCENTER);
								g.drawString("but foolish",
										screenWidth / 2, 14,
										Graphics.TOP | Graphics.HCENTER);
								g.drawString("Kamikaze's have met",
										screenWidth / 2, 27,
										Graphics.TOP | Graphics.HCENTER);
								g.drawString("their fiery end",
										screenWidth / 2, 40,
										Graphics.TOP | Graphics.HCENTER);
							}
						}
						bannerTimer += 10;
					}
				} else if (bannerTimer == 400)
					bannerHeight = 0;
				// Level 1 end, won or lost: the banner is frozen and stageTimer counts up from -1.
				// Frames 11 to 30 release the sky images and plane images and show the statistics.
				if (phase == 0
						&& (Bomber.hits == levelEndMarkerValue || Bomber.damage >= 40)
						&& level == 1)
				{
					canAdvance = false;
					bannerTimer = 400;
					if (stageTimer > 10 && stageTimer <= 30)
					{
						if (skyBlast2Image != null)
							skyBlast2Image = null;
						if (skyBlast3Image != null)
							skyBlast3Image = null;
						if (skyBlast4Image != null)
							skyBlast4Image = null;
						if (currentBlastImage != null)
							currentBlastImage = null;
						if (horizonImage != null)
							horizonImage = null;
						bomberFour.planeImage = null;
						bomberThree.planeImage = null;
						bomberTwo.planeImage = null;
						bomberOne.planeImage = null;
						g.setColor(80, 80, 80);
						g.fillRect(0, 0, screenWidth, screenHeight);
						g.drawImage(midlet.menuCanvas.titleImage, 5, 3, Graphics.TOP | Graphics.LEFT);
						g.setColor(255, 0, 0);
						g.drawString("Statistics", screenWidth / 2, 42,
								Graphics.TOP | Graphics.HCENTER);
						g.setColor(255, 255, 255);
						g.drawString("Planes", 30, 62, Graphics.TOP | Graphics.HCENTER);
						g.drawString("Points", 100, 60, Graphics.TOP | Graphics.HCENTER);
						g.drawImage(Bomber.bomber4Image, 10, 80, Graphics.TOP | Graphics.LEFT);
						g.drawString("=", 75, 80, Graphics.TOP | Graphics.HCENTER);
						g.drawString(Bomber.hits + "x400",
								100, 80, Graphics.TOP | Graphics.HCENTER);
						g.drawString("Total Score", 35, 112,
								Graphics.TOP | Graphics.HCENTER);
						g.drawString("=", 75, 112, Graphics.TOP | Graphics.HCENTER);
						g.drawString("" + score, 100, 112,
								Graphics.TOP | Graphics.HCENTER);
					}
					// After frame 30 stageTimer keeps rising, and '5' is accepted to move to phase
					// 1.
					stageTimer++;
					cannon.hitFlag = 0;
					canAdvance = true;
				}
				// Phase 1 after a level 1 win: all bomber images and objects are released before
				// the scrolling message.
				if (phase == 1
						&& Bomber.hits == levelEndMarkerValue && stageTimer > 30
						&& level == 1)
				{
					canAdvance = false;
					if (Bomber.bomber1Image != null)
						Bomber.bomber1Image = null;
					if (Bomber.bomber2Image != null)
						Bomber.bomber2Image = null;
					if (Bomber.bomber3Image != null)
						Bomber.bomber3Image = null;
					if (Bomber.bomber4Image != null)
						Bomber.bomber4Image = null;
					if (Bomber.bomber5Image != null)
						Bomber.bomber5Image = null;
					if (Bomber.bomber6Image != null)
						Bomber.bomber6Image = null;
					if (Bomber.planeBlast2Image != null)
						Bomber.planeBlast2Image = null;
					if (Bomber.planeBlast3Image != null)
						Bomber.planeBlast3Image = null;
					if (Bomber.planeBlast4Image != null)
						Bomber.planeBlast4Image = null;
					Bomber.blastImage = null;
					if (bomberOne != null)
						bomberOne = null;
					if (bomberTwo != null)
						bomberTwo = null;
					if (bomberThree != null)
						bomberThree = null;
					if (bomberFour != null)
						bomberFour = null;
					// If the damage limit was also reached, the hit count is cleared so the
					// game-over block further down handles this screen instead.
					if (Bomber.damage >= 40)
						Bomber.hits = 0;
					else
					{
						winTextY -= 3;
						g.setColor(80, 80, 80);
						g.fillRect(0, 0, screenWidth, screenHeight);
						g.drawImage(midlet.menuCanvas.titleImage, 5, 3, Graphics.TOP | Graphics.LEFT);
						g.setClip(0, 45, 128, 50);
						g.setColor(255, 255, 255);
						g.drawString("Well done.", screenWidth / 2, winTextY,
								Graphics.TOP | Graphics.HCENTER);
						g.drawString("The enemy airfleet", screenWidth / 2,
								winTextY + 15, Graphics.TOP | Graphics.HCENTER);
						g.drawString("has sustained", screenWidth / 2,
								winTextY + 30, Graphics.TOP | Graphics.HCENTER);
						g.drawString("major losses, now", screenWidth / 2,
								winTextY + 45, Graphics.TOP | Graphics.HCENTER);
						g.drawString("you need to take", screenWidth / 2,
								winTextY + 60, Graphics.TOP | Graphics.HCENTER);
						g.drawString("on their navy.", screenWidth / 2,
								winTextY + 75, Graphics.TOP | Graphics.HCENTER);
						// The six lines span 75 pixels in a 50-pixel window; wrapping at -45
						// restarts the scroll from y 95.
						if (winTextY <= -45)
							winTextY = 95;
						g.setClip(0, 0, 128, 128);
						g.setColor(255, 0, 0);
						g.drawString("Press '0' To", screenWidth / 2, 100,
								Graphics.TOP | Graphics.HCENTER);
						g.drawString("Enter Next Level", screenWidth / 2, 114,
								Graphics.TOP | Graphics.HCENTER);
						System.gc();
					}
					canAdvance = true;
				} else if (phase == 2
						&& Bomber.hits == levelEndMarkerValue && stageTimer > 30
						&& level == 1)
				{
					// Phase 2 in level 1: the level is advanced and the loading screen is shown.
					// run then calls resetLevel, which puts phase back to 0.
					cannon.hitFlag = 0;
					level++;
					Bomber.hits = 0;
					stageTimer = -1;
					loadProgress = 0;
					screenState = 1;
				}
				// Level 2 end: ship images are released during frames 11 to 30, and the plane
				// images are loaded again, ready for level 3.
				if (phase == 0
						&& (BoatSprite.milestoneHits == levelEndMarkerValue || BoatSprite.damage >= 40)
						&& level == 2)
				{
					canAdvance = false;
					bannerTimer = 400;
					if (stageTimer > 10 && stageTimer <= 30)
					{
						if (BoatSprite.boat2AImage != null)
							BoatSprite.boat2AImage = null;
						if (BoatSprite.boat2BImage != null)
							BoatSprite.boat2BImage = null;
						if (BoatSprite.boat3AImage != null)
							BoatSprite.boat3AImage = null;
						if (BoatSprite.boat3BImage != null)
							BoatSprite.boat3BImage = null;
						if (BoatSprite.boat3CImage != null)
							BoatSprite.boat3CImage = null;
						if (BoatSprite.bigFire1Image != null)
							BoatSprite.bigFire1Image = null;
						if (BoatSprite.bigFire2Image != null)
							BoatSprite.bigFire2Image = null;
						if (BoatSprite.boat3FireImage != null)
							BoatSprite.boat3FireImage = null;
					}
					try
					{
						if (Bomber.planeBlast2Image == null)
							Bomber.planeBlast2Image = Image
									.createImage("/planeblast2.png");
						if (Bomber.planeBlast3Image == null)
							Bomber.planeBlast3Image = Image
									.createImage("/planeblast3.png");
						if (Bomber.planeBlast4Image == null)
							Bomber.planeBlast4Image = Image
									.createImage("/planeblast4.png");
						Bomber.blastImage = Bomber.planeBlast2Image;
						if (Bomber.bomber1Image == null)
							Bomber.bomber1Image = Image.createImage("/bomber1.png");
						if (Bomber.bomber2Image == null)
							Bomber.bomber2Image = Image.createImage("/bomber2.png");
						if (Bomber.bomber3Image == null)
							Bomber.bomber3Image = Image.createImage("/bomber3.png");
						if (Bomber.bomber4Image == null)
							Bomber.bomber4Image = Image.createImage("/bomber4.png");
						if (Bomber.bomber5Image == null)
							Bomber.bomber5Image = Image.createImage("/bomber5.png");
						if (Bomber.bomber6Image == null)
							Bomber.bomber6Image = Image.createImage("/bomber6.png");
					} catch (Exception exception16)
					{
						System.out.println("planeblast " + exception16);
					}
					g.setColor(80, 80, 80);
					g.fillRect(0, 0, screenWidth, screenHeight);
					g.drawImage(midlet.menuCanvas.titleImage, 5, 3, Graphics.TOP | Graphics.LEFT);
					g.setColor(255, 0, 0);
					// Unlike level 1, the level 2 statistics scroll up through a 65-pixel window
					// on every frame of this phase.
					statsTextY -= 3;
					g.drawString("Statistics", screenWidth / 2, 42, Graphics.TOP | Graphics.HCENTER);
					g.setColor(255, 255, 255);
					g.setClip(0, 60, 128, 65);
					g.drawString("Ships", 35, statsTextY, Graphics.TOP | Graphics.HCENTER);
					g.drawString("Points", 100, statsTextY, Graphics.TOP | Graphics.HCENTER);
					g.drawImage(BoatSprite.boat3Image, -10, statsTextY + 10 + 12,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("=", 75, statsTextY + 15 + 10,
							Graphics.TOP | Graphics.HCENTER);
					// The three rows show sinkCount, fireHits and hitTotal with their point
					// labels, each beside a ship image.
					g.drawString(BoatSprite.sinkCount + "x10000", 100,
							statsTextY + 15 + 10, Graphics.TOP | Graphics.HCENTER);
					g.drawImage(BoatSprite.boat2Image, -20, statsTextY + 20 + 17,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("=", 75, statsTextY + 30 + 15,
							Graphics.TOP | Graphics.HCENTER);
					g.drawString(BoatSprite.fireHits + "x5000", 100,
							statsTextY + 30 + 15, Graphics.TOP | Graphics.HCENTER);
					g.drawImage(BoatSprite.boat1Image, 10, statsTextY + 45 + 22,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("=", 75, statsTextY + 45 + 20, Graphics.TOP | Graphics.HCENTER);
					g.drawString(BoatSprite.hitTotal + "x2000", 100,
							statsTextY + 45 + 20, Graphics.TOP | Graphics.HCENTER);
					g.drawString("Total Score", 35, statsTextY + 80 + 20,
							Graphics.TOP | Graphics.HCENTER);
					g.drawString("=", 75, statsTextY + 80 + 20, Graphics.TOP | Graphics.HCENTER);
					g.drawString("" + score, 100, statsTextY + 80 + 20,
							Graphics.TOP | Graphics.HCENTER);
					g.setClip(0, 0, 128, 128);
					if (statsTextY <= -57)
						statsTextY = 125;
					stageTimer++;
					cannon.hitFlag = 0;
					canAdvance = true;
				}
				// Phase 1 after a level 2 win: the remaining ship images are released, and the
				// sky-blast frames are loaded again for level 3.
				if (phase == 1
						&& BoatSprite.milestoneHits == levelEndMarkerValue && stageTimer > 30
						&& level == 2)
				{
					canAdvance = false;
					try
					{
						if (BoatSprite.boat1Image != null)
							BoatSprite.boat1Image = null;
						if (BoatSprite.boat2Image != null)
							BoatSprite.boat2Image = null;
						if (BoatSprite.boat3Image != null)
							BoatSprite.boat3Image = null;
						if (shipOne.smallFire1Image != null)
							shipOne.smallFire1Image = null;
						if (shipOne.smallFire2Image != null)
							shipOne.smallFire2Image = null;
						if (shipTwo.smallFire1Image != null)
							shipTwo.smallFire1Image = null;
						if (shipTwo.smallFire2Image != null)
							shipTwo.smallFire2Image = null;
						if (shipOne.boat1FireImage != null)
							shipOne.boat1FireImage = null;
						if (shipTwo.boat1FireImage != null)
							shipTwo.boat1FireImage = null;
						shipThree.currentBoatImage = null;
						shipTwo.currentBoatImage = null;
						shipOne.currentBoatImage = null;
						if (skyBlast2Image == null)
							skyBlast2Image = Image.createImage("/skyblast2.png");
						if (skyBlast3Image == null)
							skyBlast3Image = Image.createImage("/skyblast3.png");
						if (skyBlast4Image == null)
							skyBlast4Image = Image.createImage("/skyblast4.png");
						currentBlastImage = skyBlast2Image;
					} catch (Exception exception17)
					{
						System.out.println("skyblast null " + exception17);
					}
					// If damage hit 40 as well, milestoneHits is cleared, which hands the screen
					// to the game-over block.
					if (BoatSprite.damage >= 40)
						BoatSprite.milestoneHits = 0;
					else
					{
						g.setColor(80, 80, 80);
						g.fillRect(0, 0, screenWidth, screenHeight);
						g.drawImage(midlet.menuCanvas.titleImage, 5, 3, Graphics.TOP | Graphics.LEFT);
						g.setColor(255, 255, 255);
						g.drawString("The enemy fleet", screenWidth / 2, 44,
								Graphics.TOP | Graphics.HCENTER);
						g.drawString("has been vanquished,", screenWidth / 2,
								58, Graphics.TOP | Graphics.HCENTER);
						g.drawString("but the battle hasn't", screenWidth / 2,
								72, Graphics.TOP | Graphics.HCENTER);
						g.drawString("been won yet.", screenWidth / 2, 86,
								Graphics.TOP | Graphics.HCENTER);
						g.setColor(255, 0, 0);
						g.drawString("Press '0' To", screenWidth / 2, 100,
								Graphics.TOP | Graphics.HCENTER);
						g.drawString("Enter Next Level", screenWidth / 2, 114,
								Graphics.TOP | Graphics.HCENTER);
					}
					canAdvance = true;
				} else if (phase == 2
						&& BoatSprite.milestoneHits == levelEndMarkerValue && stageTimer > 30
						&& level == 2)
				{
					// Phase 2 in level 2: the milestone counter is cleared and level 3 starts
					// loading.
					cannon.hitFlag = 0;
					BoatSprite.milestoneHits = 0;
					stageTimer = -1;
					screenState = 1;
					loadProgress = 0;
					level++;
				}
				try
				{
					// Level 3 end works like level 1, with the kamikaze added to the statistics.
					if (phase == 0
							&& (Bomber.hits == levelEndMarkerValue || Bomber.damage
									+ FuguSprite.damage >= 40)
							&& level == 3)
					{
						canAdvance = false;
						bannerTimer = 400;
						if (stageTimer > 10 && stageTimer <= 30)
						{
							if (currentBlastImage != null)
								currentBlastImage = null;
							if (skyBlast2Image != null)
								skyBlast2Image = null;
							if (skyBlast3Image != null)
								skyBlast3Image = null;
							if (skyBlast4Image != null)
								skyBlast4Image = null;
							if (horizonImage != null)
								horizonImage = null;
							bomberFour.planeImage = null;
							bomberTwo.planeImage = null;
							bomberOne.planeImage = null;
							g.setColor(80, 80, 80);
							g.fillRect(0, 0, screenWidth, screenHeight);
							g.drawImage(midlet.menuCanvas.titleImage, 5, 3, Graphics.TOP | Graphics.LEFT);
							g.setColor(255, 0, 0);
							g.drawString("Statistics", screenWidth / 2, 44,
									Graphics.TOP | Graphics.HCENTER);
							g.setColor(255, 255, 255);
							g.drawString("Planes", 35, 60,
									Graphics.TOP | Graphics.HCENTER);
							g.drawString("Points", 100, 60,
									Graphics.TOP | Graphics.HCENTER);
							g.drawImage(kamikaze.frameC, 10, 77,
									Graphics.TOP | Graphics.LEFT);
							g.drawString("=", 75, 80, Graphics.TOP | Graphics.HCENTER);
							g.drawString(FuguSprite.hitCount + "x5000", 100, 82,
									Graphics.TOP | Graphics.HCENTER);
							g.drawImage(Bomber.bomber4Image, 10, 99,
									Graphics.TOP | Graphics.LEFT);
							g.drawString("=", 75, 100, Graphics.TOP | Graphics.HCENTER);
							g.drawString(Bomber.hits + "x400", 100, 100,
									Graphics.TOP | Graphics.HCENTER);
							g.drawString("Total Score", 35, 114,
									Graphics.TOP | Graphics.HCENTER);
							g.drawString("=", 75, 114, Graphics.TOP | Graphics.HCENTER);
							g.drawString("" + score, 100, 114,
									Graphics.TOP | Graphics.HCENTER);
						}
						stageTimer++;
						cannon.hitFlag = 0;
						canAdvance = true;
					}
					// Phase 1 after the final win: the kamikaze frames and every plane image are
					// released before the completion text.
					if (phase == 1
							&& Bomber.hits == levelEndMarkerValue && stageTimer > 30
							&& level == 3)
					{
						canAdvance = false;
						kamikaze.frameE = null;
						kamikaze.frameD = null;
						kamikaze.frameC = null;
						kamikaze.frameB = null;
						kamikaze.frameA = null;
						kamikaze.currentImage = null;
						if (Bomber.bomber1Image != null)
							Bomber.bomber1Image = null;
						if (Bomber.bomber2Image != null)
							Bomber.bomber2Image = null;
						if (Bomber.bomber3Image != null)
							Bomber.bomber3Image = null;
						if (Bomber.bomber4Image != null)
							Bomber.bomber4Image = null;
						if (Bomber.bomber5Image != null)
							Bomber.bomber5Image = null;
						if (Bomber.bomber6Image != null)
							Bomber.bomber6Image = null;
						if (Bomber.planeBlast2Image != null)
							Bomber.planeBlast2Image = null;
						if (Bomber.planeBlast3Image != null)
							Bomber.planeBlast3Image = null;
						if (Bomber.planeBlast4Image != null)
							Bomber.planeBlast4Image = null;
						if (horizonImage != null)
							horizonImage = null;
						if (bomberOne != null)
							bomberOne = null;
						if (bomberTwo != null)
							bomberTwo = null;
						if (bomberFour != null)
							bomberFour = null;
						if (Bomber.damage + FuguSprite.damage >= 40)
							Bomber.hits = 0;
						else
						{
							completeTextY -= 3;
							g.setColor(80, 80, 80);
							g.fillRect(0, 0, screenWidth, screenHeight);
							g.drawImage(midlet.menuCanvas.titleImage, 5, 1, Graphics.TOP | Graphics.LEFT);
							g.setColor(255, 0, 0);
							g.drawString("Game Completed", screenWidth / 2, 41,
									Graphics.TOP | Graphics.HCENTER);
							g.drawString("Successfully.", screenWidth / 2, 55,
									Graphics.TOP | Graphics.HCENTER);
							g.setColor(255, 255, 255);
							g.setClip(0, 72, 128, 40);
							g.drawString("The battle of Okinawa",
									screenWidth / 2, completeTextY,
									Graphics.TOP | Graphics.HCENTER);
							g.drawString("has been won.", screenWidth / 2,
									completeTextY + 15, Graphics.TOP | Graphics.HCENTER);
							g.drawString("You have been", screenWidth / 2,
									completeTextY + 30, Graphics.TOP | Graphics.HCENTER);
							g.drawString("nominated. for a", screenWidth / 2,
									completeTextY + 45, Graphics.TOP | Graphics.HCENTER);
							g.drawString("medal of honour.", screenWidth / 2,
									completeTextY + 60, Graphics.TOP | Graphics.HCENTER);
							g.drawString("Congratulations!!", screenWidth / 2,
									completeTextY + 75, Graphics.TOP | Graphics.HCENTER);
							// The completion text wraps at -18 inside its 40-pixel window.
							if (completeTextY <= -18)
								completeTextY = 112;
							g.setClip(0, 0, 128, 128);
							g.setColor(255, 0, 0);
							g.drawString("Press '0' To Proceed",
									screenWidth / 2, 114, Graphics.TOP | Graphics.HCENTER);
						}
						canAdvance = true;
					} else if (phase == 2
							&& Bomber.hits == levelEndMarkerValue && stageTimer > 30
							&& level == 3
							&& Bomber.damage
									+ FuguSprite.damage < 40)
					{
						stageTimer = -1;
						cannon.hitFlag = 0;
						level = 1;
						Bomber.hits = 0;
						needsReload = 1;
						endLevel();
					}
				} catch (Exception exception18)
				{
					System.out.println("game over " + exception18);
				}
				// Game over for any level: any damage total at the limit, once past frame 30 and
				// in phase 1. All sprite images and objects are released before the message
				// scrolls.
				if (phase == 1
						&& stageTimer > 30
						&& (Bomber.damage >= 40 || BoatSprite.damage >= 40 || Bomber.damage
								+ FuguSprite.damage >= 40))
				{
					canAdvance = false;
					try
					{
						if (horizonImage != null)
							horizonImage = null;
						if (Bomber.bomber1Image != null)
							Bomber.bomber1Image = null;
						if (Bomber.bomber2Image != null)
							Bomber.bomber2Image = null;
						if (Bomber.bomber3Image != null)
							Bomber.bomber3Image = null;
						if (Bomber.bomber4Image != null)
							Bomber.bomber4Image = null;
						if (Bomber.bomber5Image != null)
							Bomber.bomber5Image = null;
						if (Bomber.bomber6Image != null)
							Bomber.bomber6Image = null;
						if (Bomber.planeBlast2Image != null)
							Bomber.planeBlast2Image = null;
						if (Bomber.planeBlast3Image != null)
							Bomber.planeBlast3Image = null;
						if (Bomber.planeBlast4Image != null)
							Bomber.planeBlast4Image = null;
						Bomber.blastImage = null;
						if (BoatSprite.boat1Image != null)
							BoatSprite.boat1Image = null;
						if (BoatSprite.boat2Image != null)
							BoatSprite.boat2Image = null;
						if (BoatSprite.boat3Image != null)
							BoatSprite.boat3Image = null;
						if (bomberOne != null)
							bomberOne = null;
						if (bomberTwo != null)
							bomberTwo = null;
						if (bomberThree != null)
							bomberThree = null;
						if (bomberFour != null)
							bomberFour = null;
						if (kamikaze != null)
							kamikaze = null;
					} catch (Exception exception19)
					{
						System.out.println("game over " + exception19);
					}
					bannerTimer = 400;
					overTextY -= 3;
					g.setColor(80, 80, 80);
					g.fillRect(0, 0, screenWidth, screenHeight);
					g.drawImage(midlet.menuCanvas.titleImage, 5, 3, Graphics.TOP | Graphics.LEFT);
					g.setColor(255, 0, 0);
					g.drawString("GAME OVER", screenWidth / 2, 43,
							Graphics.TOP | Graphics.HCENTER);
					g.setColor(255, 255, 255);
					g.setClip(0, 60, 128, 50);
					g.drawString("Banzai!", screenWidth / 2, overTextY,
							Graphics.TOP | Graphics.HCENTER);
					g.drawString("The island has been", screenWidth / 2,
							overTextY + 15, Graphics.TOP | Graphics.HCENTER);
					g.drawString("overrun. This is a", screenWidth / 2,
							overTextY + 30, Graphics.TOP | Graphics.HCENTER);
					g.drawString("major setback to", screenWidth / 2,
							overTextY + 45, Graphics.TOP | Graphics.HCENTER);
					g.drawString("the War in the", screenWidth / 2,
							overTextY + 60, Graphics.TOP | Graphics.HCENTER);
					g.drawString("Pacific.", screenWidth / 2, overTextY + 75,
							Graphics.TOP | Graphics.HCENTER);
					// The game-over text wraps back to y 110 after scrolling to -30.
					if (overTextY <= -30)
						overTextY = 110;
					g.setClip(0, 0, 128, 128);
					g.setColor(255, 0, 0);
					g.drawString("Press '0' To Proceed", screenWidth / 2, 110,
							Graphics.TOP | Graphics.HCENTER);
					stageTimer++;
					cannon.hitFlag = 0;
					canAdvance = true;
				} else if (stageTimer > 30
						&& phase == 2
						&& (Bomber.damage >= 40 || BoatSprite.damage >= 40 || Bomber.damage
								+ FuguSprite.damage >= 40))
				{
					needsReload = 1;
					level = 1;
					endLevel();
				}
			}
		} else if (paused)
		{
			g.setColor(255, 255, 255);
			// The pause box is drawn with no other update, so every counter stays frozen while
			// paused. Anchor 17 is TOP | HCENTER.
			g.fillRoundRect(5, screenHeight / 2 - 10, screenWidth - 10, 20, 10,
					10);
			g.setColor(0, 0, 0);
			g.drawString("PAUSED (Press #)", screenWidth / 2,
					screenHeight / 2 - 5, 17);
		}
	}

	/**
	 * Returns all per-game counters to their start values. Spawn divisors go back to 80 and 40,
	 * the ammo back to 35 and the phase back to 0. cannon must exist, since its pose and position
	 * are reset here too.
	 */
	public void resetLevel() {
		Bomber.hits = 0;
		Bomber.milestoneReached = false;
		Bomber.bombSpeed = 80;
		Bomber.bombFlying = -1;
		BoatSprite.milestoneHits = 0;
		BoatSprite.milestoneReached = false;
		BoatSprite.burstCount = -1;
		BoatSprite.bonusScore = 0;
		BoatSprite.sinkCount = 0;
		BoatSprite.fireScore = 0;
		BoatSprite.fireHits = 0;
		BoatSprite.points = 0;
		BoatSprite.hitTotal = 0;
		BoatSprite.hitLimit = 40;
		FuguSprite.hitCount = 0;
		FuguSprite.hitA = false;
		FuguSprite.speedUpDue = false;
		cannon.hitFlag = 0;
		cannon.poseRequest = 0;
		cannon.poseIndex = 0;
		cannon.column = 2;
		cannon.cannonX = 0;
		cannon.moveDirection = 0;
		cannon.fireFrame = 13;
		cannon.firing = false;
		// The blast is parked off screen at -50, so nothing from the last shot is drawn.
		blastX = -50;
		blastY = -50;
		stageTimer = -1;
		blastFrame = 0;
		phase = 0;
		bannerTimer = 0;
		bannerHeight = 0;
		ammo = 35;
	}

	/**
	 * Called when the game ends, won or lost. gameEnded 1 lets hideNotify drop the sprites once
	 * this canvas is replaced.
	 */
	public void endLevel() {
		// The result is decided here because the game always returns to level 1 after it.
		level = 1;
		gameEnded = 1;
		finalScore = score;
		phase = 0;
		// The five stored scores are loaded into the shared arrays before the comparison.
		ScoreStore.loadScores(ScoreStore.playerNames, ScoreStore.scores);
		// Beating any one of the five stored scores opens the name form; otherwise the menu opens
		// in its "wannacompete" state.
		if (finalScore > ScoreStore.scores[0]
				|| finalScore > ScoreStore.scores[1]
				|| finalScore > ScoreStore.scores[2]
				|| finalScore > ScoreStore.scores[3]
				|| finalScore > ScoreStore.scores[4]) {
			midlet.topScoreForm = new TopScoreForm(midlet);
			midlet.display.setCurrent(midlet.topScoreForm);
		} else {
			midlet.menuCanvas.state = "wannacompete";
			midlet.display.setCurrent(midlet.menuCanvas);
		}
	}

	/**
	 * Each key has a game-action code and a number key. Movement, pose and fire only set cannon
	 * fields and phase, which the next paint applies.
	 */
	@Override
	 public void keyPressed(int keyCode) {
		lastKey = keyCode;
		switch (keyCode) {
		case -1:
		case 50: // '2'
			cannon.spareCounter = 1;
			// The pose request rises one step per press up to 3, and fireState is set only when it
			// actually changes.
			if (screenState == 0 && !paused)
				if (cannon.poseRequest == 3) {
					cannon.poseRequest = 3;
				} else {
					cannon.poseRequest++;
					cannon.fireState = 1;
				}
			break;

		case -2:
		case 56: // '8'
			cannon.spareCounter = 2;
			if (screenState == 0 && !paused) {
				// The pose request falls one step per press, stopping at 0.
				if (cannon.poseRequest == 0) {
					cannon.poseRequest = 0;
					break;
				}
				cannon.poseRequest--;
				cannon.fireState = 1;
			}
			break;

		case -3:
		case 52: // '4'
			if (!paused) {
				// Both directions set moveDirection to 1; moveInput records which one, 1 for left
				// and 2 for right.
				cannon.moveDirection = 1;
				cannon.moveInput = 1;
			}
			break;

		case -4:
		case 54: // '6'
			if (!paused) {
				cannon.moveDirection = 1;
				cannon.moveInput = 2;
			}
			break;

		case -5:
		case 53: // '5'
			// '5' also skips the intro, with the same state changes as the intro ending on its
			// own.
			if (introRunning && !paused) {
				introRunning = false;
				loadProgress = 0;
				introY = 0;
				screenState = 1;
				midlet.gameCanvas.gameStarted = 1;
				midlet.gameCanvas.gameEnded = 0;
			}
			if (!paused) {
				fireSoundPending = true;
				// Every press fires, so the next paint drains ammo and runs the blast. On an
				// end-of-level screen past frame 30, the same press moves phase from 0 to 1.
				cannon.hitFlag = 1;
				cannon.idleCounter = 1;
				if (phase == 0 && canAdvance && stageTimer > 30
						&& (Bomber.hits == levelEndMarkerValue || BoatSprite.milestoneHits == levelEndMarkerValue || FuguSprite.hitCount == levelEndMarkerValue))
					phase = 1;
				if (phase == 0 && canAdvance && stageTimer > 30
						&& (Bomber.damage >= 40 || BoatSprite.damage >= 40 || Bomber.damage
								+ FuguSprite.damage >= 40))
					phase = 1;
			}
			break;

		case -6:
		case 42: // '*'
			// The in-game menu opens only during active play, not during loading or end screens.
			if (!paused && stageTimer == -1 && screenState == 0) {
				midlet.menuCanvas.selection = 0;
				midlet.menuCanvas.state = "submenu";
				midlet.display.setCurrent(midlet.menuCanvas);
			}
			break;

		case 48: // '0'
			// '0' moves from the result text (phase 1) to phase 2, which the next paint turns into
			// the next level or the end of the game.
			if (!paused && phase == 1 && canAdvance && stageTimer > 30
					&& (Bomber.hits == levelEndMarkerValue || BoatSprite.milestoneHits == levelEndMarkerValue || FuguSprite.hitCount == levelEndMarkerValue))
				phase = 2;
			if (!paused && phase == 1 && canAdvance && stageTimer > 30
					&& (Bomber.damage >= 40 || BoatSprite.damage >= 40 || Bomber.damage
							+ FuguSprite.damage >= 40))
				phase = 2;
			break;

		case -7:
		case 35: // '#'
			// Pause toggles only during active play, so end-of-level and loading screens cannot be
			// paused.
			if (screenState == 0 && stageTimer == -1)
				if (paused)
					paused = false;
				else if (!paused)
					paused = true;
			break;
		}
	}

	@Override
	 public void keyReleased(int keyCode) {
		// Releasing either pose key clears fireState, which pairs with the set made in keyPressed.
		switch (keyCode) {
		case -2:
		case 56: // '8'
			if (!paused)
				cannon.fireState = 0;
			break;

		case -1:
		case 50: // '2'
			if (!paused)
				cannon.fireState = 0;
			break;
		}
	}
}
