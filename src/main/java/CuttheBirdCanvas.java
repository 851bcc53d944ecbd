/*
 * Runs the game's screens (splash, sound prompt, menu, play, score, about, option and help) on one
 * full-screen canvas: key events change the screen or the play state, loadImageResource loads only
 * the current screen's images, and paint draws whatever current_screen and nPlayState select.
 * During play a separate thread started by Goto runs the game loop. Each pass moves the cursor
 * from the direction flags that keyPressed and keyReleased set on gameEngine, spawns and moves
 * birds, detects cuts, groups combos and ends the game after a bomb cut or five broken birds. The
 * loop, the key handlers and paint share the Vectors, the score and nPlayState, so Goto(gm_play)
 * must build gameEngine and the Vectors before any of them is used.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CuttheBirdCanvas extends Canvas implements Runnable {

	/**
	 * Compared directly with keyCode in keyPressed and keyReleased; these are negative codes,
	 * while digit keys arrive as their characters such as '2' and '8'.
	 */
	public static final int KEY_DOWN =-2;
	public static final int KEY_LEFT=-3;
	public static final int KEY_RIGHT=-4;
	public static final int KEY_UP  =-1; 
	public static final int KEY_SELECT =-5;
	public static final int KEY_R =-7;
	public static final int KEY_L =-6; 
	
	///////////////////////////Game Screens////////
	public static final int gm_splash =1;
	/**
	 * Screen ids held in current_screen; Goto switches between them, and loadImageResource and
	 * paint each pick their case by the same id.
	 */
	public static final int gm_sound=2;
	public static final int gm_menu =3;	
	public static final int gm_play =4;
	public static final int gm_score=5;
	public static final int gm_about=6;
	public static final int gm_option=7;
	public static final int gm_help=8;
	public static final int gm_pause=9;
	public static final int gm_confirm=10;

		
	/**
	 * Goto copies the old value into prev_screen, and KEY_L on the score, about, option and help
	 * screens goes back to it; for example, choosing options from the pause menu makes play the
	 * previous screen.
	 */
	private int		current_screen = gm_splash;
	private int		prev_screen;
	private int		menuPressItem;
	/**
	 * Menu selection from 0 to 3, wrapping at both ends; paint places the mark at y = 78 + 42 *
	 * menu_item, so item 2 is drawn at 162.
	 */
	private int		menu_item;
	/**
	 * Option row 0 or 1; the mark is drawn at y = 123 + 67 * option_item.
	 */
	private int		option_item;
	/**
	 * Pause menu row from 0 to 2; the mark is drawn at y = 88 + 52 * pause_item.
	 */
	private int		pause_item;
	/**
	 * One of the GAME_ states; it stays GAME_NOPLAY until play is first entered and returns to it
	 * when the player confirms quitting.
	 */
	private int		nPlayState;
	
	/**
	 * Loaded once in jbInit and left alone by freeImageMem, so paint can draw it behind every
	 * screen.
	 */
	Image	im_background;
	/**
	 * One image array per screen; only the array for current_screen is loaded at a time, and paint
	 * relies on the index order that loadImageResource uses.
	 */
	Image[]	im_splash;
	Image[]	im_sound;
	Image[]	im_menu;
	Image[]	im_option;
	Image[]	im_confirm;
	Image[]	im_help;
	Image[]	im_about;
	Image[]	im_play;
	Image[]	im_pause;
	Image[]	im_result;
	Image[]	im_score;
	
	/**
	 * Flipped by Tick on each timer firing; the splash draws its press-key image only while this
	 * is true, so the image blinks.
	 */
	boolean bShowKeyImage;
	
	/////Timer////////////////
	Timer logoTimer;
	/**
	 * Scheduled on logoTimer in jbInit; Goto cancels the timer when leaving the splash screen.
	 */
	private PressKeyWatch m_runWatchTask;
	Sound snd = new Sound(50);
	/**
	 * Sound ids passed to playSound and on to snd.startSound.
	 */
	static final int SD_BREAK_BIRD = 0;
	static final int SD_DISP_BOMB = 1;
	static final int SD_BREAK_BOMB = 2;
	static final int SD_CUT_BIRD = 3;
	static final int SD_UPGRADE_SCORE = 4;
	static final int SD_GAME_OVER = 5;
	static final int SD_GAME_COMBO3 = 6;
		
	/**
	 * The OVERING states are the closing animations (growing fire after a bomb, a shaking screen
	 * after five breaks); the OVER states show the final result and wait for KEY_L to retry.
	 */
	static final int GAME_NOPLAY = -1;
	static final int GAME_PLAYING = 0;
	static final int GAME_PAUSE = 1;
	static final int GAME_OVERINGBREAK = 2;
	static final int GAME_OVERINGBOMB = 3;
	static final int GAME_OVERBREAK = 4;
	static final int GAME_OVERBOMB = 5;
	static final int GAME_EXIT = 6;
	
	/**
	 * Score of the current game: one point for each cut bird, plus the cut count again for each
	 * combo of three or more.
	 */
	private int m_nSuccessNumber;
	private boolean m_bConfSelYes;
	private boolean m_bKnifeMove;
	/**
	 * Choice on the sound prompt; on select it sets both m_bEnableSound and m_bEnableMusic.
	 */
	private boolean m_bEnableSoundAll;
	boolean m_bEnableMusic;
	boolean m_bEnableSound;
	/**
	 * Countdown for the shaking break ending: it starts at 20 and drops once per loop pass, and
	 * the state moves to GAME_OVERBREAK when it goes below 0, which takes 21 passes of about 50 ms
	 * each.
	 */
	private int m_iBreaking;
	
	/**
	 * Created by Goto on the first entry into play; it holds the cursor position and the four
	 * direction flags that the key handlers set and moveCursor reads.
	 */
	GameEngine gameEngine;
	/**
	 * Knife trail segments that fade after their life delay runs out.
	 */
	private Vector cutLines;
	/**
	 * Recent cuts that have not yet been closed into a combo.
	 */
	private Vector cutBirds;
	/**
	 * Birds currently in flight.
	 */
	private Vector birdObject;
	private Vector comboLabels;
	/**
	 * Broken birds; each one shows as a miss icon, and the fifth ends the game.
	 */
	private Vector breakBirds;
	
	/**
	 * nRunCount is the upper bound for the random delay between spawns, and iRunCount counts down
	 * the loop passes until the next bird.
	 */
	private int nRunCount;
	private int iRunCount;
	/**
	 * Zoom factor of the fire image during the bomb ending; it grows by 0.5 per pass from 1.0.
	 */
	private float nFireSize;
	/**
	 * The game loop keeps running only while bRunThread is true and runThread still refers to the
	 * loop's own thread.
	 */
	Thread runThread = null;
	/**
	 * Set to true in jbInit; while it is false, paint stops after drawing the background.
	 */
	boolean bRunThread = false;
	boolean bPlay = false;

	/**
	 * Timer task that calls Tick on the canvas each time the timer fires.
	 */
	static class PressKeyWatch extends TimerTask{
		private final CuttheBirdCanvas canvas;
		PressKeyWatch( CuttheBirdCanvas canvas)
		{
			this.canvas=canvas;
		}
		public void run()
		{
			this.canvas.Tick();
		}
	}
	
	
	/**
	 * Sets the defaults and then calls jbInit, which starts the splash timer, and
	 * loadImageResource, which loads the splash images because current_screen is gm_splash; an
	 * exception is only printed, so the canvas is still built.
	 */
	public CuttheBirdCanvas() {
		try {
			menuPressItem = 0;
			current_screen = gm_splash;
			bShowKeyImage = false;
			menu_item = 0;
			option_item = 0;
			pause_item = 0;
			nPlayState = GAME_NOPLAY;
			m_bConfSelYes = false;
			m_bKnifeMove = false;
			m_bEnableSoundAll = true;
			m_bEnableMusic = true;
			m_bEnableSound = true;
			m_iBreaking = 20;
			nRunCount = 100;
			iRunCount = nRunCount;
			nFireSize = 1.0f;
			jbInit();
			loadImageResource();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
		/**
		 * Switches to full-screen mode, loads the shared background image and starts the blink
		 * timer for the splash screen.
		 */
		private void jbInit() throws Exception
		{
			setFullScreenMode(true);
			bPlay = true;
			try {
				im_background = Image.createImage("/Res/pic/background.png");
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
			logoTimer=new Timer();
			m_runWatchTask = new PressKeyWatch( this );
			// First run immediately, then every 500 ms, so the press-key image is shown for half a
			// second and hidden for half a second.
			logoTimer.scheduleAtFixedRate(m_runWatchTask,0,500);
			 repaint();
	}	
			
	// Moves the cursor while direction keys are held, clamped to the screen
	void moveCursor() {
		int nOldXPos = gameEngine.m_nCursorXPos;
		int nOldYPos = gameEngine.m_nCursorYPos;
		if (gameEngine.m_bCursorToTop == true)
			gameEngine.m_nCursorYPos -= 13;
		if (gameEngine.m_bCursorToBottom == true)
			gameEngine.m_nCursorYPos += 13;
		if (gameEngine.m_bCursorToLeft == true)
			gameEngine.m_nCursorXPos -= 13;
		if (gameEngine.m_bCursorToRight == true)
			gameEngine.m_nCursorXPos += 13;
		// Each held direction moves 13 pixels per pass, and two flags give a diagonal step; the
		// result is clamped to 7..233 by 7..313, so x = 230 moving right becomes 243 and is
		// clamped back to 233.
		if(gameEngine.m_nCursorXPos < 7)
			gameEngine.m_nCursorXPos = 7;
		if(gameEngine.m_nCursorXPos > 233)
			gameEngine.m_nCursorXPos = 233;
		if(gameEngine.m_nCursorYPos < 7)
			gameEngine.m_nCursorYPos = 7;
		if(gameEngine.m_nCursorYPos > 313)
			gameEngine.m_nCursorYPos = 313;
		// A move leaves a knife line from the old position to the new one.
		if((gameEngine.m_nCursorXPos != nOldXPos) || (gameEngine.m_nCursorYPos != nOldYPos))
			cutLines.addElement(new KnifeLine(nOldXPos, nOldYPos, gameEngine.m_nCursorXPos, gameEngine.m_nCursorYPos));
	}
	
	/**
	 * Adds one new Bird to birdObject; the loop calls this when the spawn countdown runs out.
	 */
	void newBird() {
		System.gc();
		Bird bird = new Bird();
		if(bird.m_bBomb == true) {
			boolean bExistBomb = false;
			for(int j=0; j< birdObject.size(); j++) {
				Bird other = (Bird) birdObject.elementAt(j);
				if((other.m_bBomb == true) && (other.m_bBreak==false)) {
					bExistBomb = true;
					break;
				}
			}
			// The bomb sound starts only when no unbroken bomb is already in flight, so a second
			// bomb does not restart it.
			if(bExistBomb == false)
				playSound(SD_DISP_BOMB,1);
		}
		birdObject.addElement(bird);	
	}

	/**
	 * Stops all sound and selects the first pause item (resume); while paused, the loop sleeps one
	 * second per pass and only repaints.
	 */
	void pauseGame() {
		stopSound();
		nPlayState = GAME_PAUSE;
		pause_item = 0;
		repaint();
	}
	
	/**
	 * Called with KEY_L from the final game-over states; it resets the existing game in place and
	 * starts no thread, because the loop is still running. Clearing the direction flags keeps a
	 * key that was held at game over from moving the new cursor.
	 */
	void retryGame() {
		gameEngine.m_nCursorXPos = 120;
		gameEngine.m_nCursorYPos = 160;
		stopSound();
		breakBirds.removeAllElements();
		comboLabels.removeAllElements();
		cutLines.removeAllElements();
		cutBirds.removeAllElements();
		birdObject.removeAllElements();			
		gameEngine.m_bCursorToRight = gameEngine.m_bCursorToLeft = gameEngine.m_bCursorToBottom = gameEngine.m_bCursorToTop = false;
		m_nSuccessNumber = 0;
		m_iBreaking = 20;
		nPlayState = GAME_PLAYING;
		nRunCount = 100;
		nFireSize = 1.0f;
		Random rand = new Random();
		// The first spawn delay is drawn from 0..nRunCount-1 passes; for example, nextInt() = -250
		// gives 250 % 100 = 50 passes, about 2.5 s at 50 ms per pass.
		iRunCount = Math.abs(rand.nextInt()) % nRunCount;
		rand = null;
	}
	
	/**
	 * Counts playing passes; cuts are stamped with it so that combos can be timed.
	 */
	int iCount = 0;
	/**
	 * Game loop body run by runThread. Each pass sleeps, returns early when not on the play screen
	 * or not actively playing, and otherwise moves the cursor, spawns birds, updates lines, birds
	 * and combos, and repaints.
	 */
	public void run() {

			this.iCount = 0;
			Random rand = new Random();
			iRunCount = Math.abs(rand.nextInt()) % nRunCount;
			// The loop ends when bRunThread is cleared on quitting to the menu, or when a new game
			// has put its own thread in runThread; Goto starts a new thread only when runThread has
			// been reset to null.
			while(bPlay == true && (bRunThread == true) && (runThread == Thread.currentThread()))  {
			
				try
				{
					// Sleeps 50 ms while playing or during a closing animation, and one second
					// while paused, at the exit prompt, on a final game-over screen or on any
					// screen other than play.
					if(this.current_screen == gm_play) {
						if(nPlayState == GAME_PAUSE || nPlayState==GAME_EXIT || nPlayState==GAME_OVERBOMB
								|| nPlayState==GAME_OVERBREAK)
							Thread.sleep(1000);
						else
							Thread.sleep(50);
					}
					else
						Thread.sleep(1000);
				}catch(Exception e) {System.out.println(e.getMessage());}	
				System.gc();
				if(this.current_screen != gm_play) 
					continue;
				// Closing animations advance one step per pass until they reach their final OVER
				// state, which paint then shows.
				if((this.nPlayState == GAME_OVERINGBOMB) || (this.nPlayState == GAME_OVERINGBREAK)) {
					if(nPlayState == GAME_OVERINGBOMB) {
						// The explosion sound is played only on the first pass of the bomb ending,
						// while nFireSize still has its starting value of 1.0.
						if(nFireSize == 1.0f) 
							playSound(SD_BREAK_BOMB,0);
						nFireSize += 0.5f;
						// 1.0 grows by 0.5 per pass and passes 8.0 on the 15th pass, at 8.5, which
						// finishes the bomb ending.
						if(nFireSize > 8.0f) { 
							nPlayState = GAME_OVERBOMB;
							// nOptionData[3] holds the best score and is raised only when this
							// game beat it.
							if(m_nSuccessNumber > CuttheBird.instance.nOptionData[3]) 
								CuttheBird.instance.nOptionData[3] = m_nSuccessNumber;
							playSound(SD_GAME_OVER,0);
						}
					} else {
						m_iBreaking--;
						if(m_iBreaking < 0) {
							m_iBreaking = 0;
							nPlayState = GAME_OVERBREAK;
							if(m_nSuccessNumber > CuttheBird.instance.nOptionData[3]) 
								CuttheBird.instance.nOptionData[3] = m_nSuccessNumber;
							playSound(SD_GAME_OVER,0);
						}
					}
					repaint();
					continue;
				}
				// Paused, exit prompt or a final game-over screen: nothing moves, but the screen
				// is still repainted.
				if(this.nPlayState != GAME_PLAYING) {
					repaint();
					continue;
				}
				iCount++;
				if (iCount > Integer.MAX_VALUE)
					iCount = Integer.MIN_VALUE;
				moveCursor();

				// When the countdown goes below 0, a new delay is drawn from the current
				// nRunCount, and then nRunCount shrinks by 3 at 60 or more, by 2 from 40 to 59,
				// and by 1 from 15 to 39, and is set to 15 below that; from 100 it runs 97, 94 and
				// so on, so spawns get more frequent.
				iRunCount--;
				if(iRunCount < 0 ) {
					iRunCount = Math.abs(rand.nextInt()) % nRunCount;
					if(nRunCount < 15)
						nRunCount = 15;
					else
					if(nRunCount < 40)
						nRunCount--;
					else
					if(nRunCount < 60)
						nRunCount-=2;
					else
						nRunCount-=3;
					newBird();
				}
	
				// A line is removed once its life delay drops below 0; the i-- keeps the element
				// that slides into slot i from being skipped.
				for(int i=0; i<cutLines.size(); i++)
				{
					KnifeLine lineObj = (KnifeLine)cutLines.elementAt(i);
					lineObj.m_nLifeDelay--;
					if(lineObj.m_nLifeDelay < 0) {
						cutLines.removeElementAt(i);
						i--;
					}
				}
				
				
				
				for(int i=0; i<birdObject.size(); i++) {
					Bird bird = (Bird)birdObject.elementAt(i);					
					if(bird != null) {
						bird.Move();
						
						// A cut happens when the cursor lies inside the bird's zoomed bounds; for
						// example, a bird at (50, 80) with a 20x16 image at zoom 1.5 covers x
						// 50..80 and y 80..104.
						if(bird.m_bCut == false && 
							gameEngine.m_nCursorXPos >= bird.m_nXPos && 
							gameEngine.m_nCursorXPos <= bird.m_nXPos + bird.m_birdImage.getWidth()*bird.m_fZoom && 
							gameEngine.m_nCursorYPos >= bird.m_nYPos &&
							gameEngine.m_nCursorYPos <= bird.m_nYPos + bird.m_birdImage.getHeight()*bird.m_fZoom) {
							bird.m_bCut = true;
							// Cutting a bomb starts the fire ending, clears the lines, labels and
							// birds and records this game's score in nOptionData[4]; the break is
							// needed because birdObject has just been emptied.
							if(bird.m_bBomb) {
								nPlayState = GAME_OVERINGBOMB;
								stopSound();
								cutLines.removeAllElements();
								comboLabels.removeAllElements();
								birdObject.removeAllElements();			
								CuttheBird.instance.nOptionData[4] = m_nSuccessNumber;
								break;
							}							
							else {
									// A normal cut scores one point and records its pass count and
									// cursor position for combo grouping.
									playSound(SD_CUT_BIRD,0);
									m_nSuccessNumber ++;
									CutBird cutBird = new CutBird(iCount, gameEngine.m_nCursorXPos, gameEngine.m_nCursorYPos);
									cutBirds.addElement(cutBird);																							
									// Plays once, when the score reaches exactly one more than the
									// stored best; with a best of 12, it plays as the score
									// reaches 13.
									if((m_nSuccessNumber - CuttheBird.instance.nOptionData[3]) == 1) 
										playSound(SD_UPGRADE_SCORE,0);
							}
						}
						// A broken bird moves to breakBirds, where it is drawn as broken and
						// counted as a miss. On the fifth one the screen is repainted and held for
						// a second before the break ending starts, and this game's score goes into
						// nOptionData[4].
						if(bird.m_bBreak == true) {
							breakBirds.addElement(bird);
							playSound(SD_BREAK_BIRD,0);
							if(breakBirds.size() >= 5) {
								stopSound();
								repaint();
								try{
									Thread.sleep(1000);
								}catch(Exception e){System.out.println(e.getMessage());}
								nPlayState = GAME_OVERINGBREAK;
								cutLines.removeAllElements();
								comboLabels.removeAllElements();
								CuttheBird.instance.nOptionData[4] = m_nSuccessNumber;
								break;
							}							
							birdObject.removeElement(bird);
							i--;
						}
						else 
						if(((bird.m_nXPos + bird.m_birdImage.getWidth() * bird.m_fZoom) < 0) ||
								(bird.m_nXPos >240)	|| 
								(bird.m_nYPos > 320) ||
								(bird.m_bBreak == true) ||
								(bird.m_nCutImageDelay < 0)) {

							// When a bomb leaves play, sound is stopped only if no other unbroken
							// bomb is still in birdObject.
							if(bird.m_bBomb == true) {
								boolean bExistBomb = false;
								for(int j=0; j< birdObject.size(); j++) {
									Bird other = (Bird) birdObject.elementAt(j);
									if((other != bird) && (other.m_bBomb == true) && (other.m_bBreak==false)) {
										bExistBomb = true;
										break;
									}
								}
								if(bExistBomb == false)
									stopSound();
							}
							// Birds leave birdObject when they are fully off the left edge, past x
							// 240 or y 320, or when their cut image delay has run out; the i--
							// keeps the next bird from being skipped.
							birdObject.removeElement(bird);
							i--;
						}
					}
				}
				
				// Cuts stay grouped while the current pass is within 12 passes of the first cut in
				// cutBirds; if the first cut came at iCount 100, the group is still open at 112
				// and closes at 113.
				boolean	bCombo = false;
				if(cutBirds.size() > 0) {
					CutBird	first = (CutBird)cutBirds.firstElement();
					int start = first.m_nCutTime;
					if(Math.abs(iCount - start) < 13)
						bCombo = true;
				}
					
				// When the group closes, three or more cuts add a label at the last cut and add
				// the group size to the score again, so a 3-cut combo is worth 3 + 3 = 6; smaller
				// groups are dropped without a bonus.
				if(!bCombo) {
					int size = cutBirds.size();
					if(size >= 3) {
						CutBird	last = (CutBird)cutBirds.lastElement();
						ComboLabel comboObj = new ComboLabel(last.m_cutXPos, last.m_cutYPos, size);
						comboLabels.addElement(comboObj);
						m_nSuccessNumber += size;
						playSound(SD_GAME_COMBO3,0);
					}
					cutBirds.removeAllElements();
				}
				
				// Each label counts down and is removed when its display time reaches 0.
				for(int i=0; i<comboLabels.size(); i++)
				{
					ComboLabel comboObj = (ComboLabel)comboLabels.elementAt(i);
					comboObj.decreaseTime();
					if(comboObj.m_nDisTime == 0) {
						comboLabels.removeElement(comboObj);
						i--;
					}
				}		
				repaint();
			}
			// Reached once the loop condition fails; the thread pauses a second and yields before
			// it ends.
			rand = null;
			try  {
					Thread.sleep(1000);
					Thread.yield();
				} catch(Exception e){ }
		}


		/**
		 * Frees every screen array and then loads only the one for current_screen; an IOException
		 * stops the loading part-way and leaves the later entries of that array null. Screens
		 * without a case load nothing.
		 */
		public void loadImageResource() {
			freeImageMem();
			try {
				switch(current_screen) {
					case gm_splash:{
						im_splash = new Image[4];
						im_splash[0] = Image.createImage("/Res/pic/Farm.png");
						im_splash[1] = Image.createImage("/Res/pic/logo.png");
						im_splash[2] = Image.createImage("/Res/pic/anykey.png");	
						im_splash[3] = Image.createImage("/Res/pic/copyright.png");
						break;
					}
					case gm_sound:{
						im_sound = new Image[4];
						im_sound[0] = Image.createImage("/Res/pic/confirmBack.png");
						im_sound[1] = Image.createImage("/Res/pic/confirmLabel.png");
						im_sound[2] = Image.createImage("/Res/pic/buttons.png");
						im_sound[3] = Image.createImage("/Res/pic/mark.png");
						break;
					}
					case gm_menu:{
						im_menu = new Image[5];
						im_menu[0] = Image.createImage("/Res/pic/option_Back.png");
						im_menu[1] = Image.createImage("/Res/pic/menu_items.png");
						im_menu[2] = Image.createImage("/Res/pic/mark.png");
						im_menu[3] = Image.createImage("/Res/pic/close.png");
						im_menu[4] = Image.createImage("/Res/pic/help.png");
						break;
					}
					case gm_play:{
						im_play = new Image[16];
						im_play[0] = Image.createImage("/Res/pic/cursor.png");
						im_play[1] = Image.createImage("/Res/pic/pause.png");
						im_play[2] = Image.createImage("/Res/pic/scoreLabel.png");
						im_play[3] = Image.createImage("/Res/pic/number.png");
						im_play[4] = Image.createImage("/Res/pic/succ.png");
						im_play[5] = Image.createImage("/Res/pic/miss.png");
						im_play[6] = Image.createImage("/Res/pic/option_Back.png");
						im_play[7] = Image.createImage("/Res/pic/pause_items.png");
						im_play[8] = Image.createImage("/Res/pic/gameover.png");
						im_play[9] = Image.createImage("/Res/pic/retry.png");
						im_play[10] = Image.createImage("/Res/pic/mark.png");
						im_play[11] = Image.createImage("/Res/pic/confirmBack.png");
						im_play[12] = Image.createImage("/Res/pic/buttons.png");
						im_play[13] = Image.createImage("/Res/pic/Gameover_back.png");
						im_play[14] = Image.createImage("/Res/pic/confirmLabel.png");
						im_play[15] = Image.createImage("/Res/pic/fire.png");
						break;
					}
					case gm_score:{
						im_score = new Image[5];
						im_score[0] = Image.createImage("/Res/pic/retry.png");
						im_score[1] = Image.createImage("/Res/pic/option_Back.png");
						im_score[2] = Image.createImage("/Res/pic/score.png");
						im_score[3] = Image.createImage("/Res/pic/scoreLabel.png");
						im_score[4] = Image.createImage("/Res/pic/number.png");
						break;
					}
					case gm_about:{
						im_about = new Image[5];
						im_about[0] = Image.createImage("/Res/pic/option_Back.png");
						im_about[1] = Image.createImage("/Res/pic/about_item.png");
						im_about[2] = Image.createImage("/Res/pic/text bg.png");
						im_about[3] = Image.createImage("/Res/pic/retry.png");
						im_about[4] = Image.createImage("/Res/pic/about_text.png");
						break;
					}
					case gm_option:{
						im_option = new Image[6];
						im_option[0] = Image.createImage("/Res/pic/option_Back.png");
						im_option[1] = Image.createImage("/Res/pic/option_items.png");
						im_option[2] = Image.createImage("/Res/pic/option.png");
						im_option[3] = Image.createImage("/Res/pic/onoff.png");
						im_option[4] = Image.createImage("/Res/pic/retry.png");
						im_option[5] = Image.createImage("/Res/pic/mark.png");
						break;
					}
					case gm_help:{
						im_help = new Image[4];
						im_help[0] = Image.createImage("/Res/pic/option_Back.png");
						im_help[1] = Image.createImage("/Res/pic/help_item.png");
						im_help[2] = Image.createImage("/Res/pic/retry.png");
						im_help[3] = Image.createImage("/Res/pic/helpContents.png");
						break;
					}
					default : break;
				}
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}	
			
		}
		
		/**
		 * Labels are right-aligned and values left-aligned at x = 120, so they meet at the middle
		 * of the 240-pixel width; the best score is drawn only when nOptionData exists.
		 */
		private void drawScore(Graphics g) {
			String strScore;
			g.setColor(0xffffff);
			g.drawString("Score: ",120, 5,Graphics.TOP|Graphics.RIGHT);
			g.drawString("Best  : ",120, 25,Graphics.TOP|Graphics.RIGHT);
			strScore = Integer.toString(m_nSuccessNumber);
			g.drawString(strScore,120, 5,Graphics.TOP|Graphics.LEFT);
			if(CuttheBird.instance.nOptionData != null) { 
				strScore = Integer.toString(CuttheBird.instance.nOptionData[3]);
				g.drawString(strScore,120, 25,Graphics.TOP|Graphics.LEFT);
			}
		}
		
		/**
		 * Draws the birds and broken birds unless a closing animation or final game-over screen is
		 * showing, then draws the overlay for the current play state.
		 */
		protected void drawPlayScreen(Graphics g) {

			int iGameOverDelta = 0;
			if((nPlayState != GAME_OVERINGBOMB) && (nPlayState != GAME_OVERINGBREAK) && (nPlayState != GAME_OVERBOMB) && (nPlayState != GAME_OVERBREAK)) {
				synchronized(birdObject) {
					for(int i=0; i<birdObject.size(); i++)
					{
						Bird bird = (Bird)birdObject.elementAt(i);	
						if(bird.m_bBreak == false) {				
							try {
								// An uncut bomb is zoomed and then rotated about its centre with
								// its sine and cosine; other uncut birds are only zoomed, and cut
								// birds use their cut image. A NullPointerException skips that
								// bird for this frame.
								if(bird.m_bBomb && !bird.m_bCut) {
									Image	scaleImage = Resizer.zoomImage(bird.m_birdImage, bird.m_fZoom);	
									scaleImage = Resizer.rotateImage(scaleImage, bird.m_fSinVal , bird.m_fCosVal, scaleImage.getWidth()/2, scaleImage.getHeight()/2);
									g.drawImage(scaleImage,bird.m_nXPos, bird.m_nYPos, Graphics.TOP|Graphics.LEFT);		
								} else
								if(!bird.m_bCut) {
									Image	scaleImage = Resizer.zoomImage(bird.m_birdImage, bird.m_fZoom);	
									g.drawImage(scaleImage,bird.m_nXPos, bird.m_nYPos, Graphics.TOP|Graphics.LEFT);					
								}
								else {
									Image	scaleImage = Resizer.zoomImage(bird.m_cutImage, bird.m_fZoom);	
									g.drawImage(scaleImage,bird.m_nXPos, bird.m_nYPos, Graphics.TOP|Graphics.LEFT);					
								}
							} catch (NullPointerException err) {
							}
						}
					}
				}
				for(int i=0; i<breakBirds.size(); i++)
				{
					Bird bird = (Bird)breakBirds.elementAt(i);	
					g.drawImage(bird.m_breakImage,bird.m_nXPos, bird.m_nYPos, Graphics.TOP|Graphics.LEFT);					
				}
			}
			if (nPlayState == GAME_PAUSE)
			{
				// Pause menu: three panels 52 pixels apart, each labelled with a 23-pixel row of
				// the pause item strip.
				g.drawImage(im_play[6], 35, 79, Graphics.TOP|Graphics.LEFT );
				g.drawImage(im_play[6], 35, 131, Graphics.TOP|Graphics.LEFT );
				g.drawImage(im_play[6], 35, 183, Graphics.TOP|Graphics.LEFT );
				g.drawRegion(im_play[7], 0, 0, 101, 23, 0 , 73,92, Graphics.TOP|Graphics.LEFT );
				g.drawRegion(im_play[7], 0, 23, 101, 23, 0 , 73,143, Graphics.TOP|Graphics.LEFT );
				g.drawRegion(im_play[7], 0, 46, 101, 23, 0 , 73,195, Graphics.TOP|Graphics.LEFT );
				g.drawImage(im_play[10], 50, 88+pause_item*52, Graphics.TOP|Graphics.LEFT );
				drawScore(g);
			} 
			else 
			if((nPlayState == GAME_OVERINGBREAK) || (nPlayState == GAME_OVERINGBOMB)){
				// The fire image is zoomed by nFireSize and centred; >>1 halves the leftover space
				// of the 240x320 area.
				if (nPlayState == GAME_OVERINGBOMB) {
					Image	scaleImage = Resizer.zoomImage(im_play[15], nFireSize);	
					g.drawImage(scaleImage, (240-scaleImage.getWidth())>>1, (320-scaleImage.getHeight())>>1,Graphics.TOP|Graphics.LEFT );  
					scaleImage = null;
				} else {
					// Shake: the sign flips with the parity of m_iBreaking, so the background is
					// drawn at x 0 or x -20 on alternate passes.
					if(m_iBreaking % 2 == 0)
						iGameOverDelta -=10;
					else
						iGameOverDelta +=10;
					g.drawImage(im_play[13], -10-iGameOverDelta, 0, Graphics.TOP|Graphics.LEFT );  					
				}
			}
			else 
			if((nPlayState == GAME_OVERBREAK) || (nPlayState == GAME_OVERBOMB) ) {				
				g.drawImage(im_play[13], 0, 0, Graphics.TOP|Graphics.LEFT );  
				g.drawImage(im_play[9], 0, 290, Graphics.TOP|Graphics.LEFT ); 
				g.drawImage(im_play[8], 0, 70, Graphics.TOP|Graphics.LEFT ); 
				g.drawRegion(im_play[2], 0, 0, 84, 27, 0 , 40, 166, Graphics.TOP|Graphics.LEFT );
				// Draws three digits cut from a strip of 18-pixel-wide digits; a score of 257
				// gives 2, 5 and 7, taken from x offsets 36, 90 and 126.
				int number = m_nSuccessNumber/100;
				g.drawRegion(im_play[3], number*18, 0, 18, 27, 0 , 140, 165, Graphics.TOP|Graphics.LEFT );
				number = m_nSuccessNumber%100;
				g.drawRegion(im_play[3], 18 * (number/10), 0, 18, 27, 0 , 160, 165, Graphics.TOP|Graphics.LEFT );
				number %= 10;
				g.drawRegion(im_play[3], 18 * number, 0, 18, 27, 0 , 180, 165, Graphics.TOP|Graphics.LEFT );
			}
			else
			if (nPlayState == GAME_EXIT) {
				// Quit confirmation: the mark sits at x 37 for yes and at x 130 for no.
				g.drawImage(im_play[11], 23, 96, Graphics.TOP|Graphics.LEFT );
				g.drawRegion(im_play[14], 0, 26, 174, 26, 0 , 36, 127, Graphics.TOP|Graphics.LEFT );
				g.drawRegion(im_play[12], 0, 0, 43, 21, 0 , 63, 172, Graphics.TOP|Graphics.LEFT );
				g.drawRegion(im_play[12], 0, 21, 43, 21, 0 , 148, 172, Graphics.TOP|Graphics.LEFT );
				if (m_bConfSelYes)
					g.drawImage(im_play[10], 37, 172, Graphics.TOP|Graphics.LEFT );
				else 
					g.drawImage(im_play[10], 130, 172, Graphics.TOP|Graphics.LEFT );
			}
			else
			if (nPlayState == GAME_PLAYING){	
				// Each knife segment is drawn three times, shifted by one pixel, to make the trail
				// look thicker.
				g.setColor(0xffffff);
				synchronized(cutLines) {
					for(int i=0; i<cutLines.size(); i++)
					{
						KnifeLine lineObj = (KnifeLine)cutLines.elementAt(i);
						g.drawLine(lineObj.m_nXStartPos, 
								lineObj.m_nYStartPos, 
								lineObj.m_nXEndPos, 
								lineObj.m_nYEndPos);
						g.drawLine(lineObj.m_nXStartPos +1, 
								lineObj.m_nYStartPos, 
								lineObj.m_nXEndPos, 
								lineObj.m_nYEndPos);
						g.drawLine(lineObj.m_nXStartPos, 
								lineObj.m_nYStartPos, 
								lineObj.m_nXEndPos, 
								lineObj.m_nYEndPos +1);
					}
				}
				drawScore(g);
				g.drawImage(im_play[1], 0, 290, Graphics.TOP|Graphics.LEFT );
				// Five status icons run leftward from x 216 in 24-pixel steps; with 2 breaks, i =
				// 0..2 show success at 216, 192 and 168, and i = 3..4 show a miss at 144 and 120.
				for(int i=0;i<5;i++)
					if(i < (5 -breakBirds.size()))
						g.drawImage(im_play[4], 216-24*i, 296, Graphics.TOP|Graphics.LEFT );
					else
						g.drawImage(im_play[5], 216-24*i, 296, Graphics.TOP|Graphics.LEFT );
				
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE ));
			
				synchronized(comboLabels) {
					for(int i=0; i<comboLabels.size(); i++)	{
						ComboLabel label = (ComboLabel)comboLabels.elementAt(i);	
						String strCombo = "Combo+";
						strCombo += Integer.toString(label.m_nComboSize);
						g.drawString(strCombo, label.m_nXPos, label.m_nYPos,Graphics.TOP|Graphics.LEFT );
					}
				}
				// The cursor image is offset by 7 pixels so that it is centred on the cursor
				// position.
				g.drawImage(im_play[0], gameEngine.m_nCursorXPos-7, gameEngine.m_nCursorYPos-7, Graphics.TOP|Graphics.LEFT );
			}
		}
		
		/**
		 * Clears the 240x320 area to black, clips to it and draws the shared background before the
		 * current screen.
		 */
		protected void paint(Graphics g) {
			 g.setColor(0x000000);
			 g.fillRect(0, 0, 240, 320);
				g.clipRect(0, 0, 240, 320);
				g.drawImage(im_background, 0, 0, Graphics.TOP|Graphics.LEFT );
			if(bPlay ==false) return;	
				
	        switch(current_screen) {
	            case gm_splash:{	            
	            	g.drawImage(im_splash[0], 0, 237, Graphics.TOP|Graphics.LEFT );
	            	g.drawImage(im_splash[1], 25, 56, Graphics.TOP|Graphics.LEFT );
					if(bShowKeyImage)
						g.drawImage(im_splash[2], 65, 255, Graphics.TOP|Graphics.LEFT );	
					g.drawImage(im_splash[3], 50, 285, Graphics.TOP|Graphics.LEFT );
	                break;
	            }
	            case gm_sound:{            	
	            	g.drawImage(im_sound[0], 23, 96, Graphics.TOP|Graphics.LEFT );
	            	g.drawRegion(im_sound[1], 0, 0, 174, 26, 0 , 36, 127, Graphics.TOP|Graphics.LEFT );
	            	g.drawRegion(im_sound[2], 0, 0, 43, 21, 0 , 63, 172, Graphics.TOP|Graphics.LEFT );
	            	g.drawRegion(im_sound[2], 0, 21, 43, 21, 0 , 148, 172, Graphics.TOP|Graphics.LEFT );
	            	if (m_bEnableSoundAll) 
						g.drawImage(im_sound[3], 37, 172, Graphics.TOP|Graphics.LEFT );
	            	else 
						g.drawImage(im_sound[3], 130, 172, Graphics.TOP|Graphics.LEFT );
	                break;
	            }            
	            case gm_menu:{
	            	g.drawImage(im_menu[0], 36, 66, Graphics.TOP|Graphics.LEFT );
	            	g.drawImage(im_menu[0], 36, 108, Graphics.TOP|Graphics.LEFT );
	            	g.drawImage(im_menu[0], 36, 150, Graphics.TOP|Graphics.LEFT );
	            	g.drawImage(im_menu[0], 36, 192, Graphics.TOP|Graphics.LEFT );
					g.drawRegion(im_menu[1], 0, 0, 106, 22, 0 , 73,79, Graphics.TOP|Graphics.LEFT );
					g.drawRegion(im_menu[1], 0, 22, 106, 22, 0 , 73,121, Graphics.TOP|Graphics.LEFT );
					g.drawRegion(im_menu[1], 0, 44, 106, 22, 0 , 73,163, Graphics.TOP|Graphics.LEFT );
					g.drawRegion(im_menu[1], 0, 66, 106, 22, 0 , 73,205, Graphics.TOP|Graphics.LEFT );
					g.drawImage(im_menu[2], 50, 78+menu_item*42, Graphics.TOP|Graphics.LEFT );
					g.drawImage(im_menu[3], 0, 290, Graphics.TOP|Graphics.LEFT );
					g.drawImage(im_menu[4], 203, 290, Graphics.TOP|Graphics.LEFT );
	                break;
	            }
	            case gm_play:{
	            	drawPlayScreen(g);
	            	break;
	            }
	            case gm_score:{
	            	g.drawImage(im_score[1], 40, 10, Graphics.TOP|Graphics.LEFT );  
	            	g.drawImage(im_score[0], 0, 290, Graphics.TOP|Graphics.LEFT );  
					g.drawImage(im_score[2], 85, 22, Graphics.TOP|Graphics.LEFT ); 
					g.drawRegion(im_score[3], 0, 0, 84, 27, 0 , 80, 90, Graphics.TOP|Graphics.LEFT );
					g.drawRegion(im_score[3], 0, 27, 84, 27, 0 , 80, 170, Graphics.TOP|Graphics.LEFT );
					// Shows the last score from nOptionData[4] and the best from nOptionData[3]; a
					// zero hundreds digit is omitted and the rest shift left by 10, so 45 is drawn
					// with its tens at x 105 and its units at x 125.
					int number = CuttheBird.instance.nOptionData[4]/100;
					int	nDelta = 0;
					if(number == 0) nDelta = 10;
					if(number != 0) {
						g.drawRegion(im_score[4], number*18, 0, 18, 27, 0 , 95-nDelta, 130, Graphics.TOP|Graphics.LEFT );
					}
					
					number = CuttheBird.instance.nOptionData[4]%100;
					g.drawRegion(im_score[4], 18 * (number/10), 0, 18, 27, 0 , 115-nDelta, 130, Graphics.TOP|Graphics.LEFT );
					number %= 10;
					g.drawRegion(im_score[4], 18 * number, 0, 18, 27, 0 , 135-nDelta, 130, Graphics.TOP|Graphics.LEFT );
					number = CuttheBird.instance.nOptionData[3]/100;
					nDelta = 0;
					if(number == 0) nDelta = 10;
					if(number != 0) {
						g.drawRegion(im_score[4], number*18, 0, 18, 27, 0 , 95-nDelta, 210, Graphics.TOP|Graphics.LEFT );
					}
					
					number = CuttheBird.instance.nOptionData[3]%100;
					g.drawRegion(im_score[4], 18 * (number/10), 0, 18, 27, 0 , 115-nDelta, 210, Graphics.TOP|	Graphics.LEFT );
					number %= 10;
					g.drawRegion(im_score[4], 18 * number, 0, 18, 27, 0 , 135-nDelta, 210, Graphics.TOP|Graphics.LEFT );
					
	            	break;
	            }
	            case gm_about:{
	            	g.drawImage(im_about[0], 40, 10, Graphics.TOP|Graphics.LEFT );  
					g.drawImage(im_about[2], 25, 49, Graphics.TOP|Graphics.LEFT ); 
					g.drawImage(im_about[1], 85, 22, Graphics.TOP|Graphics.LEFT );  
					g.drawImage(im_about[3], 0, 290, Graphics.TOP|Graphics.LEFT );  
					g.drawImage(im_about[4], 60, 180, Graphics.TOP|Graphics.LEFT );  

	                break;
	            }
	            case gm_option:{
					g.drawImage(im_option[0], 40, 10, Graphics.TOP|Graphics.LEFT );  
					g.drawImage(im_option[2], 73, 22, Graphics.TOP|Graphics.LEFT ); 
					g.drawImage(im_option[4], 0, 290, Graphics.TOP|Graphics.LEFT );  
					g.drawRegion(im_option[1], 0, 25, 139, 25, 0 , 25,123, Graphics.TOP|Graphics.LEFT );
					g.drawRegion(im_option[1], 0, 50, 139, 25, 0 , 25,190, Graphics.TOP|Graphics.LEFT );
					g.drawImage(im_option[5], 2, 123+option_item*67, Graphics.TOP|Graphics.LEFT ); 
					// Row 0 shows the nOptionData[1] setting, where 0 selects the first strip row,
					// and row 1 shows m_bEnableSound.
					int[] y = new int[2]; y[0] = 126; y[1] = 193;
					for(int i=0;i<2;i++) {
						switch(i) {
							case 0: if(CuttheBird.instance.nOptionData[1]==0) g.drawRegion(im_option[3], 0, 0, 64, 22, 0 , 175,y[i], Graphics.TOP|Graphics.LEFT );
									else		    g.drawRegion(im_option[3], 0, 22, 64, 22, 0, 175,y[i], Graphics.TOP|Graphics.LEFT );
									break;
							case 1: if(m_bEnableSound) g.drawRegion(im_option[3], 0, 0, 64, 22, 0 , 175,y[i], Graphics.TOP|Graphics.LEFT );
							           else 	   g.drawRegion(im_option[3], 0, 22, 64, 22, 0, 175,y[i], Graphics.TOP|Graphics.LEFT );
									break;
						}
					}
					y = null;
					
	                break;
	            }
	            case gm_help:{
	            	g.drawImage(im_help[0], 40, 10, Graphics.TOP|Graphics.LEFT );  
	            	g.drawImage(im_help[1], 58, 16, Graphics.TOP|Graphics.LEFT );  
	            	g.drawImage(im_help[2], 0, 290, Graphics.TOP|Graphics.LEFT );  
	            	g.drawImage(im_help[3], 50, 55, Graphics.TOP|Graphics.LEFT );  
	         		break;
	            }
	            default : break;
	        }
		}
			
		/**
		 * Switches screens, records the previous one and swaps the image set. Entering play from
		 * GAME_NOPLAY starts a new game; entering it from options while paused keeps the running
		 * game.
		 */
		void Goto(int screen) {
			prev_screen = current_screen;
			current_screen = screen;
			// The blink timer runs only for the splash screen, so it is cancelled when leaving it.
			if(prev_screen == gm_splash) {
				logoTimer.cancel();
				logoTimer = null;
			}
			freeImageMem();
			loadImageResource();
			if((current_screen == gm_play) && (nPlayState == GAME_NOPLAY)) {
				nPlayState = GAME_PLAYING;
				gameEngine = new GameEngine();
				comboLabels = new Vector();
				cutLines = new Vector();
				cutBirds = new Vector();
				birdObject = new Vector();
				breakBirds = new Vector();
				bRunThread = true;
				m_nSuccessNumber = 0;
				nRunCount = 100;
				// A thread is started only when none is stored; quitting to the menu clears
				// runThread so that the next game can start one.
				if(runThread == null)
				{
			    	 runThread = new Thread(this);
					 runThread.setPriority(Thread.NORM_PRIORITY);		   	
			         runThread.start();
				}
			}
			repaint();	
		}
	
	    protected synchronized void keyReleased( int keyCode)
	    {
	    	// Releases count while a game is on, paused included, so a key released during a pause
	    	// does not keep the cursor moving; retryGame also clears the direction flags.
	    	if(this.nPlayState != GAME_NOPLAY) 
		    	switch(keyCode){
	            case KEY_LEFT:
	            	gameEngine.m_bCursorToLeft = false;
		            break;
	            case KEY_RIGHT:
	            	gameEngine.m_bCursorToRight = false;
		            break;
	            case KEY_UP:
	            	gameEngine.m_bCursorToTop = false;
		            break;
	            case KEY_DOWN:
	            	gameEngine.m_bCursorToBottom = false;
		            break;	
		    	}            
	    }
	       
	
		 
	    /**
	     * Handles each key press for the current screen. Every path except quitting the app ends
	     * with a garbage collection and a repaint. It is synchronized with keyReleased so the two
	     * never change the direction flags at the same time.
	     */
	    protected synchronized void  keyPressed(int keyCode ) 
	    {
			switch(this.current_screen){
	        case gm_splash:{
	        	// Any key leaves the splash screen for the sound prompt.
	        	Goto(gm_sound);
	        	break;
	        }
	        case gm_sound:{
			          switch(keyCode)
			          { 
						case KEY_LEFT:
						case KEY_RIGHT:
						     // Left and right flip the yes/no choice; select applies it to both
						     // the sound and music flags and opens the menu.
						     m_bEnableSoundAll = !m_bEnableSoundAll;
							    break;
					    case KEY_SELECT:
					    	if (m_bEnableSoundAll) {
					    		m_bEnableSound = true;
					    		m_bEnableMusic = true;
					    	} else {
					    		m_bEnableSound = false;
					    		m_bEnableMusic = false;
					    	}
	               	    	Goto(gm_menu);
	                	    break;
			          }
	                  break;
	        }
	        case gm_menu:
	        {
			    switch(keyCode){
	            // KEY_L quits the app and KEY_R opens help; the '2' and '8' keys also move the
	            // selection up and down.
	            case KEY_L:
	            	CuttheBird.quitApp();
	            	return;
	            case KEY_R:
	            	Goto(gm_help);
	                break;
	            case KEY_SELECT:
	            	switch(menu_item){
	            	case 0:{
	            		Goto(gm_play);
						break;
	            	}
	                case 1:{
	                	Goto(gm_option);
	                    break;
	                }
	                case 2:{
	                	Goto(gm_score);
	                    break;
	                }
	                case 3:{
	                	Goto(gm_about);
	                    break;
	                }	                
	            	}
	                break;
			    	case KEY_DOWN:
			    	case '8':
	                	{
	                      menu_item++;
	                      if(menu_item>3)
	                      	menu_item = 0;
	                      break;
	                  	}
			    	case KEY_UP:
			    	case '2':
	                	{	                  
		                      menu_item--;
		                      if(menu_item<0)
		                      	menu_item = 3;
	                      break;
	                  	}
			    }
	            break;
	        }
	        case gm_play:{
	            // Direction keys set flags that stay on until release, and the loop moves the
	            // cursor every pass while they are set.
	            if(nPlayState == GAME_PLAYING) {
	               switch(keyCode){
	                case KEY_LEFT:
	                    gameEngine.m_bCursorToLeft = true;
	                    break;
	                case KEY_RIGHT:
	                    gameEngine.m_bCursorToRight = true;
	                    break;
	                case KEY_UP:
	                    gameEngine.m_bCursorToTop = true;
	                    break;
	                case KEY_DOWN:
	                    gameEngine.m_bCursorToBottom = true;
	                    break;
	                case KEY_L:
	                    pauseGame();
	                    break;
	               }
	            }
	            else
	            if(nPlayState == GAME_PAUSE) {
	                switch(keyCode){
	                case '2':
	                case KEY_UP:
	                    pause_item--;
	                    if(pause_item < 0)
	                        pause_item = 2;
	                    break;
		            case '8':
		            case KEY_DOWN:
	                    pause_item++;
	                    if(pause_item > 2)
	                        pause_item = 0;
	                    break;
	                case KEY_SELECT:
	                    // Resuming restarts the bomb sound if an unbroken bomb is still in flight,
	                    // because pauseGame stopped all sound.
	                    if(pause_item == 0) {
	        				boolean bExistBomb = false;
	        				for(int j=0; j< birdObject.size(); j++) {
	        					Bird other = (Bird) birdObject.elementAt(j);
	        					if((other.m_bBomb == true) && (other.m_bBreak==false)) {
	        						bExistBomb = true;
	        						break;
	        					}
	        				}
	        				if(bExistBomb == true)
	        					playSound(SD_DISP_BOMB,1);
		
	                        nPlayState = GAME_PLAYING;
	                    } else
	                    if(pause_item == 1) {
	                       Goto(gm_option);
	                       break;
	                    } else
	                    if(pause_item == 2) {
	                       // The quit prompt opens with "no" selected.
	                       nPlayState = GAME_EXIT;
	                       m_bConfSelYes = false;
	                    }
	                    break;
	                }
	            } 
	            else
		    	if(nPlayState == GAME_EXIT) {
			    	switch(keyCode){
		            case KEY_LEFT:
		            case KEY_RIGHT:{
	            		m_bConfSelYes=!m_bConfSelYes;
		                    break;
		            }
		            case KEY_SELECT:{
	                    if(m_bConfSelYes)
	                    {
				        	nPlayState = GAME_NOPLAY;
	        				stopSound();
	                       	// Goto runs before the game objects are released, while this state is
	                       	// already GAME_NOPLAY; the running loop sees bRunThread false, or a new
	                       	// game's thread in runThread, and leaves after its current sleep.
	                       	Goto(gm_menu);
	                       	// Clearing runThread lets the next Goto(gm_play) start a fresh loop
	                       	// thread for the new game.
	                       	bRunThread = false;
	                       	this.runThread = null;
					        gameEngine = null;			
							comboLabels.removeAllElements();
			    			cutLines.removeAllElements();
			    			cutBirds.removeAllElements();
							breakBirds.removeAllElements();
			    			birdObject.removeAllElements();
			    			System.gc();
	                    }
	                    else
	                       nPlayState = GAME_PAUSE;
	                break;
	       		    }
		    	}
	            } else
		    	if((nPlayState == GAME_OVERBREAK || nPlayState == GAME_OVERBOMB) && keyCode == KEY_L){
		    		retryGame();
	            }
	            break;
	        }
	        case gm_score:{
	        	switch(keyCode)
	            {
	            case KEY_L:
	            	Goto(prev_screen);
	            	break;	
	            }	            
	            break;
	        }  
	        case gm_about:{
	        	switch(keyCode)
	            {
	            case KEY_L:
	            	Goto(prev_screen);
	            	break;	
	            }	            
	            break;
	        }
	        case gm_option:{
	        	switch(keyCode){
	                // With only two rows, both up and down move to the other row.
	                case '2':
	                case KEY_UP:
		            case '8':
		            case KEY_DOWN:
	                    option_item++;
	                    if(option_item > 1)
	                        option_item = 0;
	                    break;
	                case '4':
	                case KEY_LEFT:
	                case '6':
	                case KEY_RIGHT:
	                    switch(option_item){
	                        case 0:
	                        	// Bitwise NOT switches between 0 and -1; vibration runs only while
	                        	// the value is 0, so 0 becomes -1 and turns vibration off.
	                        	CuttheBird.instance.nOptionData[1] = ~CuttheBird.instance.nOptionData[1];	
	                            break;
	                        case 1:
	                        	m_bEnableSound = !m_bEnableSound;	
	                            break;
	                    }
	                    break;
	                    
	                case KEY_L:
	                	
	                	Goto(prev_screen);
	                    break;
	           	}
	        	break;
	        }
	        case gm_help:{
	        	switch(keyCode)
	            {
	            case KEY_L:
	            	Goto(prev_screen);
	            	break;	
  } 	break;

	        }
	        default:
	        	break;
      }
	    	System.gc();
	      repaint(); 
	    }
			
	    /**
	     * Drops the references to the per-screen images so they can be collected; the background
	     * image is kept.
	     */
	    public void freeImageMem() {
	    	im_splash = null;
	    	im_menu = null;
	    	im_option = null;
	    	im_help = null;
	    	im_confirm = null;
	    	im_pause = null;
	    	im_play = null;
	    	im_result = null;
	    	im_score = null;
	    	im_about = null;
			System.gc();
	    }
		
		/**
		 * Stores the music and sound flags in nOptionData[0] and nOptionData[2], as 0 for on and
		 * -1 for off, then stops playback; any exception is ignored.
		 */
		public void freeSoundMem()	{
			try{
				if (m_bEnableMusic) 
					CuttheBird.instance.nOptionData[0] = 0;
				else
					CuttheBird.instance.nOptionData[0] = -1;
				
				if (m_bEnableSound)
					CuttheBird.instance.nOptionData[2] = 0;
				else
					CuttheBird.instance.nOptionData[2] = -1;
				snd.stopSound();
			}
			catch(Exception e){ }
		}
		
		/**
		 * Vibrates for 150 ms even when sound is disabled, unless vibration is off, and then plays
		 * the sound only if sound effects are enabled.
		 */
		public void playSound(int soundId, int loop) {
			vibration(150);
			if(m_bEnableSound) 
				snd.startSound(soundId, loop);

		}
		void stopSound() {
			snd.stopSound();
		}
		

	    /**
	     * Called from the timer thread; it flips the press-key flag and asks for a repaint.
	     */
	    public void Tick()
	    {
	        if(bShowKeyImage==true)
	            bShowKeyImage=false;
	        else
	            bShowKeyImage = true;
	    	repaint();
			System.gc();
	    }
	    
        /**
         * A nonzero nOptionData[1] turns vibration off; otherwise the display of the CuttheBird
         * instance vibrates for the given time.
         */
        public void vibration(int nMilliSeconds)
        {
            if(CuttheBird.instance.nOptionData[1]!=0)
                return;
            Display d = Display.getDisplay(CuttheBird.instance);
            d.vibrate(nMilliSeconds);
        }

}
