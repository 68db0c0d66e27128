/*
 * Lets the user view, replace or remove the picture of one nomenclature item, hosting
 * PictureFragment and acting on its callbacks. A new picture comes either from a camera app that
 * writes to a temporary file, whose path is kept in imagePath across recreation, or from a gallery
 * pick resolved to a file path; either path is handed back to the fragment. Saving returns the
 * chosen path to the caller as the activity result. Deleting clears the picture, sends the item
 * through LoadNomenclatureTask and handles its sticky result by updating the local database.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.util.FileUtils;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.fragments.PictureFragment;
import com.melrinia.cashdesk.mobile.views.tasks.LoadNomenclatureTask;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ативити для отображения и редактирования фотографии для номенклатуры
 */
public class NomenclaturePictureActivity extends BaseActivity implements PictureFragment.PictureFragmentListener {

    private static final String EXTRA_NOMENCLATURE_ID = "EXTRA_NOMENCLATURE_ID";
    private static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_GALLERY = 2;
    private static final String GALLERY_IMAGE_TYPE = "image/*";

    private String nomenclatureId;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_tool_bar);

        Intent intent = getIntent();
        nomenclatureId = intent.getStringExtra(EXTRA_NOMENCLATURE_ID);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and only the pending camera path needs to be restored.
        if (savedInstanceState == null) {
            showFragment(PictureFragment.newInstance(nomenclatureId), R.id.frame);

        } else {
            imagePath = savedInstanceState.getString(EXTRA_IMAGE_PATH);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_IMAGE_PATH, imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera writes to the file given as EXTRA_OUTPUT, so the path comes from the
        // imagePath recorded at launch, not from data.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            getPictureFragment().setPicture(imagePath);
        }
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK) {
            // This local variable shadows the field, so a gallery pick leaves the stored camera
            // path unchanged.
            String imagePath = FileUtils.getFilePath(this, data.getData());
            getPictureFragment().setPicture(imagePath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void delete(String nomenclatureId) {
        // получаем номенклатуру из базы и удаляем фото
        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        // The picture is cleared only on the item loaded here. The database is updated when the
        // task's result arrives in onNomenclatureUpdateResponse.
        NomenclatureDto nomenclature = nomenclatureDao.findById(nomenclatureId);
        nomenclature.setPicture(null);

        // запускаем задачу обновления номенклатуры
        new LoadNomenclatureTask(nomenclature).executeAsync();
    }

    @Override
    public void save(String nomenclatureId, String imagePath) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);

        // The caller receives the path under EXTRA_IMAGE_PATH. It is null when this is reached
        // after a deletion.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void pickPicture() {
        startGalleryPicker();
    }

    @Override
    public void takePicture() {
        startCamera();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNomenclatureUpdateResponse(LoadNomenclatureTask.NomenclatureResult nomenclatureResult) {
        EventBus.getDefault().removeStickyEvent(nomenclatureResult);
        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        nomenclatureDao.update(nomenclatureResult.getNomenclature());


        // When the picture is gone, the fragment is cleared and the activity ends with RESULT_OK
        // and a null path; otherwise it finishes without setting a result.
        if (nomenclatureResult.getNomenclature().getPicture() == null) {
            getPictureFragment().setPicture(null);
            save(String.valueOf(nomenclatureResult.getNomenclature().getId()), null);
        } else {
            finish();
        }
    }

    @Override
    public void cancel() {
        getPictureFragment().setPicture(null);
    }

    private File createImageFile() throws IOException {
        // Creates an empty file named tmp followed by a random part and .jpg in the app's external
        // Pictures directory, for the camera to fill.
        File imageFile = File.createTempFile("tmp", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        return imageFile;
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing is launched if no app handles the capture intent, or if the temp file cannot be
        // created, in which case the error is only logged.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = null;
            try {
                file = createImageFile();
            } catch (IOException e) {
                Logger2.logError(e);
            }
            if (file != null) {
                // The authority must match the FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(this, "com.melrinia.cashdesk.mobile.fileprovider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                AppUtils.grantUriPermissionToIntent(this, intent, uri);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
                // The path is recorded after launch and read only when the camera result comes
                // back.
                imagePath = file.getAbsolutePath();
            }
        }
    }

    private void startGalleryPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(GALLERY_IMAGE_TYPE);
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    private PictureFragment getPictureFragment() {
        // Returns null unless the fragment was added with its class name as its tag.
        return (PictureFragment) getSupportFragmentManager().findFragmentByTag(PictureFragment.class.getName());
    }
}
