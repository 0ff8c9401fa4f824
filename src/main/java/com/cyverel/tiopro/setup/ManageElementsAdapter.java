/*
 * Shows one list row per element, with its name, type label, room, icon, version text and Wi‑Fi
 * signal, and wires each row's edit and delete buttons to dialogs on the hosting
 * ManageElementsActivity. updateList and update replace list contents on the UI thread, and
 * updateList also rebuilds the set of configured element ids whose count the activity displays.
 * getView recycles rows through ViewHolder and treats TIO_CONNECT elements apart from other
 * product types. Connect rows take their details from the client's connect element with the same
 * id; other rows use the label and icon maps. Deleting or renaming a camera rebuilds the camera
 * list as XML and uploads it, then its MD5 file, before the client reloads its cameras.
 */
package com.cyverel.tiopro.setup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.connectElement.ConnectShadeElement;
import com.cyverel.jbas.connect.util.FileTransferHandler;
import com.cyverel.jbas.packet.appdata.connect.BASConnectVersionData;
import com.cyverel.jbas.shades.IShadeElement;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.jbas.utils.FileHelper;
import com.cyverel.jbas.utils.Maps;
import com.cyverel.tiopro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.cyverel.jbas.types.BASProductType.*;

public class ManageElementsAdapter extends BaseAdapter {
    /**
     * Same numbers as the "Error 901", "Error 902" and "Error 903" texts that getIrRoomName and
     * getShadeRoomName return as room names when a room cannot be resolved.
     */
    private static final int ERRCODE_ROOM_FAIL = 901;
    private static final int ERRCODE_ROOM_SHADE_CAST_FAIL = 902;
    private static final int ERRCODE_ROOM_SHADE_EMPTY = 903;
    private static final Logger LOG = LoggerFactory.getLogger(ManageElementsAdapter.class.getSimpleName());
    private final BASClient cli;
    /**
     * Ids of elements counted as configured; being a set, an id seen twice counts once. It is
     * rebuilt by updateList and shrunk on delete, and its size is what getConfiguredElements
     * reports.
     */
    private final Set<Integer> configuredElementIds;
    private final ManageElementsActivity ctx;
    private final Map<BASProductType, String> typeLabels;
    private final Map<BASProductType, Integer> typeIcons;
    /**
     * Version records matched to connect elements by MAC address in getConnectElementVersion;
     * replaced as a whole by setConnectVersionData.
     */
    private List<BASConnectVersionData.BASConnectVersion> connectVersionData;
    /**
     * Replaced by a new list in updateList and changed in place by update; both do so on the UI
     * thread, where getView also reads it.
     */
    private List<Element> items;

    public ManageElementsAdapter(final ManageElementsActivity context) {
        this.cli = new BASClient();
        items = new ArrayList<>();
        connectVersionData = new ArrayList<>();
        configuredElementIds = new LinkedHashSet<>();
        // Display label per product type; getView falls back to "Unknown" for a type not in this
        // map.
        typeLabels = Maps.<BASProductType, String>builder()
                .put(AZSS1, "StealthStream 1")
                .put(AZTS7, "TouchStream 7")
                .put(NEST, "Nest Thermostat")
                .put(HONEYWELL, "Honeywell Thermostat")
                .put(TL4, "Lighting Dimmer")
                .put(TL4S, "Lighting Switch")
                .put(MTL4, "Metric Lighting Dimmer")
                .put(MTL4S, "Metric Lighting Switch")
                .put(TLLMP, "Lamp Dimmer")
                .put(TLLMPS, "Lamp Switch")
                .put(MTLLMP, "Metric Lamp Dimmer")
                .put(MTLLMPS, "Metric Lamp Switch")
                .put(TL4G3, "Lighting Dimmer")
                .put(TL4G3S, "Lighting Switch")
                .put(TIO_MC, "MC")
                .put(SP1, "SP1")
                .put(SP12, "SP12")
                .put(UNKNOWN, "UNKNOWN")
                .put(NO_PRODUCT, "NO_PRODUCT")
                .put(TIO_HOME_APPLICATION, "TiO Home")
                .put(TIO_PRO_APPLICATION, "TiO Pro")
                .build();

        // Row icon per product type. Types without an entry, such as TIO_MC, get the cancel icon
        // in getView even though they have a label.
        typeIcons = Maps.<BASProductType, Integer>builder()
                .put(AZSS1, R.drawable.ic_audio_config)
                .put(AZTS7, R.drawable.ic_audio_config)
                .put(NEST, R.drawable.ic_climate_config)
                .put(HONEYWELL, R.drawable.ic_climate_config)
                .put(TL4, R.drawable.ic_lighting_config)
                .put(TL4S, R.drawable.ic_lighting_config)
                .put(MTL4, R.drawable.ic_lighting_config)
                .put(MTL4S, R.drawable.ic_lighting_config)
                .put(TLLMP, R.drawable.ic_lighting_config)
                .put(TLLMPS, R.drawable.ic_lighting_config)
                .put(MTLLMP, R.drawable.ic_lighting_config)
                .put(MTLLMPS, R.drawable.ic_lighting_config)
                .put(TL4G3, R.drawable.ic_lighting_config)
                .put(TL4G3S, R.drawable.ic_lighting_config)
                .build();

        this.ctx = context;
    }

