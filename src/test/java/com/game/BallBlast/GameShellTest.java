/*
 * Runs the app under Robolectric from its entry points, as the user or the game would, with a
 * local ConfigServer serving the config text. setUp resets the static state that outlives a test
 * and starts a server serving "{}"; serve swaps in another, and tearDown stops the current one.
 * Tests that need network replies wait with until, which runs the main looper while real worker
 * threads fetch, then check UnityPlayer.sentMessages, Helper.adResult and the report codes the
 * server received.
 */
package com.game.BallBlast;

import static com.tellazo.ads.TestSupport.idle;
import static com.tellazo.ads.TestSupport.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gs.mi.AdCallback;
import com.android.mi.MiAdManager;
import com.android.mi.StartActivity;
import com.game.privacy.PrivacyDialog;
import com.game.privacy.PrivacyManager;
import com.math.test.Helper;
import com.online.callback.StartTimeCallbacks;
import com.tellazo.ads.AdPopupController;
import com.tellazo.ads.ActivityLifecycleTracker;
import com.tellazo.ads.OnlineDateGate;
import com.tellazo.ads.TestSupport;
import com.tellazo.ads.ViewIds;
import com.unity3d.player.UnityPlayer;

import configserver.ConfigServer;
import standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game shell, each part run from its start as the user or the game would. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

    /**
     * Config bodies: REWARD is served by the two reward-video success tests, TEMPLATE by the
     * interstitial and splash tests.
     */
    private static final String REWARD = "{\"\": \"123.4\"}";
    private static final String TEMPLATE = "{\"\": \"123.8\"}";

    /**
     * Replaced by each serve call; tearDown stops only the current one.
     */
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        // Statics outlive a test; each test starts like a fresh app (its GameApp has already run)
        UnityPlayer.sentMessages.clear();
        // Helper's statics record the reward outcome and the initialised application; null means
        // not yet seen.
        Helper.adResult = null;
        Helper.initializedApp = null;
        UnitySplashSDK.mInstance = null;
        TestSupport.resetGates();
        // Restores the default start-time gate, which onlineDateGateControlsConfigRequests swaps
        // out.
        StartActivity.onlineStartTimeCallback = StartTimeCallbacks.onlineStartTimeCallback;
        ActivityLifecycleTracker.instance = null;
        // init is guarded by this flag, so it is cleared before init registers again with
        // MiAdManager's activity callback.
        AdPopupController.initialized = false;
        AdPopupController.init(RuntimeEnvironment.getApplication(), MiAdManager.getInstance().activityCallback);
        StandIn.showMillis = 200L;
        // Every test starts with a running server, so tearDown always has one to stop.
        serve("{}");
    }

    @After
    public void tearDown() {
        server.stop();
        StandIn.showMillis = 2000L;
    }

    // The launcher's privacy dialog; agreeing runs the deferred init and opens the game
    @Test
    public void launcherAgreementRunsInitAndStartsGame() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checks that the manifest's launcher entry resolves to StartActivity.
        assertEquals(StartActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name);
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // Nothing is initialised before the user agrees.
        assertNull(Helper.initializedApp);

        dialog.findViewById(ViewIds.btn_enter).performClick();

        // Agreeing runs the deferred init with the application itself.
        assertSame(RuntimeEnvironment.getApplication(), Helper.initializedApp);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        // The launcher finishes once it has started the game.
        assertTrue(start.isFinishing());
    }

    // Leaving the launcher without agreeing runs no init and opens nothing
    @Test
    public void leavingLauncherWithoutAgreeingRunsNothing() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        start.get().onBackPressed();
        start.get().finish();
        // Back and finish without agreeing, then the rest of the lifecycle, must not start init or
        // the game.
        start.pause().stop().destroy();

        assertNull(Helper.initializedApp);
        assertNull(shadowOf(start.get()).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // The player is the content, the launch overlay and splash detection run, events reach the player
    @Test
    public void gameScreenForwardsToUnityPlayer() throws Exception {
        // Clears the BackgroundMusic singleton so the activity creates a fresh one for hasBgm to
        // read.
        Field music = BackgroundMusic.class.getDeclaredField("backgroundMusic");
        music.setAccessible(true);
        music.set(null, null);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        UnityPlayer player = game.mUnityPlayer;
        assertSame(player, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(player, UnitySplashSDK.getInstance().mUnityPlayer);
        assertTrue(hasBgm());
        // 3.1 s of looper time runs past the launch overlay's end; by then mHasBGM is false and
        // bgView is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertFalse("splash end played the music (the hidden asset is absent)", hasBgm());
        assertNull(UnitySplashSDK.getInstance().bgView);

        controller.pause();
        // Pause, resume, window focus, input events and destroy must each reach the player.
        assertTrue(player.paused);
        controller.resume();
        assertFalse(player.paused);
        controller.windowFocusChanged(true);
        assertTrue(player.windowFocused);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        game.dispatchKeyEvent(key);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        game.onTouchEvent(touch);
        assertTrue(player.injectedEvents.contains(key) && player.injectedEvents.contains(touch));
        controller.pause().stop().destroy();
        assertTrue(player.destroyed);
    }

    // Music stopped by the game stays stopped when the screen resumes, and rewinding plays it again
    @Test
    public void stoppedMusicStaysStoppedOnResume() throws Exception {
        // Registers a 1000 ms media entry with no preparation delay so prepare succeeds under
        // Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("bgm"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("bgm");
        player.prepare();
        // ASSERT makes any call that is invalid for the player's current state fail the test.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        BackgroundMusic music = BackgroundMusic.getInstance(RuntimeEnvironment.getApplication());
        Field field = BackgroundMusic.class.getDeclaredField("mBackgroundMediaPlayer");
        field.setAccessible(true);
        // Puts the prepared player into the singleton in place of the one it would build.
        field.set(music, player);
        music.playBackgroundMusic(null, true);
        music.stopBackgroundMusic();
        music.resumeBackgroundMusic();
        assertFalse(music.isBackgroundMusicPlaying());
        music.rewindBackgroundMusic();
        assertTrue(music.isBackgroundMusicPlaying());
        music.end();
    }

    // A reward video on the game's request rewards once and tells the game once
    @Test
    public void rewardVideoOnGameRequestRewards() throws Exception {
        serve(REWARD);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.ShowRewardAd();
        // Waits until the server has received a report with code 2.
        until(() -> reported(2) > 0);

        assertEquals(Boolean.TRUE, Helper.adResult);
        // One message, so the game is told once about the reward.
        assertEquals(1, UnityPlayer.sentMessages.size());
        // The player must not be left paused after the ad.
        assertFalse(game.mUnityPlayer.paused);
    }

    // No usable source ("{}") or no answer: onFailed, the game is told once
    @Test
    public void rewardVideoWithoutSourceFails() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Covers a reply with no usable source and an empty reply.
        for (String config : new String[]{"{}", ""}) {
            serve(config);
            Helper.adResult = null;
            UnityPlayer.sentMessages.clear();
            game.ShowRewardAd();
            until(() -> Helper.adResult != null);
            // Extra looper time lets any late second callback arrive before the messages are
            // counted.
            idle(500);
            assertEquals(config, Boolean.FALSE, Helper.adResult);
            assertEquals(config, 1, UnityPlayer.sentMessages.size());
        }
    }

    // An interstitial on the game's request is put over the game activity
    @Test
    public void interstitialOnGameRequestShowsOverGame() throws Exception {
        serve(TEMPLATE);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Lets startup requests and ads settle so the baselines below count only what
        // showInterstitial adds.
        idle(1000);
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        int before = texts(decor, "Ad").size();
        int shownReports = reported(1);

        game.showInterstitial();
        // Needs both a new "Ad" text in the window and a new code-1 report at the server.
        until(() -> texts(decor, "Ad").size() > before && reported(1) > shownReports);
        for (TextView ad : texts(decor, "Ad")) {
            assertTrue(ad.isShown());
        }
    }

    // The splash ad is put into the game screen's content when the game opens from the launcher
    // (in Android's order: the launcher paused, the game created and resumed, the launcher stopped)
    @Test
    public void splashAdShownInContentWhenGameOpensFromLauncher() throws Exception {
        serve(TEMPLATE);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_enter).performClick();
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        // Pause, create the game, then stop, in the order the platform uses for this switch.
        start.pause();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        start.stop();
        ViewGroup content = game.findViewById(android.R.id.content);
        // Waits for an "Ad" text in the game's content and a code-1 report.
        until(() -> !texts(content, "Ad").isEmpty() && reported(1) > 0);
        assertTrue(texts(content, "Ad").get(0).isShown());
    }

    // AD_QuitGame and the back key end the game activity
    @Test
    public void quitAndBackKeyFinishGame() {
        GameActivity quit = Robolectric.buildActivity(GameActivity.class).setup().get();
        quit.AD_QuitGame();
        assertTrue(quit.isFinishing());
        GameActivity back = Robolectric.buildActivity(GameActivity.class).setup().get();
        // A back key-down alone finishes the game.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
    }

    // The privacy entry is over the game; a click shows the privacy dialog, whose button only closes it
    @Test
    public void floatingPrivacyEntryOpensPrivacyDialog() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        View entry = PrivacyManager.getInstance().floatView;
        ViewGroup content = game.findViewById(android.R.id.content);
        assertSame(content, entry.getParent());
        // The entry sits above the player in the content's drawing order and is visible.
        assertTrue(content.indexOfChild(entry) > content.indexOfChild(game.mUnityPlayer) && entry.isShown());

        entry.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        dialog.findViewById(ViewIds.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        // The privacy dialog's button closes only the dialog: the game keeps running and nothing
        // new starts.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    // MiAdManager's reward mapping: 6 -> onSuccess, 8 -> onFailed, every other code nothing
    @Test
    @Config(shadows = CapturingPopup.class)
    public void rewardResultMapping() {
        // counts[0] counts onSuccess calls and counts[1] onFailed calls.
        int[] counts = new int[2];
        // The shadow captures the callback instead of showing an ad, so result codes can be fed to
        // it directly.
        MiAdManager.getInstance().displayRewardVideoAd(Robolectric.buildActivity(Activity.class).setup().get(), counter(counts));
        // Each code other than 6 and 8 must leave both counts at zero.
        for (int code : new int[]{1, 2, 3, 4, 5, 7}) {
            CapturingPopup.reward.result(code);
        }
        assertArrayEquals(new int[]{0, 0}, counts);
        CapturingPopup.reward.result(6);
        assertArrayEquals(new int[]{1, 0}, counts);
        CapturingPopup.reward.result(8);
        assertArrayEquals(new int[]{1, 1}, counts);
    }

    // A second reward within 10 s of a running one gets 3 then 8 (onFailed) and leaves the first to finish
    @Test
    public void rewardRefusedWhileOneIsRunning() throws Exception {
        serve(REWARD);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        int[] counts = new int[2];
        MiAdManager.getInstance().displayRewardVideoAd(game, counter(counts));
        MiAdManager.getInstance().displayRewardVideoAd(game, counter(counts));
        // The second request, made while the first is running, fails at once: no success and one
        // failure.
        assertArrayEquals(new int[]{0, 1}, counts);
        until(() -> reported(2) > 0);
        idle(500);
        // The first request still ends in a success after the second was refused.
        assertArrayEquals(new int[]{1, 1}, counts);

        TestSupport.Codes recorder = new TestSupport.Codes();
        List<Integer> codes = recorder.codes;
        // Sets the last show time to now; the request 9,999 ms later is still inside the 10 s
        // window and receives 3 then 8.
        AdPopupController.lastShowTime = SystemClock.elapsedRealtime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_999));
        AdPopupController.showRewardVideoAd(game, recorder, "", -1L);
        assertEquals(List.of(3, 8), codes);
        codes.clear();
        // 2 ms more makes 10,001 ms, so the next request is accepted: no codes yet, and
        // lastShowTime moves to the current time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        AdPopupController.showRewardVideoAd(game, recorder, "", -1L);
        assertTrue(codes.isEmpty());
        assertEquals(SystemClock.elapsedRealtime(), AdPopupController.lastShowTime);
    }

    // The online date gate reads the wall clock (not settable here): open after 2025-08-22; closed, init asks nothing
    @Test
    public void onlineDateGateControlsConfigRequests() throws Exception {
        assertSame(OnlineDateGate.instance, StartActivity.onlineStartTimeCallback);
        // The gate's answer must match the wall clock compared with this fixed millisecond
        // threshold.
        assertEquals(System.currentTimeMillis() > 1755792000000L, OnlineDateGate.instance.canOnline());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A gate that always says no: init must send no request to the server.
        StartActivity.onlineStartTimeCallback = () -> false;
        MiAdManager.getInstance().init(activity, 80, 75);
        idle(1000);
        assertTrue(server.getRequests().isEmpty());

        StartActivity.onlineStartTimeCallback = OnlineDateGate.instance;
        MiAdManager.getInstance().init(activity, 80, 75);
        // With the real gate back, init must reach the server with at least two requests.
        until(() -> server.getRequests().size() >= 2);
    }

    /** Takes the reward request's callback instead of showing an ad. */
    @Implements(AdPopupController.class)
    public static class CapturingPopup {
        /**
         * Static, so the test reads the callback that the most recent showRewardVideoAd call
         * stored.
         */
        static AdCallback reward;

        @Implementation
        protected static void showRewardVideoAd(Activity activity, AdCallback callback, String itemTag, long timeoutMs) {
            reward = callback;
        }
    }

    /**
     * Each call to a returned callback adds one to the shared counts array.
     */
    private static MiAdCallback counter(int[] counts) {
        return new MiAdCallback() {
            @Override
            public void onSuccess() {
                counts[0]++;
            }

            @Override
            public void onFailed() {
                counts[1]++;
            }
        };
    }

    /**
     * Hands the current server to TestSupport.serve and keeps the server it returns.
     */
    private void serve(String config) throws Exception {
        server = TestSupport.serve(server, config);
    }

    /**
     * Number of reports with this code that the current server has received, counted by
     * TestSupport.
     */
    private int reported(int code) {
        return TestSupport.reported(server, code);
    }

    private static boolean hasBgm() throws Exception {
        Field instance = BackgroundMusic.class.getDeclaredField("backgroundMusic");
        instance.setAccessible(true);
        Field hasBgm = BackgroundMusic.class.getDeclaredField("mHasBGM");
        hasBgm.setAccessible(true);
        // Reads the private mHasBGM flag on the current BackgroundMusic singleton through
        // reflection.
        return hasBgm.getBoolean(instance.get(null));
    }

    /** Runs the main looper until the condition holds; worker threads (HTTP) are real. */
    private static void until(BooleanSupplier condition) {
        // Gives up after 8000 ms and fails with "timed out".
        assertTrue("timed out", TestSupport.until(condition, 8000));
    }
}
