/*
 * Holds one mutable ready flag, false until something sets it.
 */
package com.galsadex.nimblesparkouya;

class Flags
{
	public boolean	ready;
}