    /**
     * Gives a connect element with no connect type one derived from its interface: an IR interface
     * becomes IR, anything else UNKNOWN. ViewHolder.configureConnect switches on the connect type,
     * so it must not be null there.
     */
    private void assureConnectType(final ConnectElement element) {
        if (element.getConnectType() == null) {
            element.setConnectType(element.getInterfaceType() == BASConnectInterfaceType.IR ? BASConnectType.IR
                    : BASConnectType.UNKNOWN);
        }
    }

    private void decrementConfiguredElements(final Element e) {
        configuredElementIds.remove(e.getId());
    }

    /**
     * If the room lookup or its getName throws NullPointerException, for instance when no room has
     * that id, the row shows the security-room label instead.
     */
    private String getRoomNameOrSecurityLabel(final ConnectElement connect) {
        String roomName;

        try {
            roomName = cli.getRoomById(connect.getRoom()).getName();
        } catch (final NullPointerException e) {
            roomName = ctx.getResources().getString(R.string.tc_security_room);
        }

        return roomName;
    }

    private String getIrRoomName(final ConnectElement connect) {
        final int roomId = connect.getRoom();
        final Room room = cli.getRoomById(roomId);

        // A missing room is shown as the 901 error text rather than leaving the row blank.
        final String roomName = room != null ? room.getName() : "Error 901";

        return roomName;
    }

    /**
     * Only elements implementing IShadeElement ask the shade for its room display name; an empty
     * name becomes the 903 text, and any other element gets the 902 text.
     */
    private String getShadeRoomName(final ConnectElement element) {
        if (element instanceof IShadeElement) {
            final ConnectShadeElement shade = (ConnectShadeElement) element;
            final String roomName = shade.getRoomDisplayName(ctx, cli);

            return roomName.isEmpty() ? "Error 903" : roomName;
        }
        return "Error 902";
    }

    private void incrementConfiguredElements(final Element e) {
        configuredElementIds.add(e.getId());
    }

    /**
     * Fills a row for a TIO_CONNECT element from the client's connect element with the same id,
     * not from the list item. A connect element with a name counts as configured and gets its full
     * type, room and version; one without a name is shown as new, with its MAC address in the
     * version field.
     */
    private void populateConnectData(final ViewHolder vh, final Element element) {
        final ConnectElement connect = cli.getConnectElementById(element.getId());

        // Connect rows never show a signal icon, and a recycled row may still hold one from a
        // non-connect element.
        vh.clearWifiIcon();
        LOG.debug("populateConnectData: productType={}, connectType={}", element.getProductType(), connect.getConnectType());

        final boolean isConfigured = connect.hasName();
        if (isConfigured) {
            assureConnectType(connect);
            vh.configureConnect(connect);
        } else {
            vh.configureNewConnect();
            // getDimension returns pixels while setTextSize takes scaled pixels, so dividing by
            // scaledDensity converts back; e.g. 36 px at a scaledDensity of 3.0 gives size 12. The
            // 10 px top padding is reset by adjustVersionText(20, 0) when the row is later bound
            // to a configured connect element.
            vh.adjustVersionText(Math.round(ctx.getResources().getDimension(R.dimen.connect_mac_font_size)
                    / ctx.getResources().getDisplayMetrics().scaledDensity), 10);
            vh.setVersionText(connect.getMacAddress());
        }
    }

