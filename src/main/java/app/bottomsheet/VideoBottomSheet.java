/*
 * A bottom sheet that offers one of two option sets from the same layout, chosen by the "FROM"
 * argument. "private" shows unlock, delete and properties. "video_list" shows hide, properties,
 * rename, share and delete. Each tap sends an operation key with clickPosition to a listener taken
 * from the host context, then dismisses the sheet. With any other FROM value, neither bind method
 * runs, so no click listeners are attached and both groups keep the layout's default visibility.
 */
package app.bottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import utils.ErrorToast;

@SuppressLint("WrongConstant")
public class VideoBottomSheet extends BottomSheetDialogFragment {

    public LinearLayout hideLayout, renameLayout, shareLayout, propertiesLayout, deleteLayout;
    public LinearLayout propertiesPrivateLayout, unlockLayout, deletePrivateLayout;
    public VideoActionListener listener;
    public int clickPosition;
    public TextView titleText;
    public LinearLayout privateLayout, videoLayout;

    public String fileName;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hdmxplayerbottom_sheet_layout, container, false);
        // Both group containers are looked up before the arguments are read, because each bind
        // method toggles their visibility.
        privateLayout = view.findViewById(R.id.lv_bottomSheet_vListPrivate);
        videoLayout = view.findViewById(R.id.lv_bottomSheet_vList);

        try {
            Bundle b = getArguments();
            if (b != null) {

                // The explicit default of 0 applies when "click_position" is absent.
                clickPosition = b.getInt("click_position", 0);

                fileName = b.getString("name");

                // Calling equalsIgnoreCase on the literal means a missing FROM (null) falls
                // through both branches without throwing; "Private" or "PRIVATE" also match.
                if ("private".equalsIgnoreCase(b.getString("FROM"))) {
                    bindPrivateOptions(view);

                } else if ("video_list".equalsIgnoreCase(b.getString("FROM"))) {
                    bindVideoOptions(view);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.show(getContext(), "some error occurs");
        }

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Only the host context is checked; a parent fragment implementing VideoActionListener
            // is not used here.
            listener = (VideoActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement BottomSheetListener");
        }

    }

    /**
     * Fills in the video-list group. The title shows only the last path segment of fileName, so
     * fileName must be non-null before this is called.
     */
    public final void bindVideoOptions(View view) {
        privateLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        hideLayout = view.findViewById(R.id.lv_hide_bottom_main);
        renameLayout = view.findViewById(R.id.lv_bottomSheet_rename);
        shareLayout = view.findViewById(R.id.lv_share_vList);
        deleteLayout = view.findViewById(R.id.lv_del_vList);
        propertiesLayout = view.findViewById(R.id.lv_properties_main);
        titleText = view.findViewById(R.id.tv_bottomScreen_name);

        // Example: a fileName of "/storage/Movies/clip.mp4" produces the title "clip.mp4".
        File file = new File(fileName);
        String name = file.getName();
        titleText.setText(name);


        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction("hide", clickPosition);
                dismiss();
            }
        });

        propertiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction("properties", clickPosition);
                dismiss();
            }
        });

        renameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction("rename_video_list", clickPosition);
                dismiss();
            }
        });

        // In this sheet the lv_share_vList row sends "share_video", while deletion uses the
        // separate lv_del_vList row.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction("share_video", clickPosition);
                dismiss();
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction("del_video", clickPosition);
                dismiss();
            }
        });
    }


    /**
     * Fills in the private group. Unlike the video branch, the title shows fileName as given,
     * without trimming it to the last path segment.
     */
    public final void bindPrivateOptions(View view) {

        privateLayout.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.GONE);

        propertiesPrivateLayout = view.findViewById(R.id.lv_propertiesPrivate);
        unlockLayout = view.findViewById(R.id.lv_unLockPrivate);
        deletePrivateLayout = view.findViewById(R.id.lv_deletePrivate);
        titleText = view.findViewById(R.id.tv_bottomScreen_name);
        titleText.setText(fileName);

        unlockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction("unlock_private", clickPosition);
                dismiss();
            }
        });

        deletePrivateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction("delete_private", clickPosition);
                dismiss();
            }
        });

        propertiesPrivateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction("properties_private", clickPosition);
                dismiss();
            }
        });
    }

    /**
     * Receives one of "hide", "properties", "rename_video_list", "share_video", "del_video",
     * "unlock_private", "delete_private" or "properties_private", together with clickPosition.
     */
    public interface VideoActionListener {
        void onAction(String operation, int itemPosition);
    }

}
