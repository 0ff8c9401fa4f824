/*
 * Backs a list of RowEntry rows in one of two modes. In context-menu mode every row is drawn as
 * container-style text in a light colour, with "Rhapsody" shown as "Napster". In navigation mode
 * each row is drawn by its AudioItemType as a container, an audio row with an add/remove button, a
 * header or an empty row. addToList and clearList post their changes to the UI thread, so the
 * context must be an Activity. The current service, TuneIn by default, decides whether audio rows
 * show a current-song subtitle.
 */
package com.cyverel.tiopro.music.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valnovia.remotebrowser.RowEntry;
import com.cyverel.jbas.model.AudioItemType;
import com.cyverel.jbas.packet.appdata.MusicServiceType;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.music.fragment.MenuNavFragment;
import com.cyverel.tiopro.music.helpers.RowEntryTranslator;

import java.util.ArrayList;
import java.util.List;

public class SDKMusicAdapter extends BaseAdapter {
    private Context mContext;
    private List<RowEntry> mEntries = new ArrayList<>();
    /**
     * Starts as TuneIn, so the current-song subtitle applies until setCurrentService changes it;
     * null turns that rule off.
     */
    private MusicService mCurrentService = MusicService.TuneInService();
    /**
     * Set only by the one-argument constructor; it forces the container layout in both
     * getItemViewType and getView.
     */
    private boolean isContextMenu = false;

    // Fragment where this adapter is used
    private MenuNavFragment mFragment;

    /**
     * Creates an adapter for a context menu; every entry is shown as a container.
     */
    public SDKMusicAdapter(Context context) {
        mContext = context;
        isContextMenu = true;
    }

    /**
     * Navigation-mode constructor; the fragment supplies the click handler for each audio row's
     * add/remove button.
     */
    public SDKMusicAdapter(Context context, MenuNavFragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    /**
     * Posts to the UI thread so the list and notifyDataSetChanged change on the thread that draws
     * the ListView; a non-Activity context throws ClassCastException at the cast.
     */
    public void addToList(final List<RowEntry> inEntries) {
        ((Activity) mContext).runOnUiThread(() -> addEntries(inEntries));
    }

    public void clearList() {
        ((Activity) mContext).runOnUiThread(this::clearEntries);
    }

    @Override
    public int getCount() {
        return mEntries.size();
    }

    @Override
    public RowEntry getItem(int position) {
        return mEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across clears and adds.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Container, Audio, Empty, Header
        return 4;
    }

    /**
     * Returns 0 to 3 as getViewTypeCount requires: 1 for container-style rows, 2 for audio rows, 3
     * for headers and 0 for anything else. Context-menu rows always get 1, matching getView, so
     * recycled views always carry the holder type their branch expects.
     */
    @Override
    public int getItemViewType(int position) {
        if (isContextMenu)
            return 1;

        switch (RowEntryTranslator.getTypeFromEntry(mEntries.get(position))) {
            case AUDIO:
            case AUDIO_ADD_TO_FAVORITES:
            case AUDIO_RM_FROM_FAVORITES:
            case BLUETOOTH_DEVICE:
                return 2;

            case AUDIO_NO_CONTEXT:
            case CONTAINER:
                return 1;

            case HEADER:
                return 3;

            default:
                return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowEntry entry = getItem(position);

        // if we don't have a rowentry yet, return a blank view to fill space
        if (entry == null)
            return LayoutInflater.from(mContext).inflate(R.layout.item_empty, parent, false);

        // Each branch first builds a new holder and replaces it with the recycled view's tag when
        // one exists; the tag cast is safe only because views are recycled within one view type.
        ContainerViewHolder containerHolder;
        AudioViewHolder audioHolder;
        HeaderViewHolder headerHolder;

        AudioItemType type = RowEntryTranslator.getTypeFromEntry(entry);
        Drawable image = null;

        // In context-menu mode every row takes the container branch, whatever its own type.
        switch (isContextMenu ? AudioItemType.AUDIO_NO_CONTEXT : type) {
            case CONTAINER:
            case AUDIO_NO_CONTEXT:
                containerHolder = new ContainerViewHolder();
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_music_entry_container, parent, false);
                    containerHolder.containerText = (TextView) convertView.findViewById(R.id.txt_music_item);
                    containerHolder.subText = (TextView) convertView.findViewById(R.id.txt_music_subtext);
                    convertView.setTag(containerHolder);
                }
                else
                    containerHolder = (ContainerViewHolder) convertView.getTag();

                // Only the context menu rewrites names; for example "Rhapsody Radio" is shown as
                // "Napster Radio".
                containerHolder.containerText.setText(isContextMenu ? entry.get_name().replaceAll("Rhapsody", "Napster") : entry.get_name());

                // Hidden first because a recycled row may still show an earlier artist; it becomes
                // visible again only for a non-empty artist.
                containerHolder.subText.setVisibility(View.GONE);
                // If we have an artist name, slap that up as well
                if (entry.get_mediaData().get_artist() != null && entry.get_mediaData().get_artist().length() > 0) {
                    containerHolder.subText.setText(entry.get_mediaData().get_artist());
                    containerHolder.subText.setVisibility(View.VISIBLE);
                }

                // if this is the context menu, lets change the color of the text
                if (isContextMenu)
                    containerHolder.containerText.setTextColor(ContextCompat.getColor(mContext, R.color.WhiteSmoke));

                return convertView;

            // Only this case sets the trash icon, then falls through to the shared audio code; the
            // other audio cases leave image null and get the plus icon.
            case AUDIO_RM_FROM_FAVORITES:
                image = ContextCompat.getDrawable(mContext, R.drawable.trash);

            case BLUETOOTH_DEVICE:
                //fall-through

            case AUDIO_ADD_TO_FAVORITES:
                //fall-through
            case AUDIO:
                audioHolder = new AudioViewHolder();
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_music_entry, parent, false);
                    audioHolder.audioText = (TextView) convertView.findViewById(R.id.txt_music_item);
                    audioHolder.audioSubText = (TextView) convertView.findViewById(R.id.txt_music_subtext);
                    audioHolder.addRemoveButton = (ImageButton) convertView.findViewById(R.id.btn_music_addOrRemoveFavorite);
                    convertView.setTag(audioHolder);
                }
                else
                    audioHolder = (AudioViewHolder) convertView.getTag();

