package com.selrador.PLSHOROT.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

/**
 * Horizontal strip holding the picked photos.
 */
public class PLSHOROT_PagerViewer extends HorizontalScrollView {

	public PLSHOROT_PagerViewer(Context context) {
		super(context);
	}

	public PLSHOROT_PagerViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Scrolls to the end given by direction (View.FOCUS_LEFT or View.FOCUS_RIGHT) once the next
	 * layout pass is done, so a row added just now is already measured.
	 */
	public void fullScrollOnLayout(final int direction) {
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				fullScroll(direction);
			}
		});
	}
}
