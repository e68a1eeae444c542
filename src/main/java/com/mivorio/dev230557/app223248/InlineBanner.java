/*
 * Base for a banner placed either by adding an inflated layout to a container or by inflating a
 * ViewStub in the activity; subclasses supply the layout, stub id, enabled flag and view binding.
 * With an UP or DOWN position, show() waits 20 seconds and then slides the banner out by its own
 * height. Both hideView and dispatchView pass the view to the listener's showFallbackAd.
 */
package com.mivorio.dev230557.app223248;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

abstract public class InlineBanner
{
	AdListener	callback;
	boolean		loaded	= false;

	abstract protected boolean bindView(View view);

	protected final void dispatchView(View view)
	{
		if (this.callback != null)
			this.callback.showFallbackAd(view);
	}

	protected final void hideView(View view)
	{
		dispatchView(view);
	}

	abstract protected int getLayoutResId();

	abstract protected int getStubViewId();

	abstract protected boolean isEnabled();

	protected void onAfterShow(Activity activity)
	{
	}

	protected void onBeforeShow(Activity activity)
	{
	}

	protected void onHide(Activity activity)
	{
	}

	public boolean show(Activity activity, ViewGroup container, AdPosition adPosition)
	{
		if (activity != null && container != null)
		{
			View view = inflateView(activity.getLayoutInflater());
			if (view != null)
			{
				container.addView(view);
				switch (adPosition)
				{
				case UP:
					if (ActivityChecks.canAnimate(activity))
					{
						Handler handler = new Handler();
						// Type 1 is Animation.RELATIVE_TO_SELF, so a Y delta of -1.0 moves the
						// view by its full height.
						TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);  // Slides up after 20s, over 500ms.
						animation.setDuration(500L);
						animation.setInterpolator(new AccelerateInterpolator(1.0F));
						animation.setAnimationListener(new SlideAnimationListener(view));
						handler.postDelayed(new AnimationStarter(view, animation), 20000L);
					}
					break;
				case DOWN:
					if (ActivityChecks.canAnimate(activity))
					{
						Handler handler = new Handler();
						TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);  // Slides down after 20s, over 500ms.
						animation.setDuration(500L);
						animation.setInterpolator(new AccelerateInterpolator(1.0F));
						animation.setAnimationListener(new SlideAnimationListener(view));
						handler.postDelayed(new AnimationStarter(view, animation), 20000L);
					}
					break;
				default:

					break;
				}
				// True means the view was added, even when bindView() failed or no animation was
				// set.
				return true;
			}
		}

		return false;
	}

	public View inflateView(LayoutInflater inflater)
	{
		View view = null;
		int res = this.getLayoutResId();
		if (this.isEnabled() && inflater != null)
		{
			// Inflated without a parent, so its layout params come from container.addView().
			view = inflater.inflate(res, null);
			if (view != null)
				this.bindView(view);
		}

		return view;
	}

	public boolean inflateStub(Activity activity)
	{
		boolean b = false;
		if (this.isEnabled() && activity != null)
		{
			int id = this.getStubViewId();
			ViewStub stub = (ViewStub) activity.findViewById(id);

			if (activity != null && stub != null)
			{
				if (BannerChecks.canShow(activity))
				{
					float density = 1.0F;
					if (activity != null)
						density = activity.getResources().getDisplayMetrics().density;
					// Example: density 2.0 gives 100.5, truncated to 100 px; the added 0.5 rounds
					// to nearest.
					int height = (int) (density * 50.0F + 0.5F); // 50dp minimum height
					stub.setLayoutResource(this.getLayoutResId());
					// NO_ID keeps the id set in the inflated layout instead of giving the view a
					// new one.
					stub.setInflatedId(View.NO_ID);
					View view = stub.inflate();
					if (view != null)
					{
						if (height > 0)
							view.setMinimumHeight(height);
						b = this.bindView(view);
					}
					else
						b = false;
				}
				else
					b = false;

				// A false result, from the show check or from bindView(), sets the stub to GONE.
				if (b == false)
					stub.setVisibility(View.GONE);
			}
		}

		return b;
	}

	public final AdListener getCallback()
	{
		return this.callback;
	}

}
