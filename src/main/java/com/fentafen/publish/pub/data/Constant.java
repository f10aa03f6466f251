/*
 * Shared constants for preferences, camera output, photo and text limits, and draft storage keys.
 */
package com.fentafen.publish.pub.data;

import android.os.Environment;

import java.io.File;

public interface Constant {
    String PREFERENCE = "osea_publish";
    /**
     * Built once when the interface is initialised, from the external storage root plus the DCIM
     * folder.
     */
    String TAKE_PIC_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM";

    String TAKE_PIC_PREFIX = "osea_";

    int MAX_PHOTO_NUM = 9;//最大显示静态图片数量

    int MAX_FOUNT_NUM = 5000;//最大显示选择的字数

    String DRAFT_DATA_KEY = "draft_data";

    /**
     * 最后一次编辑的相片的数量
     */
    String COUNT_OF_SELECT_PIC = "count_of_select_pic";


}
