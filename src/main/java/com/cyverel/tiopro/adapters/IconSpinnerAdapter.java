package com.cyverel.tiopro.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyverel.tiopro.R;

/*
 * This class manages the customized spinner used to display service and
 * source names with icons rather than a single plain text listing.
 *
 */
public class IconSpinnerAdapter extends ArrayAdapter<String> {

    /** When true, the icons are hidden and the text is shown in a blue color instead. */
    private Boolean noIcons = false;

    private TypedArray mIconsTypeArray;


    public IconSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=LayoutInflater.from(getContext());

        // A new row is inflated on every call, and convertView is never reused.
        View mySpinner = inflater.inflate(R.layout.spinner_icon_text, parent, false);

        // create the item text
        TextView main_text = (TextView) mySpinner.findViewById(R.id.txt_service);
        main_text.setText(getItem(position));

        // assign the icon from the typed array to the imageview
        ImageView left_icon = (ImageView) mySpinner.findViewById(R.id.service_icon);

        // If setIcons was never called the array is null; the NullPointerException is swallowed
        // and the layout's own image stays. A position with no resource shows ic_launcher.
        try {
            left_icon.setImageResource(mIconsTypeArray.getResourceId(position,
                    R.drawable.ic_launcher));
        } catch (NullPointerException e) {
            // no icons were set
        }
        // if the icons aren't present, then just set the text of the spinner manually
        // to a reasonable shade of blue to be reasonably readable in the no icons case.
        if(noIcons) {
            // Applied after the icon is set, so noIcons hides any icon from the typed array.
            left_icon.setVisibility(View.GONE);
            main_text.setTextColor(
                    getContext().getResources().getColor(R.color.DeepSkyBlue));

        }
        return mySpinner;
    }

    /**
     * The adapter never recycles the TypedArray. It stays with the caller and must outlive this
     * adapter's use of it.
     */
    public void setIcons(TypedArray icons) {
        mIconsTypeArray = icons;
    }

    public void setNoIcons(boolean nIcons) {
        noIcons = nIcons;
    }
}
