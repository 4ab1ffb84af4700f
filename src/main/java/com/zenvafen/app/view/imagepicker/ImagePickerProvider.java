package com.zenvafen.app.view.imagepicker;

import android.support.v4.content.FileProvider;

/**
 * ImagePicker 的 FileProvider（拍照、裁剪的输出文件），authority 为 包名 + ".imagepicker.provider"
 */
public class ImagePickerProvider extends FileProvider {
}
