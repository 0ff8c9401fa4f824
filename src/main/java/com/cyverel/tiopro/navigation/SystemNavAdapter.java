/*
 * Feeds a ListView the subsystems that are enabled for SpacesNavFragment.CurrentRoom, leaving out
 * the one marked as selected. The full list from the constructor is kept, and the visible list is
 * recomputed from it on each notifyDataSetChanged. After the room or the selection changes, that
 * call alone brings the rows up to date.
 */
package com.cyverel.tiopro.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyverel.tiopro.R;
import com.cyverel.tiopro.navigation.subsystems.BaseSubsystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom adapter for the system navigation list. Tracks which system page
 * is currently selected and only lists the other systems that are enabled
 * in the current room.
 */
class SystemNavAdapter extends BaseAdapter {

    private final Context ctx;
    private final List<BaseSubsystem> originalSystems;
    /**
     * The filtered list the ListView reads; it is replaced as a whole on each refresh, never
     * edited in place.
     */
    private List<BaseSubsystem> mItems;

    private BaseSubsystem mSelectedPage;

    SystemNavAdapter(Context ctx, List<BaseSubsystem> items) {
        this.ctx = ctx;
        this.originalSystems = items;
        // No page is selected yet, so this first list holds every system enabled in the current
        // room.
        this.mItems = getEnabledSystems();
    }

    /**
     * A system shows only if it is enabled for CurrentRoom and is not the selected page; while
     * mSelectedPage is null, every enabled system shows.
     */
    private boolean canDisplay(BaseSubsystem navItem) {
        boolean enabled = navItem.isEnabled(SpacesNavFragment.CurrentRoom);
        if (enabled) {
            enabled = !navItem.equals(mSelectedPage);
        }
        return enabled;
    }

    private List<BaseSubsystem> getEnabledSystems() {
        List<BaseSubsystem> filteredSystems = new ArrayList<>();
        for (BaseSubsystem navigationSystem : originalSystems) {
            if (canDisplay(navigationSystem)) {
                filteredSystems.add(navigationSystem);
            }
        }
        return filteredSystems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public BaseSubsystem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row through the ViewHolder stored in its tag, and inflates a new row only
     * when none is passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        BaseSubsystem item = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_subsystem, parent, false);
            holder.navIcon = (ImageView) convertView.findViewById(R.id.subsystem_nav_icon);
            holder.navText = (TextView) convertView.findViewById(R.id.subsystem_nav_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.navIcon.setImageDrawable(item.getNavigationIcon());
        holder.navText.setText(item.getDisplayLabel());

        return convertView;
    }

    /**
     * Refilters before calling super, so the list's next getCount and getItem calls see the new
     * items.
     */
    @Override
    public void notifyDataSetChanged() {
        mItems = getEnabledSystems();
        super.notifyDataSetChanged();
    }

    /**
     * Setting the selection refilters at once, so the chosen system drops out of the visible list.
     */
    void setSelectedSystem(BaseSubsystem newSystem) {
        mSelectedPage = newSystem;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView navIcon;
        TextView navText;
    }
}
