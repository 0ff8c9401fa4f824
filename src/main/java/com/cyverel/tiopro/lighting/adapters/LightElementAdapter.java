package com.cyverel.tiopro.lighting.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyverel.android.util.ResponsiveLayout;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.control.BASLightingControl;
import com.cyverel.jbas.system.elements.LightElement;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.lighting.LightFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LightElementAdapter extends BaseAdapter {
	final String TAG = LightElementAdapter.class.getSimpleName();
	private static final int CONTAINER_SIZE = 95;
	private final Context ctx;
	private final BASClient client = new BASClient();
	private List<LightElement> items = new ArrayList<>();

	private final LightFragment.PowerChangedListener powerChangedListener;

	public LightElementAdapter(Activity ctx, List<LightElement> lights,
							   LightFragment.PowerChangedListener powerChangedListener) {
		this.items = lights;
		this.ctx = ctx;
		this.powerChangedListener = powerChangedListener;
	}

	/**
	 * Maps a power level in loadMin..loadMax onto the 0..100 bar, and levels below loadMin give 0.
	 * Example: min 10, max 110, power 60 gives (50 * 100) / 100 = 50.
	 */
	private int convertLightPowerToSeekBar(int powerLevel, LightElement light) {
		float divisor = light.getLoadMax() - light.getLoadMin();
		int progress = (int) ((powerLevel - light.getLoadMin()) * 100 / divisor);
		return progress >= 0 ? progress : 0;
	}

	/**
	 * Inverse of the bar mapping, except that 0% means off (0) rather than loadMin. Example: min
	 * 10, max 110, 50% gives 100 * 0.5 + 10 = 60.
	 */
	private int convertSeekBarProgressToLightPower(int percentage, LightElement light) {
		int level = 0;
		if (percentage != 0) {
			level = (int) ((light.getLoadMax() - light.getLoadMin()) * (percentage / 100f)) + light.getLoadMin();
		}
		return level;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public LightElement getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LightElement e = getItem(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.seekbar_light_switch, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so every bind must reset the light, listeners and state.
		holder.init(convertView, e);

		return convertView;
	}

	class ViewHolder {
		LightElement light;

		int originalProgress;

		TextView name;
		ToggleButton onButton;
		SeekBar pwrBar;

		boolean ignorePwrLvl;
		boolean isUser = true;
		Timer expireTimer;

		boolean animatingPowerBar = false;
		int targetPwrLvl;

		/*
		 * init view holder controls
		 */
		public ViewHolder(final View v) {
			name = v.findViewById(R.id.lightSwitchName);
			onButton = v.findViewById(R.id.lightingList_ToggleButton);
			pwrBar = v.findViewById(R.id.seekBar1);
		}

		/*
		 * equally space the buttons in the list
		 * center the card if there's one item
		 * pad equally around if there's two
		 */
		private void adjustLayout(final View v) {
			int screenWidth = ResponsiveLayout.getUsableDeviceWidthPx((Activity) ctx);
			int fudge = ctx.getResources().getDimensionPixelSize(R.dimen.lighting_list_mgn_fudge);
			float scale = ctx.getResources().getDisplayMetrics().density;
			int view_WidthPx = (int) (CONTAINER_SIZE * scale);

			Log.i(TAG, "adjustLayout: screen width=" + screenWidth + "view=" + view_WidthPx);

			// One card is centred and two sit at one third of the width; any other count keeps the
			// padding from the layout.
			switch (getCount()) {
				case 1:
					// Example: width 1080 px, density 3 gives a 285 px view, so the padding is 540
					// - 142 = 398.
					padLeft(v, (screenWidth / 2) - (view_WidthPx / 2));
					break;
				case 2:
					padLeft(v, (screenWidth / 3) - (view_WidthPx / 2) - (int) (fudge * scale));
					break;
				default:
					break;
			}
		}

		/*
		 * animate a transition of the power bar levels
		 */
		private void animatePowerBar(int current, int target, int duration) {
			ValueAnimator valueAnimator = ValueAnimator.ofInt(current, target);
			// The duration scales with the distance moved. Example: duration 2000 ms, loadMax 100,
			// moving 50 gives 1000 ms.
			int fullDuration = (int) (((float) duration / (float) light.getLoadMax()) * Math.abs(target - current));
			valueAnimator.setDuration(fullDuration);
			valueAnimator.addUpdateListener(
					(ValueAnimator animation) -> {
						int progress = (Integer) animation.getAnimatedValue();
						pwrBar.setProgress(progress);
					});
			// The toggle and bar are locked while the animation runs. The end callback clears
			// animatingPowerBar so later light callbacks can update the toggle again.
			valueAnimator.addListener(
					new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							animatingPowerBar = false;
							onButton.setClickable(true);
							changeEnabledIfDimmable(true);
						}

						@Override
						public void onAnimationStart(Animator animation) {
							super.onAnimationStart(animation);
							onButton.setClickable(false);
							changeEnabledIfDimmable(false);
						}
					});
			valueAnimator.start();
		}

		/*
		 * enable/disable procedures
		 */
		private void changeEnabledIfDimmable(boolean state) {
			if (light.isDimmable()) {
				pwrBar.setEnabled(state);
			}
		}

		private void enablePowerLevelInput() {
			ignorePwrLvl = false;
			changeEnabledIfDimmable(true);
			onButton.setClickable(true);
		}

		private void ignorePowerLevelInput() {
			ignorePwrLvl = true;
			changeEnabledIfDimmable(false);
			onButton.setClickable(false);
		}

		private void padLeft(View v, int paddingLeft) {
			v.setPadding(paddingLeft, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
		}

		/*
		 * init the view holder
		 *
		 * local variables contain information about the values of the light levels.
		 * also, this function handles user input (clicking the on/off or the power level bar)
		 *
		 * collaborates with the callback functions from the element to update the view
		 */
		public void init(final View v, LightElement e) {
			if (light != null && light != e) {
				light.setOnLightLevelChangeListener((BASLightingControl control) -> { });
			}
			light = e;
			light.setOnLightLevelChangeListener(light_onLightLevelChange);

			final boolean isDim = light.isDimmable();

			name.setText(light.getName());

			// on/off toggle button
			onButton.setOnCheckedChangeListener(null);
			// The listener is detached above, so setting the restored state here sends no control
			// command.
			onButton.setChecked(light.getPowerLevel() > 0);
			onButton.setOnCheckedChangeListener(onOnButtonCheckedChanged);

			// power level seek bar
			pwrBar.setOnSeekBarChangeListener(null);
			// The listener is detached above, so this programmatic progress goes to neither seek
			// bar handler.
			pwrBar.setProgress(convertLightPowerToSeekBar(light.getPowerLevel(), light));
			pwrBar.setOnSeekBarChangeListener((isDim) ? onPowerLevelChangedDimmer : onPowerLevelChangedSwitch);
			// Non-dimmable lights keep the bar but hide its thumb.
			pwrBar.getThumb().setAlpha((isDim) ? 255 : 0);

			// on phones - pad cards to centre them in the view
			if (ResponsiveLayout.isPhone((Activity) ctx)) {
				adjustLayout(v);
			}
		}

		// === Listeners and Callbacks === //

		// do nothing for light switches -- snap back to original position
		private final SeekBar.OnSeekBarChangeListener onPowerLevelChangedSwitch = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					// A drag is undone at once, so a plain switch never changes level from the
					// bar.
					seekBar.setProgress(originalProgress);
				} else {
					seekBar.setProgress(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				originalProgress = seekBar.getProgress();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};

		// handle on stoptracking
		private final SeekBar.OnSeekBarChangeListener onPowerLevelChangedDimmer = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// while a command is pending, hold non-user updates at the target level
				if (!fromUser && ignorePwrLvl) {
					// This holds the bar at the requested level while a command is pending, so
					// interim reports don't make it jump.
					seekBar.setProgress(convertLightPowerToSeekBar(targetPwrLvl, light));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The level is sent only when the drag ends, not on every step.
				targetPwrLvl = convertSeekBarProgressToLightPower(seekBar.getProgress(), light);

				// set the new power state
				light.setPowerLevel(targetPwrLvl);
				client.controlElement(light);

				// toggle the on/off button
				isUser = false;
				onButton.setChecked(targetPwrLvl != 0);
				isUser = true;

				// Input stays locked until the light reports exactly targetPwrLvl or the timeout
				// below fires, whichever comes first.
				ignorePowerLevelInput();

				// timer to expire command
				if (expireTimer != null) {
					expireTimer.cancel();
				}
				Timer expiryTimer = new Timer();
				expireTimer = expiryTimer;
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						expiryTimer.cancel();
						((Activity) ctx).runOnUiThread(
								() -> {
									enablePowerLevelInput();
									if (powerChangedListener != null) {
										powerChangedListener.onPowerChanged();
									}
								});
					}
				};

				// After 7000 ms input is unlocked even if the light never reached the target. Each
				// release starts a new Timer.
				expiryTimer.schedule(task, 7000);
			}
		};

		// on change light event call back
		private final LightElement.OnLightLevelChangeListener light_onLightLevelChange = (BASLightingControl control) -> {
			int powerLevel = control.getPowerLevel();

			// enable power level bar again
			final boolean isFinished = (powerLevel == targetPwrLvl);

			// update the seek bar progress if necessary
			if (!ignorePwrLvl) {
				pwrBar.setProgress(convertLightPowerToSeekBar(powerLevel, light));
			}

			// called on main thread
			((Activity) ctx).runOnUiThread(
					() -> {
						if (powerChangedListener != null) {
							powerChangedListener.onPowerChanged();
						}
						// if the power has changed for our desired power level
						if (isFinished) {
							enablePowerLevelInput();
						}
					});

			// update the state of the light from the callback
			// cannot run if the seek bar is currently animating
			if (!animatingPowerBar) {
				((Activity) ctx).runOnUiThread(
						() -> {
							// isUser is cleared so that this programmatic change is not sent back
							// to the light as a command.
							isUser = false;
							onButton.setChecked(powerLevel > 0);
							isUser = true;
						});
			}
		};

		// handle the state when the on button is manually toggled
		private final CompoundButton.OnCheckedChangeListener onOnButtonCheckedChanged = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// This is read before setPowerLevel below overwrites it, and serves as the
				// animation's start point.
				int powerLevel = light.getPowerLevel();

				// Changes made while isUser is false update only the flag and send no command.
				if (isUser) {
					animatingPowerBar = true;

					// powerLevel is the current power level state of the light
					if (b) {
						// if the power level was 0 - increase to max, else keep brightness state
						if (powerLevel == 0) {
							targetPwrLvl = light.getLoadMax();
						}
					} else {
						// turn off if turned off via toggle
						targetPwrLvl = 0;
					}

					// if the light type is TL4G3S, override the ramp duration to 0
					if (light.getProductType() == BASProductType.TL4G3S) {
						// A ramp of 0 also makes the feedback animation below instant.
						light.setRampDuration(0);
					}

					// animate the power bar for user feedback
					animatePowerBar(
							convertLightPowerToSeekBar(powerLevel, light),
							convertLightPowerToSeekBar(targetPwrLvl, light),
							light.getRampDuration() * 1000);

					// set the target power level in the light receiver
					light.setPowerLevel(targetPwrLvl);
					client.controlElement(light);

				}

				isUser = true; // from here on out, it's user input if they're UI buttons
			}
		};
	}
}
