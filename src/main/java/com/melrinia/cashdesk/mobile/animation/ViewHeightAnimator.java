/*
 * Animates a view's layout height between zero and its content height to show or hide it, first
 * hiding the soft keyboard of the given activity. Both expand and collapse build their animator
 * through createHeightAnimator, whose update listener writes each animated value into the view's
 * LayoutParams height. Collapse also adds an end listener that removes the view from layout once
 * the height reaches zero.
 */
package com.melrinia.cashdesk.mobile.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.melrinia.cashdesk.mobile.util.AppUtils;

public class ViewHeightAnimator {
	public static void expand(View view, Activity activity) {
		AppUtils.hideKeyboardFromActivity(activity);
		// Made visible before measuring so the growing height is drawn from the first frame
		// onward.
		view.setVisibility(View.VISIBLE);
		// The width is fixed to the parent's content width and the height is UNSPECIFIED, so the
		// measured height is the view's full natural height at that width. The animation grows from 0 to that value.
		final View parent = (View) view.getParent();
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		// Once the animation ends, the height stays fixed at this measured pixel value rather than
		// returning to a wrapping height, so later content changes do not resize the view.
		ValueAnimator valueAnimator = createHeightAnimator(0, view.getMeasuredHeight(), view);
		valueAnimator.start();
	}

	public static void collapse(final View view, Activity activity) {
		AppUtils.hideKeyboardFromActivity(activity);
		// Starts from the current laid-out height, so a view that has not been laid out yet gives
		// 0 and the animation runs from 0 to 0.
		ValueAnimator anim = createHeightAnimator(view.getHeight(), 0, view);
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE); // Hides the expandable layout View
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		anim.start();
	}

	public static ValueAnimator createHeightAnimator(int start, int end, final View view) {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				// The existing LayoutParams object is changed and then set back, because
				// setLayoutParams requests a new layout, which makes each frame draw at the new
				// height.
				layoutParams.height = value;
				view.setLayoutParams(layoutParams);
			}
		});
		return valueAnimator;
	}
}
