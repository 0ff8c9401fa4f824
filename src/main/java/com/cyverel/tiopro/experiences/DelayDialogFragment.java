/*
 * Lets the user pick a delay with hour, minute and second pickers, reports the total in seconds to
 * the DelayDialogListener given at construction, and then closes. The layout and pickers are set
 * up in onStart, and the total is computed only when the done button is pressed.
 */
package com.cyverel.tiopro.experiences;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.cyverel.tiopro.R;

public class DelayDialogFragment extends AppCompatDialogFragment {

  private Button doneButton;

  private NumberPicker secondsPicker;
  private NumberPicker minutesPicker;
  private NumberPicker hoursPicker;

  /**
   * Null when the system recreates the fragment through the no-argument constructor; the done
   * button then only dismisses.
   */
  private DelayDialogListener listener;

  public DelayDialogFragment (DelayDialogListener listener) {
    this.listener = listener;
  }

  /**
   * Used by the system when it recreates the dialog; no listener is attached then.
   */
  public DelayDialogFragment () {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.TioTheme_Dialog);

  }

  @Override
  public void onStart() {
    super.onStart();

    getDialog().setContentView(R.layout.dialog_enter_delay);

    getDialog().setTitle(R.string.create_experience_delay_header);

    doneButton = (Button) getDialog().findViewById(R.id.create_experience_done_button);

    secondsPicker = (NumberPicker) getDialog().findViewById(R.id.create_experience_delay_seconds_picker);
    // Picker values are indices into these arrays, so seconds can only be 0 or 30 and minutes only
    // multiples of five from 0 to 55.
    final String[] sVals = {"0", "30"};
    secondsPicker.setDisplayedValues(sVals);
    secondsPicker.setMinValue(0);
    secondsPicker.setMaxValue(sVals.length - 1);
    secondsPicker.setWrapSelectorWheel(false);

    final String[] mVals = {"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    minutesPicker = (NumberPicker) getDialog().findViewById(R.id.create_experience_delay_minute_picker);
    minutesPicker.setDisplayedValues(mVals);
    minutesPicker.setMinValue(0);
    minutesPicker.setMaxValue(mVals.length - 1);
    minutesPicker.setWrapSelectorWheel(false);

    hoursPicker = (NumberPicker) getDialog().findViewById(R.id.create_experience_delay_hour_picker);
    hoursPicker.setMinValue(0);
    // Hours use the picker value directly, from 0 to 4.
    hoursPicker.setMaxValue(4);
    hoursPicker.setWrapSelectorWheel(false);

    doneButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Example: hours 1, minutes index 3 ("15") and seconds index 1 ("30") give 3600 + 900 + 30
        // = 4530; the largest total is 14400 + 3300 + 30 = 17730.
        int delaySeconds = 0;
        delaySeconds += (hoursPicker.getValue()) * 60 * 60;
        delaySeconds += Integer.parseInt(mVals[minutesPicker.getValue()]) * 60;
        delaySeconds += Integer.parseInt(sVals[secondsPicker.getValue()]);

        if (listener != null) {
          listener.onDelaySet(delaySeconds);
        }
        dismiss();
      }
    });

  }

  /**
   * Callback that receives the total delay in seconds.
   */
  public interface DelayDialogListener {
    void onDelaySet (int delaySeconds);
  }
}
