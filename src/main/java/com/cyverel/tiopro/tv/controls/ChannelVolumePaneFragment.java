/*
 * Drives a TV remote pane for one IR transceiver element, with volume and channel keys, a
 * slide-out digit pad, a slide-out list of input sources and a shutdown button. Most clicks land
 * in the fragment's single onClick, which maps the view id to an IRAction stamped with either the
 * audio or the channel appliance id and sends it through a BASClient. Source buttons carry their
 * IRSource as the view tag and fall to the default branch. The last chosen source name is kept per
 * room in shared preferences; it is used to highlight that source's button and is reported to a
 * registered SourceSelectedListener. Opening either slider first closes the other and disables the
 * main buttons, and closing a slider enables them again.
 */
package com.cyverel.tiopro.tv.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.IR.IRSource;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.connectElement.enums.IRAction;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.tv.events.SourceSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Source selector and volume/channel controls.
 * 
 */
@SuppressLint("InflateParams")
public class ChannelVolumePaneFragment extends Fragment implements OnClickListener {
	
	private static final Logger LOG = LoggerFactory.getLogger(ChannelVolumePaneFragment.class.getSimpleName());
	
	/**
	 * Originating transceiver element. 
	 */
	private final ConnectIRElement element;
	private final BASClient cli = new BASClient();
	private final Animation anim = new Animation();
	private final ButtonBuilder bld = new ButtonBuilder();
	
	/**
	 * Shared preferences key.
	 */
	private final String KEY_LAST_IR_SOURCE;
	
	/**
	 * Appliance id for channel switching IR commands. 
	 */
	private int channelApplianceID;
	/**
	 * Appliance id for sound IR commands.
	 */
	private int audioApplianceID;
	/**
	 * Interested on what the user chose.
	 */
	private SourceSelectedListener mSourceSelectedListener;
	
	private View mView;
	private ViewHolder h;

