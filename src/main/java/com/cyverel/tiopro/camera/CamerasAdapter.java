/*
 * Feeds a list of cameras from a CameraDataCollection to an adapter view, inflating each row from
 * a layout (it_camera by default) and reusing rows through a tagged ViewHolder. add and remove
 * change the collection on the UI thread and then trigger notifyDataSetChanged. On phones each row
 * also shows a selectable icon, is coloured by the stored selected position, and gets its left
 * padding set from the item count so one or two items sit toward the middle.
 */
package com.cyverel.tiopro.camera;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyverel.android.util.ResponsiveLayout;
import com.cyverel.jbas.camera.CameraDataCollection;
import com.cyverel.jbas.camera.IpCameraData;
import com.cyverel.tiopro.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Camera list data adapter
 */

public class CamerasAdapter extends BaseAdapter {
    private static final Logger LOG = LoggerFactory.getLogger(CamerasAdapter.class.getSimpleName());

    /**
     * Multiplied by display density in adjustLayout to get pixels.
     */
    private static final int IC_SIZE = 54; //dp

    private final Activity ctx;
    /**
     * The caller's collection is kept by reference, and add and remove change it in place.
     */
    private final CameraDataCollection mItems;

    private final int layoutResId;

    /* -1: no item selected */
    private int mSelected = -1;

    public CamerasAdapter(Activity ctx, CameraDataCollection objects) {
        this(ctx, objects, R.layout.it_camera);
    }

    public CamerasAdapter(Activity ctx, CameraDataCollection objects, @LayoutRes int layoutResId) {
        this.ctx = ctx;
        this.layoutResId = layoutResId;
        this.mItems = objects;
    }

    /**
     * Can be called from any thread; the refresh always runs on the UI thread.
     */
    private void notifyObservers() {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Stored as the row view's tag. cameraItem is looked up only on phones, so skin may only run
     * on phones, which init ensures.
     */
    class ViewHolder {
        ImageView cameraItem;
        TextView displayNameText;
        int origPadLeft;

        public ViewHolder(View v) {
            displayNameText = (TextView) v.findViewById(R.id.txt_displayName);
            // Saved from the freshly inflated row so a recycled row can get its layout padding
            // back when the list has three or more items.
            origPadLeft = v.getPaddingLeft();
            if (ResponsiveLayout.isPhone(ctx)) {
                cameraItem = (ImageView) v.findViewById(R.id.camera_item);
            }
        }

        private void adjustLayout(View v) {
            int viewWidthPx;
            int screenWidth = ResponsiveLayout.getUsableDeviceWidthPx(ctx);
            int mgn = ctx.getResources().getDimensionPixelSize(R.dimen.camera_list_mgn_fudge);
            float factor = ctx.getResources().getDisplayMetrics().density;

            // Example: mgn 6 and density 2 give (54 + 6) * 2 = 120 px. On a 1080 px screen, one
            // item gets left padding 540 - 60 = 480, and two items get 360 - 120 + 12 = 252.
            viewWidthPx = (int) ((IC_SIZE + mgn) * ctx.getResources().getDisplayMetrics().density);

            LOG.info("adjustLayout: screen width={}, view={}", screenWidth, viewWidthPx);

            switch (getCount()) {
                case 1:
                    int left = screenWidth/2 - viewWidthPx/2;
                    padLeft(v, left);
                    break;
                case 2:
                    int leftFudge = screenWidth/3 - viewWidthPx + (int)(mgn*factor);
                    padLeft(v, leftFudge);
                    break;
                default: /* restore the layout's own left padding */
                    padLeft(v, origPadLeft);
            }
        }

        private void padLeft(View v, int left) {
            v.setPadding(left, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
        }

        private void skin(boolean isSelected) {
            // Both the text colour and the icon's selected state follow the same flag.
            int colResId = (isSelected) ? R.color.item_selected : R.color.item_default;
            displayNameText.setTextColor(ctx.getResources().getColor(colResId));
            cameraItem.setSelected(isSelected);
        }

        /**
         * Text is set on every device; skin and padding changes apply only on phones.
         */
        public void init(View v, IpCameraData it, boolean isSelected) {
            displayNameText.setText(it.displayName);
            if (ResponsiveLayout.isPhone(ctx)) {
                skin(isSelected);
                adjustLayout(v);
            }
        }
    }

    /**
     * The collection changes on the UI thread, so getCount never disagrees with the list while the
     * adapter view is using it.
     */
    public void add(final IpCameraData camera) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mItems.addUnique(camera);
                notifyObservers();
            }
        });
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    public String getDisplayName(int pos) {
        String displayName;
        // A negative position, such as the -1 meaning nothing is selected, returns the placeholder
        // name.
        if (pos < 0) {
            displayName = ctx.getResources().getString(R.string.camera_txt_name_placeholder);
        } else {
            displayName = getItem(pos).displayName;
        }
        return displayName;
    }

    @Override
    public IpCameraData getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the low 64 bits of the camera's UUID.
        return getItem(position).uuid.getLeastSignificantBits();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View ui = convertView;

        final IpCameraData camera = getItem(position);
        ViewHolder viewHolder;
        // Only new rows are inflated and get a holder; recycled rows reuse the holder from their
        // tag.
        if (ui == null) {
            //We must create a View:
            ui = LayoutInflater.from(ctx).inflate(layoutResId, parent, false);
            viewHolder = new ViewHolder(ui);
            ui.setTag(viewHolder);
        } else {
            //We already created a view (convertView):
            viewHolder = (ViewHolder) ui.getTag();
        }

        // Selection is matched by position, so select must be called again whenever items shift.
        viewHolder.init(ui, camera, position==mSelected);
        // Asks for a new layout pass because init may have changed the row's padding.
        ui.requestLayout();

        return ui;
    }

    public void remove(final IpCameraData camera) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mItems.remove(camera);
                notifyObservers();
            }
        });
    }

    public void select(int pos) {
        // Only stores the index, with no refresh; rows already drawn change colour only when the
        // caller makes the list rebind them.
        mSelected = pos;
    }
}
