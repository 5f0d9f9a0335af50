/*
 * Pool of EventNode records that serves as a synchronized FIFO event queue. Nodes move between a
 * free list and the queue, and both lists use the same prev/next links. offer fills the free head
 * and appends it to the queue. dequeueInto copies the queue head into the caller's node and
 * returns it to the free list. The pool starts with 64 nodes and doubles whenever the free list
 * runs out.
 */
package com.galsadex.nimblesparkouya;

class NodePool {
    int size = 0;
    EventNode freeHead = null;
    EventNode queueHead = null;
    EventNode queueTail = null;

    NodePool() {
        addNode(new EventNode());
        for (int i = 0; i < 6; i++) {
            allocateNodes();
        }
    }

    void addNode(EventNode eventNode) {
        size++;
        pushHead(eventNode);
    }

    void pushHead(EventNode h) {
        if (this.freeHead != null) {
            this.freeHead.prev = h;
        }
        h.prev = null;
        h.next = this.freeHead;
        this.freeHead = h;
    }

    /**
     * Works for a node on either list, because a node sits on only one list at a time and any head
     * or tail pointing at it is moved past it.
     */
    void unlink(EventNode h) {
        if (this.freeHead == h) {
            this.freeHead = h.next;
        }

        if (this.queueHead == h) {
            this.queueHead = h.next;
        }

        if (this.queueTail == h) {
            this.queueTail = h.prev;
        }

        if (h.prev != null) {
            h.prev.next = h.next;
        }

        if (h.next != null) {
            h.next.prev = h.prev;
        }

        h.prev = null;
        h.next = null;
    }

    /**
     * Adds as many nodes as already exist, doubling the pool: the constructor's one node plus six
     * calls gives 2, 4, 8, 16, 32 and then 64.
     */
    void allocateNodes() {
        int n = size;
        for (int i = 0; i < n; i++) {
            EventNode h = new EventNode();
            addNode(h);
        }
    }

    /**
     * Returns the free head without removing it; the unlink inside enqueue takes it off the free
     * list.
     */
    EventNode obtainNode() {
        if (this.freeHead == null) {
            allocateNodes();
        }
        assert this.freeHead != null;
        return this.freeHead;
    }

    void enqueue(EventNode h) {
        unlink(h);
        if (this.queueHead == null) {
            this.queueHead = h;
        }

        h.prev = this.queueTail;
        if (h.prev != null) {
            h.prev.next = h;
        }
        this.queueTail = h;
        h.next = null;
    }

    public synchronized void offer(int arg1, int arg2, int type) {
        EventNode h = obtainNode();
        h.arg1 = arg1;
        h.arg2 = arg2;
        h.type = type;
        enqueue(h);
    }

    public synchronized boolean isEmpty() {
        return this.queueHead == null;
    }

    /**
     * Callers must check isEmpty first: on an empty queue h is null and unlink throws
     * NullPointerException.
     */
    public synchronized void dequeueInto(EventNode output) {
        EventNode h = this.queueHead;
        unlink(h);
        output.arg1 = h.arg1;
        output.arg2 = h.arg2;
        output.type = h.type;
        pushHead(h);
    }
}