	/**
	 * Sends power-off to each device of the element, each with its own appliance id; this listener
	 * is set directly on the shutdown button, so it bypasses onClick.
	 */
	private OnClickListener shutdownButton_onClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			for (SupportedDevice device : element.getDevices())
				sendPowerOffCommand(device);
		}
	};

	/**
	 * The framework recreates fragments through this constructor. The element isn't kept, so the
	 * restored fragment removes itself in onCreate.
	 */
	public ChannelVolumePaneFragment() {
		this.element = null;
		KEY_LAST_IR_SOURCE = null;
	}

	/**
	 * @param element
	 *            IRSources holder
	 */
	public ChannelVolumePaneFragment(final ConnectIRElement element) {
		super();
		this.element = element;
		// The key differs per room: a room whose string form is 2 gives last_ir_source_2, so each
		// room remembers its own last source.
		KEY_LAST_IR_SOURCE = String.format("last_ir_source_%s", element.getRoom());
	}

	private SharedPreferences getPreferences() {
		// All rooms share one private preferences file and differ only by key; this needs the
		// fragment to be attached to an activity.
		return getActivity().getSharedPreferences("tvsettings", Context.MODE_PRIVATE);
	}

	/**
	 * A slider counts as closed when its measured height is below 150 dp in pixels at the real
	 * display density, e.g. under 300 px at density 2.0. Before layout the measured height is 0,
	 * so an unmeasured slider reads as closed.
	 */
	private boolean isSliderClosed(int id) {
		final float scale = getResources().getDisplayMetrics().density;
		return mView.findViewById(id).getMeasuredHeight() < (int) (150 * scale);
	}

	private String loadLastIRSourceName() {
		// Falls back to an empty string, so refreshSources can call equals on the result without a
		// null check.
		return getPreferences().getString(KEY_LAST_IR_SOURCE, "");
	}

	private void saveLastIRSourceName(String name) {
		// apply updates the in-memory preferences at once and writes to disk later, so the
		// refreshSources call that follows already reads the new name.
		getPreferences().edit().putString(KEY_LAST_IR_SOURCE, name).apply();
	}

	/**
	 * Generates and sends audio controls IR command.
	 * 
	 * @param action
	 */
	private void sendAudioCommand(IRAction action) {
		// Until setAudioApplianceID is called, the id field keeps its default of 0.
		cli.sendBASConnectAction(element, action.withApplianceId(audioApplianceID));
	}

	/**
	 * Generates and sends channel switching IR command.
	 * 
	 * @param action
	 */
	private void sendChannelCommand(IRAction action) {
		cli.sendBASConnectAction(element, action.withApplianceId(channelApplianceID));
	}

	/**
	 * Generates and sends power off IR command.
	 * 
	 * @param model
	 */
	private void sendPowerOffCommand(SupportedDevice model) {
		LOG.info("sendPowerOffCommand: {} {}", model.getBrandName(), model.getModelName());
		// Uses the device's own ApplianceID rather than the audio or channel ids set on this
		// fragment.
		cli.sendBASConnectAction(element, IRAction.POWER_OFF.withApplianceId(model.ApplianceID));
	}

	/**
	 * Keeps at most one slider open. The check reads the current measured height, so a tap during
	 * an animation is judged by the height reached so far.
	 */
	private void toggleNumPadSlider() {
		// auto close the other slider
		if (!isSliderClosed(R.id.tv_source_holder)) {
			h.closeSources();
		}
		// expand or collapse the pane
		if (isSliderClosed(R.id.tv_numpad_holder))
			h.openNumpad();
		else
			h.closeNumpad();
	}

	/**
	 * Mirror of toggleNumPadSlider with the two sliders swapped.
	 */
	private void toggleSourcesSlider() {
		// auto close the other slider
		if (!isSliderClosed(R.id.tv_numpad_holder)) {
			h.closeNumpad();
		}
		// expand or collapse the pane
		if (isSliderClosed(R.id.tv_source_holder))
			h.openSources();
		else
			h.closeSources();
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void onClick(View v) {
		// Any id not listed falls to default, which treats the view as a source button made by
		// ButtonBuilder.
		switch (v.getId()) {
		
		    //numpad toggle buttons
			case R.id.button_tv_numpad_slide: 
			// The holder is clickable too, so tapping the pane itself toggles it, just like the
			// slide button.
			case R.id.tv_numpad_holder: 
				toggleNumPadSlider(); 
				break;
				
			//source selector buttons
			case R.id.source_slide_button: 
			case R.id.tv_source_holder: 
				toggleSourcesSlider();
				break;
			
			//first two columns
			case R.id.tv_button_volume_up: 
				// Volume and mute go to the audio appliance; channel up/down and last channel go
				// to the channel appliance.
				sendAudioCommand(IRAction.VOLUME_UP); 
				break;
			case R.id.tv_button_volume_down: 
				sendAudioCommand(IRAction.VOLUME_DOWN); 
				break;
			case R.id.tv_button_channel_up: 
				sendChannelCommand(IRAction.CHANNEL_UP); 
				break;
			case R.id.tv_button_channel_down: 
				sendChannelCommand(IRAction.CHANNEL_DOWN); 
				break;
			case R.id.tv_button_mute: 
				sendAudioCommand(IRAction.MUTE_TOGGLE); 
				break;
			case R.id.tv_button_last: 
				sendChannelCommand(IRAction.PREVIOUS_CHANNEL); 
				break;

			// other buttons
			case R.id.tv_num_1: sendChannelCommand(IRAction.DIGIT_1); break;
			// Each digit, enter and exit key is sent to the channel appliance, so a multi-digit
			// channel goes out as successive single-digit commands.
			case R.id.tv_num_2: sendChannelCommand(IRAction.DIGIT_2); break;
			case R.id.tv_num_3: sendChannelCommand(IRAction.DIGIT_3); break;
			case R.id.tv_num_4: sendChannelCommand(IRAction.DIGIT_4); break;
			case R.id.tv_num_5: sendChannelCommand(IRAction.DIGIT_5); break;
			case R.id.tv_num_6: sendChannelCommand(IRAction.DIGIT_6); break;
			case R.id.tv_num_7: sendChannelCommand(IRAction.DIGIT_7); break;
			case R.id.tv_num_8: sendChannelCommand(IRAction.DIGIT_8); break;
			case R.id.tv_num_9: sendChannelCommand(IRAction.DIGIT_9); break;
			case R.id.tv_num_0: sendChannelCommand(IRAction.DIGIT_0); break;
			case R.id.tv_num_enter: sendChannelCommand(IRAction.ENTER); break;
			case R.id.tv_num_exit: sendChannelCommand(IRAction.EXIT); break;

			// source buttons
			default:
				// Unlike the other commands, the source's InitialSequence is sent by element id.
				// The name is then saved and the panel rebuilt, which highlights the new choice
				// and notifies the listener.
				try {
					IRSource s = (IRSource) v.getTag();
					cli.sendBASConnectAction(element.getId(), s.InitialSequence);
					saveLastIRSourceName(s.SourceName);
					refreshSources();
				} catch(ClassCastException ccex) {
					// A view whose tag is not an IRSource is only logged. A null tag passes the
					// cast but then fails on field access, and the general catch logs it.
					LOG.error("onClick: default case: cast failed; tag={} -- {}",  v.getTag(), ccex);
				} catch(Exception ex) {
					LOG.error("onClick: default case: view tag={} -- {}",  v.getTag(), ex);	
				}
				
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A framework-recreated instance has no element and cannot send commands, so it schedules
		// its own removal; commit is asynchronous, so the removal happens later, not immediately.
		if (element == null) {
			getFragmentManager().beginTransaction().remove(this).commit();
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.item_tv_volume_channel2, container, false);
		// The holder registers this fragment as click listener for the fixed controls; the
		// shutdown button gets its own listener.
		h = new ViewHolder(mView, this);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on each resume so the buttons follow the element's current source list and the
		// saved choice.
		refreshSources();
	}

	/**
	 * Builds the sources panel.
	 */
	public void refreshSources() {
		// Public and callable at any time; before onCreateView there is no view or holder to fill.
		if (mView == null) return;
		// clear source slider
		final String lastIRSourceName = loadLastIRSourceName();
		final List<IRSource> irSources = element.getIRSources();
		h.refreshSources(irSources, lastIRSourceName);
		
		// notify activity
		for (IRSource irs : irSources)
			if (lastIRSourceName.equals(irs.SourceName)) {
				// Only the first source whose name equals the saved one is reported. If nothing
				// matches or no listener is set, nothing is reported.
				if (mSourceSelectedListener != null)
					mSourceSelectedListener.onSourceSelected(irs);
				break;
			}
	}

	/**
	 * These ids must be set before the volume or channel keys are used, or commands carry id 0.
	 */
	public void setAudioApplianceID(int audioApplianceID) {
		this.audioApplianceID = audioApplianceID;
	}

	public void setChannelApplianceID(int channelApplianceID) {
		this.channelApplianceID = channelApplianceID;
	}

	/**
	 * The listener is called from every refreshSources, including each resume, not only after a
	 * user picks a source.
	 */
	public void setSourceSelectedListener(SourceSelectedListener l) {
		mSourceSelectedListener = l;
	}

	/**
	 * Builds one button per IRSource. Each button stores its source as the tag and reports to the
	 * fragment's onClick, which is how the default branch recognises it.
	 */
	private class ButtonBuilder {

		private LinearLayout.LayoutParams buildMargins(int dimenId) {
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// getDimension returns pixels; the value is truncated to int and used as an equal
			// margin on all four sides.
			int i = (int) getResources().getDimension(dimenId);
			p.setMargins(i, i, i, i);
			return p;
		}

		public Button buttonFor(IRSource s, boolean checked, float textSize) {
			Button b = new Button(getActivity());
			b.setText(s.SourceName);
			b.setTextColor(getResources().getColor(R.color.txt_light));
			// textSize comes from getTextSize, which is already in pixels, so the PX unit keeps it
			// from being scaled again.
			b.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			b.setLayoutParams(buildMargins(R.dimen.tv_source_it_mgn));
			// Unchosen sources get the plain background and override the text color set above; the
			// chosen source keeps txt_light with the button_tv_source_last background.
			if (!checked) {
				b.setBackground(getResources().getDrawable(R.drawable.button_tv_source));
				b.setTextColor(getResources().getColor(R.color.btn_tv_last_source));
			} else
				b.setBackground(getResources().getDrawable(R.drawable.button_tv_source_last));

			b.setTag(s);
			b.setOnClickListener(ChannelVolumePaneFragment.this);
			return b;
		}

	}

	/**
	 * View holder
	 * 
	 * 
	 */
	class ViewHolder {
		Button volumeDown, volumeUp, mute, channelUp, channelDown, last, // main buttons
		num1, num2, num3, num4, num5, num6, num7, num8, num9, num0, numExit, numEnter, // num pad
		sourceSliderButton, numpadSliderButton, shutdownButton; 
		View sourceHolder, numpadHolder; //source slider
		ViewGroup sourcesGroup;
		/**
		 * Only these six buttons are disabled while a slider is open; the digit pad and source
		 * buttons stay active.
		 */
		private Button[] mainButtons;
		
		/**
		 * 
		 * @param view
		 * @param listener shared onClick callback
		 */
		public ViewHolder(View view, OnClickListener listener) {
			// main buttons
			volumeDown = (Button) view.findViewById(R.id.tv_button_volume_down);
			volumeUp = (Button) view.findViewById(R.id.tv_button_volume_up);
			mute = (Button) view.findViewById(R.id.tv_button_mute);
			channelUp = (Button) view.findViewById(R.id.tv_button_channel_up);
			channelDown = (Button) view.findViewById(R.id.tv_button_channel_down);
			last = (Button) view.findViewById(R.id.tv_button_last);
			//shutdown
			shutdownButton = (Button) view.findViewById(R.id.btn_shutdown);
			// The shutdown button's text size also sets the size of every source button in
			// refreshSources.
			shutdownButton.setTextColor(getResources().getColor(R.color.btn_tv_shutdown));
			shutdownButton.setOnClickListener(shutdownButton_onClick);
			// num
			num1 = (Button) view.findViewById(R.id.tv_num_1);
			num2 = (Button) view.findViewById(R.id.tv_num_2);
			num3 = (Button) view.findViewById(R.id.tv_num_3);
			num4 = (Button) view.findViewById(R.id.tv_num_4);
			num5 = (Button) view.findViewById(R.id.tv_num_5);
			num6 = (Button) view.findViewById(R.id.tv_num_6);
			num7 = (Button) view.findViewById(R.id.tv_num_7);
			num8 = (Button) view.findViewById(R.id.tv_num_8);
			num9 = (Button) view.findViewById(R.id.tv_num_9);
			num0 = (Button) view.findViewById(R.id.tv_num_0);
			numExit = (Button) view.findViewById(R.id.tv_num_exit);
			numEnter = (Button) view.findViewById(R.id.tv_num_enter);
			// sources
			sourceSliderButton = (Button) view.findViewById(R.id.source_slide_button);
			sourceHolder = view.findViewById(R.id.tv_source_holder);
			sourcesGroup = (ViewGroup) view.findViewById(R.id.grp_tv_sources);
			// numpad
			numpadSliderButton = (Button) view.findViewById(R.id.button_tv_numpad_slide);
			numpadHolder = view.findViewById(R.id.tv_numpad_holder);
			// pack main buttons for quick disabling/enabling
			mainButtons = new Button[] { volumeDown, volumeUp, mute, channelUp, channelDown, last };
			// assign shared callback
			num1.setOnClickListener(listener);
			num2.setOnClickListener(listener);
			num3.setOnClickListener(listener);
			num4.setOnClickListener(listener);
			num5.setOnClickListener(listener);
			num6.setOnClickListener(listener);
			num7.setOnClickListener(listener);
			num8.setOnClickListener(listener);
			num9.setOnClickListener(listener);
			num0.setOnClickListener(listener);
			numExit.setOnClickListener(listener);
			numEnter.setOnClickListener(listener);

			sourceSliderButton.setOnClickListener(listener);
			sourceHolder.setOnClickListener(listener);
			numpadSliderButton.setOnClickListener(listener);
			numpadHolder.setOnClickListener(listener);

			volumeDown.setOnClickListener(listener);
			volumeUp.setOnClickListener(listener);
			mute.setOnClickListener(listener);
			channelUp.setOnClickListener(listener);
			channelDown.setOnClickListener(listener);
			last.setOnClickListener(listener);

		}

		/**
		 * closes numpad slider
		 */
		private void closeNumpad() {
			// Closing shrinks the holder to its collapsed height instead of hiding it and shows
			// the slide button again.
			numpadSliderButton.setVisibility(View.VISIBLE);
			anim.slidePane(numpadHolder, Animation.DURATION,
					getResources().getDimensionPixelSize(R.dimen.tv_remote_slider_bottom_h));
			enableMainButtons();
		}
		/**
		 * closes source slider
		 */
		private void closeSources() {
			sourceSliderButton.setVisibility(View.VISIBLE);
			anim.slidePane(sourceHolder, Animation.DURATION,
					getResources().getDimensionPixelSize(R.dimen.tv_remote_slider_top_h));
			enableMainButtons();
		}

		/**
		 * opens numpad slider
		 */
		private void openNumpad() {
			// The holder is made visible before it grows, and the slide button is hidden while the
			// pane is open; isSliderClosed then judges the state from the height the animation
			// reaches.
			numpadHolder.setVisibility(View.VISIBLE);
			numpadSliderButton.setVisibility(View.INVISIBLE);
			anim.slidePane(numpadHolder, Animation.DURATION,
					getResources().getDimensionPixelSize(R.dimen.tv_remote_slider_bottom_open_h));
			disableMainButtons();
		}

		private void openSources() {
			sourceHolder.setVisibility(View.VISIBLE);
			sourceSliderButton.setVisibility(View.INVISIBLE);
			anim.slidePane(sourceHolder, Animation.DURATION,
					getResources().getDimensionPixelSize(R.dimen.tv_remote_slider_top_open_h));
			disableMainButtons();
		}
		
		public void disableMainButtons() {
			for (Button b : mainButtons) {
				b.setEnabled(false); 
				b.setTextColor(getResources().getColor(R.color.txt_light_disabled)); 
			}			
		}
		
		public void enableMainButtons() {
			for (Button b : mainButtons) {
				b.setEnabled(true); 
				b.setTextColor(getResources().getColor(R.color.txt_light));
			}			
		}
		
		/**
		 * Refresh function for sources panel.
		 * @param irSources
		 * @param chosenSourceName
		 */
		public void refreshSources(List<IRSource> irSources, String chosenSourceName) {

			// The group is rebuilt from scratch, so stale source buttons from earlier refreshes
			// are removed first.
			sourcesGroup.removeAllViews();
			
			// Reversing a copy leaves the element's list unchanged; sources A, B, C appear as C,
			// B, A.
			ArrayList<IRSource> reversed = new ArrayList<>(irSources);
			Collections.reverse(reversed);
			boolean checked;
			for (IRSource s : reversed) {
				LOG.debug("refreshSources: {}", s.SourceName);
				// Matching is by name, so two sources with the same name would both be
				// highlighted.
				checked = (chosenSourceName.equals(s.SourceName));
				sourcesGroup.addView(bld.buttonFor(s, checked, shutdownButton.getTextSize()));
			}
			
			//shutdown button goes last
			sourcesGroup.addView(h.shutdownButton);
			sourceHolder.invalidate();
			
		}


	}

}
