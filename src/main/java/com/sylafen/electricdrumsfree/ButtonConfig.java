/*
 * Holds one pad's settings; the constructor stores the given values and looks up the patch name
 * and stream slot in SoundLibrary's tables by patch index.
 */
package com.sylafen.electricdrumsfree;

import android.util.Log;

public class ButtonConfig{
	public int ButtonNo; 
	public int SoundID; 
	public int PadNo;
	public int PatchIndex;
	public String PatchName;
	public int StreamMapIndex;
	public int Colour;
	public int PanValue;
	public int Volume;
	public ButtonConfig(int ButtonNumber, int PadNumber, int PatchNo, int Pan, int Vol, int colour){
		ButtonNo = ButtonNumber; 
		PatchIndex = PatchNo; 
		PanValue = Pan;
		Volume = Vol;
		PadNo = PadNumber;
		Colour = colour;
		// PatchNo indexes 20-entry tables, so it must be 0 to 19; for example, 3 gives "Triangle"
		// and stream slot 1.
		PatchName = SoundLibrary.PatchName[PatchNo];
		StreamMapIndex = SoundLibrary.PatchStreamMap[PatchNo];
	}
	
	private static void DebugMessage(String message){
		if (BuildConfig.DEBUG) Log.v( "ButtonConfig", "DEBUG:" + message);
	}
}
