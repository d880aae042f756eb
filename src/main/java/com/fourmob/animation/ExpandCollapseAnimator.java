package com.fourmob.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.c.a.q;

/**
 * Animates the content view's layout height between a collapsed and an expanded value, and
 * disables the trigger view while the animation runs.
 */
public class ExpandCollapseAnimator {

	private long duration;
	private View content;
	private View trigger;
	private boolean expanded;
	private int expandedHeight;
	private int collapsedHeight;
	private q animator;
	private com.c.a.a_2.a_3 listener;

	public ExpandCollapseAnimator(View trigger, View content,
			int collapsedHeight, int expandedHeight) {
		this(trigger, content, collapsedHeight, expandedHeight, 450L, null);
	}

	public ExpandCollapseAnimator(View trigger, View content,
			int collapsedHeight, int expandedHeight, long duration,
			com.c.a.a_2.a_3 listener) {
		this.trigger = trigger;
		this.collapsedHeight = collapsedHeight;
		this.expandedHeight = expandedHeight;
		this.content = content;
		this.duration = duration;
		this.listener = listener;

		// Expanded height is never below collapsed height. For example, collapsed 100 and expanded
		// 40 become 100 and 100, so toggling animates 100 to 100.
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
			animator.b();
		}
		if (expanded) {
			// Collapsing starts from the view's current height rather than expandedHeight, so the
			// animation begins where the view actually is.
			animateHeight(content.getHeight(), collapsedHeight);
		} else {
			animateHeight(collapsedHeight, expandedHeight);
		}
		// The state flips when the animation starts, so isExpanded reports the target state while
		// it runs.
		expanded = !expanded;
		animator.a();
	}

	private void animateHeight(int startHeight, int endHeight) {

        animator = q.b(new int[]{startHeight, endHeight});
        animator.d(duration);
        animator.a(new AccelerateDecelerateInterpolator());
        // The trigger view is disabled while the animation runs
        animator.a(new com.c.a.a_2.a_3() {

            public void a(com.c.a.a_2 animation) {
                if(trigger != null) trigger.setEnabled(false);
                if(listener != null)listener.a(animation);
            }

            public void b(com.c.a.a_2 animation) {
                if(listener != null)listener.b(animation);
            }

            public void c(com.c.a.a_2 animation) {
                if(trigger != null) trigger.setEnabled(true);
                if(listener != null)listener.c(animation);
            }

            public void d(com.c.a.a_2 animation) {
                if(listener != null)listener.d(animation);
            }
        });
        animator.a(new q.b_2() {

            public void a(q valueAnimator) {
                Integer value = (Integer) valueAnimator.u();
                // The height is written into the existing layout params, which must be non-null.
                // The layout pass requested next applies it.
                content.getLayoutParams().height = value;
                content.requestLayout();
            }
        });
        animator.a();
    }
}
