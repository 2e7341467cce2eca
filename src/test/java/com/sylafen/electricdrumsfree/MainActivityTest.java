/*
 * Builds a fresh MainActivity before each test and drives it as a user would, idling the main
 * looper after each action so posted work runs before the checks. Results are read from views,
 * toasts, dialogs, the latest pop-up window, logs and a shadow of the activity's SoundPool.
 * Helpers turn a pad number into its view and its centre point, open the settings pop-up and pick
 * an item by its child index. Private fields are read by reflection, so renaming them breaks these
 * tests.
 */
package com.sylafen.electricdrumsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What MainActivity does, driven as a user does it: touches, button clicks, menu and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so its views are laid out
		// before the first touch.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	private static void idle() {
		// Runs the main looper's queued tasks; without this, posted work would not yet have
		// happened when an assertion runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void restart() {
		// Only the activity instance is torn down here, so anything it saved survives into the new
		// one that start builds.
		controller.pause().stop().destroy();
		start();
	}

	private TextView pad(int buttonNo) {
		// Pad views are found by the resource name lbl1 to lbl20, so the layout must keep those
		// ids.
		return activity.findViewById(activity.getResources().getIdentifier("lbl" + buttonNo, "id", activity.getPackageName()));
	}

	private int visiblePads() {
		int count = 0;
		for (int i = 1; i <= 20; i++) if (pad(i).getVisibility() == View.VISIBLE) count++;
		return count;
	}

	/** Fingers on the given pads, in MainLayout's coordinates, as one event with this action. */
	private void touch(int action, int... buttonNos) {
		int[] ids = new int[buttonNos.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[buttonNos.length];
		for (int i = 0; i < buttonNos.length; i++) {
			TextView pad = pad(buttonNos[i]);
			ids[i] = i;
			coords[i] = new MotionEvent.PointerCoords();
			// The x value uses only the pad's left within its row, while y adds the row's top,
			// because pads sit inside rows within MainLayout.
			coords[i].x = pad.getLeft() + pad.getWidth() / 2f;
			coords[i].y = ((View) pad.getParent()).getTop() + pad.getTop() + pad.getHeight() / 2f;
		}
		// Each pad becomes its own pointer, with ids 0 upward, so a POINTER_DOWN carrying index 1
		// marks the second finger as the new one.
		activity.findViewById(R.id.MainLayout).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, action, buttonNos.length, ids, coords, 0, 1, 1, 0, 0, 0, 0));
		idle();
	}

	private ShadowSoundPool pool() {
		return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "mSoundPool"));
	}

	private int background(View view) {
		// getCreatedFromResId gives the drawable resource the background came from, so it can be
		// compared with R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private AlertDialog menu(int pos) {
		click(R.id.btnsetting);
		// Items are the pop-up content's children in the order they were added, so pos is the menu
		// item's index.
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		items.getChildAt(pos).performClick();
		idle();
		// This is just the latest dialog, which may be an older one if the pick opens none.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private void loadPreset(int slot) {
		AlertDialog dialog = menu(1);
		// Selects the list entry at index slot before OK is pressed.
		shadowOf(dialog).clickOnItem(slot);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private void savePreset(String name, int slot) {
		AlertDialog dialog = menu(2);
		((EditText) dialog.findViewById(R.id.txtSName)).setText(name);
		((Spinner) dialog.findViewById(R.id.cmbSSlot)).setSelection(slot);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void startShowsTheStandardKitOnItsColours() {
		// The standard kit shows 18 pads, and slots 19 and 20 are hidden.
		assertEquals(18, visiblePads());
		assertEquals("01 Cymbal1", pad(1).getText().toString());
		assertEquals("18 Kick3", pad(18).getText().toString());
		assertEquals(View.GONE, pad(19).getVisibility());
		assertEquals(R.drawable.pad_orange, background(pad(1)));
		assertEquals(R.drawable.pad_black, background(pad(18)));
		// The ad area holds a single child, the banner.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adLayout)).getChildCount());
	}

	@Test
	public void touchesPlayThePadsWithTheirPanAndVolume() {
		touch(MotionEvent.ACTION_DOWN, 1);
		List<ShadowSoundPool.Playback> played = pool().getResourcePlaybacks(R.raw.cymbal1);
		assertEquals(1, played.size());
		// Cymbal1 has pan 19 and volume 100: the right channel drops to 38%.
		assertEquals(1.0f, played.get(0).leftVolume, 0.001f);
		// These expectations fit a full left channel and a right channel of pan × 2 / 100: pan 19
		// gives 0.38, and pan 42 gives 0.84.
		assertEquals(0.38f, played.get(0).rightVolume, 0.001f);

		// The pointer index shifted into the action marks pad 6 as the finger going down while pad
		// 1 is held.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1, 6);
		// The count for pad 1 stays at one, so only the finger newly down plays.
		assertEquals(1, pool().getResourcePlaybacks(R.raw.cymbal1).size());
		// Tom2 has pan 42 and volume 100.
		assertEquals(0.84f, pool().getResourcePlaybacks(R.raw.tom2).get(0).rightVolume, 0.001f);
	}

	@Test
	public void editButtonSwitchesBetweenEditAndPlayMode() {
		click(R.id.btnedit);
		assertEquals("Edit Mode On", toast());
		assertEquals(R.drawable.iconplay, background(activity.findViewById(R.id.btnedit)));
		// In edit mode the pads carry an animation, and returning to play mode clears it.
		assertNotNull(pad(1).getAnimation());

		click(R.id.btnedit);
		assertEquals("Play Mode On", toast());
		assertEquals(R.drawable.iconedit, background(activity.findViewById(R.id.btnedit)));
		assertNull(pad(1).getAnimation());
	}

	@Test
	public void editModeTouchOpensThePadEditorWhosePreviewAndApplyWork() {
		click(R.id.btnedit);
		touch(MotionEvent.ACTION_DOWN, 2);
		// The latest dialog still reads Edit Pad 2 afterwards, so the added finger on pad 6 opens
		// no second editor over it.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Edit Pad 2", shadowOf(dialog).getTitle().toString());
		assertEquals("Volume: 100%", ((TextView) dialog.findViewById(R.id.lblDSVol)).getText().toString());
		assertEquals("Pan: L20", ((TextView) dialog.findViewById(R.id.lblDSPan)).getText().toString());
		((SeekBar) dialog.findViewById(R.id.seekDSPan)).setProgress(80);
		// The label follows the seek bar at once: progress 80 reads R60.
		assertEquals("Pan: R60", ((TextView) dialog.findViewById(R.id.lblDSPan)).getText().toString());

		((Spinner) dialog.findViewById(R.id.cmbDSSound)).setSelection(8);
		((Spinner) dialog.findViewById(R.id.cmbDSColour)).setSelection(0);
		View preview = dialog.findViewById(R.id.btnDSPreview);
		// The preview fires on a touch down at (1, 0), not on a click.
		preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(pool().wasResourcePlayed(R.raw.kick1));

		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("02 Kick1", pad(2).getText().toString());
		// Sound index 8 gives Kick1, and colour index 0 gives the black pad.
		assertEquals(R.drawable.pad_black, background(pad(2)));
	}

	@Test
	public void menuPickLeavesEditModeAndOpensItsDialog() {
		click(R.id.btnedit);
		AlertDialog dialog = menu(0);
		assertEquals("Drum Setup", shadowOf(dialog).getTitle().toString());
		// Picking a menu item turns edit mode off: the edit icon is back and the animation is
		// gone.
		assertEquals(R.drawable.iconedit, background(activity.findViewById(R.id.btnedit)));
		assertNull(pad(1).getAnimation());
	}

	@Test
	public void drumSetupRebuildsTheGridAndLoadsTheReverbSamples() {
		AlertDialog dialog = menu(0);
		((Spinner) dialog.findViewById(R.id.cmbPSPads)).setSelection(20 - 9);
		((Spinner) dialog.findViewById(R.id.cmbPSEffect)).setSelection(1);
		// Pad counts are listed from 20 down, so index 20 − 9 = 11 picks 9 pads.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(9, visiblePads());
		// With 9 pads, slot 4 is hidden and slot 5 shows pad 04, the same skipped slots
		// DrumConfigTest checks.
		assertEquals(View.GONE, pad(4).getVisibility());
		assertEquals("04 Triangle", pad(5).getText().toString());
		touch(MotionEvent.ACTION_DOWN, 1);
		// Effect index 1 switches the kit to the reverb samples, so pad 1 plays rcymbal1.
		assertTrue(pool().wasResourcePlayed(R.raw.rcymbal1));
	}

	@Test
	public void loadPresetReplacesTheKitUnlessTheSlotIsEmpty() {
		loadPreset(2);
		assertEquals("Loading Big Verb", toast());
		assertEquals(12, visiblePads());
		assertEquals("01 Tom1", pad(1).getText().toString());

		// Slot 5 holds no preset, so only a toast appears and the 12-pad kit stays.
		loadPreset(5);
		assertEquals("Empty preset selected!", toast());
		assertEquals(12, visiblePads());
	}

	@Test
	public void savePresetStoresTheKitUnderItsName() {
		loadPreset(2);
		savePreset("My Kit", 4);
		assertEquals("Saved As My Kit", toast());
		loadPreset(1);
		loadPreset(4);
		assertEquals("Loading My Kit", toast());
		assertEquals(12, visiblePads());

		// An empty name in a new slot saves as User Preset followed by slot + 1, so slot 6 becomes
		// 7.
		savePreset("", 6);
		assertEquals("Saved As User Preset 7", toast());
		// An empty name over a slot that is already used keeps that slot's name, My Kit.
		savePreset("", 4);
		assertEquals("Saved As My Kit", toast());
	}

	@Test
	public void moreAppsOpensTheStoreSearch() {
		menu(3);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:Sample+Studio", intent.getDataString());
	}

	@Test
	public void kitAndPresetsSurviveARestart() {
		loadPreset(2);
		savePreset("Kept", 3);
		// The old pool is kept so the check after restart can confirm that destroying the activity
		// released it.
		SoundPool oldPool = ReflectionHelpers.getField(activity, "mSoundPool");
		restart();
		assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, (int) ReflectionHelpers.getField(oldPool, "mState"));
		assertEquals(12, visiblePads());
		loadPreset(3);
		assertEquals("Loading Kept", toast());
	}

	@Test
	public void upgradePromptOnTheEighthStartAndFullScreenAdOnTheTenthEvent() {
		// The first start happens in @Before, so 7 restarts make the eighth start, which opens the
		// upgrade prompt.
		for (int i = 2; i <= 8; i++) restart();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Constants.UPGRADE_TITLE, shadowOf(prompt).getTitle().toString());
		press(prompt, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Constants.UPGRADE_URL, shadowOf(activity).getNextStartedActivity().getDataString());

		// Nine preset loads, cycling through slots 0 to 2, show no full-screen ad; the edit click
		// that follows is the tenth event and logs exactly one.
		for (int i = 0; i < 9; i++) loadPreset(i % 3);
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		click(R.id.btnedit);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
