package com.velrenex.javis.mytools;

/**
 * A screen's call-back for a button press handed on from another part (LoginActivity implements
 * it).
 */
public interface IBtnCallListener {
	void transferMsg();
}
