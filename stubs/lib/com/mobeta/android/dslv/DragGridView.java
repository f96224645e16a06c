// Stand-in for the drag-and-drop grid: a GridView whose items the user reorders by dragging.
// A long press on an item starts the drag; each time the finger moves over another cell,
// onChange(from, to) asks the owner to move the dragged item there; lifting the finger ends the
// drag with ondragfinal().
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class DragGridView extends GridView {

	public interface OnChanageListener {
		void onChange(int form, int to);

		void ondragfinal();
	}

	private OnChanageListener listener;
	private int dragPosition = INVALID_POSITION;
	private Object dragItem;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener == null) {
					return false;
				}
				dragPosition = position;
				dragItem = getItemAtPosition(position);
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChanageListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.dispatchTouchEvent(ev);
		}
		// While dragging, the grid neither scrolls nor clicks: the gesture belongs to the drag.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to != INVALID_POSITION && to != dragPosition) {
				listener.onChange(dragPosition, to);
				dragPosition = findDragged(to);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			dragItem = null;
			// The grid saw the press but not its end: cancel it so no click or pressed state stays.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			listener.ondragfinal();
			break;
		}
		return true;
	}

	/**
	 * Where the dragged item is after the owner moved it: normally at to, but the owner may place
	 * it elsewhere (or not move it), so it is looked up in the adapter.
	 */
	private int findDragged(int to) {
		if (dragItem == null || getItemAtPosition(to) == dragItem) {
			return to;
		}
		for (int i = 0; i < getCount(); i++) {
			if (getItemAtPosition(i) == dragItem) {
				return i;
			}
		}
		return to;
	}
}
