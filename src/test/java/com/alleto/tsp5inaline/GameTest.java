/*
 * Drives the whole game through Host the way a player would, with taps at fixed screen points, key
 * presses, focus changes and waits, then checks the current state, the board cells and the drawn
 * pixels. Each test starts its own Host, and stopLoop ends the game loop after it so that no loop
 * thread outlives its test. The helpers build on one another: mainMenu leaves the intro,
 * startLevel goes from the main menu into a level, and cell turns a board column and row into tap
 * coordinates under the current board width. Board cells are indexed as cells[col][row], with 1
 * for the player's stones and 2 for the computer's.
 */
package com.alleto.tsp5inaline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import common.engine.core.graphics.Sprite;

/**
 * One test a job, with MainActivity run in its host as the start runs it and driven by touches
 * where the screens draw their buttons on a 720x1280 display; then the rules of the screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameTest {

    /**
     * Host commands for the buttons of the menus at 720x1280; CORNER is the top-right button that
     * every screen draws.
     */
    static final String PLAY = "tap 360 595", ABOUT = "tap 135 685", APPS = "tap 585 685", CORNER = "tap 640 82";
    /**
     * LOGO and ABOUT_APPS are only hit on the about screen, and SIZE_11 and SIZE_15 only on the
     * level menu.
     */
    static final String LOGO = "tap 360 530", ABOUT_APPS = "tap 360 715", SIZE_11 = "tap 250 312", SIZE_15 = "tap 470 312";
    /**
     * Tap points of the five level buttons in level order, alternating between two columns and
     * stepping down by 95 pixels.
     */
    static final int[][] LEVELS = { { 230, 502 }, { 490, 597 }, { 230, 692 }, { 490, 787 }, { 230, 882 } };

    /**
     * Set anew by each test; null until the test builds it, which is why stopLoop checks it.
     */
    private Host host;

    @After
    public void stopLoop() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * Waits for the images before tapping, since GameScene only draws the progress bar until then,
     * and a tap at the centre of the screen is expected to leave the intro at once.
     */
    private void mainMenu() throws Exception {
        host = new Host();
        host.until(() -> host.game.ready);
        host.run("tap 360 640");
        assertTrue(host.game.state instanceof PlayStateAlt);
    }

    /** From the main menu; level runs from 0 to 4. */
    private void startLevel(int level) throws Exception {
        host.run(PLAY);
        host.run("tap " + LEVELS[level][0] + " " + LEVELS[level][1]);
    }

    private int boardTop() {
        // The board starts below a strip twice the height of image 17; cell and the cellAt checks
        // measure rows from here.
        return 2 * host.activity.gameView.images[17].getHeight();
    }

    private String cell(int col, int row) {
        // With the small board, width 11 gives a cell of about 65.45 pixels, so cell(2, 3) is "163
        // top+229", the centre of that cell.
        float size = 720f / host.game.search.width;
        return (int) ((col + 0.5f) * size) + " " + (int) (boardTop() + (row + 0.5f) * size);
    }

    /**
     * Counts one player's stones over every column of the board.
     */
    private static int stones(Board board, int player) {
        int count = 0;
        for (int[] column : board.cells) {
            for (int cell : column) {
                if (cell == player) count++;
            }
        }
        return count;
    }

    @Test
    public void startLoadsTheImageSetAndShowsTheIntro() throws Exception {
        host = new Host();
        host.until(() -> host.game.ready);
        assertTrue(host.game.state instanceof IntroState);
        assertSame(ScreenConfig.highImageIds, ScreenConfig.imageIds);
        for (Sprite image : host.activity.gameView.images) {
            assertNotNull(image);
        }
        assertEquals(720, host.activity.gameView.images[1].getWidth());
        // Lets at least one frame be drawn before its pixel is read.
        host.run("wait 100");
        assertEquals(0xff4aa3ce, host.pixel(10, 300));
    }

    @Test
    public void introGivesWayToTheMainMenuAfterFourSeconds() throws Exception {
        host = new Host();
        host.until(() -> host.game.ready);
        long ready = System.currentTimeMillis();
        host.until(() -> host.game.state instanceof PlayStateAlt);
        // The intro's clock starts with its first update, which can come a little before the test
        // sees ready, so the four seconds are checked with 100 ms to spare.
        assertTrue(System.currentTimeMillis() - ready >= 3900);
    }

    @Test
    public void mainMenuTurnsTheSoundOffAndOnAndOpensTheLevelMenu() throws Exception {
        mainMenu();
        // The corner icon is read before and after each toggle, so the drawn icon must follow
        // audioOn both ways.
        int soundOn = host.pixel(640, 82);
        host.run(CORNER);
        assertFalse(host.game.audioOn);
        assertNotEquals(soundOn, host.pixel(640, 82));
        host.run(CORNER);
        assertTrue(host.game.audioOn);
        assertEquals(soundOn, host.pixel(640, 82));
        host.run(PLAY);
        assertTrue(host.game.state instanceof LevelMenuState);
    }

    @Test
    public void aboutScreenOpensTheWebsiteAndTheDialogAndBackLeavesIt() throws Exception {
        mainMenu();
        host.run(ABOUT);
        // Host's report ends with the data of any activity started by the command, here the page
        // the logo opens.
        assertTrue(host.run(LOGO).endsWith("; opened http://www.games-studio.example"));
        assertTrue(host.run(ABOUT_APPS).endsWith("; dialog \"Our games\""));
        // The dialog is closed before back, so the back key reaches the about screen and not the
        // dialog.
        host.run("dialog no");
        GameState about = host.game.state;
        host.run("back");
        // Back on the about screen makes a new main menu state without closing the activity.
        assertNotSame(about, host.game.state);
        assertFalse(host.activity.isFinishing());
        host.run(PLAY);
        assertTrue(host.game.state instanceof LevelMenuState);
    }

    @Test
    public void ourGamesDialogOpensTheStoreOrCloses() throws Exception {
        mainMenu();
        assertTrue(host.run(APPS).endsWith("; dialog \"Our games\""));
        assertTrue(host.run("dialog ok").endsWith("; opened market://details?id=com.alleto.tsp5inaline"));
        host.run(APPS);
        // The negative button closes the dialog and leaves the main menu as it was.
        assertTrue(host.run("dialog no").endsWith("PlayStateAlt"));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void levelMenuKeepsTheBoardSizeAcrossARestart() throws Exception {
        mainMenu();
        host.run(PLAY);
        host.run(SIZE_15);
        assertFalse(host.game.smallBoard);
        host.run(SIZE_11);
        assertTrue(host.game.smallBoard);
        host.run(SIZE_15);
        // Stops the loop and destroys the activity, then mainMenu builds a new one, so the board
        // size can only come back from the saved settings.
        host.stop();
        host.controller.pause().stop().destroy();
        mainMenu();
        host.run(PLAY);
        assertFalse(host.game.smallBoard);
        host.run("tap " + LEVELS[0][0] + " " + LEVELS[0][1]);
        // Size 15 picked before the restart gives a 15-wide board in the level started after it.
        assertEquals(15, host.game.search.width);
    }

    @Test
    public void playersStoneLandsAfterThePauseAndTheComputerAnswers() throws Exception {
        mainMenu();
        startLevel(0);
        assertTrue(host.game.state instanceof PlayState);
        Board board = host.game.search.board;
        long tapped = System.currentTimeMillis();
        host.run("tap " + cell(2, 3));
        // The stone is not placed on the tap itself but only after a pause, which must last at
        // least 1.5 seconds.
        assertEquals(0, board.cells[2][3]);
        host.until(() -> board.cells[2][3] == 1);
        assertTrue(System.currentTimeMillis() - tapped >= 1500);
        assertTrue(host.game.state instanceof ReadyState);
        host.until(() -> host.game.state instanceof PlayState);
        // After ReadyState the computer has answered with exactly one stone.
        assertEquals(1, stones(board, 2));
    }

    @Test
    public void aGameEndsInAWinOrALoss() throws Exception {
        mainMenu();
        startLevel(0);
        // Four player stones in columns 1 to 4 of row 0, so the tap at column 5 completes five in
        // a row.
        for (int i = 1; i < 5; i++) {
            host.game.search.board.cells[i][0] = 1;
        }
        host.run("tap " + cell(5, 0));
        host.until(() -> host.game.state instanceof WinState);
        assertEquals(1, host.game.search.firstPlayerWin);
        // A tap away from the corner button starts over in the level menu.
        host.run("tap 360 1000");
        assertTrue(host.game.state instanceof LevelMenuState);

        host.run("tap " + LEVELS[0][0] + " " + LEVELS[0][1]);
        // Four computer stones in row 10, columns 1 to 4; the tap at (10, 0) is far from them, and
        // the computer is expected to complete the line and win.
        for (int i = 1; i < 5; i++) {
            host.game.search.board.cells[i][10] = 2;
        }
        host.run("tap " + cell(10, 0));
        host.until(() -> host.game.state instanceof WinState);
        assertEquals(1, host.game.search.secondPlayerWin);
        assertEquals(0, host.game.search.firstPlayerWin);
        // The corner button on the end screen goes to the main menu instead.
        host.run(CORNER);
        assertTrue(host.game.state instanceof PlayStateAlt);
    }

    @Test
    public void backKeyReturnsToTheMainMenuOrClosesTheActivity() throws Exception {
        host = new Host();
        host.until(() -> host.game.ready);
        // On the intro the base onBack declines the key, so the activity finishes and its loop
        // stops.
        assertTrue(host.run("back").endsWith("IntroState; loop stopped; activity finishing"));
        // Destroys the finished activity before mainMenu builds a fresh one.
        host.controller.pause().stop().destroy();

        mainMenu();
        host.run(PLAY);
        // From the level menu, a level, the pause after a tap and the end screen, back always
        // lands on the main menu.
        assertTrue(host.run("back").endsWith("PlayStateAlt"));
        startLevel(0);
        assertTrue(host.run("back").endsWith("PlayStateAlt"));
        startLevel(0);
        host.run("tap " + cell(0, 0));
        host.until(() -> host.game.state instanceof ReadyState);
        assertTrue(host.run("back").endsWith("PlayStateAlt"));
        startLevel(0);
        for (int i = 1; i < 5; i++) {
            host.game.search.board.cells[i][0] = 1;
        }
        host.run("tap " + cell(5, 0));
        host.until(() -> host.game.state instanceof WinState);
        assertTrue(host.run("back").endsWith("PlayStateAlt"));
        // A second back, on the main menu itself, is declined and closes the activity.
        assertTrue(host.run("back").endsWith("PlayStateAlt; loop stopped; activity finishing"));
    }

    @Test
    public void volumeKeysChangeTheMusicVolume() throws Exception {
        mainMenu();
        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Host set the music volume half way, so one step up and one step down both have room and
        // return to the start.
        host.run("volume up");
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.run("volume down");
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void focusAndSurfaceStopTheLoopAndFocusBackFinishesALoadOrResumesWithoutReloading() throws Exception {
        host = new Host();
        // Focus is lost and regained before the images are ready; loading must still finish
        // afterwards.
        host.run("focus off");
        host.run("focus on");
        host.until(() -> host.game.ready);
        host.run("tap 360 640");
        Sprite[] images = host.activity.gameView.images;
        for (Sprite image : images) {
            assertNotNull(image);
        }
        GameState menu = host.game.state;
        assertTrue(host.run("focus off").endsWith("loop stopped"));
        assertTrue(host.run("focus on").endsWith("loop running"));
        // Regaining focus resumes with the same image array and state, without loading again.
        assertSame(images, host.activity.gameView.images);
        assertSame(menu, host.game.state);
        host.run(PLAY);
        assertTrue(host.game.state instanceof LevelMenuState);
        GameThread loop = host.activity.gameView.thread;
        host.stop();
        // Destroying the surface must end the loop thread itself, not only mark it stopped.
        assertFalse(loop.isAlive());
    }

    @Test
    public void screenConfigPicksTheImageSetAndNarrowLayoutForTheDisplay() {
        // Four displays from low to extra-high density; only the smallest one gets the narrow
        // layout.
        String[] displays = { "w320dp-h427dp-ldpi", "w320dp-h480dp-mdpi", "w360dp-h640dp-xhdpi", "w360dp-h640dp-xxhdpi" };
        int[][] sets = { ScreenConfig.lowImageIds, ScreenConfig.mediumImageIds, ScreenConfig.highImageIds, ScreenConfig.xHighImageIds };
        boolean[] narrow = { true, false, false, false };
        for (int i = 0; i < displays.length; i++) {
            RuntimeEnvironment.setQualifiers(displays[i]);
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // The display name is the assertion message, so a failure names the display it failed
            // on.
            assertSame(displays[i], sets[i], ScreenConfig.imageIds);
            assertEquals(displays[i], narrow[i], ScreenConfig.narrow);
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void pauseAndResumeKeepTheGameAndDestroyReleasesTheSound() throws Exception {
        mainMenu();
        host.controller.pause().resume();
        host.run(PLAY);
        // Back from the level menu plays exactly one tone.
        int tones = ShadowToneGenerator.getPlayedTones().size();
        host.run("back");
        assertEquals(tones + 1, ShadowToneGenerator.getPlayedTones().size());
        host.stop();
        host.controller.pause().stop().destroy();
        // After the activity is destroyed the sound is released, so playing adds no tone.
        host.game.sound.playBack();
        assertEquals(tones + 1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void cellAtMapsTheBoardAndResetMarksTheListedCells() throws Exception {
        mainMenu();
        startLevel(0);
        BoardRenderer renderer = host.game.renderer;
        int top = boardTop();
        // The board's top-left pixel maps to cell (0, 0), checked as a sum of zero.
        Point corner = renderer.cellAt(0, top);
        assertEquals(0, corner.col + corner.row);
        // The last pixel inside the 720-wide board is in cell (10, 10) of the 11-wide board.
        Point last = renderer.cellAt(719, top + 719);
        assertEquals(10, last.col);
        assertEquals(10, last.row);
        // One pixel above the board, the row just below it and x 720 all fall outside, so cellAt
        // gives null.
        assertNull(renderer.cellAt(360, top - 1));
        assertNull(renderer.cellAt(360, top + 720));
        assertNull(renderer.cellAt(720, top));

        ArrayList<Point> listed = new ArrayList<Point>();
        listed.add(new Point(2, 3));
        // Marks only the listed cell (2, 3), so its centre must take the dot colour and its
        // neighbour (3, 3) must not.
        renderer.reset(host.game.search.board, listed, null, false);
        host.run("wait 100");
        String[] marked = cell(2, 3).split(" ");
        String[] plain = cell(3, 3).split(" ");
        int dot = 0xff00963c;
        assertEquals(dot, host.pixel(Integer.parseInt(marked[0]), Integer.parseInt(marked[1])));
        assertNotEquals(dot, host.pixel(Integer.parseInt(plain[0]), Integer.parseInt(plain[1])));
    }

    @Test
    public void occupiedCellPlacesNothingAndATapOrDragCancelsAPendingStone() throws Exception {
        mainMenu();
        startLevel(0);
        Board board = host.game.search.board;
        // A computer stone on (5, 5) makes that cell occupied, so tapping it must place nothing
        // even after the pause.
        board.cells[5][5] = 2;
        host.run("tap " + cell(5, 5));
        host.run("wait 1700");
        assertTrue(host.game.state instanceof PlayState);
        host.run("tap " + cell(3, 3));
        // A tap outside the board while a stone waits cancels it, and a drag that ends outside the
        // board does the same.
        host.run("tap 360 1200");
        host.run("tap " + cell(4, 4));
        host.run("drag " + cell(6, 6) + " 360 1200");
        host.run("wait 1700");
        assertTrue(host.game.state instanceof PlayState);
        // With both cancelled, no player stone is on the board after the pause.
        assertEquals(0, stones(board, 1));
    }

    @Test
    public void levelMenuHitAreasRunLevelsThenSizesThenTheCornerAndTheFlagSaysWhoStarts() throws Exception {
        mainMenu();
        host.run(PLAY);
        GameScene scene = host.game.play;
        for (int i = 0; i < 5; i++) {
            assertEquals(i, scene.hitTest(LEVELS[i][0], LEVELS[i][1]));
        }
        // Hit areas are numbered in drawing order: the five levels, then the two sizes, then the
        // corner button, which backIndex gives as the last.
        assertEquals(5, scene.hitTest(250, 312));
        assertEquals(6, scene.hitTest(470, 312));
        assertEquals(7, scene.hitTest(640, 82));
        assertEquals(7, host.game.state.backIndex());
        // A point outside every area gives -1 and the tap leaves the level menu as it is.
        assertEquals(-1, scene.hitTest(10, 1200));
        assertTrue(host.run("tap 10 1200").endsWith("LevelMenuState"));
        GameScene fresh = new GameScene(host.game);
        // With no areas drawn, hitTest gives -1 and lastHitArea gives -2, so a miss can never
        // match the back index.
        assertNotEquals(fresh.hitTest(0, 0), fresh.lastHitArea());

        host.run("tap " + LEVELS[1][0] + " " + LEVELS[1][1]);
        assertEquals(1, host.game.level);
        assertTrue(host.game.state instanceof ReadyState);
        host.until(() -> host.game.state instanceof PlayState);
        // At level 1 the computer moves first, into the centre cell (5, 5) of the 11-wide board.
        assertEquals(2, host.game.search.board.cells[5][5]);
    }
}
