/*
 * A DBFlow row for a saved video draft. It stores thumbnail, title, project and export paths, plus
 * a music id and name, under an auto-increment key. The string columns are public, so they can be
 * written directly or through the setters. musicId and musicName have no accessors and are reached
 * only through the fields.
 */
package com.fentafen.commonbusiness.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = AppDatabase.class)
public class DraftModel extends BaseModel {

    /**
     * The database assigns this key on the first save. It stays 0 on a draft that has not yet been
     * stored.
     */
    @PrimaryKey(autoincrement = true)
    private int _id;

    @Column
    public String thumbnailPath;

    @Column
    public String videoTitle;

    @Column
    public String projectPath;

    @Column
    public String exportPath;

    @Column
    public String musicId;

    @Column
    public String musicName;

    public String getExportPath() {
        return exportPath;
    }

    public String getProjectPath() {
        return projectPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public int get_id() {
        return _id;
    }

    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }

    public void setProjectPath(String projectPath) {
        this.projectPath = projectPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
