/*
 * Shows the commands of one action group as list rows, each with a type icon, the command name,
 * its room name and a remove button. The adapter takes the group's command list once at
 * construction and works on that list directly. Pressing a row's remove button deletes the command
 * from the list and redraws. refreshActionGroup hands the edited list back to the group through
 * setCommands.
 */
package com.cyverel.tiopro.lighting.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.buttons.ConnectCommand;
import com.cyverel.jbas.system.elements.ActionGroup;
import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.tiopro.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionGroupAdapter extends BaseAdapter{
    private final Context ctx;
    public final ActionGroup actionGroup;
    private final List<AssignableCommand> items;

    private final static String TAG = ActionGroupAdapter.class.getSimpleName();
    final private static Logger LOG = LoggerFactory.getLogger(TAG);

    public ActionGroupAdapter(final ActionGroup actionGroup, final Context ctx){
        this.ctx = ctx;
        this.actionGroup = actionGroup;
        // Kept as the list returned by getCommands; every count, lookup and removal below works on
        // this same list object.
        this.items = this.actionGroup.getCommands();
    }
    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public AssignableCommand getItem(final int position){
        return items.get(position);
    }

    @Override
    public long getItemId(final int arg0){
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup viewGroup){
        View row = view;
        ViewHolder holder;

        final AssignableCommand item = getItem(position);
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if(row == null){
            row = LayoutInflater.from(this.ctx).inflate(R.layout.item_action_group, viewGroup, false);
            holder = new ViewHolder(row);
            row.setTag(holder);
        }
        else{
            holder = (ViewHolder) row.getTag();
        }

        // Runs on every bind, recycled rows included, so the icon, both texts and the click
        // listener are set afresh for the command now at this position.
        holder.configure(item);
        return row;
    }

    /**
     * Writes the adapter's list, including any removals made through the rows, back into the
     * action group.
     */
    public void refreshActionGroup(){
        actionGroup.setCommands(items);
    }


    class ViewHolder{
        ImageView typeIcon;
        TextView elementText, roomText;
        Button removeButton;

        ViewHolder(final View v){
            typeIcon = (ImageView) v.findViewById(R.id.type_icon);
            elementText = (TextView) v.findViewById(R.id.element_txt);
            roomText = (TextView) v.findViewById(R.id.room_txt);
            removeButton = (Button) v.findViewById(R.id.remove_btn);
        }

        public void configure(final AssignableCommand command){
            //Set the icon
            final Drawable drawable = command.isLightCommand() ? ctx.getResources().getDrawable(R.drawable.ic_lighting_capturemood) : command.isMusicCommand() ? ctx.getResources().getDrawable(R.drawable.ic_audio_capturemood) : command.isMood() ? ctx.getResources().getDrawable(R.drawable.ic_nav_moods) : command.isExperience() ? ctx.getResources().getDrawable(R.drawable.ic_nav_home) : command.isClimateCommand() ? ctx.getResources().getDrawable(R.drawable.ic_climate_capturemood) : ctx.getResources().getDrawable(R.drawable.ic_nav_moods);

            // The icon comes from the first test that holds, in the order light, music, mood,
            // experience, climate, and falls back to the moods icon; a command for which several
            // tests hold gets the earliest one.
            typeIcon.setImageDrawable(drawable);

            // Connect commands replace that icon according to their connect type; for a type other
            // than garage, security or shades the case is logged as an error and the icon chosen
            // above stays.
            if(command instanceof ConnectCommand){
                final BASConnectType connectType = ((ConnectCommand) command).getConnectType();
                Drawable connectDrawable = null;
                switch(connectType){
                    case GARAGE:
                        connectDrawable = ctx.getResources().getDrawable(R.drawable.ic_nav_garage);
                        break;
                    case SECURITY:
                        connectDrawable = ctx.getResources().getDrawable(R.drawable.security_armed_icon);
                        break;
                    case SHADES:
                        connectDrawable = ctx.getResources().getDrawable(R.drawable.ic_shade_capturemood);
                        break;
                    default:
                        LOG.error("configure: unhandled case {}", connectType);
                }
                if(connectDrawable != null) typeIcon.setImageDrawable(connectDrawable);
            }

            elementText.setText(command.getName());
            roomText.setText(command.getRoom().getName());

            // Each bind sets a new listener, so a recycled row removes the command it shows now;
            // removal takes out this exact command object and notifyDataSetChanged redraws the
            // list with one row fewer.
            removeButton.setOnClickListener(v -> {
                items.remove(command);
                notifyDataSetChanged();
            });
        }
    }
}
