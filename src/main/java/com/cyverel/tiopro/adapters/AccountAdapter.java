package com.cyverel.tiopro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyverel.jbas.packet.appdata.MusicServiceType;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.ManageAccountFragment;

import java.util.Iterator;
import java.util.List;

/*
 *
 * account pane listview type functionality.
 *
 */

public class AccountAdapter extends BaseAdapter {

    private Context mContext;
    private ManageAccountFragment mFragment;
    private List<MusicService> mAccounts;

    public AccountAdapter(Context context, ManageAccountFragment fragment, List<MusicService> accounts) {
        super();
        mContext = context;
        // The list is held by reference, so pruning in notifyDataSetChanged also removes entries
        // from the caller's list.
        mAccounts = accounts;
        mFragment = fragment;
    }

    /** Utility method to set the appropriate service logo based on the service type.
     * Services without a unique logo clear the image view.
     * @param imageView is the image view the service logo is set to. */
    private void setLogo(ImageView imageView, MusicService service) {
        // Service types not listed clear the image, so a recycled row does not keep the logo
        // of the account it showed before.
        switch (service.getService()) {
            case TIDAL:  imageView.setImageResource(R.drawable.ic_tidal);    break;  // service name = TIDAL
            case TUNEIN: imageView.setImageResource(R.drawable.ic_tunein);   break; // service name = TUNEIN
            case NAPSTER: imageView.setImageResource(R.drawable.ic_napster); break; // service name = NAPSTER
            case VTUNER: imageView.setImageResource(R.drawable.ic_vtuner);    break; // service name = VTUNER
            case DEEZER: imageView.setImageResource(R.drawable.ic_deezer);  break; // service name = DEEZER
            case SIRIUSXM: imageView.setImageResource(R.drawable.ic_siriusxm); break; // name = SIRIUSXM
            case SPOTIFY: imageView.setImageResource(R.drawable.ic_spotify); break; // service name = SPOTIFY
            default: imageView.setImageDrawable(null); break;
        }
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public MusicService getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an account's id shifts when notifyDataSetChanged drops entries
        // ahead of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MusicService entry = getItem(position);

        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly
        // there is no need to re-inflate it. We only inflate a new
        // View when the convertView supplied by ListView is null.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_account, parent, false);

            holder.serviceLogo = (ImageView) convertView.findViewById(R.id.service_account_image);
            holder.editButton = (ImageButton) convertView.findViewById(R.id.service_edit_ib);
            // Bind the data efficiently with the holder.
            convertView.setTag(holder);

        }  else {
            // Get back to our holder so we can bind new data
            holder = (ViewHolder) convertView.getTag();
        }

        setLogo(holder.serviceLogo, entry);
        // A new listener is set on every bind, so a recycled row edits the account it shows now,
        // not the one it was inflated for.
        holder.editButton.setOnClickListener(new EditAccountClickListener(entry, mFragment));

        return convertView;

    }

    /**
     * Auto removes accounts with no username AND isAirable == false
     */
    @Override
    public void notifyDataSetChanged() {
        // Removal goes through the iterator because removing from mAccounts inside the loop would
        // throw ConcurrentModificationException.
        Iterator<MusicService> iterator = mAccounts.iterator();
        while (iterator.hasNext()) {
            MusicService account = iterator.next();
            // Dropped only when both hold: not airable and username exactly "". Airable accounts
            // stay even with an empty username.
            if (!account.isAirable() && account.getUsername().equals("")) {
                iterator.remove();
            }
        }
        // Pruning runs before the base call so observers redraw from the filtered list.
        super.notifyDataSetChanged();
    }

    /**
     * Swaps the list without pruning or notifying; notifyDataSetChanged must follow to filter and
     * redraw.
     */
    public void setAccounts(List<MusicService> accounts) {
        mAccounts = accounts;
    }

    private static class ViewHolder {
        ImageView serviceLogo;
        ImageButton editButton;
    }

    /**
     * Edits the account from the list
     */
    private final class EditAccountClickListener implements View.OnClickListener {
        private MusicService mMusicService;
        private ManageAccountFragment mFragment;

        public EditAccountClickListener(MusicService mService, ManageAccountFragment fragment) {
            mMusicService = mService;
            mFragment = fragment;
        }

        @Override
        public void onClick(View view) {
            mFragment.createEditAccountFragment(mMusicService);
        }
    }

}
