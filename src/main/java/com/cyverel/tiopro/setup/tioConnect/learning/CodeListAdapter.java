/*
 * Keeps one learned IR code string per IRAction and shows every action as a list row, greyed out
 * and without a remove button while its code is empty. The constructor stores an empty string for
 * each action, so lookups for any action never return null and the row count equals the number of
 * actions. Rows follow the order of IRAction.values(), while codes are looked up by key.
 * updateCode and the row remove button both change the map and then call notifyDataSetChanged so
 * the list redraws.
 */
package com.cyverel.tiopro.setup.tioConnect.learning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyverel.jbas.connect.connectElement.enums.IRAction;
import com.cyverel.tiopro.R;

import java.util.HashMap;
import java.util.Map;

public class CodeListAdapter extends BaseAdapter {

  private final Context ctx;
  /**
   * An empty string means no code has been learned for that action; the initial capacity is sized
   * to the action count.
   */
  private final Map<IRAction, String> learnedCodes = new HashMap<>(IRAction.values().length);

  public CodeListAdapter(Context ctx) {
    this.ctx = ctx;
    clearAllSavedCodes();
  }

  private void clearAllSavedCodes() {
    for (IRAction action : IRAction.values()) {
      clearCodeFor(action);
    }
  }

  private void clearCodeFor(IRAction action) {
    learnedCodes.put(action, "");
  }

  private boolean hasCodeFor(IRAction action) {
    boolean codeExists = !getLearnedCodeFor(action).isEmpty();
    return codeExists;
  }

  /**
   * True when either a POWER_ON or a POWER_TOGGLE code has been learned; the dialog's save button
   * checks this before it allows naming and saving.
   */
  public boolean anyPowerOnCode() {
    return hasCodeFor(IRAction.POWER_ON) || hasCodeFor(IRAction.POWER_TOGGLE);
  }

  @Override
  public int getCount() {
    // This equals the number of IRAction values because the constructor puts every action in the
    // map, and clearing a code overwrites the entry instead of removing the key.
    return learnedCodes.size();
  }

  @Override
  public IRAction getItem(int position) {
    return IRAction.values()[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public String getLearnedCodeFor(IRAction action) {
    return learnedCodes.get(action);
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    IRAction action = getItem(position);

    ViewHolder holder;
    if (view == null) {
      view = LayoutInflater.from(ctx).inflate(R.layout.item_code_learn, parent, false);
      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    holder.init(action);

    return view;
  }

  public void updateCode(IRAction action, String newCode) {
    learnedCodes.put(action, newCode);
    notifyDataSetChanged();
  }

  private class ViewHolder {
    TextView codeName;
    ImageView removeButton;

    public ViewHolder(View view) {
      codeName = (TextView) view.findViewById(R.id.code_name);
      removeButton = (ImageView) view.findViewById(R.id.ir_code_remove_button);
    }

    private void bind(final IRAction action) {
      removeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          clearCodeFor(action);
          notifyDataSetChanged();
        }
      });
    }

    private void disable() {
      removeButton.setVisibility(View.GONE);
      codeName.setTextColor(ctx.getResources().getColor(R.color.txt_light_disabled));
    }

    private void enable() {
      removeButton.setVisibility(View.VISIBLE);
      codeName.setTextColor(ctx.getResources().getColor(R.color.DeepSkyBlue));
    }

    public void init(IRAction action) {
      codeName.setText(action.getDisplayText());
      if (getLearnedCodeFor(action).isEmpty()) {
        disable();
      } else {
        enable();
        bind(action);
      }
    }

  }
}
