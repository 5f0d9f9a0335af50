/*
 * Plain record with two integer arguments and a type, doubly linked through prev and next.
 */
package com.galsadex.nimblesparkouya;

class EventNode {
    public int arg1;
    public int arg2;
    public int type;
    public EventNode prev;
    public EventNode next;
}
