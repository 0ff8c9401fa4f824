/*
 * Backs a list view with an editable sequence of experience items (moods, room-off steps and
 * delays) kept in one list that the methods share. getView builds each row, resolving mood and
 * room names through a BASClient and showing delays as hours, minutes and seconds.
 * notifyDataSetChanged is overridden to run checkDuplicates, so each change to the list through
 * this adapter drops zero-length delays and merges neighbouring delays, and getView runs the same
 * pass after each row. addItem refuses repeats of non-delay items, and removeItem matches a
 * non-delay item by type and value.
 */
package com.cyverel.tiopro.experiences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Experience;
import com.cyverel.jbas.system.ExperienceItem;
import com.cyverel.jbas.system.Mood;
import com.cyverel.tiopro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter used to display the list of moods of a selected experience.
 * 
 */
public class CreateExperienceCanvasAdapter extends BaseAdapter {
	private final ArrayList<ExperienceItem> mItems;
	private LayoutInflater mInflater;
	private final Context ctx;
	/**
	 * Looks up moods and rooms by id when rows are drawn.
	 */
	private final BASClient mClient;

	CreateExperienceCanvasAdapter(Context ctx) {
		mItems = new ArrayList<ExperienceItem>();
		mClient = new BASClient();
		this.ctx = ctx;
	}

	/**
	 * Copies the experience's items into this adapter's own list, so later edits here change that
	 * list and not the one returned by experience.getItems().
	 */
	CreateExperienceCanvasAdapter(Context ctx, Experience experience) {
		mItems = new ArrayList<ExperienceItem>();
		mClient = new BASClient();
		this.ctx = ctx;
		List<ExperienceItem> items = experience.getItems();
		for (int i = 0; i < items.size(); i++) {
			mItems.add(items.get(i));
		}
	}

	/**
	 * Anything in GUI that needs to be fixed and which has to do with duplicate
	 * items lies here.
	 */
	private void checkDuplicates() {
		ExperienceItem previous = null;
		// Runs only when there are at least two items; the first pass just records the first item
		// as previous.
		for (int i = 0; i < mItems.size() && mItems.size() > 1; i++) {
			if (previous == null) {
				previous = mItems.get(i);
				continue;
			} else {
				ExperienceItem item = getItem(i);
				switch (item.getType()) {
				case DELAY:
					// A zero-length delay is removed outright.
					if (item.getValue() == 0) {
						mItems.remove(i);
						notifyDataSetInvalidated();
						notifyDataSetChanged();
					} else if (previous.getType() == ExperienceItem.ItemType.DELAY) {
						int previousValue = previous.getValue();
						int currentValue = item.getValue();
						int newValue = previousValue + currentValue;

						ExperienceItem newItem = new ExperienceItem(newValue,
								ExperienceItem.ItemType.DELAY);
						mItems.remove(i);
						mItems.set(i - 1, newItem);
						notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
				try {
					// After a removal, i may now be past the end, and the lookup failure is caught
					// here.
					previous = mItems.get(i);
				} catch (Exception e) {
					continue;
				}
			}
		}
	}

	/**
	 * Splits seconds into fields: 3725 gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 5 seconds,
	 * shown as "01h 02m 05s".
	 */
	private String generateDelayText(int duration) {
		int hours = duration / 3600;
		int minutes = (duration % 3600) / 60;
		int seconds = duration % 60;
		return String.format("%02dh %02dm %02ds", hours, minutes, seconds);
	}

	public void addItem(ExperienceItem item) {
		for (int i = 0; i < mItems.size(); i++) {
			ExperienceItem innerItem = getItem(i);

			// Delays may repeat; any other item with the same type and value as one already listed
			// is ignored.
			if (innerItem.getValue() == item.getValue()
					&& innerItem.getType() == item.getType()
					&& innerItem.getType() != ExperienceItem.ItemType.DELAY) {
				return;
			}
		}

		mItems.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ExperienceItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	/**
	 * Returns the adapter's own list, so changes made through it do not notify the view or run the
	 * duplicate pass.
	 */
	public ArrayList<ExperienceItem> getItems() {
		return mItems;
	}

	/**
	 * Room-off steps count along with moods; delays are left out.
	 */
	public int getMoodCount() {
		int moodCount = 0;
		for (ExperienceItem item : mItems) {
			if (item.getType() == ExperienceItem.ItemType.MOOD
					|| item.getType() == ExperienceItem.ItemType.ROOM_OFF) {
				moodCount++;
			}
		}
		return moodCount;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			LayoutInflater inflater = LayoutInflater.from(ctx);
			convertView = inflater.inflate(
					R.layout.create_experience_canvas_item, parent, false);

			holder.mMoodName = (TextView) convertView
					.findViewById(R.id.create_experience_canvas_mood_name);
			holder.mRoomName = (TextView) convertView
					.findViewById(R.id.create_experience_canvas_room_name);

			// The holder is stored under a tag key so a recycled row can reuse its views.
			convertView.setTag(R.id.create_experience_button, holder);
		} else {
			holder = (ViewHolder) convertView
					.getTag(R.id.create_experience_button);
			// Restores the room line's visibility on a recycled row before it is filled again.
			holder.mRoomName.setVisibility(View.VISIBLE);
		}

		ExperienceItem item = getItem(position);
		switch (item.getType()) {
		case MOOD:
			// For a mood the value is a mood id, and the room name comes from that mood's room id.
			Mood mood = mClient.getMoodById(item.getValue());
			try {
				holder.mMoodName.setText(mood.getName());
				holder.mRoomName.setText(mClient.getRoomById(mood.getRoomID())
						.getName());
			} catch (Exception e) {
				// mood or room not found; clear the row
				holder.mMoodName.setText("");
				holder.mRoomName.setText("");
			}
			break;
		case ROOM_OFF:
			holder.mMoodName
					.setText(R.string.edit_buttons_room_off);
			try {
				// For a room-off step the value is the room id itself.
				String roomName = mClient.getRoomById(item.getValue()).getName();
				holder.mRoomName.setText(roomName);
			} catch (Exception e) {
				// room not found; clear the room line
				holder.mRoomName.setText("");
			}
			break;
		case DELAY:
			// For a delay the value is its length in seconds.
			String delay = generateDelayText(item.getValue());
			holder.mMoodName.setText(delay);
			holder.mRoomName
					.setText(R.string.create_experience_item_delay);
			break;
		default:
			break;
		}

		// Keeps the shown item on the row under its own tag key for code that reads the row later.
		convertView.setTag(R.id.moods, item);

		checkDuplicates();
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Each change notice also runs the duplicate pass, and that pass notifies again when it
		// edits the list.
		checkDuplicates();
	}

	public void removeItem(ExperienceItem item) {
		if (item.getType() == ExperienceItem.ItemType.DELAY) {
			mItems.remove(item.getValue());
			notifyDataSetChanged();
			return;
		}

		// Removes only the first item matching in type and value.
		for (int i = 0; i < mItems.size(); i++) {
			ExperienceItem innerItem = getItem(i);
			if (innerItem.getValue() == item.getValue()
					&& innerItem.getType() == item.getType()) {
				mItems.remove(i);
				notifyDataSetChanged();
				return;
			}
		}
	}

	private class ViewHolder {
		TextView mMoodName;
		TextView mRoomName;
	}
}
