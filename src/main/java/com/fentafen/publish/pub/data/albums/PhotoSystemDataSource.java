/*
 * Loads the device's JPEG, PNG and GIF images from the MediaStore and groups them into folders by
 * parent directory. rawQuery emits one cursor, parses it into Image objects and drops files that
 * are not on disk. getFolders buckets those images by lower-cased parent path, sorts the folders
 * and puts an "all pictures" folder first. The class is a process-wide singleton, and saving
 * folders is a no-op.
 */
package com.fentafen.publish.pub.data.albums;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.fentafen.publish.R;
import com.fentafen.publish.pub.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PhotoSystemDataSource implements PhotoDataSource
{
    private static PhotoSystemDataSource sInstance;

    private static final String TAG = "PhotoSystemDataSource";

    private Context mContext;

    private PhotoSystemDataSource(Context context)
    {
        mContext = context;
    }

    /**
     * The first caller's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static PhotoSystemDataSource getInstance(Context context)
    {
        synchronized (PhotoSystemDataSource.class)
        {
            if (sInstance == null)
            {
                sInstance = new PhotoSystemDataSource(context);
            }
        }
        return sInstance;
    }

    @Override
    public Observable<List<Folder>> getFolders()
    {
        // Created once per getFolders call, so every subscription to the returned Observable adds
        // into this same map.
        final HashMap<String, Folder> folderMap = new HashMap<>();
        return rawQuery()
                .map(new Function<List<Image>, List<Folder>>()
                {
                    @Override
                    public List<Folder> apply(List<Image> images) throws Exception
                    {
                        for (Image image : images)
                        {
                            // Null when the file no longer exists, so images deleted since the
                            // query are left out.
                            String folderPath = getParentDir(image.getPath());
                            if (folderPath == null)
                            {
                                continue;
                            }
                            addToAlbums(folderMap, folderPath, image);
                        }
                        List<Folder> folderList = new ArrayList<>(folderMap.values());
                        Collections.sort(folderList);

                        // 第一个 Folder 是 所有照片
                        if (!folderList.isEmpty())
                        {
                            folderList.add(0, getAllPhotosFolder(folderList));
                        }

                        return folderList;
                    }
                });
    }

    @Override
    public Observable<List<Folder>> getFoldersFromSystemOnly()
    {
        return getFolders();
    }

    @Override
    public void saveFolders(List<Folder> folders)
    {
        // do nothing
    }


    /**
     * Keys are lower-cased, so "/sdcard/DCIM" and "/sdcard/dcim" share one folder, and it keeps
     * the path, name and cover of the first image seen.
     */
    private void addToAlbums(HashMap<String, Folder> folderMap, String dir, Image img)
    {
        if (folderMap.containsKey(dir.toLowerCase()))
        {
            folderMap.get(dir.toLowerCase()).getImages().add(img);
        } else
        {
            Folder folder = new Folder();
            folder.setCover(img);
            folder.setName(getFolderName(dir));
            folder.setPath(dir);
            folder.getImages().add(img);
            folderMap.put(dir.toLowerCase(), folder);
        }
    }

    // 将所有图片放到一个Album中
    private Folder getAllPhotosFolder(List<Folder> albumList)
    {
        Folder album = new Folder();
        List<Image> allImages = new ArrayList<>();
        for (int i = 0, s = albumList.size(); i < s; i++)
        {
            allImages.addAll(albumList.get(i).getImages());
        }
        Collections.sort(allImages);
        album.setName(mContext.getString(R.string.txt_all_pics));
        album.setPath(getParentDir(allImages.get(0).getPath()));
        album.setCover(allImages.get(0));
        album.getImages().addAll(allImages);
        return album;
    }

    /**
     * The timestamp is in seconds and is scaled to milliseconds. It is formatted in the default
     * time zone, so 0 gives "1970-01-01" in UTC.
     */
    private String getDate(long timeStamp)
    {
        Date date = new Date(timeStamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }

    private String getFolderName(String folderPath)
    {
        if (folderPath == null)
        {
            return "";
        }
        // For "/storage/DCIM/Camera" this gives 15, and the name is "Camera". With no slash, -1 +
        // 1 is 0, so the whole path is returned.
        int folderIndex = folderPath.lastIndexOf("/") + 1;
        if (folderIndex == -1)
        {
            return folderPath;
        } else
        {
            return folderPath.substring(folderIndex);
        }
    }

    /**
     * Checks the real file, not just the string, so a path still listed in MediaStore but missing
     * on disk yields null.
     */
    private String getParentDir(String path)
    {
        File file = new File(path);
        if (!file.exists())
        {
            return null;
        }
        return file.getParent();
    }

    // keep image file only
    private boolean ignoreSpecificTypeFile(String imgPath)
    {
        return imgPath == null || (
                !imgPath.endsWith(".jpeg") && !imgPath.endsWith(".JPEG")
                        && !imgPath.endsWith(".jpg") && !imgPath.endsWith(".JPG")
                        && !imgPath.endsWith(".png") && !imgPath.endsWith(".PNG")
                        && !imgPath.endsWith(".gif") && !imgPath.endsWith(".GIF"));
    }

    // query from MediaStore database
    private Observable<List<Image>> rawQuery()
    {
        // DATA appears twice; both path and thumbPath are read from that same column.
        final String[] IMAGES_PROJECTION = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.WIDTH,
                MediaStore.Images.ImageColumns.HEIGHT
        };
        return Observable.create(new ObservableOnSubscribe<Cursor>()
        {
            @Override
            public void subscribe(ObservableEmitter<Cursor> e) throws Exception
            {
                Cursor cursor = null;
                try
                {
                    cursor = MediaStore.Images.Media.query(Utils.getApp().getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGES_PROJECTION);
                    Log.e(TAG, "query MediaStore database");
                    // With a null cursor only onComplete fires, so no list is emitted and
                    // getFolders emits nothing.
                    if (!e.isDisposed() && cursor != null)
                    {
                        // The map below runs inside this onNext call, so the cursor is fully read
                        // before the finally block closes it.
                        e.onNext(cursor);
                    }
                    e.onComplete();
                } catch (Exception e1)
                {
                    e1.printStackTrace();
                    if (!e.isDisposed())
                    {
                        e.onError(e1);
                    }
                } finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
        }).map(new Function<Cursor, List<Image>>()
        {
            @Override
            public List<Image> apply(Cursor cursor) throws Exception
            {
                List<Image> rawImages = new ArrayList<>();
                if (cursor == null)
                {
                    return null;
                }
                Log.e(TAG, "parse cursor...");
                while (cursor.moveToNext())
                {
                    Image image = new Image();
                    String imgId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    String thumbPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    // DATE_ADDED is in seconds since the epoch, which suits getDate's scaling.
                    int createDate = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));

                    // The type filter runs before the disk check, so skipped files never cost a
                    // File lookup.
                    if (ignoreSpecificTypeFile(path))
                    {
                        continue;
                    }

                    image.setId(imgId);
                    image.setPath(path);
                    image.setThumbPath(thumbPath);
                    image.setDate(createDate);
                    image.setWidth(width);
                    image.setHeight(height);
                    String folderPath = getParentDir(path);
                    if (folderPath == null)
                    {
                        continue;
                    }
                    rawImages.add(image);
                }

                return rawImages;
            }
        });
    }
}
