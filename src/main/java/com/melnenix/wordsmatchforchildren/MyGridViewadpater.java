/*
 * Adapter for the word grid. Each cell holds a ViewSwitcher, with child 0 as the face-down side
 * and child 1 as the word side, plus a text view. getView reuses a recycled cell when one is
 * offered, and otherwise inflates a new row. It then binds the cell from the ValuePare at that
 * position. A marked item shows its word side and the part of its value chosen by isPosition. An
 * unmarked item shows the face-down side with the full value set as text. Position 0 and the other
 * positions take separate branches gated by the two flags, but their bodies bind the same way.
 */
package com.melnenix.wordsmatchforchildren;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melnenix.kidswordsmatch.R;

import java.util.List;

public class MyGridViewadpater extends BaseAdapter {

	/**
	 * These flags gate text binding. They keep their start values, so every getView call binds
	 * its cell, recycled ones included.
	 */
	boolean isZeroCome = false, isFirstZeroCome = false;
	Context context;
	/**
	 * The list is kept by reference, not copied, so later changes to it show up the next time
	 * cells are bound.
	 */
	List<ValuePare> data;

	public MyGridViewadpater(Context context, List<ValuePare> data) {
		this.context = context;
		this.data = data;
		this.isZeroCome = true;
		isFirstZeroCome = false;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int pos) {

		return data.get(pos);
	}

	@Override
	public long getItemId(int pos) {

		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cellView;

		// A recycled cell still holds its last item's switcher side and text, so the binding below
		// must set both every time.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cellView = inflater.inflate(R.layout.start_play_screen_row, parent,
					false);

		} else {
			cellView = convertView;
		}
		// set value into textview
		if (position == 0) {
			if (!isFirstZeroCome) {
				// Logs the item's mark, value, list size and position, and whether it is the last
				// cell.
				Log.i("info",
						""
								+ data.get(position).isMark()
								+ " : "
								+ data.get(position).getValue()
								+ " Size: "
								+ data.size()
								+ " Possition: "
								+ position
								+ " reset: "
								+ (position == data.size() - 1));
				// Marked items show the ViewSwitcher's word side before the text is set, unmarked
				// ones its face-down side.
				if (data.get(position).isMark()) {
					((ViewSwitcher) cellView.findViewById(R.id.viewSwitcherRow))
							.setAnimationCacheEnabled(false);

					((ViewSwitcher) cellView.findViewById(R.id.viewSwitcherRow))
							.setDisplayedChild(1);
					// The value is split on "-" and only the chosen part is trimmed. For example,
					// "cat - dog" gives "cat " and " dog", so position 1 shows "cat" and position
					// 2 shows "dog". A marked item with position 2 needs a "-" in its value, or
					// value[1] is out of range.
					String[] value = data.get(position).getValue().split("-");
					if (data.get(position).isPosition() == 1) {
						Log.v("value--->", position + value[0]);
						((TextView) cellView.findViewById(R.id.txtWordPlayText))
								.setText(value[0].trim());

					} else if (data.get(position).isPosition() == 2) {
						Log.v("value--->", position + value[1]);
						((TextView) cellView.findViewById(R.id.txtWordPlayText))
								.setText(value[1].trim());

					} else {

						((TextView) cellView.findViewById(R.id.txtWordPlayText))
								.setText(data.get(position).getValue().trim());
					}

				} else {
					((ViewSwitcher) cellView.findViewById(R.id.viewSwitcherRow))
							.setDisplayedChild(0);
					((TextView) cellView.findViewById(R.id.txtWordPlayText))
							.setText(data.get(position).getValue());
				}
			}
		} else {
			// Set to true by the constructor and never changed, so every position other than 0 is
			// bound.
			if (isZeroCome) {
				Log.i("info",
						""
								+ data.get(position).isMark()
								+ " : "
								+ data.get(position).getValue()
								+ " Size: "
								+ data.size()
								+ " Possition: "
								+ position
								+ " reset: "
								+ (position == data.size() - 1));
				// Same binding as for position 0: marked items show the word side with the part
				// picked by isPosition, and unmarked ones show the face-down side with the full
				// value as text.
				if (data.get(position).isMark()) {
					((ViewSwitcher) cellView.findViewById(R.id.viewSwitcherRow))
							.setAnimationCacheEnabled(false);

					((ViewSwitcher) cellView.findViewById(R.id.viewSwitcherRow))
							.setDisplayedChild(1);
					String[] value = data.get(position).getValue().split("-");
					if (data.get(position).isPosition() == 1) {
						Log.v("value--->", position + value[0]);
						((TextView) cellView.findViewById(R.id.txtWordPlayText))
								.setText(value[0].trim());

					} else if (data.get(position).isPosition() == 2) {
						Log.v("value--->", position + value[1]);
						((TextView) cellView.findViewById(R.id.txtWordPlayText))
								.setText(value[1].trim());

					} else {

						((TextView) cellView.findViewById(R.id.txtWordPlayText))
								.setText(data.get(position).getValue().trim());
					}

				} else {
					((ViewSwitcher) cellView.findViewById(R.id.viewSwitcherRow))
							.setDisplayedChild(0);
					((TextView) cellView.findViewById(R.id.txtWordPlayText))
							.setText(data.get(position).getValue());
				}
			}
		}
		return cellView;

	}
}
