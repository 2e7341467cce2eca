/*
 * Runs a multi-pad drum machine screen: named presets and the current kit are held as strings,
 * parsed into DrumConfig, and rendered onto pads lbl1..lblN whose sounds come from a SoundPool
 * filled from SoundLibrary. Touches on MainLayout are hit-tested against the visible pads; in play
 * mode a hit plays the pad's sound with its pan and volume, and in edit mode it opens a pad
 * editor. A settings menu offers pad-count and effect setup, loading and saving presets, and a
 * store search, and it always drops back to play mode first. Any change is written back through
 * DrumConfig.SaveSetting and the pads are rebuilt. State goes to SharedPreferences on stop and
 * destroy, and counters decide when a full-screen ad or an upgrade prompt appears.
 */
package com.sylafen.electricdrumsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

	/**
	 * Action ids given to the menu's ActionItems and matched again in the item click switch, so
	 * each value must stay unique.
	 */
	private static final int ActionLoad = 0;
	private static final int ActionSave = 1;
	private static final int ActionGridSize = 4;
	private static final int ActionMore = 5;
	private static final String MoreAppsURL="market://search?q=pub:Sample+Studio";
	
	/**
	 * Parallel to ColourFile: a pad's Colour value and the colour spinner position in EditPad
	 * index both arrays, so the two must keep the same order and length.
	 */
	public static final String[] ColourName={"Black","Blue","Green","Grey","Light Blue","Orange","Pink","Purple","Red","Yellow"};
	public static final Integer[] ColourFile={
		R.drawable.pad_black,
		R.drawable.pad_blue,
		R.drawable.pad_green,
		R.drawable.pad_grey,
		R.drawable.pad_lightblue,
		R.drawable.pad_orange,
		R.drawable.pad_pink,
		R.drawable.pad_purple,
		R.drawable.pad_red,
		R.drawable.pad_yellow
	};	

	Resources res;
	private SoundPool mSoundPool;
	Toast mToast;
	private QuickAction SettingsMenu;
	private String currentSettings;
	/**
	 * Toggled only by SwitchEditMode; it decides whether a pad hit edits or plays and whether
	 * extra fingers are handled at all.
	 */
	private Boolean IsEditMode=false;
	/**
	 * Set by EditPad and read later by its Apply button, as an index into
	 * DrumConfig.ButtonConfigs.
	 */
	private int currentEditPad=0;	
	/**
	 * Counts edit and preset events since the last full-screen ad; it is reset in onCreate and
	 * never persisted.
	 */
	private int lastEventAd;
	/**
	 * Zero-based slot index shared by the load and save dialogs as their starting choice; it is
	 * persisted as "lastPresetSel".
	 */
	private int lastPresetSelection;
	/**
	 * Counts activity creations across runs, being loaded from and saved to preferences, and the
	 * upgrade dialog appears when it reaches Constants.ShowUpgradeAfter.
	 */
	private int lastUpgradePrompt;
	private AdView adViewBanner;
	private InterstitialAd adViewFullBanner;	
	private final Handler refreshHandler = new Handler();
	private final Runnable refreshRunnable = new RefreshRunnable();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super .onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		res=getResources();
		// A pool must exist before LoadLibrary runs, because LoadLibrary releases the current pool
		// before creating its replacement.
		mSoundPool= new SoundPool(SoundLibrary.MaxStreams, AudioManager.STREAM_MUSIC, 0);
		lastEventAd=0;
		
		ActionItem GridSizeMode = new ActionItem(ActionGridSize,"Setup",getResources().getDrawable(R.drawable.iconlayout));		
		ActionItem LoadPreset = new ActionItem(ActionLoad,"Load",getResources().getDrawable(R.drawable.iconload));
		ActionItem SavePreset = new ActionItem(ActionSave,"Save",getResources().getDrawable(R.drawable.iconsave));
		ActionItem MoreApps = new ActionItem(ActionMore,"More Apps",getResources().getDrawable(R.drawable.icondownload));
		
		SettingsMenu = new QuickAction(this);
		SettingsMenu.addActionItem(GridSizeMode);
		SettingsMenu.addActionItem(LoadPreset);
		SettingsMenu.addActionItem(SavePreset);
		SettingsMenu.addActionItem(MoreApps);
		
		//setup the action item click listener
		SettingsMenu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			// Setting IsEditMode to true and then toggling it with SwitchEditMode(false) always
			// leaves play mode on, silently, before any menu action runs.
			@Override public void onItemClick(QuickAction quickAction, int pos, int actionId) {
				IsEditMode=true;
				SwitchEditMode(false);
				switch (actionId) {
				case ActionLoad:
						LoadPresetDialog();
					break;
				case ActionSave:
						SavePresetDialog();
					break;
				case ActionGridSize:
						SelectGridSize();
					break;
				case ActionMore:
						// Starts the store search link through ACTION_VIEW; this needs an app that
						// can handle a market: URI.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MoreAppsURL)));
					break;
				}
			}
		});
				
		Button SettingButton=(Button) findViewById(R.id.btnsetting);
		SettingButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v ) {
				SettingsMenu.show( v );			
			}
		});
		
		Button EditButton=(Button) findViewById(R.id.btnedit);
		EditButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v ) {
				SwitchEditMode(true);
			}
		});		
		
		// The settings must load first: LoadSettings feeds DrumConfig, LoadLibrary picks sample
		// files by DrumConfig.LibraryNo, and SetupPads reads SoundLibrary.SoundIDMap, which only
		// LoadLibrary fills.
		LoadSettings();
		
		LoadLibrary();
		SetupPads();
						
		adViewBanner = new AdView(this);
		adViewBanner.setAdSize(AdSize.BANNER);
		adViewBanner.setAdUnitId(getResources().getString(R.string.admob_banner_id));
		adViewBanner.loadAd(NewAdRequest());
		LinearLayout layout=(LinearLayout) findViewById(R.id.adLayout);
		layout.addView(adViewBanner);
				
		adViewFullBanner= new InterstitialAd(this);
		adViewFullBanner.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
		adViewFullBanner.loadAd(NewAdRequest());
		
		LinearLayout MainLayout=(LinearLayout) findViewById(R.id.MainLayout);
		MainLayout.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handledHere=false;
				final int action=event.getAction();			
				// Masking removes the pointer index bits, so a second finger reports
				// ACTION_POINTER_DOWN rather than a combined value.
				final int actionCode=action&MotionEvent.ACTION_MASK;
				if (actionCode==MotionEvent.ACTION_DOWN) {
					// The pointer index sits in the action's upper bits; shifting it down picks
					// out the coordinates of the finger that just went down.
					int pointerIndex=(action&MotionEvent.ACTION_POINTER_ID_MASK)>>MotionEvent.ACTION_POINTER_ID_SHIFT;
					PressPadButton(event.getX(pointerIndex),event.getY(pointerIndex));
					handledHere=true;
				} else {
					if (actionCode==MotionEvent.ACTION_POINTER_DOWN) {		
						// Extra fingers trigger pads only in play mode, so several fingers down in
						// edit mode open at most the first pad's editor.
						if (!IsEditMode){
							int pointerIndex=(action&MotionEvent.ACTION_POINTER_ID_MASK)>>MotionEvent.ACTION_POINTER_ID_SHIFT;
							PressPadButton(event.getX(pointerIndex),event.getY(pointerIndex));
							handledHere=true;
						}					
					}
				}
				return handledHere;
			}
		});
		
		// The count is kept across runs; the creation that brings it to Constants.ShowUpgradeAfter
		// shows the dialog and resets the count to 0.
		lastUpgradePrompt++;
		if (lastUpgradePrompt >= Constants.ShowUpgradeAfter) {
			lastUpgradePrompt=0;
			ShowUpgradeDialog();
		}
	}

	@Override
	protected void onDestroy () {
		// Saving happens in both onStop and onDestroy, so a process killed after onStop still
		// keeps its state.
		SaveSettings();
		mSoundPool.release();
		adViewBanner.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		SaveSettings();
		super.onStop();
	}
		
	private void SaveSettings() {
		// Every key written here has a matching read with a default in LoadSettings.
		SharedPreferences settings= getSharedPreferences("STATE", MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putString("currentSettings",currentSettings);
		editor.putString("pre1",presetSettings[0]);
		editor.putString("pre2",presetSettings[1]);
		editor.putString("pre3",presetSettings[2]);
		editor.putString("pre4",presetSettings[3]);
		editor.putString("pre5",presetSettings[4]);
		editor.putString("pre6",presetSettings[5]);
		editor.putString("pre7",presetSettings[6]);
		editor.putString("pre8",presetSettings[7]);
		editor.putString("pre9",presetSettings[8]);
		editor.putString("pre10",presetSettings[9]);
		editor.putString("pre1Name",presets[0]);
		editor.putString("pre2Name",presets[1]);
		editor.putString("pre3Name",presets[2]);
		editor.putString("pre4Name",presets[3]);
		editor.putString("pre5Name",presets[4]);
		editor.putString("pre6Name",presets[5]);
		editor.putString("pre7Name",presets[6]);
		editor.putString("pre8Name",presets[7]);
		editor.putString("pre9Name",presets[8]);
		editor.putString("pre10Name",presets[9]);
		editor.putInt("lastUpgradePrompt",lastUpgradePrompt);
		editor.putInt("lastPresetSel",lastPresetSelection);		
		// commit writes synchronously, so the data is on disk before the lifecycle call goes on.
		editor.commit();
	}
	
	/**
	 * Display names always start with "Pn: "; the load and save dialogs drop everything up to
	 * the ": " to get the bare name.
	 */
	private String[] presets={"Preset 1","Preset 2","Preset 3","Preset 4","Preset 5","Preset 6","Preset 7","Preset 8","Preset 9","Preset 10"};	
	/**
	 * An empty string marks an unused slot, and LoadPresetDialog refuses to load it.
	 */
	private String[] presetSettings={"","","","","","","","","",""};
	private void LoadSettings() {
		SharedPreferences settings= getSharedPreferences("STATE", MODE_PRIVATE);
		
		// Default slot contents for first runs; the string is passed to DrumConfig.LoadSetting
		// unchanged, and its format is defined there.
		presetSettings[0]=settings.getString("pre1", SoundLibrary.defaultP1);
		presetSettings[1]=settings.getString("pre2", SoundLibrary.defaultP2);
		presetSettings[2]=settings.getString("pre3", SoundLibrary.defaultP3);
		presetSettings[3]=settings.getString("pre4", SoundLibrary.defaultP4);		
		presetSettings[4]=settings.getString("pre5", SoundLibrary.defaultP5);
		presetSettings[5]=settings.getString("pre6", SoundLibrary.defaultP6);		
		presetSettings[6]=settings.getString("pre7", SoundLibrary.defaultP7);
		presetSettings[7]=settings.getString("pre8", SoundLibrary.defaultP8);		
		presetSettings[8]=settings.getString("pre9", SoundLibrary.defaultP9);
		presetSettings[9]=settings.getString("pre10", SoundLibrary.defaultP10);
				
		presets[0]=settings.getString("pre1Name", SoundLibrary.defaultP1Name);
		presets[1]=settings.getString("pre2Name", SoundLibrary.defaultP2Name);
		presets[2]=settings.getString("pre3Name", SoundLibrary.defaultP3Name);
		presets[3]=settings.getString("pre4Name", SoundLibrary.defaultP4Name);
		presets[4]=settings.getString("pre5Name", SoundLibrary.defaultP5Name);
		presets[5]=settings.getString("pre6Name", SoundLibrary.defaultP6Name);
		presets[6]=settings.getString("pre7Name", SoundLibrary.defaultP7Name);
		presets[7]=settings.getString("pre8Name", SoundLibrary.defaultP8Name);
		presets[8]=settings.getString("pre9Name", SoundLibrary.defaultP9Name);
		presets[9]=settings.getString("pre10Name", SoundLibrary.defaultP10Name);
		// With no saved state the kit starts as preset 2, which fits the default
		// lastPresetSelection of 1 (zero-based).
		currentSettings=settings.getString("currentSettings", presetSettings[1]);
		lastUpgradePrompt=settings.getInt("lastUpgradePrompt", 0);
		lastPresetSelection=settings.getInt("lastPresetSel", 1);
		
		DrumConfig.LoadSetting(currentSettings);
		
	}
	
	
	/**
	 * Flips IsEditMode and its button icon; entering edit mode also counts as an ad event. Every
	 * visible pad flashes while editing and stops when play resumes.
	 */
	private void SwitchEditMode(Boolean tShowMessage) {		
		Button EditButton=(Button) findViewById(R.id.btnedit);		
		IsEditMode=!IsEditMode;
		if (IsEditMode) {
			EditButton.setBackgroundResource(R.drawable.iconplay);
			AdEventTriggered();
		} else {
			EditButton.setBackgroundResource(R.drawable.iconedit);
		}
		int i;
		TextView tButton;
		// Pad views follow the id pattern lbl1..lblN with N = SoundLibrary.PatchName.length, found
		// by name through getIdentifier, so the layout must define all of them.
		for (i=1;i<=SoundLibrary.PatchName.length;i++) {
			tButton = (TextView) findViewById(res.getIdentifier("lbl" + Integer.toString(i),"id",getPackageName()));
			if (tButton.getVisibility()==View.VISIBLE) {
				FlashButton(tButton, IsEditMode, 0.90f);
			}
		}
		if (tShowMessage) {
			ShowMessage((IsEditMode)? "Edit Mode On" : "Play Mode On");
		}
	}
	
	/**
	 * Rebuilds the pad grid from currentSettings: it hides every pad, then shows and labels the
	 * configured ones. A row stays visible if any configured pad reshows it.
	 */
	private void SetupPads() {
		int i;
		DrumConfig.LoadSetting(currentSettings);		
		for (i=1;i<=SoundLibrary.PatchName.length;i++) {
			HidePad(i);
		}
		for (i=0; i<DrumConfig.ButtonConfigs.size(); i++) {
			LoadPatch(DrumConfig.ButtonConfigs.get(i));
		}
		LinearLayout mainLayout=(LinearLayout) findViewById(R.id.MainLayout);
		// The weight sum equals the row count, so each visible row with weight 1 gets an equal
		// share of the height.
		mainLayout.setWeightSum(DrumConfig.NoRows);
	}
	
	private void ReloadPads(Boolean tLoadLibrary) {
		// The live DrumConfig is serialised into currentSettings first; without this, SetupPads
		// would re-parse the old string and lose the change just made.
		currentSettings=DrumConfig.SaveSetting();
		if (tLoadLibrary) LoadLibrary();
		SetupPads();
	}
	
	/**
	 * Hides the label and also its parent row, so that rows with no shown pad take no space.
	 */
	private void HidePad(int padNo){
		TextView tLabel;
		tLabel=(TextView) findViewById(res.getIdentifier("lbl" + Integer.toString(padNo),"id",getPackageName()));
		tLabel.setVisibility(View.GONE);
		((LinearLayout)tLabel.getParent()).setVisibility(View.GONE);
	}
		
	private void LoadPatch(ButtonConfig tPatch) {
		TextView tLabel;
		tLabel=(TextView) findViewById(res.getIdentifier("lbl" + Integer.toString(tPatch.ButtonNo),"id",getPackageName()));		
		tLabel.setVisibility(View.VISIBLE);
		((LinearLayout)tLabel.getParent()).setVisibility(View.VISIBLE);
		
		// The pad number is padded to two characters and the spaces become zeros: PadNo 7 gives "
		// 7", then "07 Snare"; PadNo 12 stays "12".
		tLabel.setText(String.format("%2s",Integer.toString(tPatch.PadNo)).replace(" ", "0") + " " + tPatch.PatchName);
		// Colour must lie in 0..9 to index ColourFile.
		tLabel.setBackgroundResource(ColourFile[tPatch.Colour]);		
		// The pool sound id is cached on the config, and PlayPad reads it; this is why LoadLibrary
		// must have run for the current library.
		tPatch.SoundID=SoundLibrary.SoundIDMap[tPatch.PatchIndex];
	}
	
	/**
	 * Hit-tests the touch point against every visible configured pad and plays or edits each pad
	 * it hits. Edges count as inside, so a point on a shared border fires both pads.
	 */
	private void PressPadButton(float x, float y) {		
		for (int i=0; i<DrumConfig.ButtonConfigs.size(); i++) {
			ButtonConfig buttonProp=DrumConfig.ButtonConfigs.get(i);
			TextView tButton=(TextView) findViewById(res.getIdentifier("lbl" + Integer.toString(buttonProp.ButtonNo),"id",getPackageName()));
			if (tButton.getVisibility()==View.VISIBLE) {
				// calculate position
				float tButtonBottom=((LinearLayout)tButton.getParent()).getTop() + tButton.getTop();
				float tButtonLeft=tButton.getLeft();
				//if button pressed then do something
				if (tButtonLeft<=x && (tButtonLeft+tButton.getWidth())>=x && tButtonBottom<=y && (tButtonBottom+tButton.getHeight())>=y ) {
					if (IsEditMode) {
						EditPad(buttonProp);
					} else {
						PlayPad(buttonProp);
					}
				}
			}
		}
	}
	
	private void PlayPad(ButtonConfig padProperty) {
		PlaySound(padProperty.SoundID, padProperty.StreamMapIndex, padProperty.PanValue, padProperty.Volume);
	}
	
	
	/**
	 * Pan and volume are in 0..100. Panning away from centre lowers only the opposite channel:
	 * with vol 80 and pan 75, the left pan is (50-75)*2+100 = 50, so left = 0.8*0.5 = 0.4 and
	 * right = 0.8. Pan 0 silences the right channel.
	 */
	private void PlaySound(int tSoundID, int tStreamMapID, int tPanValue, int tVol) {
		float tVolumeLeft;
		float tVolumeRight;
		float tVolumeMaster=tVol;
		float tVolumeRightPan=100;
		float tVolumeLeftPan=100;
		if (tPanValue < 50) {
			tVolumeRightPan = (tPanValue-50) *2 +100;			
		}
		if (tPanValue > 50) {
			tVolumeLeftPan = (50-tPanValue) *2 + 100;
		}
		tVolumeLeft=(tVolumeMaster/100.0f) * (tVolumeLeftPan/100.0f);
		tVolumeRight=(tVolumeMaster/100.0f) * (tVolumeRightPan/100.0f);
		try {
			// Stops the stream last played in this slot, so a new hit cuts off the previous sound
			// from the same slot; 0 means nothing has been recorded yet.
			if (SoundLibrary.StreamID[tStreamMapID]!=0) mSoundPool.stop(SoundLibrary.StreamID[tStreamMapID]);
			// The arguments are priority 1, no loop and normal rate. The returned stream id is
			// kept per slot for the next stop, and any exception is swallowed so a failed play
			// does not crash the touch handler.
			SoundLibrary.StreamID[tStreamMapID]= mSoundPool.play(tSoundID, tVolumeLeft, tVolumeRight, 1, 0, 1);
		} catch (Exception ex) {
		}
	}
	
	private void LoadPresetDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Load Preset");
		builder.setIcon(R.drawable.iconloadw);		
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {		
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("Load", new DialogInterface.OnClickListener() {		
			public void onClick(DialogInterface dialog, int which) {
				Integer tSelectedPreset;
				try {
					ListView lw = ((AlertDialog)dialog).getListView();					
		            // The single-choice listener stores the clicked index as the list's tag; if
		            // nothing was clicked the tag is null, and the code falls back to
		            // lastPresetSelection, the item checked at first.
		            tSelectedPreset=(Integer) lw.getTag();
				} catch (Exception ex) {
					tSelectedPreset=lastPresetSelection;
				}
				if (tSelectedPreset==null) {
					tSelectedPreset=lastPresetSelection;
				}
				dialog.dismiss();				
				if (!"".equals(presetSettings[tSelectedPreset])) {
					if (currentSettings!=presetSettings[tSelectedPreset]) {
						// The substring drops the "Pn: " prefix, for example "P2: Standard Kit"
						// becomes "Standard Kit".
						ShowMessage("Loading "+presets[tSelectedPreset].substring(presets[tSelectedPreset].indexOf(": ")+2));
						DrumConfig.LoadSetting(presetSettings[tSelectedPreset]);
						// Passing true also rebuilds the SoundPool, because the loaded preset may
						// pick another library.
						ReloadPads(true);
						lastPresetSelection=tSelectedPreset;
						AdEventTriggered();
					}
				} else {
					ShowMessage("Empty preset selected!");
				}
			}
		});
		builder.setSingleChoiceItems(presets, lastPresetSelection, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ListView lw = ((AlertDialog)dialog).getListView();
                lw.setTag(which);
            }
        });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void SavePresetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Save Preset");
		builder.setIcon(R.drawable.iconsavew);
		final View settingsView = getLayoutInflater().inflate(R.layout.save_settings, null);
		final Spinner spinner=(Spinner) settingsView.findViewById(R.id.cmbSSlot);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, presets);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		spinner.setAdapter(spinnerArrayAdapter);
		spinner.setSelection(lastPresetSelection);
		builder.setView(settingsView);		
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {		
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {		
			public void onClick(DialogInterface dialog, int which) {
				final EditText presetName=(EditText) settingsView.findViewById(R.id.txtSName);
				final Spinner spinner=(Spinner) settingsView.findViewById(R.id.cmbSSlot);
				String pName="";
				// A typed name wins. If the field is blank, an empty slot gets a generated name,
				// for example slot index 3 becomes "User Preset 4", and a used slot keeps its
				// existing name without the "Pn: " prefix.
				if (presetName.getText().toString().length() >0) {
					pName=presetName.getText().toString();
				} else {					
					if (presets[spinner.getSelectedItemPosition()].contains(": Empty")) {
						pName="User Preset " + Integer.toString(spinner.getSelectedItemPosition()+1);
					}
					else {
						pName = presets[spinner.getSelectedItemPosition()].substring(presets[spinner.getSelectedItemPosition()].indexOf(": ")+2);
					}
				}
				dialog.dismiss();				
				lastPresetSelection=spinner.getSelectedItemPosition();
				// Keeps the "Pn: " prefix with a one-based slot number, so the stored name matches
				// the prefix stripping elsewhere.
				presets[spinner.getSelectedItemPosition()]="P" + Integer.toString(spinner.getSelectedItemPosition()+1)+": " + pName;
				// Saves a snapshot of the live configuration; it reaches preferences only on the
				// next SaveSettings.
				presetSettings[spinner.getSelectedItemPosition()]=DrumConfig.SaveSetting();
				ShowMessage("Saved As "+pName);
				AdEventTriggered();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void SelectGridSize() {
		final String[] noPadsDisplay=new String[SoundLibrary.PatchName.length];
		// The list runs backwards: with 20 patches, position 0 reads "20 Pads" and position 19
		// reads "1 Pads".
		for (int i=SoundLibrary.PatchName.length;i>=1;i--) {
			noPadsDisplay[SoundLibrary.PatchName.length-i]=Integer.toString(i)+" Pads";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Drum Setup");
		builder.setIcon(R.drawable.iconlayoutw);		
		final View settingsView = getLayoutInflater().inflate(R.layout.pad_settings, null);
		final Spinner spinner=(Spinner) settingsView.findViewById(R.id.cmbPSPads);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, noPadsDisplay);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		spinner.setAdapter(spinnerArrayAdapter);
		final int currentPadIndex=SoundLibrary.PatchName.length - DrumConfig.NoPads;		
		spinner.setSelection(currentPadIndex);
		final Spinner spinnerEffect=(Spinner) settingsView.findViewById(R.id.cmbPSEffect);
		ArrayAdapter<String> spinnerEffectArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SoundLibrary.EffectName);
		spinnerEffectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		spinnerEffect.setAdapter(spinnerEffectArrayAdapter);
		spinnerEffect.setSelection(DrumConfig.LibraryNo);
		builder.setView(settingsView);		
				
		builder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {		
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
				int PadSelection=SoundLibrary.PatchName.length-((Spinner) settingsView.findViewById(R.id.cmbPSPads)).getSelectedItemPosition();				
				int EffectSelection=((Spinner) settingsView.findViewById(R.id.cmbPSEffect)).getSelectedItemPosition();
				//only reload if change made
				if (DrumConfig.NoPads !=	PadSelection || DrumConfig.LibraryNo != EffectSelection) {
					DrumConfig.NoPads=PadSelection;					
					DrumConfig.LibraryNo=EffectSelection;
					ReloadPads(true);
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {		
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void EditPad(ButtonConfig padProperty){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The edited pad is located by PadNo-1 in ButtonConfigs, so this assumes pad n is stored
		// at index n-1.
		currentEditPad=padProperty.PadNo-1;		
		builder.setTitle("Edit Pad " + Integer.toString(padProperty.PadNo));
		builder.setIcon(R.drawable.iconeditw);		
		final View settingsView = getLayoutInflater().inflate(R.layout.dialog_settings, null);
		//sound display
		Spinner spinner=(Spinner) settingsView.findViewById(R.id.cmbDSSound);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SoundLibrary.PatchName);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		spinner.setAdapter(spinnerArrayAdapter);
		spinner.setSelection(padProperty.PatchIndex);
		//colour display
		Spinner spinnercol=(Spinner) settingsView.findViewById(R.id.cmbDSColour);
		ArrayAdapter<String> spinnercolArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ColourName);
		spinnercolArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		spinnercol.setAdapter(spinnercolArrayAdapter);
		spinnercol.setSelection(padProperty.Colour);
		//volume settings display
		SeekBar volSetting=(SeekBar) settingsView.findViewById(R.id.seekDSVol);		
		volSetting.setProgress(padProperty.Volume);
		TextView volLabel=(TextView) settingsView.findViewById(R.id.lblDSVol);
		volLabel.setText(getVolumeText(padProperty.Volume));
		//pan setting display
		SeekBar panSetting=(SeekBar) settingsView.findViewById(R.id.seekDSPan);
		panSetting.setProgress(padProperty.PanValue);
		TextView panLabel=(TextView) settingsView.findViewById(R.id.lblDSPan);
		panLabel.setText(getPanText(padProperty.PanValue));		
		
		Button previewButton=(Button) settingsView.findViewById(R.id.btnDSPreview);
		previewButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handledHere=false;
				
				final int action=event.getAction();
				
				if (action==MotionEvent.ACTION_DOWN )
					{
					SeekBar volSetting=(SeekBar) settingsView.findViewById(R.id.seekDSVol);
					int VolValue=volSetting.getProgress();
					SeekBar panSetting=(SeekBar) settingsView.findViewById(R.id.seekDSPan);
					int PanValue=panSetting.getProgress();
					int PatchIndex=((Spinner) settingsView.findViewById(R.id.cmbDSSound)).getSelectedItemPosition();
					// Preview plays on stream slot 0 with the dialog's current, unapplied pan and
					// volume.
					PlaySound(PatchIndex+1,0,PanValue,VolValue );
					handledHere=true;			
				}
				
				return handledHere;
			}
		});
		
		volSetting.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				TextView volLabel=(TextView) settingsView.findViewById(R.id.lblDSVol);
				volLabel.setText(getVolumeText(progress));
				
			}
		});
		
		panSetting.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				TextView panLabel=(TextView) settingsView.findViewById(R.id.lblDSPan);
				panLabel.setText(getPanText(progress));
				
			}
		});		
		
		builder.setView(settingsView);
		
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {		
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
			}
		});
		
		builder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {		
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();				
				SeekBar volSetting=(SeekBar) settingsView.findViewById(R.id.seekDSVol);
				int VolValue=volSetting.getProgress();
				SeekBar panSetting=(SeekBar) settingsView.findViewById(R.id.seekDSPan);
				int PanValue=panSetting.getProgress();
				int PatchIndex=((Spinner) settingsView.findViewById(R.id.cmbDSSound)).getSelectedItemPosition();
				int ColourIndex=((Spinner) settingsView.findViewById(R.id.cmbDSColour)).getSelectedItemPosition();
				// The four values are written straight into the shared config entry;
				// ReloadPads(false) then re-serialises and redraws without reloading samples,
				// since the library is unchanged.
				DrumConfig.ButtonConfigs.get(currentEditPad).Volume=VolValue;
				DrumConfig.ButtonConfigs.get(currentEditPad).PanValue=PanValue;
				DrumConfig.ButtonConfigs.get(currentEditPad).PatchIndex=PatchIndex;
				DrumConfig.ButtonConfigs.get(currentEditPad).Colour=ColourIndex;
				ReloadPads(false);
				AdEventTriggered();
			}
		});		
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void ShowUpgradeDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
    	
		builder.setMessage(Constants.UPGRADE_TEXT);
		builder.setTitle(Constants.UPGRADE_TITLE).setPositiveButton(Constants.UPGRADE_BUTTON, new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {				 
				   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.UPGRADE_URL)));
			   }
			}).setNegativeButton(Constants.UPGRADE_CANCEL_BUTTON,  new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {				 
					   // Declining the upgrade shows the interstitial if one is ready, or starts
					   // loading one.
					   ShowFullPageAd();
				   }				
			});
				
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	/**
	 * Swaps the icon of the menu item at position pos and writes the item back through
	 * EditActionItem.
	 */
	private void SwitchActionIcon(QuickAction quickAction, int pos, int imgID) {
		ActionItem tActionItem= quickAction.getActionItem(pos);		
		tActionItem.setIcon(getResources().getDrawable(imgID));
		quickAction.EditActionItem(pos,tActionItem);
	}
	
	private String getVolumeText(int vol) {
		return "Volume: " + Integer.toString(vol) + "%";
	}
	
	/**
	 * Shows the offset from centre on a 0..100 scale: pan 30 gives "Pan: L40", pan 80 gives "Pan:
	 * R60", and pan 50 gives "Pan: C".
	 */
	private String getPanText(int pan) {
		String tResult;
		if (pan==50) tResult="Pan: C";
		else {
			if (pan<50) tResult="Pan: L" + Integer.toString(Math.abs(50-pan)*2);
			else tResult="Pan: R" + Integer.toString(Math.abs(50-pan)*2);
		}
		return tResult;
	}
	
	private void FlashButton(TextView theButton, Boolean flashButton, float tAlphaHigh) {
		Animation anim;
		if (flashButton) {
			// Pulses opacity between tAlphaHigh and full, reversing every 160 ms without end until
			// clearAnimation is called when edit mode ends.
			anim = new AlphaAnimation(tAlphaHigh, 1.0f);
			anim.setDuration(160);
			anim.setStartOffset(30);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);


			theButton.startAnimation(anim);
		}
		else {
			theButton.clearAnimation();
		}	
	}
	
	/**
	 * Builds a fresh pool and loads every patch from the file set chosen by DrumConfig.LibraryNo:
	 * 1 picks PatchFile1, and any other value picks PatchFile0. SoundIDMap[i] receives the pool id
	 * for patch i.
	 */
	private void LoadLibrary() {
		// Releasing the old pool frees its loaded samples; pad SoundIDs from the old pool are not
		// valid afterwards, which is why SetupPads must run next.
		mSoundPool.release();
		mSoundPool= new SoundPool(SoundLibrary.MaxStreams, AudioManager.STREAM_MUSIC, 0);	
		for (int i=0;i<SoundLibrary.PatchName.length;i++) {
			switch (DrumConfig.LibraryNo) {
			case 1:
				SoundLibrary.SoundIDMap[i]=mSoundPool.load(this, SoundLibrary.PatchFile1[i], 1);
				break;
			default:
				SoundLibrary.SoundIDMap[i]=mSoundPool.load(this, SoundLibrary.PatchFile0[i], 1);
				break;
			}			
		}
	}
	
	private void ShowMessage(CharSequence Message) {
		// One Toast is reused, so a new message replaces the one showing instead of queuing behind
		// it.
		mToast.setText(Message);
		mToast.show();
	}
	
	// debug output is disabled
	private void DebugMessage(String message){
	}
	
	private void DebugMotionEvent(MotionEvent event) {
		// Indexed by the masked action code, so only codes 0..9 have a label here.
		String[] names= {"DOWN","UP","MOVE", "CANCEL", "OUTSIDE","POINTER_DOWN","POINTER_UP","7?","8?","9?"};
		StringBuilder sb=new StringBuilder();
		int action=event.getAction();
		int actionCode=action&MotionEvent.ACTION_MASK;
		// Produces text like "event ACTION_DOWN[#0(pid 0)=120,340]", giving each pointer's index,
		// id and whole-pixel coordinates.
		sb.append("event ACTION_").append(names[actionCode]);
		if (actionCode==MotionEvent.ACTION_POINTER_DOWN || actionCode==MotionEvent.ACTION_POINTER_UP) {
			sb.append("(pid ").append(action>>MotionEvent.ACTION_POINTER_ID_SHIFT);
			sb.append(")");
		}
		sb.append("[");
		for (int i=0;i<event.getPointerCount();i++) {
			sb.append("#").append(i);
			sb.append("(pid ").append(event.getPointerId(i));
			sb.append(")=").append((int) event.getX(i));
			sb.append(",").append((int) event.getY(i));
			if (i+1 < event.getPointerCount())
				sb.append(";");
		}		
		sb.append("]");		
		DebugMessage("OUTPUT"+sb.toString());
	}
	
	private class RefreshRunnable implements Runnable {
		@Override
        public void run(){  
 		   // Each run sends a new request for the banner ad.
 		   adViewBanner.loadAd(NewAdRequest());
        }		
	};
	
	/**
	 * Every call counts one user event; when the count reaches Constants.ShowAdAfterEvents it
	 * resets to 0 and tries a full-screen ad.
	 */
	private void AdEventTriggered() {
		lastEventAd++;
		if (lastEventAd >= Constants.ShowAdAfterEvents) {
			lastEventAd=0;
			ShowFullPageAd();
		}
	}
	
	private void ShowFullPageAd() {
		// An ad that is not yet loaded is not shown; a load starts instead, so a later trigger can
		// show it.
		if (adViewFullBanner.isLoaded()) {
			adViewFullBanner.show();
		} else {
			 adViewFullBanner.loadAd(NewAdRequest());
		}		 
	}
	
private AdRequest NewAdRequest() {
		return new AdRequest.Builder().build();
	}
	
}//end main class
