/*
 * Shows a user picture in a dialog whose toolbar menu asks the host activity to take or pick a new
 * one. onCreate reads the optional file path, and onCreateView binds the views, chooses the image
 * and wires the toolbar. Once the host has a new file, it can call showImage to display it. The
 * host is used as ImagePickListener only if it implements it.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.ImageLoader;

public class ImagePickFragment extends DialogFragment {

    /**
     * Null when the host does not implement ImagePickListener; both menu actions then do nothing.
     */
    private ImagePickListener listener;
    private Toolbar toolbar;
    private ImageView iconView;
    private TextView noImageView;
    /**
     * File path from the arguments, or null when none was given.
     */
    private String picturePath;

    public static ImagePickFragment newInstance(String picturePath) {
        ImagePickFragment fragment = new ImagePickFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_path_id", picturePath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof ImagePickListener) {
            listener = (ImagePickListener) getActivity();
        }
        if ((getArguments() != null) && getArguments().containsKey("extra_path_id")) {
            picturePath = getArguments().getString("extra_path_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_pick, container, false);
        bindViews(view);
        setupToolbar();
        return view;
    }

    /**
     * The image source is chosen in this order: the current user's stored picture when it exists
     * and no path was given, then the file at picturePath, and otherwise placeholder text instead
     * of the image view. A current user is required, because getCurrentUser() is dereferenced even
     * when a path is given.
     */
    private void bindViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        iconView = (ImageView) view.findViewById(R.id.image_icon);
        noImageView = (TextView) view.findViewById(R.id.text_no_image);
        UserInfoDto userInfoDto = App.getInstance().getCurrentUser();
        if(!CommonUtils.isEmpty3(App.getInstance().getCurrentUser().getPictureId()) && picturePath == null) {
            iconView.setImageBitmap(ImageLoader.getInstance().loadBitmap(userInfoDto.getPictureId()));
        } else if(picturePath != null){
            iconView.setImageBitmap(BitmapFactory.decodeFile(picturePath));
        } else {
            noImageView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        }

        // setStatusBarColor exists only from API 21 and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. Both calls change the host activity's window, not
        // the dialog's.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.black));
        }
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.black));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.inflateMenu(R.menu.menu_image_pick);
    }

    private void setupToolbar() {
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any other menu id is ignored, but true is still returned, so every item click
                // counts as handled.
                switch (item.getItemId()) {
                    case R.id.menu_item_take_picture:
                        if (listener != null) {
                            listener.onTakePicture();
                        }
                        break;
                    case R.id.menu_item_pick_picture:
                        if (listener != null) {
                            listener.onPickPicture();
                        }
                        break;
                }
                return true;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through the activity's back handling instead of calling
                // dismiss directly.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before the content view is attached, as window features require.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public interface ImagePickListener {
        void onTakePicture();

        void onPickPicture();
    }

    /**
     * Must be called after onCreateView, since iconView is null before then. A null path leaves
     * the current display unchanged. Otherwise the file is decoded and shown, and the placeholder
     * is hidden, undoing the no-image state that bindViews may have set.
     */
    public void showImage(String path) {
        if (path == null) {
            return;
        }
        iconView.setImageBitmap(BitmapFactory.decodeFile(path));
        iconView.setVisibility(View.VISIBLE);
        noImageView.setVisibility(View.GONE);
    }
}
