/*
 * Static tables shared by the drum code: preset strings that DrumConfig.LoadSetting parses, plus
 * per-patch arrays that all use the same 20-entry patch order. Final arrays only fix the
 * reference, so their elements can still be changed at run time.
 */
package com.sylafen.electricdrumsfree;

public class SoundLibrary {
	
	/**
	 * The first record is pads x library; each later record is patch x pan x volume x colour. Here
	 * "20x0" gives 20 pads, which LoadSetting lays out as 4 columns and 5 rows.
	 */
	public static final String defaultP1 = "20x0,0x50x100x8,1x50x100x8,2x50x100x8,3x50x100x8,4x50x100x8,5x50x100x8,6x50x100x8,7x50x100x8,8x50x100x8,9x50x100x8,10x50x100x8,11x50x100x8,12x50x100x8,13x50x100x8,14x50x100x8,15x50x100x8,16x50x100x8,17x50x100x8,18x50x100x8,19x50x100x8";
	public static final String defaultP1Name = "P1: All Drums";

	/**
	 * Only the first 18 of the 20 pad records are loaded; SaveSetting copies the rest back from
	 * fullSettings, so the string must keep all 20.
	 */
	public static final String defaultP2 = "18x0,17x19x100x5,18x40x100x5,19x71x100x5,3x74x100x5,12x24x100x8,13x42x100x8,14x56x100x8,15x74x100x8,0x37x90x7,0x45x100x7,1x40x90x7,2x40x90x7,4x50x100x1,5x50x100x1,7x50x100x1,6x50x100x1,9x50x100x0,10x50x100x0,18x80x100x1,19x50x100x1";
	public static final String defaultP2Name = "P2: Standard Kit";

	/**
	 * 12 pads give 3 columns and 4 rows, with library number 1.
	 */
	public static final String defaultP3 = "12x1,12x7x100x8,14x50x100x8,15x93x100x8,3x50x100x7,0x27x84x7,19x72x100x7,4x50x100x1,7x50x100x1,5x50x100x1,9x50x100x0,10x50x100x0,11x50x100x0,12x50x100x8,13x50x100x8,14x50x100x8,15x50x100x8,16x50x100x8,17x50x100x8,18x50x100x8,19x50x100x8";
	public static final String defaultP3Name = "P3: Big Verb";

	public static final String defaultP4 = "";
	public static final String defaultP4Name = "P4: Empty";

	public static final String defaultP5 = "";
	public static final String defaultP5Name = "P5: Empty";

	public static final String defaultP6 = "";
	public static final String defaultP6Name = "P6: Empty";

	public static final String defaultP7 = "";
	public static final String defaultP7Name = "P7: Empty";

	public static final String defaultP8 = "";
	public static final String defaultP8Name = "P8: Empty";

	public static final String defaultP9 = "";
	public static final String defaultP9Name = "P9: Empty";

	public static final String defaultP10 = "";
	public static final String defaultP10Name = "P10: Empty";

	/**
	 * A patch's position here is the index that preset records, PatchFile0, PatchFile1 and
	 * PatchStreamMap all use, so these arrays must stay in the same order.
	 */
	public static final String[] PatchName = {"HiHat Closed", "HiHat Open", "HiHat Pedal","Triangle", "Snare1", "Snare2", "Snare3", "Clap", "Kick1","Kick2" ,"Kick3" ,"Kick4" , "Tom1","Tom2","Tom3","Tom4", "Tom5","Cymbal1","Cymbal2","Cymbal3"};
	
	public static final Integer[] PatchFile0 = {R.raw.hihatclosed, R.raw.hihatopen, R.raw.hihatpedal, R.raw.triangle, R.raw.snare1, R.raw.snare2, R.raw.snare3, R.raw.clap, R.raw.kick1, R.raw.kick2, R.raw.kick3, R.raw.kick4, R.raw.tom1, R.raw.tom2, R.raw.tom3, R.raw.tom4, R.raw.tom5, R.raw.cymbal1, R.raw.cymbal2, R.raw.cymbal3};

	public static final Integer[] PatchFile1 = {R.raw.rhihatclosed, R.raw.rhihatopen, R.raw.rhihatpedal,R.raw.rtriangle, R.raw.rsnare1, R.raw.rsnare2, R.raw.rsnare3, R.raw.clap, R.raw.rkick1, R.raw.rkick2, R.raw.rkick3, R.raw.rkick4, R.raw.rtom1, R.raw.rtom2, R.raw.rtom3, R.raw.rtom4, R.raw.rtom5, R.raw.rcymbal1, R.raw.rcymbal2, R.raw.rcymbal3};
	
	public static final int defaultPatch = 1;
	
	public static final String[] EffectName = {"None","Reverb"};

	public static final Integer[] SoundIDMap = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0} ;
	public static final Integer MaxStreams = 18;
	/**
	 * Has MaxStreams (18) entries, one per stream slot from PatchStreamMap.
	 */
	public static Integer[] StreamID = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	/**
	 * The three hi-hat patches share slot 0 and the rest take slots 1 to 17; for example, patch 4
	 * (Snare1) maps to slot 2.
	 */
	public static final Integer[] PatchStreamMap = {0,0,0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17};
	
	/**
	 * Each of these maps holds one entry for each of up to 20 pads.
	 */
	public static final Integer[] PadButtonMap = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	public static final Integer[] PadSoundIDMap = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0} ;
	public static final Integer[] PadPatchMap = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0} ;
}
