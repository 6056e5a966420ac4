package com.velrenex.javis.ab.view;

/**
 * Told which page of an AbSlidingPlayView was tapped.
 */
public interface AbOnItemClickListener {

	void onClick(int position);
}
