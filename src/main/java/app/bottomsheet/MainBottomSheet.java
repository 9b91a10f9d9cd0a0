/*
 * A bottom-sheet menu that shows one file's name and offers hide, rename and delete rows. onAttach
 * resolves the listener first, preferring the parent fragment over the host context. onCreateView
 * then reads the "pos" and "name_file" arguments and wires each row. A tap reports an operation
 * key and the stored position to that listener, then dismisses the sheet. The shared layout's
 * properties row is hidden here, and the row with id lv_share_vList is relabelled with the delete
 * icon and text.
 */
package app.bottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import utils.ErrorToast;

@SuppressLint("WrongConstant")
public class MainBottomSheet extends BottomSheetDialogFragment {

    public LinearLayout hideLayout,renameLayout,deleteLayout;
    public LinearLayout propertiesLayout;
    public ImageView  deleteIcon;
    public TextView deleteText;
    public MainActionListener listener;
    public int position;
    public TextView titleText;
    public String fileName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hdmxplayerbottom_sheet_layout, container, false);

        hideLayout=view.findViewById(R.id.lv_hide_bottom_main);

        // If reading the arguments throws, a toast is shown and the view is still built, with
        // position left at 0 and fileName at null.
        try {

            Bundle bundle = getArguments();

            if (bundle != null) {

                // getInt returns 0 when "pos" is absent, so a missing argument reports item 0
                // rather than failing.
                position=bundle.getInt("pos");

                fileName=bundle.getString("name_file");

            }

        }
        catch (Exception e){
            e.printStackTrace();
            ErrorToast.show(getContext(),"Some error occurs");
        }

        renameLayout=view.findViewById(R.id.lv_bottomSheet_rename);
        // The delete action is bound to the lv_share_vList row, whose icon and text are replaced
        // below.
        deleteLayout=view.findViewById(R.id.lv_share_vList);
        propertiesLayout=view.findViewById(R.id.lv_properties_main);
        deleteIcon=view.findViewById(R.id.img_delete_main_bottomView);
        deleteText=view.findViewById(R.id.tv_delete_main_bottomView);
        titleText=view.findViewById(R.id.tv_bottomScreen_name);

        // This menu does not offer the properties action, so its row is removed from the layout.
        propertiesLayout.setVisibility(View.GONE);

        deleteIcon.setImageResource(R.drawable.ic_delete);
        deleteText.setText(R.string.delete);

        titleText.setText(fileName);

        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener was assigned in onAttach, which runs before onCreateView, so it is set
                // by the time any row can be tapped.
                listener.onAction("for_hide",position);
                dismiss();
            }
        });

        renameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction("rename_main",position);
                dismiss();
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction("delete_main",position);
                dismiss();            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {

            // The parent fragment (else the host context) must implement MainActionListener. On failure
            // the message includes the context's toString.
            listener=(MainActionListener) (getParentFragment() != null ? getParentFragment() : context);

        }

        catch(ClassCastException e){

            throw new ClassCastException(context.toString() + "must implement BottomSheetListener");

        }
    }

    /**
     * Receives "for_hide", "rename_main" or "delete_main" together with the position taken from
     * the "pos" argument.
     */
    public interface MainActionListener{
        void onAction(String operation, int itemPosition);


    }

}
