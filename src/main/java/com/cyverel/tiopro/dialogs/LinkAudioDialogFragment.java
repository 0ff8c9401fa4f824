/*
 * Links the current space's audio element to another space, or shows an unlink prompt.
 * setArguments reads the element and its display name and must run before onStart. If the
 * element's party mode is 0, the dialog runs a two-step link flow. First a link type is chosen
 * with the radio group, which reveals Next. Next hides that step and shows the list of linkable
 * spaces with a Shadow or Clone header. Link then requires a selected space before closing. Any
 * other party mode shows only Cancel and Unlink. Linkable spaces are the other rooms that have
 * audio elements and an element with party mode 0.
 */
package com.cyverel.tiopro.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.adapters.LinkElementAdapter;
import com.cyverel.tiopro.music.MusicBundleTags;
import com.cyverel.tiopro.navigation.SpacesNavFragment;
import com.cyverel.tiopro.objects.LinkableSpace;

import java.util.ArrayList;

public class LinkAudioDialogFragment extends AppCompatDialogFragment implements MusicBundleTags {

    private static final String TAG = LinkAudioDialogFragment.class.getSimpleName();

    private RadioButton mShadowRadio;
    private RadioGroup mRadioGroup;
    private Button mCancelButton;
    private Button mUnlinkButton;
    private Button mLinkButton;
    private Button mNextButton;
    private TextView mChooseTypeHeader;
    private TextView mChooseSpaceHeader;
    private ListView mSpaceList;
    private View mRadioButtonHolder;

    /**
     * Used for room and element lookups.
     */
    private final BASClient cli = new BASClient();

    private LinkElementAdapter mAdapter;

