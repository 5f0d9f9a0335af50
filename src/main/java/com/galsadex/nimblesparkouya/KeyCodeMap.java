/*
 * Builds a static lookup table of Android key codes that all map to 1. Callers can test membership
 * with get, since absent keys return 0 by default. The table is null until initKeyCodes runs, so
 * that call must come before any lookup.
 */
package com.galsadex.nimblesparkouya;

import android.util.SparseIntArray;
import android.view.KeyEvent;

// Set of key codes, each one mapped to 1
class KeyCodeMap
{
	/**
	 * Shared by every caller and replaced wholesale by each initKeyCodes call, so a reference held
	 * before a second call keeps pointing at the old table.
	 */
	public static SparseIntArray keyCodes;
	
	/**
	 * Not synchronized: a lookup on another thread while this runs may see a partly filled table.
	 * Calling it twice is harmless because the second call starts from an empty array.
	 */
	public static void initKeyCodes()
	{
		// SparseIntArray keeps its keys sorted and searches them by binary search, so the order of
		// the put calls below has no effect on lookups. Putting a key twice just overwrites the 1
		// with 1.
		keyCodes = new SparseIntArray();
		
		// Top-row digit keys. Their numpad counterparts are separate key codes and are added
		// further down.
		keyCodes.put(KeyEvent.KEYCODE_0,		1);
		keyCodes.put(KeyEvent.KEYCODE_1,		1);
		keyCodes.put(KeyEvent.KEYCODE_2,		1);
		keyCodes.put(KeyEvent.KEYCODE_3,		1);
		keyCodes.put(KeyEvent.KEYCODE_4,		1);
		keyCodes.put(KeyEvent.KEYCODE_5,		1);
		keyCodes.put(KeyEvent.KEYCODE_6,		1);
		keyCodes.put(KeyEvent.KEYCODE_7,		1);
		keyCodes.put(KeyEvent.KEYCODE_8,		1);
		keyCodes.put(KeyEvent.KEYCODE_9,		1);
		
		// Entries follow alphabetical order of the constant names rather than keyboard layout,
		// which makes a missing key easy to spot when scanning.
		keyCodes.put(KeyEvent.KEYCODE_A,				1);
		// Modifier keys on both sides are listed, so a left or right variant is matched
		// independently of the other.
		keyCodes.put(KeyEvent.KEYCODE_ALT_LEFT,			1);
		keyCodes.put(KeyEvent.KEYCODE_ALT_RIGHT,		1);
		keyCodes.put(KeyEvent.KEYCODE_APOSTROPHE,		1);	//   '''
		keyCodes.put(KeyEvent.KEYCODE_AT,				1);	//   '@'
		keyCodes.put(KeyEvent.KEYCODE_B,				1);
		keyCodes.put(KeyEvent.KEYCODE_BACKSLASH,		1);	//   '\'
		// Generic numbered gamepad buttons 1 through 16, followed by the lettered, shoulder,
		// start, select and thumb-stick buttons. Together they cover controllers that report
		// either style of code.
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_1,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_2,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_3,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_4,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_5,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_6,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_7,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_8,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_9,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_10,		1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_11,		1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_12,		1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_13,		1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_14,		1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_15,		1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_16,		1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_A,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_B,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_C,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_L1,		1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_L2,		1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_R1,		1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_R2,		1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_SELECT,	1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_START,		1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_THUMBL,	1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_THUMBR,	1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_X,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_Y,			1);
		keyCodes.put(KeyEvent.KEYCODE_BUTTON_Z,			1);
		keyCodes.put(KeyEvent.KEYCODE_C,				1);
		keyCodes.put(KeyEvent.KEYCODE_CAPS_LOCK,		1);
		keyCodes.put(KeyEvent.KEYCODE_COMMA,			1);	//   ','
		keyCodes.put(KeyEvent.KEYCODE_CTRL_LEFT,		1);
		keyCodes.put(KeyEvent.KEYCODE_CTRL_RIGHT,		1);
		keyCodes.put(KeyEvent.KEYCODE_D,				1);
		keyCodes.put(KeyEvent.KEYCODE_DEL,				1);	//   backspace
		// The d-pad directions and its centre press, so navigation input is also in the set.
		keyCodes.put(KeyEvent.KEYCODE_DPAD_CENTER,		1);
		keyCodes.put(KeyEvent.KEYCODE_DPAD_DOWN,		1);
		keyCodes.put(KeyEvent.KEYCODE_DPAD_LEFT,		1);
		keyCodes.put(KeyEvent.KEYCODE_DPAD_RIGHT,		1);
		keyCodes.put(KeyEvent.KEYCODE_DPAD_UP,			1);
		keyCodes.put(KeyEvent.KEYCODE_E,				1);
		keyCodes.put(KeyEvent.KEYCODE_EISU,				1);
		keyCodes.put(KeyEvent.KEYCODE_ENTER,			1);
		keyCodes.put(KeyEvent.KEYCODE_EQUALS,			1);	//   '='
		keyCodes.put(KeyEvent.KEYCODE_F,				1);
		// Function keys F1 to F12 are each listed individually, with no range loop, so adding or
		// removing one is a single-line change.
		keyCodes.put(KeyEvent.KEYCODE_F1,				1);
		keyCodes.put(KeyEvent.KEYCODE_F2,				1);
		keyCodes.put(KeyEvent.KEYCODE_F3,				1);
		keyCodes.put(KeyEvent.KEYCODE_F4,				1);
		keyCodes.put(KeyEvent.KEYCODE_F5,				1);
		keyCodes.put(KeyEvent.KEYCODE_F6,				1);
		keyCodes.put(KeyEvent.KEYCODE_F7,				1);
		keyCodes.put(KeyEvent.KEYCODE_F8,				1);
		keyCodes.put(KeyEvent.KEYCODE_F9,				1);
		keyCodes.put(KeyEvent.KEYCODE_F10,				1);
		keyCodes.put(KeyEvent.KEYCODE_F11,				1);
		keyCodes.put(KeyEvent.KEYCODE_F12,				1);
		keyCodes.put(KeyEvent.KEYCODE_G,				1);
		keyCodes.put(KeyEvent.KEYCODE_GRAVE,			1);	//   '`'
		keyCodes.put(KeyEvent.KEYCODE_H,				1);
		keyCodes.put(KeyEvent.KEYCODE_HOME,				1);
		keyCodes.put(KeyEvent.KEYCODE_I,				1);
		keyCodes.put(KeyEvent.KEYCODE_INSERT,			1);
		keyCodes.put(KeyEvent.KEYCODE_J,				1);
		keyCodes.put(KeyEvent.KEYCODE_K,				1);
		keyCodes.put(KeyEvent.KEYCODE_L,				1);
		keyCodes.put(KeyEvent.KEYCODE_LEFT_BRACKET,		1);	//   '['
		keyCodes.put(KeyEvent.KEYCODE_M,				1);
		keyCodes.put(KeyEvent.KEYCODE_MINUS,			1);	//   '-'
		keyCodes.put(KeyEvent.KEYCODE_MOVE_END,			1);
		keyCodes.put(KeyEvent.KEYCODE_MOVE_HOME,		1);
		keyCodes.put(KeyEvent.KEYCODE_N,				1);
		// Numpad keys have key codes distinct from the top-row digits and operators, so they need
		// their own entries to be recognised.
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_0,			1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_1,			1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_2,			1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_3,			1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_4,			1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_5,			1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_6,			1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_7,			1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_8,			1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_9,			1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_ADD,		1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_COMMA,		1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_DIVIDE,	1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_DOT,		1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_ENTER,		1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_EQUALS,	1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_LEFT_PAREN,1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY,	1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN,1);
		keyCodes.put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT,	1);
		keyCodes.put(KeyEvent.KEYCODE_O,				1);
		keyCodes.put(KeyEvent.KEYCODE_P,				1);
		keyCodes.put(KeyEvent.KEYCODE_PAGE_DOWN,		1);
		keyCodes.put(KeyEvent.KEYCODE_PAGE_UP,			1);
		keyCodes.put(KeyEvent.KEYCODE_PERIOD,			1);	//   '.'
		keyCodes.put(KeyEvent.KEYCODE_PLUS,				1);	//   '+'
		keyCodes.put(KeyEvent.KEYCODE_POUND,			1);	//   '#'
		keyCodes.put(KeyEvent.KEYCODE_Q,				1);
		keyCodes.put(KeyEvent.KEYCODE_R,				1);
		keyCodes.put(KeyEvent.KEYCODE_RIGHT_BRACKET,	1);	//   ']'
		// RO, EISU and YEN are keys from Japanese keyboard layouts. They are included so that
		// those keyboards' extra keys are also found in the set.
		keyCodes.put(KeyEvent.KEYCODE_RO,				1);
		keyCodes.put(KeyEvent.KEYCODE_S,				1);
		keyCodes.put(KeyEvent.KEYCODE_SEMICOLON,		1);	//   ';'
		keyCodes.put(KeyEvent.KEYCODE_SHIFT_LEFT,		1);
		keyCodes.put(KeyEvent.KEYCODE_SHIFT_RIGHT,		1);
		keyCodes.put(KeyEvent.KEYCODE_SLASH,			1);	//   '/'
		keyCodes.put(KeyEvent.KEYCODE_SOFT_LEFT,		1);
		keyCodes.put(KeyEvent.KEYCODE_SOFT_RIGHT,		1);
		keyCodes.put(KeyEvent.KEYCODE_SPACE,			1);
		keyCodes.put(KeyEvent.KEYCODE_STAR,				1);	//   '*'
		keyCodes.put(KeyEvent.KEYCODE_T,				1);
		keyCodes.put(KeyEvent.KEYCODE_TAB,				1);
		keyCodes.put(KeyEvent.KEYCODE_U,				1);
		keyCodes.put(KeyEvent.KEYCODE_V,				1);
		keyCodes.put(KeyEvent.KEYCODE_W,				1);
		keyCodes.put(KeyEvent.KEYCODE_X,				1);
		keyCodes.put(KeyEvent.KEYCODE_Y,				1);
		keyCodes.put(KeyEvent.KEYCODE_YEN,				1);
		keyCodes.put(KeyEvent.KEYCODE_Z,				1);
	}
}
