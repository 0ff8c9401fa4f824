package com.cyverel.tiopro.moods;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Mood;
import com.cyverel.tiopro.R;

/**
 * Provides a view for each mood specified in the sparse array. This adapter allows the user to
 * manage (edit/delete) each mood individually.
 */
public class MoodSettingsAdapter extends BaseAdapter {
    /**
     * The activity used to inflate rows, build dialogs and find the mood fragment.
     */
    private final FragmentActivity ctx;
    /**
     * Shared with the caller, not copied, so deletions below also change the caller's array.
     */
    private final SparseArray<Mood> items;

    /**
     * One client per adapter, used for both the rename and the delete requests.
     */
    private final BASClient cli = new BASClient();

    /**
     * Constructs a new adapter.
     *
     * @param ctx the ctx that uses this adapter
     * @param items the sparse array containing the moods
     */
    public MoodSettingsAdapter(FragmentActivity ctx, SparseArray<Mood> items) {
        super();
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Mood getItem(int i) {
        return this.items.valueAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the mood's key in the sparse array, not its position, so deleting other
        // moods does not change it.
        return this.items.keyAt(i);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        Mood item = getItem(pos);
        ViewHolder holder;
        View view;

        // A recycled row already carries its ViewHolder in the tag, so only fresh rows inflate the
        // layout and look up views.
        if(convertView == null) {
            // Inflate the layout of this item and attach a new view holder to it.
            view = LayoutInflater.from(this.ctx)
                    .inflate(R.layout.item_mood_settings, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // Retrieve the view holder from the view's tag.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Fill the view using the view holder.
        holder.init(item);

        return view;
    }

    /**
     * ViewHolder wrapper for manging moods.
     */
    class ViewHolder {
        TextView moodName;
        Button editButton;
        Button deleteButton;

        /**
         * Constructs a new view holder from the base view.
         *
         * @param baseView the item's base view
         */
        public ViewHolder(View baseView) {
            this.moodName = (TextView) baseView.findViewById(R.id.txt_name);
            this.editButton = (Button) baseView.findViewById(R.id.mood_settings_edit);
            this.deleteButton = (Button) baseView.findViewById(R.id.mood_settings_delete);
        }

        /**
         * Sets up the design of the dialog used to delete a mood.
         *
         * @param mood the mood to delete
         * @return the created dialog builder
         */
        private AlertDialog.Builder createDialogBuilder(Mood mood) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.TioTheme_Dialog);
            builder.setTitle(String.format(ctx.getResources().getString(R
                    .string.delete_mood_title), mood.getMoodName()));
            // Not cancelable, so back or an outside tap cannot close it; only the two buttons end
            // the dialog.
            builder.setMessage(R.string.delete_mood_text)
                    .setCancelable(false)
                    .setPositiveButton(R.string.delete_mood_yes_delete, (dialog, id) -> {
                        // The user has decided to delete this mood.
                        cli.deleteSystem(mood);
                        // indexOfValue matches by identity, so this removes the key holding this
                        // exact Mood instance.
                        items.delete(items.keyAt(items.indexOfValue(mood)));
                        // Must follow the removal so the list re-reads the smaller count.
                        notifyDataSetChanged();

                        // Looked up by tag; if no fragment was added as "Mood Fragment", the
                        // reload is skipped.
                        MoodFragment frag = (MoodFragment) ctx
                                .getSupportFragmentManager().findFragmentByTag("Mood Fragment");
                        if(frag != null) {
                            // Already on the UI thread here, so reloadMoods runs at once rather
                            // than being queued.
                            ctx.runOnUiThread(frag::updateList);
                        }
                    })
                    .setNegativeButton(R.string.delete_mood_cancel, (dialog, id) -> {
                        // Cancel the delete dialog.
                        dialog.cancel();
                    });
            return builder;
        }

        /**
         * Initializes the view holder using the specified information from the mood.
         *
         * @param mood the mood
         */
        public void init(Mood mood) {
            this.moodName.setText(mood.getMoodName());

            // Listeners are set on every bind because rows are recycled; a kept listener would act
            // on the mood the row showed before.
            this.editButton.setOnClickListener(v -> {
                final EditText edittext = new EditText(ctx);
                edittext.setSingleLine(true);
                edittext.setText(mood.getMoodName());

                new AlertDialog.Builder(ctx)
                        .setTitle(R.string.edit_mood_header)
                        .setView(edittext)
                        .setPositiveButton(R.string.streamshare_okay, (dialog, which) -> {
                            // The user has finished editing the mood name.
                            mood.setMoodName(edittext.getText().toString());
                            // The local mood is renamed before the request, so the refresh below
                            // shows the new name.
                            cli.setSystemDefinition(mood);

                            notifyDataSetChanged();
                        })
                        .setNegativeButton(R.string.as_cancel, (dialog, which) -> {
                            // The user has decided to cancel the edit.
                        })
                        .show();
            });

            this.deleteButton.setOnClickListener(v -> {
                // A new dialog per click, bound to the mood this row was last initialized with.
                AlertDialog.Builder builder = createDialogBuilder(mood);
                AlertDialog alert = builder.create();
                alert.show();
            });
        }
    }
}
