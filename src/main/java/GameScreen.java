/*
 * Runs a full-screen downhill riding game on a MIDP canvas as a state machine. paint acts on the
 * shared static state, while keyPressed, keyReleased and the per-frame update move the game
 * through loading, title, menu, difficulty choice, level intro, play, win and lose screens and the
 * high-score check. During play, drawGame first calls updateGame to advance the clock, the rider
 * and the slope profile. It then projects track rows, trees and the goal through a Projection into
 * an off-screen buffer, and draws the HUD and the rider straight onto the screen. Touching the
 * goal starts a bonus in which four random arrow keys must be pressed in order. High scores and
 * the sound setting pass between a ScoreStore and the static name and score tables.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameScreen
		extends FullCanvas {
	private static Display display;

	Random random;
	RepaintTimer gameLoop;
	Thread thread;
	MIDlet midlet;
	Projection viewport;
	/**
	 * One edge point per unit of depth. startLevel puts each point at camera x minus or plus 88
	 * and camera z minus its index. drawGame draws rows 0 to 103 and uses index 103 as the far end
	 * of the track.
	 */
	Location[] trackLeft = new Location[105];
	Location[] trackRight = new Location[105];
	/**
	 * Two trees per side, set 104 units apart in z. The left pair starts 52 units offset from the
	 * right pair, so trees on the two sides alternate.
	 */
	Location[] rightSprites = new Location[2];
	Location[] leftSprites = new Location[2];
	/**
	 * Touching this point while no bonus is running starts the arrow-key bonus. Once the camera is
	 * within 20 units of it, it is moved 208 to 415 units ahead again.
	 */
	Location goal = new Location();
	Motion player = new Motion();
	/**
	 * Each profile gives one target gradient per 150 units of travel, and the sign sets which way
	 * the ground leans. All values are multiples of 10, so tilt, stepping by 5, lands on each one
	 * exactly.
	 */
	private int slopeProfileA[] = {0, 30, 30, 0, 0, 0, -40, -40, -40, -40, 0, 50, 50, 50, 0, 0, 0, -10, -20, -20, 0};

	/**
	 * Base time in milliseconds for each group of three levels. startLevel picks the entry with
	 * (level - 1) / 3.
	 */
	private int levelTimes[] = {40000, 50000, 60000};

	private int slopeProfileB[] = {0, 0, 60, 0, -30, 0, 10, -10, 0, 50, 50, 0, -70, -70, -70, 20, 20, 20, 20, -20, -20,
			0, 10, -10, 20, -20, 0};
	private int slopeProfileC[] = {0, 40, 40, 0, -40, -40, -40, 0, 0, 60, 70, 0, -50, -50, -50, 20, 0, 90, -30, -30, 20,
			20, -20, -20, 30, 30, -30, -30, -40, 0, 50, 0};
	private int slopeProfileD[] = {0, 0, 0, -20, -20, -20, 0, 0, 30, 30, 30, 30, 30, 0, -20, -20, -20, 0, 0, 0};
	private int slopeProfileE[] = {0, 0, 10, 0, -50, -50, 50, 50, 50, 50, 0, -40, -40, -50, -50, -50, 50, -20, 20, 20,
			-20, 20, 0, 0};
	private int slopeProfileF[] = {0, 0, -40, -40, 0, 60, 60, 60, -70, -70, 80, 80, -40, -40, 80, 80, 0, 0, -50, -50,
			-50, 30, 30, -10, 20, 10, -10, 0};
	private int slopeProfileG[] = {0, 0, 30, 30, 30, 0, 0, -30, -30, -30, 30, 30, 30, 0, 0, -10, 10, 0, 0, 0};
	private int slopeProfileH[] = {0, 0, -30, -30, 50, 50, -40, -40, 70, 70, -30, -30, -30, 30, 30, 30, 30, 0, 0, 0, 0};
	private int slopeProfileI[] = {0, 60, 60, -50, -50, -50, 50, 50, -50, -50, 30, 50, -70, -70, 50, 40, 0, -50, -50,
			-50, 30, 30, 30, -30, -30, -10, 30, 30, 0, 0};

	/**
	 * Points at one of the nine profiles, chosen in startLevel from the level. Levels run A, D, G,
	 * B, E, H, C, F, I.
	 */
	private int slopeProfile[];
	private int stepTable[] = {5, 5, 3, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1};
	private int cheat = 0;
	/**
	 * Number of profile entries passed in this run. It wraps to 0 after the last entry, and the
	 * progress bar reads it.
	 */
	private int profileIndex = 0;

	GameRenderer renderer;
	/**
	 * Static and read by paint on every frame. Values with no case in paint, such as 8 after exit,
	 * make paint draw nothing.
	 */
	public static int state = 0;
	/**
	 * Set to 1 just before name entry is shown for a new high score.
	 */
	public static int finished = 0;
	/**
	 * 1 means arrows steer, 2 means arrows answer the bonus sequence. updateGame sets it each
	 * frame from player.bonusActive.
	 */
	public static int inputMode = 0;
	/**
	 * Eases by 5 per frame toward the current profile gradient. It is passed to every projection
	 * call, and tilt / 3 also pushes the camera sideways.
	 */
	private int tilt = 0;

	private int velocity = 0;
	/**
	 * Travel left before the next profile entry, counted down by velocity / 2 and refilled to 150.
	 */
	private int segmentLength = 150;
	private boolean ready = true;

	private boolean paused = false;
	private int slopeChange = 0;
	/**
	 * Horizontal scroll of the background, changed by one per frame of steering and wrapped within
	 * plus or minus 88.
	 */
	private int tiltOffset = 0;
	private int ceiling = 0;
	/**
	 * Counts down one per frame from 10. While it is non-zero the rider is drawn only on even
	 * values, and goal touches and going off the side are ignored.
	 */
	private int blinkTimer = 10;
	/**
	 * Milliseconds left. It can go down to -2000 before the lose screen starts.
	 */
	private int timeRemaining = 0;
	private long currentTime = 0;
	private long previousTime = 0;
	private boolean falling = false;
	/**
	 * Drives the fall or crash animation. A tree hit sets it to -5, and the fall ends once it
	 * drops below -10.
	 */
	private int fallTimer = 0;
	/**
	 * Despite the name, these hold the screen x of the left and right track edges on the bottom
	 * row, y 207. They are used to recentre the rider after a fall.
	 */
	private int trackHeightLeft = 0;
	private int trackHeightRight = 0;
	/**
	 * Steering strength, from -2 to 2. It follows steerInput and falls back toward 0 by one per
	 * frame when no key is held.
	 */
	private int steer = 0;
	/**
	 * Sideways lean of the ground. It moves one step per frame toward the current profile entry's
	 * sign and decides both the snow edge slant and which side the rider falls off.
	 */
	private int slopeVelocity = 0;
	private int maskCount = 0;
	private int extraA = 0;
	private int extraB = 0;
	// The fifth slot matches no key, so presses after the fourth arrow score nothing.
	private int choices[] = {0, 0, 0, 0, -1};
	/**
	 * Index of the next arrow to match. The keys map as up or 2 to 3, left or 4 to 1, right or 6
	 * to 2, and down or 8 to 0. Reaching 4 means all arrows were matched.
	 */
	private int pressIndex = 0;
	private int hitCount = 0;
	private int timeOverFlag = 0;
	private int savedScore = 0;
	private int transitionDelay = 0;
	private boolean started = true;
	private boolean finalStage = false;
	private int horizonY = 100;
	public static int steerInput = 0;
	public static int spareStatic = 0;
	private int initialTime = 0;
	private int loopCount = 0;
	int bonusSeed = 0;
	private static Image buffer;
	private static Graphics bufferGraphics;
	MusicPlayer sound = new MusicPlayer();
	/**
	 * points gathers distance and bonus rewards, and score is always points / 10.
	 */
	private static int score = 0;
	private static int points = 0;
	/**
	 * Menu entries 0 to 5. Entry 0 resumes only when the menu was opened by pausing.
	 */
	private static int menuIndex = 1;
	private boolean soundToggled = false;
	private boolean pauseRequested = false;
	private int difficulty = 0;
	private boolean bonusCleared = false;
	private int bonusEffect = 0;
	private boolean leftPressed = false;
	private boolean rightPressed = false;
	private boolean redraw = false;
	private boolean leftHit = false;
	private boolean rightHit = false;
	/**
	 * Milliseconds before the clock starts. updateGame counts it down by real elapsed time.
	 */
	private int startCountdown = 3000;
	private int level = 1;
	/**
	 * Frame counter shared by the title, transition and difficulty screens. Each screen puts it
	 * back to 10 when it hands over.
	 */
	private int delay = 10;

	ScoreStore highscores = new ScoreStore();
	/**
	 * Five entries sorted from highest to lowest score. insertScore keeps names and scores moved
	 * in step.
	 */
	static String[] playerNames = new String[5];
	static int[] playerScores = {
			0, 0, 0, 0, 0};
	private boolean selectMusicPlayed = false;
	/**
	 * The stored entries hold names at 0 to 4, scores at 5 to 9 and the sound flag at 10, where
	 * "0" means sound on. A score that is not numeric makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private void loadRecords() {
		String master[] = highscores.getEntries();
		for (int i = 0; i < 5; i++) {
			playerNames[i] = master[i];
			playerScores[i] = Integer.parseInt(master[i + 5]);
		}
		if (Integer.parseInt(master[10]) == 0) {
			MusicPlayer.soundOn = true;
		}
		else {
			MusicPlayer.soundOn = false;
		}
	}

	/**
	 * Writes with record numbers one above loadRecords' indices: names to 1 to 5, scores to 6 to
	 * 10, the sound flag to 11. It then closes the store, so it belongs at the end.
	 */
	void saveRecords() {
		for (int i = 0; i < 5; i++) {
			highscores.put(playerNames[i], i + 1);
			highscores.put(playerScores[i] + "", i + 6);
		}
		if (MusicPlayer.soundOn) {
			highscores.put("0", 11);
		}
		else {
			highscores.put("1", 11);
		}
		highscores.close();
	}

	/**
	 * Inserts at the first slot whose score is strictly lower, and setting i to 1000 ends the loop
	 * after one insert. For example, with 500, 400, 300, 200, 100 and a score of 350, the entry
	 * goes in slot 2 and 100 drops off. An equal score never displaces an entry.
	 */
	public void recordScore(String str) {
		for (int i = 0; i < 5; i++) {
			if (score > playerScores[i]) {
				insertScore(score, str, i);
				i = 1000;
			}
		}
	}

	/**
	 * Moves entries down from the bottom so none is overwritten before it is copied. The old fifth
	 * entry is lost.
	 */
	private void insertScore(int newValue, String newName, int ranking) {
		for (int i = 4; i > ranking; i--) {
			playerNames[i] = playerNames[i - 1];
			playerScores[i] = playerScores[i - 1];
		}
		playerNames[ranking] = newName;
		playerScores[ranking] = newValue;
	}

	/**
	 * True when the current score beats any entry. Because the table is sorted, this means it
	 * beats the last one.
	 */
	private boolean isNewHighScore() {
		for (int i = 0; i < 5; i++) {
			if (score > playerScores[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The 176 by 208 sizes passed to the viewport and buffer match the screen size used throughout
	 * drawGame.
	 */
	public GameScreen(Display display, MIDlet midlet) {
		this.display = display;
		this.gameLoop = new RepaintTimer(this);
		this.midlet = midlet;
		thread = new Thread(this.gameLoop);
		thread.start();
		random = new Random();
		viewport = new Projection();
		viewport.setOrigin(176, 208);
		viewport.setCamera(0, 0, 0, -104);
		viewport.setEyeLevel(58);
		viewport.setFarY(176);
		viewport.setHorizonY(58);
		renderer = new GameRenderer();
		state = 0;
		inputMode = 0;
		buffer = Image.createImage(176, 208);
		bufferGraphics = buffer.getGraphics();
	}

	/**
	 * The remainder lies between -(param - 1) and param - 1, so its absolute value gives 0 to
	 * param - 1. For example, randomInt(4) is 0, 1, 2 or 3.
	 */
	private int randomInt(int param) {
		return Math.abs(random.nextInt() % param);
	}

	private void startLevel() {
		selectMusicPlayed = false;
		// Each level removes 2000 ms and each full loop of nine levels removes 20000 ms. For
		// example, level 8 on the first loop gives 60000 - 14000 = 46000, and on the second loop
		// 26000.
		timeRemaining = levelTimes[ (level - 1) / 3] - ( (level - 1) * 2000) - (loopCount * 20000);
		initialTime = timeRemaining;
		currentTime = new Date().getTime();
		previousTime = currentTime;
		renderer.selectCharacterImages(1);
		switch (level - 1) {
			case 0:
				slopeProfile = slopeProfileA;
				break;
			case 1:
				slopeProfile = slopeProfileD;
				break;
			case 2:
				slopeProfile = slopeProfileG;
				break;
			case 3:
				slopeProfile = slopeProfileB;
				break;
			case 4:
				slopeProfile = slopeProfileE;
				break;
			case 5:
				slopeProfile = slopeProfileH;
				break;
			case 6:
				slopeProfile = slopeProfileC;
				break;
			case 7:
				slopeProfile = slopeProfileF;
				break;
			case 8:
				slopeProfile = slopeProfileI;
				break;
		}
		// Each difficulty sets its own top speed, drift limit and bounce. Speed and drift start
		// from zero in every case.
		if (difficulty == 0) {
			player.setMaxSpeed(50);
			player.setMaxDrift(20);
			player.setBounceHeight(25);
			player.setBounceStep(5);
			player.setSpeed(0);
			player.setDrift(0);
		}
		else if (difficulty == 1) {
			player.setMaxSpeed(55);
			player.setMaxDrift(25);
			player.setBounceHeight(20);
			player.setBounceStep(5);
			player.setSpeed(0);
			player.setDrift(0);
		}
		else if (difficulty == 2) {
			player.setMaxSpeed(60);
			player.setMaxDrift(15);
			player.setBounceHeight(30);
			player.setBounceStep(5);
			player.setSpeed(0);
			player.setDrift(0);
		}
		// The camera goes back to its start so that the track, trees and goal below are placed
		// relative to the same origin on every level.
		viewport.setCamera(0, 0, 0, -104);
		for (int i = 0; i < trackLeft.length; i++) {
			trackLeft[i] = new Location();
			trackLeft[i].setPosition(viewport.getCameraX() - 88, viewport.getCameraZ() - i);
			trackRight[i] = new Location();
			trackRight[i].setPosition(viewport.getCameraX() + 88, viewport.getCameraZ() - i);
		}
		for (int i = 0; i < rightSprites.length; i++) {
			rightSprites[i] = new Location();
			leftSprites[i] = new Location();
			// The right trees start at camera z and 104 units ahead. The left ones are 52 units
			// closer, at camera z plus 52 and camera z minus 52.
			rightSprites[i].setPosition(viewport.getCameraX() + 88, (viewport.getCameraZ() - ( (i * 208) / 2)));
			leftSprites[i].setPosition(viewport.getCameraX() - 88, (viewport.getCameraZ() - ( (i * 208) / 2))+52);
		}
		goal.setPosition(viewport.getCameraX(), viewport.getCameraZ() - 208);
	}

	/**
	 * Each call handles one step of the current state. Screens with timed transitions advance by
	 * counting delay down once per paint.
	 */
	public void paint(Graphics graphics) {
		switch (state) {
			// Loading runs over two frames: records and the loading screen here, then images and
			// the opening tune in state 14, and then the title.
			case 0:
				renderer.loadBounceBackground();
				loadRecords();
				renderer.drawLoadingScreen(graphics);
				state = 14;
				break;
			case 1:
				renderer.drawTitleScreen(graphics);
				// Starting from 10, the title stays on screen for 11 paints before the main menu.
				delay--;
				if (delay < 0) {
					delay = 10;
					state = 5;
				}
				break;
			case 2:
				drawGame(graphics);
				break;
			// Runs for one frame after the lose screen. It may open name entry, then resets the
			// run and returns to the menu at level 1.
			case 4: //high scores
				if (isNewHighScore()) {
					finished = 1;
					((SnowBoard) midlet).showNameEntry();
				}
				renderer.freeLevelImages();
				pauseRequested = false;
				menuIndex = 1;
				level = 1;
				state = 5;
				resetGame();
				break;
			case 5: //main menu
				renderer.drawOptionMenu(graphics, menuIndex, soundToggled, pauseRequested);
				break;
			case 6:
				renderer.freeMenuImages();
				renderer.drawSelectFrame(graphics, leftPressed, rightPressed);
				break;
			// Moves to the next level. After level 9 it wraps to 1 and increments loopCount, which
			// takes 20000 ms off every later level's time.
			case 7:
				level++;
				if (level == 10) {
					level = 1;
					loopCount++;
				}
				renderer.freeLevelImages();
				renderer.loadLevelIntro();
				state = 11;
				break;
			case 9:
				((SnowBoard) midlet).destroyApp(true);
				state = 8;
				break;
			case 10:
				// The first win frame resets the run but keeps savedScore, points and difficulty.
				// delay then goes from 9 to below -30, so the screen lasts 40 frames, and the tune
				// starts on the second frame.
				if (delay >= 10) {
					delay = 9;
					// the reset below must not lose the score or the rider
					int keptScore = savedScore;
					int keptPoints = points;
					int keptDifficulty = difficulty;
					resetGame();
					renderer.resetAnimFrame();
					renderer.setWinSprite();
					savedScore = keptScore;
					points = keptPoints;
					difficulty = keptDifficulty;
				}
				if (delay == 8) {
					sound.play(4);
				}
				delay--;
				renderer.drawWinScreen(graphics, level);
				if (delay < -30) {
					state = 7;
					sound.stop();
					delay = 10;
				}
				break;
			case 11:
				// Counting down by 3 from 9, delay reaches -33 on the 14th frame, which starts the
				// level and the game music.
				if (delay >= 10) {
					delay = 9;
				}
				delay -= 3;
				renderer.drawTrackSelect(graphics, level);
				if (delay < -30) {
					delay = 10;
					startLevel();
					state = 2;
					sound.startGameMusic();
				}
				break;
			case 12:
				if (!selectMusicPlayed) {
					selectMusicPlayed = true;
					sound.play(1);
				}
				// The screen waits while delay is above 4. Confirming a difficulty drops delay to
				// 4, then it counts 4 to 0 while drawing and changes screen on the frame it is -1.
				if (delay > 4) {
					renderer.drawDifficulty(graphics, difficulty, leftPressed, rightPressed, delay);
				}
				else {
					if (delay > -1) {
						renderer.drawDifficulty(graphics, difficulty, leftPressed, rightPressed, delay);
						delay--;
					}
					else {
						delay = 10;
						sound.stop();
						renderer.freeDifficultyImages();
						renderer.loadLevelIntro();
						state = 11;
					}
				}
				break;
			case 13:
				// Like the win screen, this lasts 40 frames from delay 9 to below -30 and shows
				// the final score before the high-score check.
				if (delay >= 10) {
					delay = 9;
					renderer.resetAnimFrame();
					renderer.setLoseSprite();
				}
				if (delay == 8) {
					sound.play(5);
				}
				delay--;
				renderer.drawLoseScreen(graphics, level);
				renderer.drawBottomScore(graphics, score);
				if (delay < -30) {
					state = 4;
					delay = 10;
					sound.stop();
				}
				break;
			case 14:
				renderer.loadImages();
				sound.play(0);
				state = 1;
				break;
		} //switch
	} //paint

	/**
	 * Order matters: the state is updated first, then snow, track and bonus arrows go into the
	 * buffer. After the buffer is copied, trees, goal, HUD and rider are drawn straight onto
	 * graphics on top of it.
	 */
	public void drawGame(Graphics graphics) {
		updateGame();
		graphics.setColor(255, 255, 255);
		renderer.drawScrollBackground(bufferGraphics, tiltOffset, player.getBounce(), level);
		cheat = 0;
		int ySides = 0;
		int edgeY = 0;
		int slopeSum = 1;
		int column = 0;
		int edgeShift = 0;
		int threshold = 60;
		// x positions of the far end of the track. The side snow fills run outward from these.
		int curveX = viewport.curveOffset(trackLeft[103].z, tilt);
		int firstXleft = curveX + viewport.projectX(trackLeft[103].x, trackLeft[103].z, tilt);
		int firstXright = curveX + viewport.projectX(trackRight[103].x, trackRight[103].z, tilt);
		bufferGraphics.setColor(255, 255, 255);
		// Fills the snow left of the track one column at a time. slopeSum adds up slopeVelocity,
		// and the fill edge moves one pixel each time the sum passes threshold, so steeper slopes
		// tilt the edge faster. Past a set distance the threshold changes, which bends the edge.
		for (int i = 0; i < firstXleft; i++) {
			if (column > 30 && slopeVelocity > 0) {
				threshold = 30;
			}
			else if (column > 25 && slopeVelocity < 0) {
				threshold = 8 * 30;
			}
			// Example: with slopeVelocity 20 and threshold 60, slopeSum goes 21, 41, 61, so the
			// edge moves one pixel every third column.
			slopeSum += slopeVelocity;
			column++;
			if (slopeSum > threshold) {
				slopeSum -= threshold;
				edgeShift++;
			}
			else if (slopeSum < -threshold) {
				slopeSum += threshold;
				edgeShift--;
			}
			// Each column is filled from edgeY to the bottom of the 208-pixel screen. The right
			// side subtracts edgeShift, so the two sides slant in opposite directions.
			edgeY = 104 + edgeShift + player.getBounce();
			bufferGraphics.fillRect(firstXleft - column, edgeY, 1, 208 - edgeY);
		}
		bufferGraphics.setColor(255, 255, 255);
		slopeSum = 1;
		edgeShift = 0;
		column = 0;
		threshold = 60;
		for (int j = firstXright; j < 176; j++) {
			if (column > 25 && slopeVelocity > 0) {
				threshold = 8 * 30;
			}
			else if (column > 30 && slopeVelocity < 0) {
				threshold = 30;
			}
			slopeSum += slopeVelocity;
			column++;
			if (slopeSum > threshold) {
				slopeSum -= threshold;
				edgeShift++;
			}
			else if (slopeSum < -threshold) {
				slopeSum += threshold;
				edgeShift--;
			}
			edgeY = 104 - edgeShift + player.getBounce();
			bufferGraphics.fillRect(firstXright + column, edgeY, 1, 208 - edgeY);
		}
		// Each depth row is filled white from the far edge x to the row's track edge, then the
		// track row itself is drawn grey.
		for (int i = 0; i < trackLeft.length - 1; i++) {
			viewport.projectPercent(trackLeft[i].z);
			curveX = viewport.curveOffset(trackLeft[i].z, tilt);
			int segmentLeft = curveX + viewport.projectX(trackLeft[i].x, trackLeft[i].z, tilt);
			int segmentRight = curveX + viewport.projectX(trackRight[i].x, trackRight[i].z, tilt);
			ySides = viewport.projectY(trackLeft[i].z);
			// Only the bottom row, y 207, records the track edges used to recentre after a fall.
			if (ySides == 207) {
				trackHeightLeft = segmentLeft;
				trackHeightRight = segmentRight;
			}
			bufferGraphics.setColor(255, 255, 255);
			if (segmentLeft > firstXleft) {
				bufferGraphics.fillRect(firstXleft, ySides + player.getBounce(), segmentLeft - firstXleft + 1, 1);
			}
			if (firstXright > segmentRight) {
				bufferGraphics.fillRect(segmentRight - 2, ySides + player.getBounce(), firstXright - segmentRight + 3, 1);
			}
			bufferGraphics.setColor(230, 230, 230);
			// Rows within 2 pixels of horizonY are white instead of grey. horizonY grows with
			// velocity / 2, so this stripe moves and shows speed.
			if (ySides < horizonY + 3 && ySides > horizonY - 3) {
				bufferGraphics.setColor(255, 255, 255);
			}
			bufferGraphics.fillRect(segmentLeft, ySides + player.getBounce(), segmentRight - segmentLeft, 1);
			bufferGraphics.setColor(255, 255, 255);
		}
		if (player.bonusActive) {
			for (int i = 0; i < 4; i++) {
				// Draws the four arrows. The loop below then covers the first maskCount arrows,
				// one for each already matched.
				renderer.drawDirectionArrow(bufferGraphics, choices[i], i);
			}
			for (int i = 0; i < maskCount; i++) {
				renderer.drawMask(bufferGraphics, i);
			}
		}
		graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		redraw = false;
		int spriteX = 0;
		int spriteY = 0;
		// A tree is drawn only when its z is beyond the far plane. A touch with a right-column
		// tree sets leftHit, and a touch with a left-column tree sets rightHit. Each flag lets
		// only one crash start until the fall ends.
		for (int i = 0; i < rightSprites.length; i++) {
			if (rightSprites[i].z > viewport.getFarZ()) {
				spriteX = viewport.projectX(rightSprites[i].x, rightSprites[i].z, tilt) + viewport.curveOffset(rightSprites[i].z, tilt);
				spriteY = viewport.projectY(rightSprites[i].z - 34);
				renderer.drawTree(graphics, spriteX, spriteY, player.getBounce());
			}
			if (leftSprites[i].z > viewport.getFarZ()) {
				spriteX = viewport.projectX(leftSprites[i].x, leftSprites[i].z, tilt) + viewport.curveOffset(leftSprites[i].z, tilt);
				spriteY = viewport.projectY(leftSprites[i].z - 34);
				renderer.drawTree(graphics, spriteX, spriteY, player.getBounce());
			}
			if (!player.bonusActive) {
				if (this.rectOverlap(rightSprites[i].x, rightSprites[i].z, 20, 16, viewport.getCameraX(), viewport.getCameraZ(), 16, 26)
						&& !leftHit) {
					falling = true;
					fallTimer = -5;
					leftHit = true;
					sound.play(3);
				}
				else if (this.rectOverlap(leftSprites[i].x, leftSprites[i].z, 20, 16, viewport.getCameraX(), viewport.getCameraZ(), 16, 26)
						&& !rightHit) {
					falling = true;
					fallTimer = -5;
					rightHit = true;
					sound.play(3);
				}
			}
		}
		// Touching the goal starts the bonus only when no bonus is running and the rider is not
		// blinking. Each of the four arrows gets a random direction from 0 to 3.
		if (this.rectOverlap(goal.x - 10, goal.z - 8, 20, 16, viewport.getCameraX() - 8, viewport.getCameraZ() - 26, 16, 26)
				&& !player.bonusActive && blinkTimer == 0) {
			player.bonusActive = true;
			sound.play(2);
			for (int i = 0; i < 4; i++) {
				choices[i] = this.randomInt(4);
			}
		}
		if (goal.z > viewport.getFarZ() && goal.z < viewport.getCameraZ()) {
			spriteX = viewport.projectX(goal.x, goal.z, tilt) + viewport.curveOffset(goal.z, tilt);
			spriteY = viewport.projectY(goal.z);
			renderer.drawSkiJumper(graphics, spriteX, spriteY, player.getBounce());
		}
		if (falling == false && !player.bonusActive && blinkTimer == 0) { // Detect if you go off the side of a slope
			// Leaving the track on the side the ground leans toward starts a fall. Past camera x
			// 75 or -75, this happens only on a slope of matching sign.
			if (slopeVelocity < 0 && viewport.getCameraX() > 75) {
				falling = true;
			}
			if (slopeVelocity > 0 && viewport.getCameraX() < -75) {
				falling = true;
			}
		}
		renderer.drawDirectionHint(graphics, slopeChange);
		if (timeRemaining > 0) {
			// Shows whole seconds as hundreds, tens and units. For example, 42500 ms shows 0, 4,
			// 2.
			renderer.drawDigit(graphics, 3, 20, (timeRemaining / 100000) % 10);
			renderer.drawDigit(graphics, 8, 20, (timeRemaining / 10000) % 10);
			renderer.drawDigit(graphics, 13, 20, (timeRemaining / 1000) % 10);
		}
		else {
			renderer.drawDigit(graphics, 3, 20, 0);
			renderer.drawDigit(graphics, 8, 20, 0);
			renderer.drawDigit(graphics, 13, 20, 0);
		}
		renderer.drawTopScore(graphics, score);
		// Draws 10 fresh snowflakes per level number in random places every frame.
		int numSnowflakes = 10 * level;
		for (int snow = 0; snow < numSnowflakes; snow++) {
			graphics.fillArc(randomInt(176), randomInt(208), 1, 1, 0, 360);
		}
		renderer.drawProgressBar(graphics, profileIndex, slopeProfile.length, segmentLength);
		graphics.setColor(0, 255, 255);
		if (bonusEffect > 0 && !player.bonusActive) {
			renderer.drawResultIcon(bonusCleared, graphics);
		}
		if (timeOverFlag == 1) {
			graphics.drawString("Time Over", 176 / 2, 60, Graphics.TOP | Graphics.HCENTER);
		}
		// Every falling frame stops the rider. When fallTimer drops below -10, the camera is moved
		// so the track centre sits at screen x 88.
		if (falling) {
			fallTimer--;
			player.setSpeed(0);
			player.setDrift(0);
			if (leftHit) {
				renderer.drawCrash(graphics, 95, 188 - fallTimer);
			}
			else if (rightHit) {
				renderer.drawCrash(graphics, 60, 188 - fallTimer);
			}
			else if (slopeVelocity > 0) {
				renderer.drawFall(graphics, 61, 157 - (3 * fallTimer), fallTimer, 0);
			}
			else if (slopeVelocity < 0) {
				renderer.drawFall(graphics, 61, 157 - (3 * fallTimer), fallTimer, 1);
			}
			if (fallTimer < -10) {
				fallTimer = 1;
				int trackCentre = (trackHeightLeft + trackHeightRight) / 2;
				viewport.setCameraX( (viewport.getCameraX() + trackCentre) - 88);
				// A tree crash only costs time, but a fall off the side of the slope ends the run
				// on the lose screen.
				if (!leftHit && !rightHit) {
					state = 13;
				}
				falling = false;
				leftHit = false;
				rightHit = false;
			}
		}
		else {
			// Skipping odd blinkTimer values makes the rider flash just after a level starts.
			if ( (blinkTimer % 2) == 0) {
				if (!player.bonusActive) {
					renderer.drawEffectSprite(graphics, 49, 162 - (5 * fallTimer), steer);
				}
				else {
					int anim = 0;
					if (!player.returning) {
						// Chooses one of five frames by which fifth of progressMax progress is in,
						// and reverses the order while returning. For example, with progressMax
						// 100 and progress 30 the frame is 1 going out and 3 returning.
						if (player.progress < (player.progressMax * 1) / 5) {
							anim = 0;
						}
						else if (player.progress < (player.progressMax * 2) / 5) {
							anim = 1;
						}
						else if (player.progress < (player.progressMax * 3) / 5) {
							anim = 2;
						}
						else if (player.progress < (player.progressMax * 4) / 5) {
							anim = 3;
						}
						else if (player.progress <= (player.progressMax * 5) / 5) {
							anim = 4;
						}
					}
					if (player.returning) {
						if (player.progress < (player.progressMax * 1) / 5) {
							anim = 4;
						}
						else if (player.progress < (player.progressMax * 2) / 5) {
							anim = 3;
						}
						else if (player.progress < (player.progressMax * 3) / 5) {
							anim = 2;
						}
						else if (player.progress < (player.progressMax * 4) / 5) {
							anim = 1;
						}
						else if (player.progress <= (player.progressMax * 5) / 5) {
							anim = 0;
						}
					}
					spriteX = 49;
					spriteY = 162 - (5 * fallTimer);
					renderer.drawCharacterSprite(graphics, spriteX, spriteY, player.getBounce(), anim);
				}
			} //blinktimer
			blinkTimer--;

			if (blinkTimer < 0) {
				blinkTimer = 0;
			}
		}
		renderer.drawRightButton(graphics);
		if (startCountdown > 0) {
			graphics.setColor(255, 255, 0);
			// Shows whole seconds left plus one. For example, 2400 ms shows 3 and 900 ms shows 1.
			graphics.drawString(( (startCountdown / 1000) % 10 + 1) + "", 176 / 2, 40,
								Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Strict comparisons mean boxes that only touch at an edge do not count as overlapping.
	 */
	private boolean rectOverlap(int x1, int y1, int width1, int height1, int x2, int y2,
								int width2, int height2) {
		boolean intersection;
		intersection = false;
		if ( (x1 < (x2 + width2)) && ( (x1 + width1) > x2)
			&& (y1 < (y2 + height2)) && ( (y1 + height1) > y2)) {
			intersection = true;
		}
		return intersection;
	}

	public void keyReleased(int keyCode) {
		int gameAction = getGameAction(keyCode);
		// Any key release stops steering, whatever the state. In play, releasing down or 2 also
		// clears paused.
		steerInput = 0;
		switch (state) {
			case 2:
				switch (inputMode) {
					case 1:
						if (!( (keyCode == Canvas.KEY_NUM2) || (gameAction == Canvas.DOWN))) {
							if ( (keyCode == Canvas.KEY_NUM4) || (gameAction == Canvas.LEFT)) {
								steerInput = 0;
							}
							else if ( (keyCode == Canvas.KEY_NUM6) || (gameAction == Canvas.RIGHT)) {
									 steerInput = 0;
								 }
						}
						else {
							paused = false;
						}
						break;
					}
				break;
			case 12:
				// On the difficulty screen, releasing left or right clears the highlighted arrow
				// flag set in keyPressed.
				if ( (keyCode == Canvas.KEY_NUM4) || (gameAction == Canvas.LEFT)) {
					leftPressed = false;
				}
				else if ( (keyCode == Canvas.KEY_NUM6) || (gameAction == Canvas.RIGHT)) {
						 rightPressed = false;
					 }
				break;
		}
	}

	public void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		switch (state) {
			case 2:
				// The -7 and -6 key codes are the soft keys. In play, -7 opens the menu, ready to resume.
				if (keyCode == -7) {
					renderer.resetAnimFrame();
					pauseRequested = true;
					menuIndex = 0;
					state = 5;
				}
				else {
					switch (inputMode) {
						case 1:
							// In steering mode these keys are ignored. Only left or 4 and right or
							// 6 set steerInput.
							if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.DOWN
								|| keyCode == Canvas.KEY_NUM3) {}
							else if ( (keyCode == Canvas.KEY_NUM4) || (gameAction == Canvas.LEFT)) {
									 steerInput = -1;
								 }
								 else if (keyCode == Canvas.KEY_NUM5) {}
								 else if ( (keyCode == Canvas.KEY_NUM6) || (gameAction == Canvas.RIGHT)) {
										  steerInput = 1;
									  }
							break;
						case 2: //Choices
							steerInput = 0;
							// A wrong key does nothing, and each correct key adds 50 points and
							// hides one more arrow. After four matches pressIndex points at the -1
							// slot, so further presses score nothing.
							if (player.bonusActive && keyCode != Canvas.KEY_NUM1) {
								if ( (keyCode == Canvas.KEY_NUM2) || (gameAction == Canvas.UP)) {
									if (choices[pressIndex] == 3) {
										pressIndex++;
										maskCount = pressIndex;
										points += 50;
									}
								}
								else if (keyCode == Canvas.KEY_NUM3) {}
								else if ( (keyCode == Canvas.KEY_NUM4) || (gameAction == Canvas.LEFT)) {
									if (choices[pressIndex] == 1) {
										pressIndex++;
										maskCount = pressIndex;
										points += 50;
									}
								}
								else if (keyCode == Canvas.KEY_NUM5) {}
								else if ( (keyCode == Canvas.KEY_NUM6) || (gameAction == Canvas.RIGHT)) {
									if (choices[pressIndex] == 2) {
										pressIndex++;
										maskCount = pressIndex;
										points += 50;
									}
								}
								else if (keyCode == Canvas.KEY_NUM7) {}
								else if ( (keyCode == Canvas.KEY_NUM8) || (gameAction == Canvas.DOWN)) {
									if (choices[pressIndex] == 0) {
										pressIndex++;
										maskCount = pressIndex;
										points += 50;
									}
								}
							}
							// Keeps pressIndex inside choices.
							if (pressIndex >= choices.length) {
								pressIndex = (choices.length - 1);
							}
							break;
					}
				}
				break;
			case 5: //main menu
				// In the menu, the -7 soft key exits through state 9, and -6 selects the
				// highlighted entry.
				if (keyCode == -7) {
					state = 9;
				}
				else {
					if (keyCode == -6) {
						if (menuIndex == 0) {
							// Resume works only if the menu was opened by pausing.
							if (pauseRequested) {
								pauseRequested = false;
								currentTime = new Date().getTime();
								renderer.freeMenuImages();
								renderer.loadGameImages();
								renderer.selectCharacterImages(0);
								sound.startGameMusic();
								state = 2;
							}
						}
						else if (menuIndex == 1) {
							// A new game clears score here because resetGame does not.
							sound.stop();
							score = 0;
							level = 1;
							resetGame();
							renderer.freeMenuImages();
							delay = 10;
							renderer.refreshCharSize();
							pauseRequested = false;
							state = 12;
						}
						else if (menuIndex == 2) {
							// soundToggled tells the menu drawing that sound was just switched
							// off.
							MusicPlayer.soundOn = !MusicPlayer.soundOn;
							soundToggled = false;
							if (!MusicPlayer.soundOn) {
								sound.stop();
								soundToggled = true;
							}
						}
						else if (menuIndex == 3) {
							((SnowBoard) midlet).showInstructions();
						}
						else if (menuIndex == 4) {
							((SnowBoard) midlet).showHighScores();
						}
						else if (menuIndex == 5) {
							((SnowBoard) midlet).showAbout();
						}
					}
					else if ( (gameAction == Canvas.UP) || (keyCode == Canvas.KEY_NUM2)) {
						// Up moves back one entry, with +5 used as -1 modulo 6. Left and right
						// both jump three entries, for example from 1 to 4.
						menuIndex = ( (menuIndex + 5) % 6);
					}
					else if ( (gameAction == Canvas.DOWN) || (keyCode == Canvas.KEY_NUM8)) {
							menuIndex = ( (menuIndex + 1) % 6);
						}
					else if ( (gameAction == Canvas.LEFT) || (keyCode == Canvas.KEY_NUM4)) {
							menuIndex = ( (menuIndex + 3) % 6);
						}
					else if ( (gameAction == Canvas.RIGHT) || (keyCode == Canvas.KEY_NUM6)) {
							menuIndex = ( (menuIndex + 3) % 6);
						}
				}
				break;
			case 12:
				if (keyCode == -6) {
					// Confirming sets the starting level from difficulty, 1, 4 or 7, and lowers
					// delay so paint begins the hand-over countdown.
					switch (difficulty) {
						case 0:
							level = 1;
							break;
						case 1:
							level = 4;
							break;
						case 2:
							level = 7;
							break;
					}
					if (delay > 4) {
						delay = 4;
					}
				}
				else if (keyCode == -7) {
					renderer.freeDifficultyImages();
					state = 5;
				}
				else if ( (keyCode == Canvas.KEY_NUM4) || (gameAction == Canvas.LEFT)) {
					// Left and right cycle difficulty through 0 to 2 with wrap-around and light
					// the matching arrow until release.
					difficulty--;
					if (difficulty < 0) {
						difficulty = 2;
					}
					leftPressed = true;
				}
				else if ( (keyCode == Canvas.KEY_NUM6) || (gameAction == Canvas.RIGHT)) {
					difficulty++;
					if (difficulty > 2) {
						difficulty = 0;
					}
					rightPressed = true;
				}
				break;
		}
	}

	/**
	 * Advances by real elapsed milliseconds, so game speed follows the clock and not the frame
	 * rate.
	 */
	private void updateGame() {
		previousTime = currentTime;
		currentTime = new Date().getTime();
		if (startCountdown > 0) {
			startCountdown -= (currentTime - previousTime);
		}
		else {
			timeRemaining -= (currentTime - previousTime);
			if (bonusEffect > 0) {
				bonusEffect -= (currentTime - previousTime);
			}
			// When the post-bonus display time runs out, the result icon and bonus progress are
			// cleared.
			if (bonusEffect < 0) {
				bonusEffect = 0;
				bonusCleared = false;
				pressIndex = 0;
				maskCount = 0;
			}
			// Within 2000 ms after time runs out the rider is frozen and "Time Over" shows. After
			// that the lose screen starts.
			if (timeRemaining < -2000) {
				state = 13;
			}
			else if (timeRemaining < 0) {
				paused = true;
				velocity = 0;
				steer = 0;
				tiltOffset = 0;
				maskCount = 0;
				timeOverFlag = 1;
				player.setSpeed(0);
				player.setDrift(0);
				player.setMaxDrift(0);
				player.setMaxSpeed(0);
			}
			else {
				player.update();
				steer += steerInput;
				if (steer > 2) {
					steer = 2;
				}
				if (steer < -2) {
					steer = -2;
				}
				if (steerInput == 0) {
					if (steer > 0) {
						steer--;
					}
					else if (steer < 0) {
						steer++;
					}
					// Without steering, drift decays toward zero by 5 per frame before the steer
					// term is added.
					int drift = player.getDrift();
					if (drift > 0) {
						drift -= 5;
					}
					else if (drift < 0) {
						drift += 5;
					}
					player.setDrift(drift);
				}
				player.setDrift(player.getDrift() + (steer * 2));
				velocity = player.getSpeed();
				// Speed grows by 11 per frame. velocity is read back from player after the set, so
				// any limit player applies is what moves the scene.
				velocity += 11;
				player.setSpeed(velocity);
				velocity = player.getSpeed();
				if (leftHit || rightHit) {
					velocity = 0;
				}
				if (steer > 0) {
					tiltOffset--;
				}
				else if (steer < 0) {
					tiltOffset++;
				}
				int tiltThreshold = 88;
				// Wraps the background scroll. For example, 89 becomes -88.
				if (tiltOffset > tiltThreshold) {
					tiltOffset = -tiltThreshold;
				}
				else if (tiltOffset < -tiltThreshold) {
					tiltOffset = tiltThreshold;
				}
				// The ground's tilt pushes the rider sideways. For example, tilt 30 moves camera x
				// by -10 per frame unless a bonus or crash is under way.
				int tiltOrientation = tilt / 3;
				if (!player.bonusActive && !leftHit && !rightHit) {
					viewport.moveCameraX( -tiltOrientation);
				}
				// The camera stays put and trees, goal and horizon stripe move toward it. At
				// velocity 50, each moves 25 units, adding 25 points and 2.5 score per frame.
				if (player.getSpeed() != 0) {
					for (int i = 0; i < rightSprites.length; i++) {
						rightSprites[i].z += velocity / 2;
						leftSprites[i].z += velocity / 2;
						// Once a tree gets within 2 units of cameraZ+10, it is moved 208 units
						// back, 104 behind the other. This keeps two trees per side cycling forever.
						if ( (viewport.getCameraZ() + 10 - rightSprites[i].z) < 2) {
							rightSprites[i].z -= 208;
						}
						if ( (viewport.getCameraZ() + 10 - leftSprites[i].z) < 2) {
							leftSprites[i].z -= 208;
						}
					}
					horizonY += velocity / 2;
					goal.z += velocity / 2;
					points += velocity / 2;
					score = points / 10;
				}
				// Respawns the goal at z -208 to -415 and x -87 to 88 whenever it is within 20
				// units of the camera or has passed it.
				if (viewport.getCameraZ() - goal.z < 20) {
					if (!player.bonusActive) {
						hitCount = 0;
					}
					goal.z = -208 - randomInt(208);
					goal.x = 88 - randomInt(176);
				}
				if (player.bonusActive) {
					// While the bonus runs, bonusEffect is held at 2500 ms. It starts counting
					// down only after the bonus ends.
					inputMode = 2;
					bonusEffect = 2500;
					bonusCleared = false;
				}
				else {
					inputMode = 1;
					// A bonus that ended with all four arrows matched gives 5000 ms more time and
					// 1000 points. pressIndex is then reset, so this reward is paid once.
					if (pressIndex == 4) {
						bonusCleared = true;
						timeRemaining += 5000;
						points += 1000;
						player.setDrift(0);
					}
					pressIndex = 0;
					maskCount = 0;
				}
				if (!player.bonusActive) {
					viewport.moveCameraX(player.getDrift());
				}
				// Reaching zero top speed, which the finish stretch causes, ends the level as a
				// win.
				if (player.maxSpeed <= 0) {
					state = 10;
				}
				if (velocity != 0) {
					// Each profile entry covers 150 units of travel, and profileIndex counts entries
					// passed. Reaching the last entry starts the finish: horizonY restarts from 0,
					// and once it passes 208 thrust drops by 5 each frame.
					segmentLength -= velocity / 2;
					// Example: at velocity 50, segmentLength falls by 25 per frame, so each
					// profile entry lasts about six frames.
					if (segmentLength < 0) {
						segmentLength = 150;
						profileIndex++;
					}
					if (profileIndex == (slopeProfile.length - 1) && !finalStage) {
						finalStage = true;
						horizonY = 0;
					}
					if (finalStage && horizonY > 208) {
						player.maxSpeed -= 5;
					}
					if (profileIndex > (slopeProfile.length - 1)) {
						profileIndex = 0;
					}
					// Set to 1 or 2 only when moving from a flat entry onto a positive or negative
					// one. drawDirectionHint shows it.
					slopeChange = 0;
					int previous = (profileIndex - 1);
					if (previous < 0) {
						previous = slopeProfile.length - 1;
					}
					if (slopeProfile[previous] == 0) {
						if (slopeProfile[profileIndex] > 0) {
							slopeChange = 1;
						}
						else if (slopeProfile[profileIndex] < 0) {
							slopeChange = 2;
						}
					}
					int gradient = slopeProfile[profileIndex];
					if (tilt < gradient) {
						tilt += 5;
					}
					else if (tilt > gradient) {
						tilt -= 5;
					}
					int maxSlope = slopeProfile[profileIndex];
					// slopeVelocity moves one per frame toward the entry's sign. It stops at the
					// entry value or at 20 in magnitude, whichever is smaller, and flat entries
					// let it return one per frame to 0. For example, entry -50 stops it at -20 and
					// entry -10 at -10.
					if (maxSlope < 0) {
						slopeVelocity--;
						if (slopeVelocity < maxSlope) {
							slopeVelocity = maxSlope;
						}
						else if (slopeVelocity < -20) {
							slopeVelocity = -20;
						}
					}
					else if (maxSlope > 0) {
						slopeVelocity++;
						if (slopeVelocity > maxSlope) {
							slopeVelocity = maxSlope;
						}
						else if (slopeVelocity > 20) {
							slopeVelocity = 20;
						}
					}
					else if (slopeVelocity < 0) {
						slopeVelocity++;
					}
					else if (slopeVelocity > 0) {
						slopeVelocity--;
					}
				}
			}
		}
	}

	/**
	 * Clears per-run play state and resets difficulty to 0 and menuIndex to 1. It leaves level,
	 * loopCount, the static score and the player's speed limits unchanged, so callers set those
	 * themselves.
	 */
	private void resetGame() {
		tilt = 0;
		velocity = 0;
		segmentLength = 150;
		ready = true;
		paused = false;
		slopeChange = 0;
		tiltOffset = 0;
		player.progress = 0;
		player.bonusActive = false;
		blinkTimer = 10;
		timeRemaining = 0;
		currentTime = 0;
		previousTime = 0;
		falling = false;
		fallTimer = 0;
		trackHeightLeft = 0;
		trackHeightRight = 0;
		steer = 0;
		slopeVelocity = 0;
		maskCount = 0;
		extraA = 0;
		extraB = 0;
		pressIndex = 0;
		hitCount = 0;
		timeOverFlag = 0;
		profileIndex = 0;
		bonusSeed = 0;
		player.setSpeed(0);
		player.setDrift(0);
		started = true;
		horizonY = 100;
		menuIndex = 1;
		finalStage = false;
		points = 0;
		savedScore = 0;
		startCountdown = 3000;
		difficulty = 0;
		bonusEffect = 0;
	}
}
