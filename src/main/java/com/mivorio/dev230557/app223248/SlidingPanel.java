/*
 * A LinearLayout whose constructor reads an animation duration from its XML attributes and loads
 * the fade animation resource when the view is inflated. The nested SavedState carries an open
 * flag, stored as an int, through a Parcel.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SlidingPanel extends LinearLayout {
	
	/**
	 * Defaults to 300 ms, and the constructor replaces it with the speed attribute, which also
	 * falls back to 300.
	 */
	private int animationDuration = 300;
	private boolean isOpen = false;
	
	private Animation fadeAnimation = null;
	
	Animation.AnimationListener animationListener = new SlidingPanelAnimationListener(this);
	
	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The TypedArray must be recycled once it has been read. Reading from it after the recycle
		// call would fail.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
		// speed: animation duration in milliseconds
		animationDuration = a.getInt(R.styleable.SlidingPanel_speed, 300);
		a.recycle();
		
		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}

	static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		int openState;

		/**
		 * Reads the fields in the same order writeToParcel writes them, parent state first and
		 * then the int.
		 */
		SavedState(Parcel source) {
			super(source);
			openState = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(openState);
		}
	}
}