    /**
     * Writes the client's camera list as XML to ip_cameras.xml, computes its MD5 file and uploads
     * the XML; the MD5 file is sent by postMd5Sum only once that upload reports success. A failed
     * send is retried with the same file, handler and listener while the reported retryCount is 2
     * or less; after that it is not retried.
     */
    private void postCameraConfig(final Context context) {
        final File file = FileHelper.create(context, cli.getCameras().toXmlString(), "ip_cameras.xml");
        final FileTransferHandler transferHandler = new FileTransferHandler();
        final File md5File = FileTransferHandler.getMD5Sum(file, "ip_cameras", context.getFilesDir().getAbsolutePath());

        cli.sendFile(file, transferHandler, new FileTransferHandler.SendFileListener() {
            @Override
            public void onFileSent() {
                LOG.debug("onFileSent()!");
                postMd5Sum(md5File);
            }

            @Override
            public void onSendFailed(final int retryCount) {
                if (retryCount <= 2) {
                    cli.sendFile(file, transferHandler, this);
                }
            }
        });
    }

    /**
     * Second half of the camera upload: once the checksum file arrives, the client is told to
     * reload its IP cameras. Retries follow the same rule as in postCameraConfig.
     */
    private void postMd5Sum(final File md5File) {
        final FileTransferHandler transferHandler = new FileTransferHandler();
        cli.sendFile(md5File, transferHandler, new FileTransferHandler.SendFileListener() {
            @Override
            public void onFileSent() {
                cli.reloadConnectIpCameras();
            }

            @Override
            public void onSendFailed(final int retryCount) {
                if (retryCount <= 2) {
                    cli.sendFile(md5File, transferHandler, this);
                }
            }
        });
    }

    /**
     * Removes the camera from the client's list first, so the XML that postCameraConfig uploads no
     * longer contains it.
     */
    private void removeCamera(final Context context, final int elementId) {
        cli.removeCameraByElementId(elementId);
        postCameraConfig(context);
    }

    /**
     * Linear search for the first element with the given id; returns null if none matches.
     */
    public Element byId(final int id) {
        Element element = null;

        for (final Element e : items) {
            if (e.getId() == id) {
                element = e;
                break;
            }
        }

        return element;
    }

    public int getConfiguredElements() {
        return configuredElementIds.size();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Element getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Uses the element id as the row id, so row ids follow elements rather than positions.
        return getItem(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Element element = getItem(position);
        final ViewHolder holder;

        // Rows are recycled; the holder is stored under its own tag key so the views are looked up
        // only when a row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_element_row, parent, false);
            // set the holder
            holder = new ViewHolder(convertView);
            convertView.setTag(R.id.element_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.element_holder); // get the holder back..
        }

        // A recycled row still shows the previous element's text, so it is blanked before either
        // branch fills it. Listeners are replaced too, so the buttons act on this element and
        // position.
        holder.clear();
        holder.setupButtonListeners(element, position);

        if (element.getProductType() == TIO_CONNECT) {
            // getView runs on the UI thread, so runOnUiThread runs populateConnectData at once
            // rather than later.
            ctx.runOnUiThread(() -> populateConnectData(holder, element));
        } else {
            final BASProductType type = element.getProductType();
            // E.g. TL4 maps to the lighting icon and "Lighting Dimmer"; a type in neither map
            // shows the cancel icon and "Unknown".
            final int icon = typeIcons.containsKey(type) ? typeIcons.get(type) : R.drawable.ic_cancel;
            final String typeName = typeLabels.containsKey(type) ? typeLabels.get(type) : "Unknown";

            holder.setLabels(element.getName(), typeName, element.getRoomName(), icon);
            holder.configureEditableDeletable(element);
            holder.setVersionText(element.getSoftwareVersion());
            // For types that show a signal icon, this also sets the version text to size 20 with
            // no top padding.
            holder.setWifiIcon(type, element.getWiFiLinkQuality());

            convertView.requestLayout();
        }

        return convertView;
    }

    /**
     * Does not refresh the list; the new versions appear as rows are next drawn.
     */
    public void setConnectVersionData(@NonNull final List<BASConnectVersionData.BASConnectVersion> data) {
        this.connectVersionData = data;
    }

    /**
     * Finds the current element with the same id and, on the UI thread, swaps in the new object
     * and refreshes. The index is looked up again inside the task because updateList may have
     * replaced items before it runs; if the id is gone by then, nothing changes. The client is
     * asked for product info for the new element whether or not a match was found.
     */
    public void update(final Element updateElement) {
        Element currentElement = null;
        final int id = updateElement.getId();
        for (final Element e : items) {
            if (e.getId() == id) {
                currentElement = e;

                final Element element = currentElement;
                ctx.runOnUiThread(() -> {
                    final int index = items.indexOf(byId(id));
                    if (index >= 0) {
                        items.set(index, updateElement);
                        notifyDataSetChanged();
                    }
                });

                break;
            }
        }

        cli.getProductInfo(updateElement);
    }

