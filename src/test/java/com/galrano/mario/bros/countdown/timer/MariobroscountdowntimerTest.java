/*
 * Launches the app's launcher activity under Robolectric and checks the countdown timer through
 * its views: the minute and second plus and minus buttons, start/stop, clear, the checkbox, the
 * counter text and the options menu. Before each test, launch() registers media entries for the
 * three raw sounds and records every MediaPlayer the app creates, so lastPlayer can tell which
 * sound started most recently. Countdown ticks run only when a test advances the main looper with
 * idleFor.
 */
package com.galrano.mario.bros.countdown.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MariobroscountdowntimerTest {

    /**
     * Holds players in creation order; the create listener set in launch() appends to it, and
     * lastPlayer reads its last entry.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    @Before
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each sound needs media info registered before the activity builds a player for it;
        // MediaInfo(400, 0) gives a 400 ms duration and no preparation delay.
        for (int sonido : new int[] {R.raw.die, R.raw.finish, R.raw.time}) {
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + sonido);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new MediaInfo(400, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Takes the launcher activity from the package's launch intent; setup() then drives it
        // through create, start and resume.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, intent).setup();
        activity = controller.get();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private Button button(int id) {
        return activity.findViewById(id);
    }

    private void press(int id, int times) {
        for (int i = 0; i < times; i++) {
            button(id).performClick();
        }
    }

    /**
     * Fails if the newest player was not built from the given raw resource, and throws if no
     * player exists yet.
     */
    private ShadowMediaPlayer lastPlayer(int sonido) {
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(sonido, player.getSourceResId());
        return player;
    }

    /**
     * Runs main-looper tasks that fall due within the given seconds, which is how the countdown
     * advances in these tests.
     */
    private void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Argument order is plus minutes, minus minutes, plus seconds, minus seconds.
     */
    private void assertEnabled(boolean masMinutos, boolean menosMinutos, boolean masSegundos, boolean menosSegundos) {
        assertEquals(masMinutos, button(R.id.Btn_aumentaminutos).isEnabled());
        assertEquals(menosMinutos, button(R.id.Btn_disminuyeminutos).isEnabled());
        assertEquals(masSegundos, button(R.id.Btn_aumentasegundos).isEnabled());
        assertEquals(menosSegundos, button(R.id.Btn_disminuyesegundos).isEnabled());
    }

    @Test
    public void startShowsTheIdleTimer() {
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals("0000", text(R.id.Txt_contador).getText().toString());
        assertEquals("00", text(R.id.Txt_minutos).getText().toString());
        assertEquals("00", text(R.id.Txt_segundos).getText().toString());
        assertEnabled(true, false, true, false);
        assertEquals("START", button(R.id.Btn_start).getText().toString());
    }

    @Test
    public void plusAndMinusKeepTheTimeWithinZeroAndNinetyNine() {
        // Minutes stop at 99 after 100 presses; seconds go 0, 1, 2, then three minus presses
        // bottom out at 0, shown unpadded as "0".
        press(R.id.Btn_aumentaminutos, 100);
        press(R.id.Btn_aumentasegundos, 2);
        press(R.id.Btn_disminuyesegundos, 3);
        assertEquals("99", text(R.id.Txt_minutos).getText().toString());
        assertEquals("0", text(R.id.Txt_segundos).getText().toString());
        // Plus minutes is off at 99 and minus seconds is off at 0, the limits just reached.
        assertEnabled(false, true, true, false);
    }

    @Test
    public void plusSilencesAPlayingSound() {
        // Clicking the checkbox starts the die sound; pressing plus must then release that player,
        // which is the END state.
        activity.findViewById(R.id.Cb_checa).performClick();
        ShadowMediaPlayer die = lastPlayer(R.raw.die);
        assertTrue(die.isReallyPlaying());
        press(R.id.Btn_aumentasegundos, 1);
        assertEquals(State.END, die.getState());
    }

    @Test
    public void startCountsTheTotalSecondsWithoutCarry() {
        // One minute and 70 seconds give 60 + 70 = 130 on the counter, with no carry of the
        // seconds into minutes.
        press(R.id.Btn_aumentaminutos, 1);
        press(R.id.Btn_aumentasegundos, 70);
        press(R.id.Btn_start, 1);
        assertEquals("130", text(R.id.Txt_contador).getText().toString());
        ShadowMediaPlayer time = lastPlayer(R.raw.time);
        assertTrue(time.isReallyPlaying());
        // The time sound loops for the whole countdown.
        assertTrue(players.get(players.size() - 1).isLooping());
        assertEnabled(false, false, false, false);
        assertFalse(button(R.id.Btn_clean).isEnabled());
        assertEquals("STOP", button(R.id.Btn_start).getText().toString());
    }

    @Test
    public void startAtZeroDoesNothing() {
        press(R.id.Btn_start, 1);
        // Idling two seconds shows no tick was scheduled and no sound player was ever created.
        idleFor(2);
        assertTrue(players.isEmpty());
        assertEquals("0000", text(R.id.Txt_contador).getText().toString());
        assertEquals("START", button(R.id.Btn_start).getText().toString());
    }

    @Test
    public void countdownEndsOnZeroAndRestoresTheButtons() {
        // Counting from 4 seconds, the counter reads 2 after one second of idling and 0 after four
        // in all.
        press(R.id.Btn_aumentasegundos, 4);
        press(R.id.Btn_start, 1);
        ShadowMediaPlayer time = lastPlayer(R.raw.time);
        idleFor(1);
        assertEquals("2", text(R.id.Txt_contador).getText().toString());
        idleFor(3);
        assertEquals("0", text(R.id.Txt_contador).getText().toString());
        // Reaching zero releases the time sound, plays die, checks the checkbox and re-enables the
        // buttons allowed at zero.
        assertEquals(State.END, time.getState());
        assertTrue(lastPlayer(R.raw.die).isReallyPlaying());
        assertTrue(((CheckBox) activity.findViewById(R.id.Cb_checa)).isChecked());
        assertEnabled(true, false, true, true);
        assertTrue(button(R.id.Btn_clean).isEnabled());
        assertEquals("START", button(R.id.Btn_start).getText().toString());
    }

    @Test
    public void destroyingTheScreenEndsTheCountdownAndItsSound() {
        press(R.id.Btn_aumentasegundos, 2);
        press(R.id.Btn_start, 1);
        ShadowMediaPlayer time = lastPlayer(R.raw.time);
        // Tears the activity down mid-countdown; the time player must be released at once.
        controller.pause().stop().destroy();
        assertEquals(State.END, time.getState());
        idleFor(3);
        // After three more seconds only the time player exists, so no tick reached zero and played
        // die.
        assertEquals(1, players.size());
    }

    @Test
    public void stopCancelsAndRestoresTheButtonsFromTheCurrentTime() {
        // 99 minutes and 1 second give 5941 seconds; stopping after one second plays finish, and
        // three more idle seconds leave the counter at 5939, so no tick runs after stop.
        press(R.id.Btn_aumentaminutos, 99);
        press(R.id.Btn_aumentasegundos, 1);
        press(R.id.Btn_start, 1);
        ShadowMediaPlayer time = lastPlayer(R.raw.time);
        idleFor(1);
        press(R.id.Btn_start, 1);
        assertEquals(State.END, time.getState());
        assertTrue(lastPlayer(R.raw.finish).isReallyPlaying());
        idleFor(3);
        assertEquals("5939", text(R.id.Txt_contador).getText().toString());
        // Plus minutes stays off because the minute field is still 99.
        assertEnabled(false, true, true, true);
        assertTrue(button(R.id.Btn_clean).isEnabled());
        assertEquals("START", button(R.id.Btn_start).getText().toString());
    }

    @Test
    public void clearResetsTheTimer() {
        press(R.id.Btn_aumentaminutos, 99);
        press(R.id.Btn_aumentasegundos, 1);
        // Two presses start and then stop the countdown, so clear acts on a stopped timer.
        press(R.id.Btn_start, 2);
        press(R.id.Btn_clean, 1);
        assertEquals("0000", text(R.id.Txt_contador).getText().toString());
        assertEquals("00", text(R.id.Txt_minutos).getText().toString());
        assertEquals("00", text(R.id.Txt_segundos).getText().toString());
        assertEnabled(true, false, true, false);
    }

    @Test
    public void everyCheckboxChangePlaysTheDieSound() {
        CheckBox checa = activity.findViewById(R.id.Cb_checa);
        checa.performClick();
        ShadowMediaPlayer first = lastPlayer(R.raw.die);
        checa.performClick();
        // A second checkbox change releases the first die player and builds a new one, leaving two
        // in all.
        assertEquals(State.END, first.getState());
        assertTrue(lastPlayer(R.raw.die).isReallyPlaying());
        assertEquals(2, players.size());
    }

    @Test
    public void optionsMenuShowsSettings() {
        Menu menu = new RoboMenu(activity);
        // Asking for the options panel menu has the activity fill the menu, which must hold only
        // the Settings item.
        assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
        assertEquals(1, menu.size());
        assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
    }
}
