/*
 * Shows the IR sources of one ConnectIRElement as rows, each with a name and a delete button.
 * updateList points the adapter at an element and reads its source list. A delete click removes
 * the source from the element, uploads the whole element definition through BASClient and rereads
 * the list. any lets callers check a name against the listed sources.
 */
package com.cyverel.tiopro.tv.sources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.IR.IRSource;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.util.FileTransferHandler;
import com.cyverel.tiopro.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRSourceAdapter extends BaseAdapter {

  private static final Logger LOG = LoggerFactory.getLogger(IRSourceAdapter.class
      .getSimpleName());

  private final Context ctx;
  private final BASClient cli = new BASClient();
  private ConnectIRElement mElement;
  private List<IRSource> mItems;

  private final View.OnClickListener deleteButton_onClick = new View.OnClickListener() {

    @Override
    public void onClick(View view) {

      // getView stores the row position on the button under this key and rewrites it each time a
      // row is bound, so a recycled button points at its current row.
      int index = (Integer) view.getTag(R.id.btn_delete);
      IRSource data = getItem(index);

      mElement.removeIRSource(data);

      // update model
      saveToMC();
      
      // update the view
      updateList(mElement);
    }
  };

  /**
   * Uploads the element definition and reloads it once a send completes; it retries after the
   * first and second failures and stops retrying after the third.
   */
  private void saveToMC() {

    cli.updateConnectElementDefinition(mElement, new FileTransferHandler.SendFileListener() {

      // The handlers' own counts restart with each retry, so failures are counted here.
      private int failures = 0;

      @Override
      public void onFileSent() {
        cli.reloadBASConnectElement(mElement);
      }

      @Override
      public void onSendFailed(int retryCount) {

        failures++;
        LOG.warn("onSendFailed: retrying {} (of 3)", failures);

        if (failures < 3) {
          cli.retryUpdateConnectElement();
        }
      }
    });
  }

  public IRSourceAdapter(Context context, ConnectIRElement irDevice) {
    this.ctx = context;

    updateList(irDevice);
  }

  /**
   * Case-insensitive match on source names, so "tv" matches "TV"; an empty list gives false.
   */
  public boolean any(String sourceName) {

    for (IRSource source : mItems) {
      if (source.SourceName.equalsIgnoreCase(sourceName)) return true;
    }

    return false;
  }

  @Override
  public int getCount() {
    return mItems.size();
  }

  @Override
  public IRSource getItem(int position) {
    return mItems.get(position);
  }

  @Override
  public long getItemId(int id) {
    return id;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    
    ViewHolder v;
    
    if (convertView == null) {
      convertView = LayoutInflater.from(ctx).inflate(R.layout.it_ir_source, parent, false);
      v = new ViewHolder(convertView);
      convertView.setTag(v);
    } else {
      // recycle existing view
      v = (ViewHolder)convertView.getTag();
    }
    
    // presumably a View gets recycled, so we reset state
    if (!convertView.isSelected()) {
      convertView.setBackgroundColor(ctx.getResources().getColor(R.color.Transparent));
    }
    
    // Render data into the View.
    IRSource data = getItem(position);
    v.init(data);
    
    // button extra data
    v.deleteButton.setTag(R.id.btn_delete, position);

    return convertView;
  }

  /**
   * Also called after a delete, so the rows show whatever getIRSources returns once the source is
   * removed.
   */
  public void updateList(ConnectIRElement irDevice) {

    mElement = irDevice;
    mItems = mElement.getIRSources();
    notifyDataSetChanged();
  }
  
  /**
   * All holders share the single delete listener, which finds its row through the button's tag.
   */
  private class ViewHolder {	
    
  	ViewHolder(View view) {
  		nameText		= (TextView)view.findViewById(R.id.txt_label);
      deleteButton= (Button)view.findViewById(R.id.btn_delete);
  	      
      // add listeners
      deleteButton.setOnClickListener(deleteButton_onClick);
  	    	
  	}
  	
  	public void init(IRSource data) {
  		
      nameText.setText(data.SourceName);
  	}

    TextView  nameText;
    Button    deleteButton;
  }

}
