/*
 * Recycling doubly linked list of InputNode objects, used as a key event queue between the UI and
 * render threads. Free nodes sit at the front, and pending events run from pending to last at the
 * back. enqueue fills the front node and moves it to the tail; dequeue copies the oldest pending
 * event out and returns its node to the front.
 */
package com.galsadex.nimblesparkouya;

class EventPool {

	int size;
	InputNode head;
	InputNode pending;
	InputNode last;

	EventPool() {

		size = 0;
		head = pending = last = null;
		recycle(new InputNode());
		// Starts with one node and doubles seven times, giving 128 nodes.
		for (int i=0; i<7; i++) growPool();
	}

	void recycle(InputNode item) {
		
		size++;
		pushFront(item);
	}

	void pushFront(InputNode item) {
		
		if (null!=head) head.prev = item;
		item.prev = null;
		item.next = head;
		head = item;
	}

	void unlink(InputNode item) {
		
		if (head==item) head = item.next;
		if (pending==item) pending = item.next;
		if (last==item) last = item.prev;
		if (null!=item.prev) item.prev.next = item.next;
		if (null!=item.next) item.next.prev = item.prev;
		item.prev = item.next = null;
	}

	void growPool() {
		
		// Copied first because recycle increments the field, so looping on the field would never
		// end.
		int size = this.size;
		for (int i=0; i<size; i++) recycle(new InputNode());
	}

	InputNode obtain() {
		
		if (null==head) growPool();
		assert(null!=head);
		return head;
	}

	void appendPending(InputNode item) {
		
		unlink(item);
		if (null==pending) pending = item;
		item.prev = last; 
		if (null!=item.prev) item.prev.next = item;
		last = item;
		item.next = null;
	}

	public synchronized
	void enqueue(Integer deviceId, int keyCode, boolean pressed, boolean isKeyboard) {

		InputNode slot = obtain();
		slot.deviceId = deviceId;
		slot.keyCode = keyCode;
		slot.pressed = pressed;
		slot.isKeyboard = isKeyboard;
		appendPending(slot);
	}

	public synchronized
	boolean isEmpty() {
		
		return null==pending;
	}

	public synchronized
	void dequeue(InputNode target) {
		
		InputNode item = pending;
		unlink(item);
		target.deviceId = item.deviceId;
		target.keyCode = item.keyCode;
		target.pressed = item.pressed;
		target.isKeyboard = item.isKeyboard;
		pushFront(item);
	}
}
