/*
 * Edits one page of the panel's action slots: page 0 holds the main list and page 1 the setting
 * list, as chosen by the "page" argument. onCreate loads the lists from LorneRexApplication and
 * keeps the page's list, and onCreateView binds six slot views from ids built by name, then draws
 * each slot from that list. Tapping a slot opens SelectActionDialog; the chosen action replaces
 * that slot's entry, the list is saved under its page key, the service is started if overlay
 * permission is granted, and every slot is redrawn.
 */
package com.lornerex.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornerex.LorneRexApplication;
import com.lornerex.activity.MainActivity;
import com.lornerex.constant.ACTION;
import com.lornerex.constant.Constants;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.dialog.SelectActionDialog;
import com.lornerex.service.LorneRexService;
import com.teen.asasitivetouch.lornerex.R;

import java.util.ArrayList;

public class PanelSettingFragment extends Fragment {
    public static final String TAG = "TIME_FRAGMENT";

    private RelativeLayout rlMain;
    private RelativeLayout rlSetting;

    /**
     * The three arrays run in parallel: index i holds the views of slot i + 1, and entry i of
     * actionList is drawn into them.
     */
    private LinearLayout[] arrLinearLayouts = new LinearLayout[6];
    private ImageView[] arrImageViews = new ImageView[6];
    private TextView[] arrTextViews = new TextView[6];
    private int mCurrentPage;
    private LorneRexApplication mApp;
    /**
     * Edited in place by the dialog callback and then saved; setListViewData reads its first six
     * entries, so it needs at least six.
     */
    private ArrayList<ActionItem> actionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (LorneRexApplication) getActivity().getApplicationContext();
        mApp.loadDataList();
        // Only pages 0 and 1 select a list; any other value leaves actionList null.
        mCurrentPage = getArguments().getInt("page", 0);
        switch (mCurrentPage) {
            case 0:
                actionList = mApp.getActionListMain();
                break;
            case 1:
                actionList = mApp.getActionListSetting();

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "creat view " + mApp.getActionListMain().size());
        View v = inflater.inflate(R.layout.panel_fragment_layout, container, false);
        this.rlMain = (RelativeLayout) v.findViewById(R.id.popup_main_container);
        this.rlSetting = (RelativeLayout) v.findViewById(R.id.popup_setting_container);
        TextView tvTitle = (TextView) v.findViewById(R.id.panel_fragment_tv_title);
        ImageView ic_keyboard_arrow_left = (ImageView) v.findViewById(R.id.panel_fragment_ic_keyboard_arrow_left);
        ic_keyboard_arrow_left.setColorFilter(getResources().getColor(R.color.icon_setting), PorterDuff.Mode.MULTIPLY);
        ImageView ic_keyboard_arrow_right = (ImageView) v.findViewById(R.id.panel_fragment_ic_keyboard_arrow_right);
        ic_keyboard_arrow_right.setColorFilter(getResources().getColor(R.color.icon_setting), PorterDuff.Mode.MULTIPLY);
        switch (mCurrentPage) {
            case 0:
                tvTitle.setText("1/2 MAIN");
                rlMain.setVisibility(View.VISIBLE);
                rlSetting.setVisibility(View.GONE);
                for (int i = 0; i < arrImageViews.length; i++) {
                    // Ids are resolved by name; e.g. i = 2 gives menu_sub_3_container, menu_sub_3,
                    // sub_3_container and menu_tv_3. The search runs inside rlMain, so views with
                    // the same names under rlSetting are not matched.
                    arrLinearLayouts[i] = (LinearLayout) rlMain.findViewById(getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id", getActivity().getPackageName()));
                    arrImageViews[i] = (ImageView) rlMain.findViewById(getResources().getIdentifier("menu_sub_" + (i + 1), "id", getActivity().getPackageName()));
                    arrLinearLayouts[i].setOnClickListener(onClickListener);
                    FrameLayout fContainer = (FrameLayout) rlMain.findViewById(getResources().getIdentifier("sub_" + (i + 1) + "_container", "id", getActivity().getPackageName()));
                    fContainer.setBackgroundResource(R.drawable.icon_setting_bg);
                    arrTextViews[i] = (TextView) rlMain.findViewById(getResources().getIdentifier("menu_tv_" + (i + 1), "id", getActivity().getPackageName()));
                    arrTextViews[i].setTextColor(getResources().getColor(R.color.icon_setting));
                }
                break;

            case 1:
                tvTitle.setText("2/2 SETTING");
                rlMain.setVisibility(View.GONE);
                rlSetting.setVisibility(View.VISIBLE);
                for (int i = 0; i < arrImageViews.length; i++) {
                    arrLinearLayouts[i] = (LinearLayout) rlSetting.findViewById(getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id", getActivity().getPackageName()));
                    arrImageViews[i] = (ImageView) rlSetting.findViewById(getResources().getIdentifier("menu_sub_" + (i + 1), "id", getActivity().getPackageName()));

                    arrLinearLayouts[i].setOnClickListener(onClickListener);
                    FrameLayout fContainer = (FrameLayout) rlSetting.findViewById(getResources().getIdentifier("sub_" + (i + 1) + "_container", "id", getActivity().getPackageName()));
                    fContainer.setBackgroundResource(R.drawable.icon_setting_bg);
                    arrTextViews[i] = (TextView) rlSetting.findViewById(getResources().getIdentifier("menu_tv_" + (i + 1), "id", getActivity().getPackageName()));
                    arrTextViews[i].setTextColor(getResources().getColor(R.color.icon_setting));
                }
                // Only six slots are bound on the setting page, so its seventh container is
                // hidden.
                rlSetting.findViewById(R.id.menu_sub_7_container).setVisibility(View.GONE);
                break;
        }
        // The slots are drawn only after all six view arrays are filled.
        setListViewData();
        return v;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Finds the tapped slot by matching its id against the generated container ids; e.g.
            // menu_sub_4_container gives position 3. An id that matches nothing leaves position 0.
            int position = 0;
            for (int i = 0; i < 8; i++) {
                if (v.getId() == getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id", getActivity().getPackageName())) {
                    position = i;
                    break;
                }
            }

            SelectActionDialog selectActionDialog = new SelectActionDialog(getActivity(), mCurrentPage);
            selectActionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            // Copied into a final local so the dialog callback can use the slot index.
            final int pos = position;
            selectActionDialog.setOnActionSelected(new SelectActionDialog.OnActionSelected() {
                @Override
                public void onActionSelected(int position) {
                    // Removing and re-adding at the same index replaces the entry and keeps the
                    // list size, so the slots stay aligned. The dialog's position indexes this
                    // page's ACTION.getActionList.
                    actionList.remove(pos);
                    actionList.add(pos, ACTION.getActionList(mCurrentPage).get(position));
                    switch (mCurrentPage) {
                        case 0:

                            // Each page saves under its own key: list_main for page 0 and
                            // list_setting for page 1.
                            mApp.saveList("list_main", actionList);
                            for (ActionItem actionItem : actionList) {
                                if (actionItem == null) {
                                    Log.d("TEST", "Save action NULL");
                                } else {
                                    Log.d("TEST", "Save action " + actionItem.getName());
                                }
                            }
                            break;
                        case 1:
                            mApp.saveList("list_setting", actionList);

                            break;

                        default:
                            break;
                    }
                    // The list is saved first; then the service is started and the slots are
                    // redrawn from the updated list.
                    startService();
                    setListViewData();
                }

            });
        }
    };

