package com.fentafen.publish.pub.data;

import com.fentafen.publish.pub.data.albums.Folder;
import com.fentafen.publish.pub.data.albums.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择集合
 */

public class PhotoCollection {
    private List<Image> mSelectedImages = new ArrayList<>();
    private List<Folder> mFolders = new ArrayList<>();
    private Folder mCurrentSelectedFolder;

    private List<Image> mCurrentSelectedImages = new ArrayList<>();

    private PhotoCollection() {

    }

    /**
     * Holder idiom: class initialization creates the instance once, on the first getInstance call,
     * without explicit locking.
     */
    private static class SingleTon {
        private static final PhotoCollection INSTANCE = new PhotoCollection();
    }

    public static PhotoCollection getInstance() {
        return SingleTon.INSTANCE;
    }


    /**
     * 添加新选中的图片
     *
     * @param image
     */
    public void addSelectedImage(Image image) {
        // mSelectedImages holds the whole selection. mCurrentSelectedImages holds only the latest
        // round and is cleared separately by clearCurrentSelectedImages.
        mSelectedImages.add(image);
        mCurrentSelectedImages.add(image);
    }

    /**
     * 清除最近一次选择的图片
     */
    public void clearCurrentSelectedImages() {
        mCurrentSelectedImages.clear();
    }

    /**
     * 清除选中的图片集合
     */
    public void clearSelectedImages() {
        mSelectedImages.clear();
    }

    public Folder getCurrentSelectedFolder() {
        return mCurrentSelectedFolder;
    }

    /**
     * Returns the live list, so changes made by callers change the collection.
     */
    public List<Image> getCurrentSelectedImages() {
        return mCurrentSelectedImages;
    }

    public List<Folder> getFolders() {
        return mFolders;
    }

    /**
     * 返回图片选择集合的数量
     *
     * @return
     */
    public int getSelectedImageSize() {
        return mSelectedImages.size();
    }

    public List<Image> getSelectedImages() {
        return mSelectedImages;
    }

    public boolean isFoldersEmpty() {
        return mFolders.isEmpty();
    }

    /**
     * 判断图片选择集合是否为空
     *
     * @return
     */
    public boolean isSelectedImageEmpty() {
        return mSelectedImages.isEmpty();
    }

    /**
     * Leaves mCurrentSelectedImages and mCurrentSelectedFolder as they are.
     */
    public void release() {
        if (mFolders != null) {
            mFolders.clear();
        }
        if (mSelectedImages != null) {
            mSelectedImages.clear();
        }
    }

    /**
     * 移除取消选中的图片
     *
     * @param image
     */
    public void removeSelectedImage(Image image) {
        // Removal goes through Image.equals, so an equal copy removes the stored instance.
        mSelectedImages.remove(image);
        mCurrentSelectedImages.remove(image);
    }

    public void setCurrentSelectedFolder(Folder folder) {
        mCurrentSelectedFolder = folder;
    }

    public void setFolders(List<Folder> folders) {
        mFolders.clear();
        mFolders.addAll(folders);

        // The first folder becomes current. An empty list throws IndexOutOfBoundsException after
        // the old folders have already been cleared.
        mCurrentSelectedFolder = folders.get(0);
    }

    public void setSelectedImages(List<Image> images) {
        mSelectedImages.clear();
        mSelectedImages.addAll(images);
    }
}
