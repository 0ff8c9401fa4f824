/*
 * Lists experiences for editing, each row with a name, an edit button and a delete button. Edit
 * opens a CreateExperienceDialog in edit mode over the activity's content view. Delete asks for
 * confirmation, then calls deleteSystem through the BASClient and refreshes this adapter. If a
 * fragment tagged "Experience Fragment" is found, it also asks that fragment to rebuild its list.
 * Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.cyverel.tiopro.experiences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Experience;
import com.cyverel.tiopro.R;

public class ExperienceSettingsAdapter extends BaseAdapter {
  private class ViewHolder {
    TextView experienceName;
    Button editButton;
    Button deleteButton;

    public ViewHolder(View v) {
      experienceName = (TextView) v.findViewById(R.id.txt_name);
      editButton = (Button) v.findViewById(R.id.mood_settings_edit);
      deleteButton = (Button) v.findViewById(R.id.mood_settings_delete);
    }

    /**
     * The title fills the delete_mood_title format with the experience name. The dialog is not
     * cancelable, so only its two buttons close it.
     */
    private AlertDialog.Builder createDialogBuilder(final Experience e) {
      AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.TioTheme_Dialog);
      builder.setTitle(String.format(
          ctx.getResources().getString(R.string.delete_mood_title),
          e.getName()));
      builder.setMessage(R.string.delete_experience_text).setCancelable(false)
          .setPositiveButton(R.string.delete_experience_yes_delete,
                             new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int id) {
                                 cli.deleteSystem(e);
                                 ExperienceSettingsAdapter.this.notifyDataSetChanged();
                                 // The list screen is found by its tag; when it is absent, the
                                 // lookup gives null and only this adapter is refreshed.
                                 final ExperienceFragment fFrag = (ExperienceFragment) ctx.
                                     getSupportFragmentManager()
                                     .findFragmentByTag("Experience Fragment");
                                 if (fFrag != null) {
                                   ctx.runOnUiThread(new Runnable() {
                                     @Override
                                     public void run() {
                                       fFrag.updateList();
                                     }
                                   });
                                 }
                               }
                             })
          .setNegativeButton(R.string.delete_mood_cancel,
                             new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(
                                   DialogInterface dialog, int id) {
                                 dialog.cancel();
                               }
                             });
      return builder;
    }

    /**
     * Runs on every getView and replaces both listeners, so a recycled row edits or deletes the
     * experience it now shows.
     */
    public void init(final Experience e) {
      experienceName.setText(e.getName());
      editButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          CreateExperienceDialog experienceDialog = new CreateExperienceDialog();
          experienceDialog.setEditMode(e);
          // The edit dialog is added as a fragment over android.R.id.content with the tag "Create
          // Experience" and put on the back stack.
          ctx.getSupportFragmentManager().beginTransaction()
              .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
              .add(android.R.id.content, experienceDialog,
                   "Create Experience").addToBackStack(null).commit();
        }
      });
      deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AlertDialog dialog = createDialogBuilder(e).create();
          dialog.show();

        }
      });
    }
  }

  /**
   * Positions index this array in key order, and row ids are its keys, as in getItem and
   * getItemId.
   */
  private final SparseArray<Experience> items;

  /**
   * A FragmentActivity is needed for its support fragment manager and runOnUiThread, not only as a
   * Context.
   */
  private final FragmentActivity ctx;

  private final BASClient cli = new BASClient();

  public ExperienceSettingsAdapter(FragmentActivity ctx,
      SparseArray<Experience> Experiences) {
    this.ctx = ctx;
    this.items = Experiences;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Experience getItem(int position) {
    return items.valueAt(position);
  }

  @Override
  public long getItemId(int position) {
    return items.keyAt(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Experience exp = getItem(position);
    ViewHolder holder;

    if (convertView == null) {
      convertView = LayoutInflater.from(ctx).inflate(
          R.layout.item_mood_settings, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    holder.init(exp);

    return convertView;
  }
}
