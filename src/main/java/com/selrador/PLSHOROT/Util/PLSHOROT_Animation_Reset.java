/*
 * Callback contract for restoring an animation to its start.
 */
package com.selrador.PLSHOROT.Util;

public interface PLSHOROT_Animation_Reset {
	public void reset_Animation();
}