    /**
     * All of this runs on the UI thread: items gets a new list in the SparseArray's key order, the
     * configured-id set is rebuilt from scratch, the activity's count text is updated, and then
     * the list redraws.
     */
    public void updateList(final SparseArray<Element> newList) {
        ctx.runOnUiThread(() -> {
            items = new ArrayList<>();
            configuredElementIds.clear();

            for (int i = 0; i < newList.size(); ++i) {
                final Element e = newList.valueAt(i);
                items.add(e);

                if (e.isConfigured()) {
                    incrementConfiguredElements(e);
                }
            }

            ctx.setConfiguredElementsText(getConfiguredElements());
            notifyDataSetChanged();
        });
    }

    /**
     * Asks for confirmation before deleting the element captured when the row was bound.
     */
    private final class DeleteButtonClickListener implements View.OnClickListener {

        /**
         * Reads el only when the dialog button is pressed, after the constructor has set it, even
         * though this field initializer runs first. The name is cleared, then the delete is
         * routed: connect elements other than cameras go to deleteConnectElement, cameras are
         * removed from the camera list and that list is re-uploaded, and all other elements go to
         * deleteElement. The element's id then leaves the configured count and the activity is
         * told to remove it.
         */
        final DialogInterface.OnClickListener positiveButton_OnClicked = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                el.setName("");

                if (el instanceof ConnectElement) {
                    final ConnectElement connect = (ConnectElement) el;
                    if (connect.getConnectType() != BASConnectType.CAMERA) {
                        cli.deleteConnectElement(connect);
                    } else {
                        removeCamera(ctx, el.getId());
                    }
                } else {
                    cli.deleteElement(el);
                }

