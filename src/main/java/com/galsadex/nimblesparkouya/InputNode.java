/*
 * One queued key or button event plus its EventPool list links.
 */
package com.galsadex.nimblesparkouya;

class InputNode {

	public Integer deviceId;
	public int keyCode;
	public boolean pressed;
	public boolean isKeyboard;
	
	public InputNode prev;
	public InputNode next;
}
