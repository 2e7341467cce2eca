package com.sylafen.electricdrumsfree;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DrumConfig{
	public static int NoPads;
	public static int LibraryNo;
	private static final String RowSep = ",";
	private static final String ColSep = "x";
	public static List<ButtonConfig> ButtonConfigs = new ArrayList<ButtonConfig>();
	
	public static  int NoRows;
	public static  int NoColumns;

	public static String[] fullSettings;
	
	/**
	 * Parses "pads x library, patch x pan x volume x colour, ...". The first record is the setup;
	 * record N gives pad N's settings, so at least NoPads records must follow it.
	 */
	public static void LoadSetting(String SettingFile){
		ButtonConfigs.clear();
		String[] Settings = SettingFile.split(RowSep);
		fullSettings = SettingFile.split(RowSep);
		String[] Setup = Settings[0].split(ColSep);
		NoPads = Integer.parseInt(Setup[0]);
		LibraryNo = Integer.parseInt(Setup[1]);

		//Workout how many columns we have
		NoColumns = 1;
		// 16 or more pads use 4 columns, 9 to 15 use 3, 4 to 8 use 2, and fewer than 4 use 1.
		if (NoPads >= 16){
			NoColumns = 4;
		}else if (NoPads >= 9){
			NoColumns = 3;
		}else if (NoPads >= 4){
			NoColumns = 2;
		}

		String[] PatchSettings;
		
		//Place the pads on a grid of four buttons per row, using only the first NoColumns of each row
		int currentColumn = 0;
		int patchNo = 1;
		NoRows = 1;
		int buttonNo = 1;
		ButtonConfig currentConfig;
		// buttonNo counts slots on a grid four wide, while patchNo counts placed pads. For
		// example, 9 pads give 3 columns: slots 1 to 3 get pads 1 to 3, slot 4 stays empty, and
		// slot 5 starts the next row.
		while (patchNo <= NoPads){

			currentColumn += 1;
			if (currentColumn <= NoColumns){
				PatchSettings = Settings[patchNo].split(ColSep);

				currentConfig = new ButtonConfig(buttonNo, patchNo, Integer.parseInt(PatchSettings[0]),Integer.parseInt(PatchSettings[1]), Integer.parseInt(PatchSettings[2]), Integer.parseInt(PatchSettings[3]));
				ButtonConfigs.add(currentConfig);
				patchNo += 1;
			}
			// Every fourth slot ends a row whatever NoColumns is, so skipped slots still keep
			// their button numbers; a new row is counted only if pads are left for it.
			if (buttonNo % 4 == 0){
				currentColumn = 0;
				if (patchNo <= NoPads) NoRows +=1;
			}


			buttonNo += 1;
		}
	}

	public static String SaveSetting(){
		String Value = "";

		//Add initial setting record
		Value = Value + Integer.toString(NoPads)+ColSep+Integer.toString(LibraryNo);
		ButtonConfig currentConfig;
		
		//Add Pad settings
		for (int i = 0; i < ButtonConfigs.size(); i++){
			currentConfig = ButtonConfigs.get(i);
			Value = Value + RowSep; 
			Value = Value + Integer.toString(currentConfig.PatchIndex) + ColSep;
			Value = Value + Integer.toString(currentConfig.PanValue) + ColSep;
			Value = Value + Integer.toString(currentConfig.Volume) + ColSep;
			Value = Value + Integer.toString(currentConfig.Colour);
		}
		
		//See if we need to add any default patches
		for (int i = ButtonConfigs.size(); i< SoundLibrary.PatchName.length; i++){
			Value = Value + RowSep;
			//Add default string
			Value = Value + fullSettings[i+1];
		}
		
		return Value;
	}

	private static void DebugMessage(String message){
		if (BuildConfig.DEBUG) Log.v( "DrumConfig", "DEBUG:" + message);
	}
}
