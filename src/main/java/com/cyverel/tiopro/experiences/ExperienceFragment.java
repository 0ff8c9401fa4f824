/*
 * Shows the experience list and fires an experience when a row is tapped. onStart shows a loading
 * dialog, registers a listener on the BASClient and requests experience definitions. When they
 * arrive, the listener builds a new ExperienceAdapter on the UI thread and dismisses the dialog.
 * Rows call createScheduleDialog from their clock, and a finished schedule is sent back through
 * the client before the list refreshes. updateList and waitForUpdate let other screens rebuild the
 * list after edits, and waitForUpdate replaces the client's experience listener.
 */
package com.cyverel.tiopro.experiences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.Events;
import com.cyverel.jbas.system.Experience;
import com.cyverel.metrics.Metrics;
import com.cyverel.metrics.Trackable;
import com.cyverel.tiopro.MainActivity;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.dialogs.ScheduleMoodExperienceDialogFragment;
import com.cyverel.tiopro.fragments.TioControlFragment;

public class ExperienceFragment extends TioControlFragment {
	class ViewHolder {
		ListView list;

		public ViewHolder(View v) {
			list = (ListView) v.findViewById(R.id.experience_activity_list_view);
			// Field initializers run before the constructor body, so list_onItemClick is already
			// set here although it is declared below.
			list.setOnItemClickListener(list_onItemClick);
		}

		private final AdapterView.OnItemClickListener list_onItemClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// adapter is only assigned once experiences have been received, and the list has
				// no rows before then.
				Experience exp = adapter.getItem(position);

				Metrics.getInstance().track(Trackable.experienceTriggered(exp));
				cli.triggerSystemEvent(exp);
				// The tapped row flashes DeepSkyBlue and returns to transparent after 300 ms as
				// tap feedback.
				view.setBackground(getResources().getDrawable(R.color.DeepSkyBlue));
				view.postDelayed(new Runnable() {
					public void run() {
						view.setBackground(getResources().getDrawable(R.color.Transparent));
					}
				}, 300);
			}
		};

		public void configure(ExperienceAdapter adapter) {
			list.setAdapter(adapter);
		}

		public void deferNotifyListChanged() {
			this.list.deferNotifyDataSetChanged();
		}
	}

	/**
	 * Holds the loading dialog so it can be dismissed once the definitions arrive.
	 */
	private class DialogExperienceListener implements Events.ExperienceRequestListener {
		private final Dialog d;

		public DialogExperienceListener(Dialog d) {
			super();
			this.d = d;
		}

		@Override
		public void onExperiencesReceived() {
			final Activity activity = getActivity();
			// If the fragment is detached by the time the reply comes, nothing is built and the
			// dialog is left as is.
			if (activity == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// A fresh adapter is built from the client's current experiences each time,
					// rather than refreshing the old one.
					adapter = new ExperienceAdapter(activity, ExperienceFragment.this, cli.getExperiences());
					holder.configure(adapter);
					d.dismiss();
				}
			});
		}
	}

	private static final String TAG = ExperienceFragment.class.getSimpleName();
	private final BASClient cli = new BASClient();
	private ExperienceAdapter adapter;
	private ViewHolder holder;

	/**
	 * The scheduled experience is stored through the client first, and the row redraw is then
	 * posted to the UI thread.
	 */
	private final ScheduleMoodExperienceDialogFragment.OnExperienceScheduleListener onExperienceScheduled = new ScheduleMoodExperienceDialogFragment.OnExperienceScheduleListener() {

		@Override
		public void onScheduleComplete(Experience experience) {
			cli.setSystemDefinition(experience);
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	};

	public void createScheduleDialog(Experience exp) {
		ScheduleMoodExperienceDialogFragment schedDialog = new ScheduleMoodExperienceDialogFragment(exp, onExperienceScheduled);
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		// The dialog is added under the tag "Schedule" and put on the back stack, so Back removes
		// it.
		ft.add(schedDialog, "Schedule").addToBackStack(null).commit();
	}

	@Override
	public String getScreenName() {
		return TAG;
	}

	@Override
	public MainActivity.OnSettingsUpdatedListener getSettingsCallback() {
		// A refresh callback is returned only while attached and after the list has an adapter;
		// otherwise the parent class's callback is used.
		if (getActivity() != null && adapter != null) {
			return new MainActivity.OnSettingsUpdatedListener() {
				@Override
				public void onSettingsUpdate() {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			};
		} else {
			return super.getSettingsCallback();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_experience, container, false);
		holder = new ViewHolder(v);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		getActivity().invalidateOptionsMenu();
		Dialog d = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog).setTitle(R.string.loading_experiences).create();
		d.setCanceledOnTouchOutside(false);
		// The listener is registered before the request goes out, so the reply finds it; the
		// dialog can't be dismissed by an outside touch.
		cli.setExperienceRequestListener(new DialogExperienceListener(d));
		cli.sendExperienceDefinitionRequest();
		d.show();
	}

	/**
	 * The adapter is built on the calling thread, but binding it to the ListView is posted to the
	 * UI thread.
	 */
	public void updateList() {
		adapter = new ExperienceAdapter(getActivity(), this, cli.getExperiences());

		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				holder.configure(adapter);
				holder.deferNotifyListChanged();
			}
		});
	}

	/**
	 * Sends no request itself; it only swaps the client's listener so the next reply dismisses
	 * this dialog and calls updateList. The settings screen calls it just before requesting
	 * definitions.
	 */
	public void waitForUpdate() {
		final Dialog d = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog).setTitle(R.string.experience_fragment_please_wait)
				.create();
		d.show();
		cli.setExperienceRequestListener(new Events.ExperienceRequestListener() {
			@Override
			public void onExperiencesReceived() {
				d.dismiss();
				updateList();
			}
		});
	}
}
