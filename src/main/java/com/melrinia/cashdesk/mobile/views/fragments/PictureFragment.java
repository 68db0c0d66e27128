/*
 * Screen for viewing and replacing the picture of a nomenclature item; the host Context acts as
 * PictureFragmentListener. Its state is the nomenclature, loaded by id, and a pictureFile path
 * that is kept through the saved instance state. updateView chooses one of three displays: the
 * stored picture with delete, a preview of the chosen file with done and cancel, or an empty
 * state. Menu actions are forwarded to the listener, and setPicture lets the host supply a file
 * path and redraw.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ImageLoader;

public class PictureFragment extends BaseFragment<PictureFragment.PictureFragmentListener> {
    private NomenclatureDto nomenclature;

    private TextView emptyText;
    private ImageView pictureView;

    private MenuItem deleteItem;
    private MenuItem takePictureItem;
    private MenuItem pickPictureItem;
    private MenuItem doneItem;
    private MenuItem cancelItem;

    /**
     * Path of a chosen image that is not yet saved; while it is non-null, updateView shows it in
     * place of the stored picture.
     */
    private String pictureFile;

    public static PictureFragment newInstance(String nomenclatureId) {
        PictureFragment fragment = new PictureFragment();
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_NOMENCLATURE_ID", nomenclatureId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an id, nomenclature stays null and updateView shows the empty or preview state
        // instead of loading from the DAO.
        if (getArguments().getString("EXTRA_NOMENCLATURE_ID") != null) {
            nomenclature = new NomenclatureDao().findById(getArguments().getString("EXTRA_NOMENCLATURE_ID"));
        }
        // Restores a file chosen before the fragment was recreated, so the preview appears again.
        if (savedInstanceState != null && savedInstanceState.containsKey("EXTRA_FILE")) {
            pictureFile = savedInstanceState.getString("EXTRA_FILE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pictureFile != null) {
            outState.putString("EXTRA_FILE", pictureFile);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(R.layout.fragment_nomenclature_picture, root.findViewById(R.id.frame));
        if (getResources().getBoolean(R.bool.isTablet)) {
            root.setBackgroundColor(getResources().getColor(com.selderix.i9000s.api.R.color.black));
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // updateView sets the visibility of the menu item fields, so setupMenu must already have
        // assigned them by this point.
        updateView();
    }

    @Override
    protected void setupMenu(Menu menu) {
        super.setupMenu(menu);

        deleteItem = menu.findItem(R.id.menu_item_delete);
        takePictureItem = menu.findItem(R.id.menu_item_take_picture);
        pickPictureItem = menu.findItem(R.id.menu_item_pick_picture);
        cancelItem = menu.findItem(R.id.menu_item_cancel);
        doneItem = menu.findItem(R.id.menu_item_done);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_take_picture:
                presenter.takePicture();
                return true;
            case R.id.menu_item_pick_picture:
                presenter.pickPicture();
                return true;
            case R.id.menu_item_cancel:
                presenter.cancel();
                return true;
            case R.id.menu_item_done:
                // With no nomenclature loaded, null is passed as the id.
                presenter.save(nomenclature != null ? String.valueOf(nomenclature.getId()) : null, pictureFile);
                return true;
            case R.id.menu_item_delete:
                // Delete is made visible only after loadNomenclaturePicture finds a stored
                // picture, which requires a loaded nomenclature.
                presenter.delete(String.valueOf(nomenclature.getId()));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_nomenclature_picture;
    }

    private void initViews(View view) {
        emptyText = view.findViewById(R.id.text_empty);
        pictureView = view.findViewById(R.id.image_picture);
    }

    private void updateView() {
        if (getToolbar() != null) {
            getToolbar().setBackgroundColor(getResources().getColor(com.selderix.i9000s.api.R.color.black));
        }
        // The status bar colour can only be set from Lollipop onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(com.selderix.i9000s.api.R.color.black));
        }
        // A pending file takes precedence over the stored picture. For example, with a
        // nomenclature loaded and pictureFile null, the stored image loads; after setPicture(path)
        // the preview is shown instead.
        if (pictureFile == null && nomenclature != null) {
            loadNomenclaturePicture();
        }else if (pictureFile != null) {
            showPicture();
        }else {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        doneItem.setVisible(false);
        cancelItem.setVisible(false);
        pickPictureItem.setVisible(true);
        takePictureItem.setVisible(true);
        deleteItem.setVisible(false);
        pictureView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void showPicture() {
        doneItem.setVisible(true);
        cancelItem.setVisible(true);
        takePictureItem.setVisible(false);
        pickPictureItem.setVisible(false);
        deleteItem.setVisible(false);
        pictureView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 3 asks for about a third of each dimension, but the decoder may round
        // it down to the power of two 2, which gives half size; if decoding fails the bitmap is
        // null and the view stays blank.
        options.inSampleSize = 3;
        Bitmap bitmap = BitmapFactory.decodeFile(pictureFile, options);
        pictureView.setImageBitmap(bitmap);
    }

    private void loadNomenclaturePicture() {
        doneItem.setVisible(false);
        cancelItem.setVisible(false);
        pickPictureItem.setVisible(true);
        takePictureItem.setVisible(true);
        // The nomenclature is read again from the DAO on every call, so changes saved since
        // onCreate are picked up.
        nomenclature = new NomenclatureDao().findById(getArguments().getString("EXTRA_NOMENCLATURE_ID"));

        if (nomenclature.getPicture() == null) {
            deleteItem.setVisible(false);
            pictureView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }else {
            deleteItem.setVisible(true);
            pictureView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // The picture id is passed as text together with the organization id of the current
            // trade object.
            ImageLoader.getInstance().load(pictureView, String.valueOf(nomenclature.getPicture()),
                    App.getInstance().getCurrentTradeObject().getOrganizationId());
        }
    }

    /**
     * Lets the host supply a chosen image path and redraw; passing null returns to the stored
     * picture or the empty state.
     */
    public void setPicture(String pictureFile) {
        this.pictureFile = pictureFile;
        updateView();
    }

    /**
     * Implemented by the host Context, which BaseFragment casts in onAttach.
     */
    public interface PictureFragmentListener {
        void save(String nomenclatureId, String pictureFile);
        void delete(String nomenclatureId);
        void pickPicture();
        void takePicture();
        void cancel();
    }
}