                decrementConfiguredElements(el);
                ctx.updateElementListDelete(el);
            }
        };

        private final Element el;

        public DeleteButtonClickListener(final Element e) {
            el = e;
        }

        @Override
        public void onClick(final View v) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.TioTheme_Dialog)
                    .setTitle(R.string.manage_element_delete_title)
                    .setPositiveButton(R.string.yes,
                            positiveButton_OnClicked)
                    .setNegativeButton(R.string.no, null);

            // The message format takes the element name; the two thermostat types replace it with
            // their own message.
            String fullMessage = String.format(ctx.getString(R.string.manage_element_delete_message), el.getName());

            switch (el.getProductType()) {
                case HONEYWELL:
                    fullMessage = String.format(ctx.getString(R.string.manage_element_delete_honeywell_message), el.getName());
                    break;
                case NEST:
                    fullMessage = String.format(ctx.getString(R.string.manage_element_delete_nest_message), el.getName());
                    break;
                default:
            }
            builder.setMessage(fullMessage);

            builder.create().show();
        }
    }

    /**
     * Routes an edit tap to the dialog that fits the element: connect elements by connect and
     * interface type, others by whether they are configured yet.
     */
    final class EditButtonClickListener implements View.OnClickListener {
        private final Element element;
        private final int position;

        public EditButtonClickListener(final Element e, final int position) {
            element = e;
            this.position = position;
        }

        /**
         * Prefers the client's copy of the connect element, falling back to the row's element when
         * the client's copy has no interface type.
         */
        private ConnectElement castOrLookup(final ConnectElement connect) {
            final ConnectElement c = cli.getConnectElementById(connect.getId());
            return c.getInterfaceType() != null ? c : connect;
        }

        /**
         * Cameras go to the naming dialog whatever their interface; RAW_CONNECT interfaces open
         * the debug editor; every other connect element gets a setup dialog.
         */
        private void handleConnectElement(final ConnectElement connect) {
            if (connect.getConnectType() == BASConnectType.CAMERA) {
                launchCameraSetupDialog(connect);
            } else {
                switch (connect.getInterfaceType()) {
                    case RAW_CONNECT:
                        ctx.editDebugElement();
                        break;
                    default:
                        launchSetupDialogFor(connect);
                }
            }
        }

        /**
         * Configured elements are renamed, with this adapter passed along; unconfigured ones get
         * the beacon dialog, which takes the row position.
         */
        private void handleRegularElement() {
            if (element.isConfigured()) {
                ctx.createNameElementDialog(element, ManageElementsAdapter.this);
            } else {
                ctx.createBeaconElementDialog(element, position);
            }
        }

        private void launchCameraSetupDialog(final ConnectElement connect) {
            // Once the camera is named, the camera list is uploaded again.
            ctx.createNameYourIpCameraDialog(connect, () -> postCameraConfig(ctx));
        }

        private void launchSetupDialogFor(final ConnectElement connect) {
            final BASConnectType connectType = connect.getConnectType();
            // A null connect type is treated as UNKNOWN, which opens the generic connect setup
            // dialog; SHADES opens the shades dialog and needs the element to be a
            // ConnectShadeElement.
            switch (connectType != null ? connectType : BASConnectType.UNKNOWN) {
                case SHADES:
                    ctx.createShadesSetupDialog((ConnectShadeElement) connect);
                    break;
                default:
                    ctx.createConnectSetupDialog(connect);
            }
        }

        @Override
        public void onClick(final View v) {
            if (element.getProductType() == TIO_CONNECT) {
                final ConnectElement connect = (ConnectElement) element;
                handleConnectElement(castOrLookup(connect));
            } else {
                handleRegularElement();
            }
        }
    }

    /**
     * Holds one row's views so getView does not search the layout each time, and carries the
     * per-row formatting helpers.
     */
    class ViewHolder {
        ImageButton deleteButton;
        ImageButton editButton;
        TextView nameText;
        TextView roomText;
        ImageView signalStrengthIcon;
        TextView typeText;
        ImageView typeIcon;
        TextView versionText;

        /**
         * Constructor that prepares the view holder
         *
         * @param row row that contains the id of all the views to be used
         */
        public ViewHolder(final View row) {
            nameText = (TextView) row.findViewById(R.id.txt_element_item_name);
            typeText = (TextView) row.findViewById(R.id.txt_element_item_type);
            roomText = (TextView) row.findViewById(R.id.txt_element_item_room);
            typeIcon = (ImageView) row.findViewById(R.id.ic_element_item);
            editButton = (ImageButton) row.findViewById(R.id.btn_edit_element_item);
            deleteButton = (ImageButton) row.findViewById(R.id.btn_delete_element_item);
            versionText = (TextView) row.findViewById(R.id.txt_element_item_version);
            signalStrengthIcon = (ImageView) row.findViewById(R.id.ic_element_item_wifi_strength);

            // A freshly inflated row starts with no signal icon.
            clearWifiIcon();
        }

        private void configureConnect(@StringRes final int resTypeLabel,
                                      @DrawableRes final int resTypeIcon,
                                      @StringRes final int resMenuRoom) {
            final String menuRoom = ctx.getString(resMenuRoom);
            configureConnect(resTypeLabel, resTypeIcon, menuRoom);
        }

        private void configureConnect(@StringRes final int resTypeLabel,
                                      @DrawableRes final int resTypeIcon,
                                      final String menuRoom) {
            typeText.setText(resTypeLabel);
            // An icon id of 0 means no icon, so the image is cleared rather than loaded.
            final Drawable drawable = resTypeIcon != 0 ? ctx.getResources().getDrawable(resTypeIcon) : null;
            typeIcon.setImageDrawable(drawable);
            roomText.setText(menuRoom);
        }

        /**
         * Returns the version of the first record whose Id the connect element has as a MAC
         * address, or an empty string when none matches or no version data has been set.
         */
        private String getConnectElementVersion(final ConnectElement connect) {
            String version = "";

            for(final BASConnectVersionData.BASConnectVersion data : connectVersionData) {
                if(connect.hasMacAddress(data.Id)) {
                    version = String.valueOf(data.Version);
                    break;
                }
            }

            return version;
        }

        /**
         * Excellent and good share green; unknown maps to a transparent colour resource, so the
         * icon area stays blank; any other value is logged and shown orange.
         */
        @DrawableRes
        private int iconIdFor(final Element.SignalStrength signal) {
            switch (signal) {
                case EXCELLENT:
                case GOOD:
                    return R.drawable.ic_wifi_green;
                case OKAY:
                    return R.drawable.ic_wifi_orange;
                case POOR:
                    return R.drawable.ic_wifi_red;
                case UNKNOWN:
                    return android.R.color.transparent;
                default:
                    LOG.warn("iconIdFor: unhandled case {}", signal);
            }

            return R.drawable.ic_wifi_orange;
        }

        public void adjustVersionText(final int fontSize, final int topMargin) {
            versionText.setTextSize(fontSize);
            versionText.setPadding(0, topMargin, 0, 0);
        }

        /**
         * Only text is blanked; icons and button states are set by whichever branch of getView
         * fills the row.
         */
        public void clear() {
            nameText.setText("");
            roomText.setText("");
            typeText.setText("");
            setVersionText("");
        }

        public void clearWifiIcon() {
            signalStrengthIcon.setImageDrawable(null);
        }

        /**
         * Expects a non-null connect type, as assureConnectType provides. Each case sets its own
         * room text: camera, garage and security show the all-spaces label, IR shows the element's
         * room or the 901 text, shades show the shade's room or a 902/903 text, and any other type
         * shows a generic label with no icon and no room.
         */
        public void configureConnect(final ConnectElement connect) {
            nameText.setText(connect.getName());
            editButton.setImageResource(R.drawable.ic_edit_config);
            deleteButton.setVisibility(View.VISIBLE);
            roomText.setText(getRoomNameOrSecurityLabel(connect));

            switch (connect.getConnectType()) {
                case CAMERA:
                    configureConnect(R.string.tc_setup_type_camera, R.drawable.ic_nav_camera, R.string.all_spaces);
                    break;
                case GARAGE:
                    configureConnect(R.string.tc_setup_type_garage, R.drawable.ic_nav_garage, R.string.all_spaces);
                    break;
                case IR:
                    configureConnect(R.string.tc_setup_type_ir, R.drawable.ic_nav_tv, getIrRoomName(connect));
                    break;
                case SECURITY:
                    configureConnect(R.string.tc_setup_type_security, R.drawable.ic_nav_security, R.string.all_spaces);
                    break;
                case SHADES:
                    configureConnect(R.string.tc_setup_type_shades, R.drawable.ic_nav_window, getShadeRoomName(connect));
                    break;
                default:
                    configureConnect(R.string.tc_setup_type_generic, 0, "");
                    break;
            }

            // Restores the font size and padding that a new connect row's MAC address display
            // changes.
            adjustVersionText(20, 0);
            versionText.setText(getConnectElementVersion(connect));
        }

        public void configureEditableDeletable(final Element element) {
            final boolean isConfigured = element.isConfigured();

            // Unconfigured elements show the beacon icon on the edit button and hide delete,
            // matching EditButtonClickListener, which opens the beacon dialog for them.
            editButton.setImageResource(isConfigured ? R.drawable.ic_edit_config : R.drawable.ic_beacon_mode_sm);
            deleteButton.setVisibility(isConfigured ? View.VISIBLE : View.GONE);
        }

        /**
         * For a connect element without a name: placeholder name, beacon edit icon, no delete
         * button, and no room or icon.
         */
        public void configureNewConnect() {
            nameText.setText("--");
            editButton.setImageResource(R.drawable.ic_beacon_mode_sm);
            deleteButton.setVisibility(View.GONE);

            roomText.setText("");
            typeIcon.setImageDrawable(null);
            typeText.setText(R.string.tc_setup_type_generic);
        }

        public void setLabels(final String name, final String type, final String room, @DrawableRes final int icon) {
            typeIcon.setImageResource(icon);
            nameText.setText(name == null ? "" : name);
            typeText.setText(type);
            // The placeholder room name "New Room" is shown as blank.
            final String realRoom = room.equals("New Room") ? "" : room;
            roomText.setText(realRoom);
        }

        public void setVersionText(final String version) {
            versionText.setText(version);
        }

        public void setWifiIcon(final BASProductType type, final Element.SignalStrength strength) {
            // Only the listed product types show a signal icon, and they also reset the version
            // text's font and padding; all other types clear the icon.
            switch (type) {
                case AZSS1:
                case MTL4:
                case MTL4S:
                case MTLLMP:
                case MTLLMPS:
                case TL4:
                case TL4S:
                case TLLMP:
                case TLLMPS:
                    signalStrengthIcon.setImageDrawable(ctx.getResources().getDrawable(iconIdFor(strength)));
                    adjustVersionText(20, 0);
                    break;
                default:
                    clearWifiIcon();
            }
        }

        /**
         * New listeners are made on every bind because rows are recycled and must act on their
         * current element and position.
         */
        public void setupButtonListeners(final Element element, final int position) {
            deleteButton.setOnClickListener(new DeleteButtonClickListener(element));
            editButton.setOnClickListener(new EditButtonClickListener(element, position));
        }
    }
}
