package com.selrador.PLSHOROT.dynamicgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * Grid whose cells can be reordered by dragging. startEditMode, called from a long press, picks up
 * the cell under the finger: a copy of it follows the finger while the cell itself is hidden, and
 * each time the finger comes over another cell the adapter moves the held item there. The adapter
 * must implement PLSHOROT_DynamicGridAdapterInterface.
 */
public class PLSHOROT_DynamicGridView extends GridView {

	/** Told when a drag starts and each time the held item moves to another cell. */
	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);
	}

	private OnDragListener dragListener;
	private boolean editMode;
	private int heldPosition = INVALID_POSITION;
	private BitmapDrawable hoverCell;
	private int lastX, lastY;
	private int offsetX, offsetY;

	public PLSHOROT_DynamicGridView(Context context) {
		super(context);
	}

	public PLSHOROT_DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDragListener(OnDragListener listener) {
		dragListener = listener;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Enters edit mode and starts dragging the cell at position from where the finger last touched
	 * the grid.
	 */
	public void startEditMode(int position) {
		editMode = true;
		View cell = getChildAt(position - getFirstVisiblePosition());
		if (cell == null) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(bitmap));
		hoverCell = new BitmapDrawable(getResources(), bitmap);
		hoverCell.setBounds(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom());
		offsetX = lastX - cell.getLeft();
		offsetY = lastY - cell.getTop();
		heldPosition = position;
		showCells();
		invalidate();
		if (dragListener != null) {
			dragListener.onDragStarted(position);
		}
	}

	/** Leaves edit mode; a held cell still follows the finger until it lifts. */
	public void stopEditMode() {
		editMode = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		lastX = (int) event.getX();
		lastY = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (hoverCell != null) {
				hoverCell.setBounds(lastX - offsetX, lastY - offsetY,
						lastX - offsetX + hoverCell.getBounds().width(),
						lastY - offsetY + hoverCell.getBounds().height());
				invalidate();
				moveHeldItem();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Moves the held item to the cell under the finger when that is another cell the adapter lets
	 * it move to. The hidden held cell is not found by pointToPosition.
	 */
	private void moveHeldItem() {
		int target = pointToPosition(lastX, lastY);
		PLSHOROT_DynamicGridAdapterInterface adapter = (PLSHOROT_DynamicGridAdapterInterface) getAdapter();
		if (target == INVALID_POSITION || target == heldPosition || !adapter.canReorder(target)) {
			return;
		}
		int oldPosition = heldPosition;
		adapter.reorderItems(oldPosition, target);
		heldPosition = target;
		if (dragListener != null) {
			dragListener.onDragPositionsChanged(oldPosition, target);
		}
	}

	private void endDrag() {
		if (hoverCell == null) {
			return;
		}
		hoverCell = null;
		heldPosition = INVALID_POSITION;
		showCells();
		invalidate();
	}

	/** Hides the cell showing the held item and shows every other cell, recycled ones included. */
	private void showCells() {
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(first + i == heldPosition ? INVISIBLE : VISIBLE);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		showCells();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (hoverCell != null) {
			hoverCell.draw(canvas);
		}
	}
}
