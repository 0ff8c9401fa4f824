/*
 * Lists a fixed set of ten music services for one audio element. Each row is drawn either as a
 * large logo alone or as an icon with a label, depending on the service's useBigLogo. The Napster
 * and Sirius entries take the element's current users at construction. notifyDataSetChanged
 * reloads the element by id from a new BASClient before redrawing, but the service list itself is
 * not rebuilt.
 */
package com.cyverel.tiopro.music.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.music.helpers.MusicServiceHelper;

import java.util.ArrayList;

public class ServicesAdapter extends BaseAdapter {
    /**
     * Both view type values fall within 0 to TYPE_MAX_COUNT - 1, as ListView requires.
     */
    private static final int VIEWTYPE_LABEL = 1;
    private static final int VIEWTYPE_ICON = 0;
    private static final int TYPE_MAX_COUNT = 2;

    private static final String TAG = "ServicesAdapter";

    private Activity mContext;
    private MusicServiceHelper mServiceHelper;
    private ArrayList<MusicService> mServices;

    // The parent element that this services list should apply to
    private AudioElement mAudioElement;

    /**
     * A null element is only logged; addPermanentServices then dereferences it and throws
     * NullPointerException.
     */
    public ServicesAdapter(Activity context, AudioElement element) {
        if (element == null)
            Log.e(TAG, "Element was null!!!");

        mContext = context;
        mAudioElement = element;

        mServices = new ArrayList<MusicService>();

        mServiceHelper = new MusicServiceHelper(this.mContext);

        addPermanentServices();
    }

    /**
     * The insertion order fixes the positions, from Napster at 0 to line-in at 9.
     */
    private void addPermanentServices() {
        mServices.add(MusicService.NapsterService(mAudioElement.getCurrentNapsterUser()));
        mServices.add(MusicService.SiriusService(mAudioElement.getCurrentSiriusUser()));
        mServices.add(MusicService.DeezerService());
        mServices.add(MusicService.TidalService());
        mServices.add(MusicService.SpotifyService());
        mServices.add(MusicService.TuneInService());
        mServices.add(MusicService.BluetoothService());
        mServices.add(MusicService.GoogleCastService());
        mServices.add(MusicService.MyMusicService());
        mServices.add(MusicService.LineInService());
    }

    @Override
    public int getCount() {
        return mServices.size();
    }

    @Override
    public MusicService getItem(int position) {
        return mServices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).useBigLogo() ? VIEWTYPE_ICON : VIEWTYPE_LABEL;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = convertView;
        ViewHolder holder;

        // Only fresh rows are inflated; recycled rows of the same view type reuse the holder from
        // their tag.
        if (convertView == null) {
            // We'll use this to hold icon and text refs later
            holder = new ViewHolder();

            // Inflate the correct view depending upon whether this element wants the "big" view or a
            // view with text alongside of it.
            switch (getItemViewType(position)) {
                case VIEWTYPE_ICON:
                    // Inflated with no parent, so the layout root's own layout parameters are not
                    // applied.
                    ret = LayoutInflater.from(mContext).inflate(R.layout.spinner_icon, null, false);
                    break;

                // The default shares the label branch, though getItemViewType only ever returns 0
                // or 1.
                default:
                case VIEWTYPE_LABEL:
                    ret = LayoutInflater.from(mContext).inflate(R.layout.spinner_icon_text, null, false);
                    // Only this layout sets a label; icon-only rows keep it null, which makes
                    // setLabel a no-op for them.
                    holder.label = (TextView) ret.findViewById(R.id.txt_service);
                    break;
            }

            holder.icon = (ImageView) ret.findViewById(R.id.service_icon);
            ret.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        MusicService service = getItem(position);

        // If this has a label, set it
        holder.setLabel(service.getDisplayName());
        // Setting the image will happen no matter what view type that this is
        holder.setImage(mServiceHelper.getImageFromService(service));

        return ret;
    }

    @Override
    public void notifyDataSetChanged() {
        // Update our element to make sure we only display newest information
        mAudioElement = (AudioElement) new BASClient().getElementById(mAudioElement.getId());

        super.notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView icon;
        TextView label;

        public void setImage(Drawable img) {
            icon.setImageDrawable(img);
        }

        /**
         * A null label marks an icon-only row, so the text is dropped.
         */
        public void setLabel(String text) {
            if (label == null)
                return;

            label.setText(text);
        }
    }
}
