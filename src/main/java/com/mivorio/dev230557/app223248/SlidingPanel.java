package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SlidingPanel extends LinearLayout {
	
	private int animationDuration = 300;
	private boolean isOpen = false;
	
	private Animation fadeAnimation = null;
	
	/**
	 * Listener is created at field initialization, so it exists before the constructor body runs.
	 */
	Animation.AnimationListener animationListener = new SlidingPanelAnimationListener(this);
	
	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Falls back to 300 ms when the layout does not set the duration attribute.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
		// first styleable attribute: animation duration in milliseconds
		animationDuration = a.getInt(0, 300);
		// The TypedArray must be recycled once read; the duration has already been copied out.
		a.recycle();
		
		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
		// isOpen is still false here; the string is built but never used.
		String str = "SlidingPanel construct isOpen: " + isOpen;
	}

}