    public void startService() {
        try {
            // Without overlay permission the service is not started, but the change remains saved.
            if (!MainActivity.isSystemAlertPermissionGranted(getActivity())) {
                return;
            }
            Intent startIntent = new Intent(getActivity(), LorneRexService.class);
            startIntent.setAction(Constants.INTENT_ACTION.STARTFOREGROUND_ACTION);
            getActivity().startService(startIntent);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Draws slot i from entry i for the six bound slots; later entries in the list are not shown.
     */
    public void setListViewData() {
        for (int i = 0; i < arrImageViews.length; i++) {
            setDataForItem(arrImageViews[i], arrTextViews[i], actionList.get(i));
        }
    }

    public void setDataForItem(ImageView iconView, TextView tvName, ActionItem item) {
        if (item != null) {
            if (tvName != null) {
                tvName.setText(item.getName());
                // An empty name hides the label entirely instead of leaving a blank line.
                if (item.getName().equals("")) {
                    tvName.setVisibility(View.GONE);
                } else {
                    tvName.setVisibility(View.VISIBLE);
                }
            }
            iconView.setImageDrawable(item.getIcon());
            // These codes show image level 1. Rotation and sound mode show the level from
            // isChecked and replace the label with fixed text.
            switch (item.getAction()) {
                case ACTION.LOCATION_KEY:
                case ACTION.WIFI_KEY:
                case ACTION.AIRPLANE_KEY:
                case ACTION.BLUETOOTH_KEY:
                case ACTION.FLASHLIGHT_KEY:
                    iconView.setImageLevel(1);
                    break;
                case ACTION.SOUND_MODE_KEY:
                    iconView.setImageLevel(item.isChecked());
                    tvName.setText("Sound Mode");
                    break;
                case ACTION.ROTE_KEY:
                    iconView.setImageLevel(item.isChecked());
                    tvName.setText("Screen Rotation");
                    break;
            }
            // The rotation is reset for every other code because the same ImageView is redrawn
            // after each change. Without the reset, a slot that once held the back action would stay
            // turned.
            if (item.getAction() == ACTION.BACK_ACTION_KEY) {
                iconView.setRotation(90);
            } else {
                iconView.setRotation(0);
            }
        } else {
            // An empty slot shows the add-action icon with a "None" label.
            tvName.setText("None");
            iconView.setImageResource(R.drawable.action_add_setting);
        }
        // Every slot is tinted, including the add icon, so all slots share the icon_setting color;
        // MULTIPLY keeps the drawable's shape and shades it with that color.
        iconView.getDrawable().setColorFilter(getResources().getColor(R.color.icon_setting), PorterDuff.Mode.MULTIPLY);
    }
}
