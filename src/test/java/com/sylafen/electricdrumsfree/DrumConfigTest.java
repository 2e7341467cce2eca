/*
 * Tests DrumConfig's static state through kit strings: LoadSetting fills the pad count, grid size
 * and ButtonConfigs, and SaveSetting writes them back. Because that state is static and shared,
 * each test calls LoadSetting before it checks anything.
 */
package com.sylafen.electricdrumsfree;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The kit string's rules: the grid placement and the round trip through SaveSetting. */
public class DrumConfigTest {
	private static String kit(int pads) {
		// Swaps the first two characters of defaultP1 for the pad count and keeps the rest of that
		// kit unchanged.
		return pads + SoundLibrary.defaultP1.substring(2);
	}

	@Test
	public void padCountSetsColumnsRowsAndSkipsUnusedSlots() {
		// Each row gives pads, columns and rows; for example, 15 pads expects 3 columns and 5
		// rows.
		int[][] padsColumnsRows = {{20, 4, 5}, {16, 4, 4}, {15, 3, 5}, {9, 3, 3}, {8, 2, 4}, {4, 2, 2}, {3, 1, 3}};
		for (int[] c : padsColumnsRows) {
			DrumConfig.LoadSetting(kit(c[0]));
			assertEquals("columns for " + c[0], c[1], DrumConfig.NoColumns);
			assertEquals("rows for " + c[0], c[2], DrumConfig.NoRows);
			assertEquals(c[0], DrumConfig.ButtonConfigs.size());
		}
		DrumConfig.LoadSetting(kit(9));
		// With 9 pads on 3 columns, the slot numbers skip 4, 8 and 12, one slot in every four,
		// while PadNo still counts 1 to 9 without gaps.
		int[] slots = {1, 2, 3, 5, 6, 7, 9, 10, 11};
		for (int i = 0; i < slots.length; i++) {
			assertEquals(slots[i], DrumConfig.ButtonConfigs.get(i).ButtonNo);
			assertEquals(i + 1, DrumConfig.ButtonConfigs.get(i).PadNo);
		}
	}

	@Test
	public void saveSettingWritesBackTheKitAndKeepsTheUnusedRecords() {
		DrumConfig.LoadSetting(SoundLibrary.defaultP3);
		assertEquals(SoundLibrary.defaultP3, DrumConfig.SaveSetting());

		// NoPads is set directly before saving, and the test expects the reload to keep the first
		// 16 records of the 12-pad kit.
		DrumConfig.NoPads = 16;
		DrumConfig.LoadSetting(DrumConfig.SaveSetting());
		assertEquals(16, DrumConfig.ButtonConfigs.size());
		assertEquals(1, DrumConfig.LibraryNo);
		// Record 13 of "Big Verb" is "12x50x100x8".
		assertEquals(12, DrumConfig.ButtonConfigs.get(12).PatchIndex);
		assertEquals(8, DrumConfig.ButtonConfigs.get(12).Colour);
	}
}
