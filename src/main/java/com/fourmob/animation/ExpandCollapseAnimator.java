/*
 * Animates a content view's layout height between a collapsed and an expanded size, one run per
 * toggle call. toggle cancels any run still going, picks the start and end heights from the
 * current state, and flips the state at once, so isExpanded reports the target rather than
 * finished motion. While a run lasts the trigger view is disabled, and each lifecycle event is
 * passed on to the optional listener.
 */
package com.fourmob.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class ExpandCollapseAnimator {

	private long duration;
	private View content;
	private View trigger;
	/**
	 * Target state of the last toggle, set as soon as the animation starts, not when it ends.
	 */
	private boolean expanded;
	private int expandedHeight;
	private int collapsedHeight;
	/**
	 * Last animation started, kept so the next toggle can cancel it.
	 */
	private ValueAnimator animator;
	private Animator.AnimatorListener listener;

	public ExpandCollapseAnimator(View trigger, View content,
			int collapsedHeight, int expandedHeight) {
		// Uses a 450 ms duration and no outside listener.
		this(trigger, content, collapsedHeight, expandedHeight, 450L, null);
	}

	public ExpandCollapseAnimator(View trigger, View content,
			int collapsedHeight, int expandedHeight, long duration,
			Animator.AnimatorListener listener) {
		this.trigger = trigger;
		this.collapsedHeight = collapsedHeight;
		this.expandedHeight = expandedHeight;
		this.content = content;
		this.duration = duration;
		this.listener = listener;

		// Clamps so expanding never shrinks the view: with collapsed 120 and expanded 80,
		// expandedHeight becomes 120.
		if (this.expandedHeight < this.collapsedHeight) {
			this.expandedHeight = this.collapsedHeight;
		}
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setContent(View content) {
		this.content = content;
	}

	public void setTrigger(View trigger) {
		this.trigger = trigger;
	}

	public View getTrigger() {
		return trigger;
	}

	public void toggle() {
		if (animator != null) {
			animator.cancel();
		}
		// Collapsing starts from the content's measured height, so a view caught mid-run shrinks
		// from where it stands; expanding always starts from collapsedHeight.
		if (expanded) {
			animateHeight(content.getHeight(), collapsedHeight);
		} else {
			animateHeight(collapsedHeight, expandedHeight);
		}
		expanded = !expanded;
	}

	private void animateHeight(int startHeight, int endHeight) {

        animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The trigger view is disabled while the animation runs
        animator.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animation) {
                if(trigger != null) trigger.setEnabled(false);
                if(listener != null)listener.onAnimationStart(animation);
            }

            public void onAnimationCancel(Animator animation) {
                if(listener != null)listener.onAnimationCancel(animation);
            }

            public void onAnimationEnd(Animator animation) {
                if(trigger != null) trigger.setEnabled(true);
                if(listener != null)listener.onAnimationEnd(animation);
            }

            public void onAnimationRepeat(Animator animation) {
                if(listener != null)listener.onAnimationRepeat(animation);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                // The content must already have LayoutParams, so it needs a parent; each frame
                // writes the int height and asks for a new layout.
                content.getLayoutParams().height = value;
                content.requestLayout();
            }
        });
        animator.start();
    }
}
