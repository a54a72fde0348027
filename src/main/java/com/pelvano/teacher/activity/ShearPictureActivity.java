/*
 * Shows a bitmap taken from the application object in a crop view, and on the crop button writes
 * the cropped bitmap as a JPEG into the teacher image cache folder. It then returns to the caller
 * with RESULT_OK, its width, height and file path.
 */
package com.pelvano.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.teacher.BaseActivity;
import com.pelvano.teacher.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShearPictureActivity extends BaseActivity {
    /**
     * 裁剪界面  进行裁剪
     */

    @ViewInject(R.id.CropImageView)
    private CropImageView cropImageView;
    Bitmap croppedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shear_picture);
        // Injection must follow setContentView so the annotated view field and click handler bind
        // to views of this layout.
        ViewUtils.inject(this);
        //取出待裁剪的图片
        Bitmap bitmap = getMyApplication().getRoomBitmap();
        // The bitmap is used at once, so it must already be stored on the application before this
        // screen starts.
        Log.e(TAG, "width=" + bitmap.getWidth() + ";Height=" + bitmap.getHeight());
        cropImageView.setImageBitmap(bitmap);
    }
    @OnClick(R.id.Button_crop)
    public void btn(View view){
        Log.e(TAG, "Button_crop>>>>>>>>>>>>>>>>>>>>>>");
        croppedImage = cropImageView.getCroppedImage();
        storeInSD(croppedImage);
    }

    private void storeInSD(Bitmap the_bitmap) {
        File folder = new File(Constants.teaimgCache);
        // mkdir creates only the last folder, so the parent path must already exist.
        if (!folder.exists()) folder.mkdir();
        File imageFile = new File(folder, "testroom_shear.jpg");
        File imageFileq = new File(folder, "testroom_shearqqqqq.jpg");
        try {
            Log.e(TAG, "imageFile:" + imageFile.exists() + ",path:" + imageFile.getAbsolutePath());
            Log.e(TAG, "imageFileq:" + imageFileq.exists() );
            // The file name is fixed, so each crop replaces the previous one.
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            the_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "FileNotFoundException >>>>" + e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "IOException >>>>" + e);
        }
        // The launching intent is reused as the result, so its own extras return alongside these.
        Intent intent = getIntent();
        intent.putExtra("msg1", 200);
        intent.putExtra("msg2", the_bitmap.getWidth());
        intent.putExtra("msg3", the_bitmap.getHeight());
        // The path is returned even after a failed write, because the catch blocks only log.
        intent.putExtra("msg4", imageFile.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