    private String mElementName;
    /**
     * Both fields are filled by setArguments; onStart reads mElement without a null check.
     */
    private AudioElement mElement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
    }

    private void findViews() {
        mShadowRadio = (RadioButton) getDialog().findViewById(R.id.link_zone_shadow_rb);
        mRadioGroup = (RadioGroup) getDialog().findViewById(R.id.link_zone_radio_group);
        mCancelButton = (Button) getDialog().findViewById(R.id.link_zone_cancel_button);
        mUnlinkButton = (Button) getDialog().findViewById(R.id.link_zone_unlink_button);
        mLinkButton = (Button) getDialog().findViewById(R.id.link_zone_link_button);
        mNextButton = (Button) getDialog().findViewById(R.id.link_zone_next_button);
        mChooseTypeHeader = (TextView) getDialog().findViewById(R.id.link_zone_choose_type_tv);
        mChooseSpaceHeader = (TextView) getDialog().findViewById(R.id.link_zone_choose_space_tv);
        mSpaceList = (ListView) getDialog().findViewById(R.id.link_zone_space_lv);
        mRadioButtonHolder = getDialog().findViewById(R.id.link_zone_radio_holder);
    }

    /**
     * Skips the current room and rooms without audio elements, and drops rooms with no
     * party-mode-0 element. For example, if the rooms are 1 (current), 2 (audio with a master) and
     * 3 (no audio), only room 2 is returned.
     */
    private ArrayList<LinkableSpace> getLinkableSpaces() {
        ArrayList<LinkableSpace> space = new ArrayList<>();

        SparseArray<Room> rooms = cli.getRooms();

        for (int i = 0; i < rooms.size(); i++) {
            Room room = rooms.get(rooms.keyAt(i));
            int roomID = room.getID();


            if (!cli.hasAudioElements(roomID) || SpacesNavFragment.CurrentRoom.getID() == roomID) {
                continue;
            } else {
                AudioElement master = getMasterAudioElement(room);

                if (master != null)
                    space.add(new LinkableSpace(room, master));

            }
        }

        return space;
    }

    /**
     * If several elements have party mode 0, the last in key order is returned; null if none.
     */
    private AudioElement getMasterAudioElement(Room room) {
        SparseArray<Element> audioElements = cli.getElementsByRoom(room.getID(), Element.Type.AUDIO);
        AudioElement mMaster = null;

        for (int j = 0; j < audioElements.size(); j++) {

            AudioElement element = (AudioElement) audioElements.get(audioElements.keyAt(j));
            if (element.getPartyMode() == 0) {
                mMaster = element;
            }
        }

        return mMaster;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_link_zones, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        findViews();

        // Party mode 0 marks the element as a master, which gets the link flow; any other value
        // gets the unlink prompt.
        if (mElement.getPartyMode() == 0) {
            getDialog().setTitle("Link " + mElementName + " to another Space");

            // Next stays hidden until a link type is checked. Unlink is hidden but still gets a
            // listener below.
            mNextButton.setVisibility(View.GONE);
            mUnlinkButton.setVisibility(View.GONE);

            mRadioGroup.setOnCheckedChangeListener(new RadioGroupChangedListener());
            mCancelButton.setOnClickListener(new CancelButtonClickListener());
            mUnlinkButton.setOnClickListener(new UnlinkButtonClickListener());
            mNextButton.setOnClickListener(new NextButtonClickListener());
            mLinkButton.setOnClickListener(new LinkButtonClickListener());

            ArrayList<LinkableSpace> spaces = getLinkableSpaces();

            mAdapter = new LinkElementAdapter(getActivity(), spaces);

            // With no linkable space, a footer message is added. NextButtonClickListener later
            // counts footers to decide whether Link is shown. The footer is added before
            // setAdapter, which older Android versions require for ListView footers.
            if (spaces.size() == 0) {
                View footer = getActivity().getLayoutInflater().inflate(R.layout.footer_no_linkable_space, mSpaceList, false);
                mSpaceList.addFooterView(footer);
            }

            mSpaceList.setAdapter(mAdapter);
            mSpaceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Preselects the first row, so the checked position is 0 unless the user picks
            // another.
            mSpaceList.setItemChecked(0, true);
        } else {
            // The unlink branch sets only the Cancel and Unlink listeners; Link is left as the
            // layout defines it.
            getDialog().setTitle(R.string.unlink_dialog_header);
            mUnlinkButton.setVisibility(View.VISIBLE);
            mCancelButton.setVisibility(View.VISIBLE);

            mNextButton.setVisibility(View.GONE);

            mCancelButton.setOnClickListener(new CancelButtonClickListener());
            mUnlinkButton.setOnClickListener(new UnlinkButtonClickListener());
        }

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        mElement = (AudioElement) args.getParcelable("Audio Element Bundle Tag");
        mElementName = args.getString("Audio Element New Name Tag");
    }

    private final class CancelButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            getDialog().dismiss();
        }
    }

    private final class UnlinkButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Only closes the dialog.
            getDialog().dismiss();
        }
    }

    final class LinkButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // A null item for the checked position means no space is selected. The alert explains
            // this and the link dialog stays open.
            if (mAdapter.getItemByPosition(mSpaceList.getCheckedItemPosition()) == null) {
                new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                        .setTitle(R.string.link_no_space_title)
                        .setMessage(R.string.link_no_space_message)
                        .setNeutralButton(R.string.streamshare_okay, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).create().show();
                return;
            }

            getDialog().dismiss();
        }
    }

    private final class NextButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // 1 = shadow, 2 = clone
            int linkType = mShadowRadio.isChecked() ? 1 : 2;

            mChooseTypeHeader.setVisibility(View.GONE);
            mRadioButtonHolder.setVisibility(View.GONE);
            mNextButton.setVisibility(View.GONE);
            mSpaceList.setVisibility(View.VISIBLE);
            mChooseSpaceHeader.setVisibility(View.VISIBLE);

            // A footer exists only when there is no linkable space, so Link stays hidden in that
            // case.
            if (mSpaceList.getFooterViewsCount() > 0) {
                mLinkButton.setVisibility(View.GONE);
            } else {
                mLinkButton.setVisibility(View.VISIBLE);
            }

            if (linkType == 1) {
                mChooseSpaceHeader.setText("Please choose a space to Shadow");
            } else {
                mChooseSpaceHeader.setText("Please choose a space to Clone");
            }

        }
    }

    private final class RadioGroupChangedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Any change of the checked radio reveals Next, so the type step needs a choice before
            // the space list can be reached.
            mNextButton.setVisibility(View.VISIBLE);
        }
    }

}
