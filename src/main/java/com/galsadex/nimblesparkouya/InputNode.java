package com.galsadex.nimblesparkouya;

/**
 * One key event, linked into either EventPool's free list or its pending queue.
 */
class InputNode {

	public Integer keyCode;
	public int value;
	public boolean pressed;
	public boolean isFlag;
	
	public InputNode prev;
	public InputNode next;
}