                // Bluetooth devices show the entry name, while other audio rows show the media
                // title.
                if (audioHolder.audioText != null)
                    audioHolder.audioText.setText(type == AudioItemType.BLUETOOTH_DEVICE ? entry.get_name() : entry.get_mediaData().get_title());

                audioHolder.audioSubText.setVisibility(View.GONE);
                // If we have an artist name, slap that up as well
                if (entry.get_mediaData().get_artist() != null && entry.get_mediaData().get_artist().length() > 0) {
                    audioHolder.audioSubText.setText(entry.get_mediaData().get_artist());
                    audioHolder.audioSubText.setVisibility(View.VISIBLE);
                }

                // For TuneIn, show the current song, taken from the part of the name after the last '|'
                if (mCurrentService != null) {
                    if (mCurrentService.getService() == MusicServiceType.TUNEIN) {
                        // Applies only when the subtitle already has text and the title is
                        // non-empty; the subtitle is then replaced by the current-song string plus
                        // the tail of the name.
                        if (audioHolder.audioSubText.getText().toString().length() > 0 &&
                            entry.get_mediaData().get_title() != null &&
                            entry.get_mediaData().get_title().length() > 0) {
                            // With no '|', lastIndexOf gives -1, so pos is 0 and the whole name is
                            // used; for "Station|Song A", '|' sits at index 7, pos is 8 and the
                            // tail is "Song A".
                            int pos = entry.get_name().lastIndexOf("|") + 1;
                            String extendedMediaString = entry.get_name().substring(pos);
                            audioHolder.audioSubText.setText(mContext.getString(R.string.music_current_song) + extendedMediaString);
                            audioHolder.audioSubText.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (image == null)
                    audioHolder.addRemoveButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_plus_white));
                else
                    audioHolder.addRemoveButton.setImageDrawable(image);
                // A handler is requested for every bind, even for Bluetooth rows whose button is
                // then hidden. mFragment is set only by the two-argument constructor, and
                // context-menu rows never reach this branch.
                audioHolder.addRemoveButton.setOnClickListener(mFragment.getNewPlusButtonHandler(position, entry));
                // hide for Bluetooth devices
                if (type == AudioItemType.BLUETOOTH_DEVICE)
                    audioHolder.addRemoveButton.setVisibility(View.GONE);
                else
                    audioHolder.addRemoveButton.setVisibility(View.VISIBLE);

                return convertView;

            case HEADER:
                headerHolder = new HeaderViewHolder();
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_music_entry_header, parent, false);
                    headerHolder.headerText = (TextView) convertView.findViewById(R.id.txt_header_item);
                    convertView.setTag(headerHolder);
                }
                else
                    headerHolder = (HeaderViewHolder) convertView.getTag();

                headerHolder.headerText.setText(entry.get_name());

                return convertView;

            default:
                // Unhandled types reuse the recycled view unchanged or inflate the empty
                // placeholder.
                return convertView == null ? LayoutInflater.from(mContext).inflate(R.layout.item_empty, parent, false) : convertView;
        }
    }

    /**
     * Reached through addToList on the UI thread; entries are appended without a duplicate check,
     * then the list redraws.
     */
    void addEntries(List entries) {
        Log.d("SDKMusicAdapter", "Adding entries to the list");
        mEntries.addAll(entries);
        notifyDataSetChanged();
    }

    /**
     * Reached through clearList on the UI thread.
     */
    void clearEntries() {
        mEntries.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so visible rows keep their old subtitle until they are
     * redrawn.
     */
    public void setCurrentService(MusicService currentService) {
        mCurrentService = currentService;
    }

    /**
     * Holders are stored as each row view's tag, so recycled rows skip the findViewById lookups.
     */
    private class HeaderViewHolder {
        TextView headerText;
    }

    private class AudioViewHolder {
        TextView audioText;
        TextView audioSubText;

        ImageButton addRemoveButton;
    }

    private class ContainerViewHolder {
        TextView containerText;
        TextView subText;
    }
}
