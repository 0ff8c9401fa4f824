package com.cyverel.tiopro.carousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyverel.tiopro.R;
import com.cyverel.tiopro.navigation.SpacesNavFragment;
import com.cyverel.tiopro.navigation.subsystems.BaseSubsystem;

import java.util.List;

/**
 * The subsystems of the home screen as a wrap-around list: the list of subsystems repeats over a
 * long run of positions, so from the middle it scrolls round in either direction. Each row is a
 * CircleDrawImageButton showing the subsystem's home screen button for
 * SpacesNavFragment.CurrentRoom.
 */
public class CarouselAdapter extends BaseAdapter {

    /**
     * Number of positions the carousel offers; MainActivity starts it in the middle.
     */
    private static final int CAROUSEL_COUNT = 1000;

    private final List<BaseSubsystem> mItems;
    private final Context ctx;

    public CarouselAdapter(List<BaseSubsystem> items, Context ctx) {
        this.mItems = items;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return mItems.isEmpty() ? 0 : CAROUSEL_COUNT;
    }

    /**
     * Position p shows subsystem p modulo the number of subsystems.
     */
    @Override
    public BaseSubsystem getItem(int position) {
        return mItems.get(position % mItems.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_carousel, parent, false);
            holder = new ViewHolder();
            holder.button = (CircleDrawImageButton) convertView.findViewById(R.id.carousel_item_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Grey when the subsystem has nothing in the current room.
        BaseSubsystem item = getItem(position);
        holder.button.setImageDrawable(item.getHomeScreenButton(SpacesNavFragment.CurrentRoom));
        holder.button.setContentDescription(item.getDisplayLabel());
        return convertView;
    }

    private static class ViewHolder {
        CircleDrawImageButton button;
    }
}
