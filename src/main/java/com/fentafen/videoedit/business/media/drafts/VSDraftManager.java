/*
 * Declares the draft data API: adding, reading, updating and deleting a draft and the videos,
 * music, effects, filters, templates and settings attached to it, while leaving draft files on
 * disk alone. getInstance lazily creates a single VSDraftManagerImpl under a class lock, with a
 * second null check inside it, and initialize passes the context on to that instance's init.
 * DraftCleaner relies on getDraftIDs, getDraftById and deleteById to find expired drafts and
 * remove their records.
 */
package com.fentafen.videoedit.business.media.drafts;

import android.content.Context;

import com.fentafen.videoedit.business.media.data.Effect;
import com.fentafen.videoedit.business.media.data.Filter;
import com.fentafen.videoedit.business.media.data.Music;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.VSRecordStatusEntity;
import com.fentafen.videoedit.business.media.data.Video;

import java.util.List;

/**
 * 草稿类，只管理草稿的数据的增删查改，对草稿文件不做处理
 */
public abstract class VSDraftManager {

    private static VSDraftManager instance;
    public static VSDraftManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // ensures concurrent first calls create only one instance.
        if (instance == null) {
            synchronized (VSDraftManager.class) {
                if (instance == null) {
                    instance = new VSDraftManagerImpl();
                }
            }
        }
        return instance;
    }

    public static VSDraftManager initialize(Context context) {
        // Returns whatever init returns; getInstance never calls init itself, so an instance
        // obtained only through getInstance has not been given a context.
        return getInstance().init(context);
    }

    /**
     * 是否存储
     *
     * @param draftId 草稿Id，从 VSDraftManager.getInstance().add(draftEntity); 中获取，或者直接使用
     * @return true答应存在，false代表不存在
     */
    public abstract boolean hasDraft(String draftId);

    /**
     * 替换草稿id，一般草稿保存后才会使用
     */
    public abstract boolean replace(String draftId, VSDraftEntity newDraftEntity);

    /**
     * DraftCleaner treats a null result as having no drafts, and walks the IDs to load each entity
     * with getDraftById.
     */
    public abstract List<String> getDraftIDs();
    /**
     * 添加到草稿箱
     *
     * @param draftEntity 草稿实体，包装了素材，视频参数，等等 {@link VSDraftEntity}
     * @return 草稿Id，不为空代表添加成功
     */
    public abstract String add(VSDraftEntity draftEntity);

    /**
     * 通过id更新草稿状态
     *
     * @param draftId 草稿id，从 VSDraftManager.getInstance().add(draftEntity); 中获取，或者直接使用
     * @param status  草稿状态，草稿的当前状态，为更新 {@link VSDraftEntity.Status}草稿列表
     */
    public abstract void updateStatus(String draftId, VSDraftEntity.Status status);

    /**
     * 通过id更新草稿其他信息
     *
     * @param draftId        草稿id，从 VSDraftManager.getInstance().add(draftEntity); 中获取，或者直接使用
     * @param title          草稿标题，通常自动获取，
     * @param thumbnailPath  草稿封面
     * @param mediaCount     视频个数
     * @param stickerConfig  动态帖纸参数配置
     */
    public abstract void updateInfo(String draftId, String title, String thumbnailPath, int mediaCount, String stickerConfig, long time);

    /**
     * 通过id插入草稿素材
     *
     * @param draftId       草稿id，从 VSDraftManager.getInstance().add(draftEntity); 中获取，或者直接使用
     * @param video 添加的素材插入草稿箱后，草稿中相同id的素材列表全部更新。需要包含后续的索引数据
     */
    public abstract void replaceDraftMedias(String draftId, List<Video> video);

    /**
     * 通过id更新素材
     */
    public abstract void updateMedia(String draftId, String mediaId, Video video);


    /**
     * 通过id添加单个素材
     */
    public abstract String addMedia(String draftId, Video media);

    /**
     * 通过id删除单个素材
     */
    public abstract void deleteMediaById(String draftId, String mediaId);

    /**
     * 通过草稿Id删除所有素材
     */
    public abstract void deleteMediaByDraftId(String draftId);

    /**
     * 通过id更新用户配置，用于草稿箱与EditActivity之前的传值。
     *
     * @param draftId 草稿id，从 VSDraftManager.getInstance().add(draftEntity); 中获取，或者直接使用
     */
    public abstract void updateConfig(String draftId, String config);

    /**
     * 获取草稿实体
     *
     * @param draftId 草稿id，从 VSDraftManager.getInstance().add(draftEntity); 中获取，或者直接使用
     * @return 草稿实体 {@link VSDraftEntity}
     */
    public abstract VSDraftEntity getDraftById(String draftId);

    /**
     * 获取所有素材
     *
     * @param draftId 草稿id，从 VSDraftManager.getInstance().add(draftEntity); 中获取，或者直接使用
     * @return 素材实体{@link Video}的集合
     */
    public abstract List<Video> getMediasByDraftId(String draftId);

    /**
     * 删除草稿
     */
    public abstract void deleteById(String draftId);

    /**
     * Reached here only through initialize, which hands back the manager this returns.
     */
    protected abstract VSDraftManager init(Context context);

    /**
     * Expected to return the context supplied to init, since init is the only place that receives
     * a context.
     */
    public abstract Context getAppContext();

    public abstract boolean addTemplate(String draftId, String templateId, int type);

    public abstract boolean deleteTemplate(String draftId);

    public abstract boolean updateTransformByDraftId(String draftId, String transform);

    public abstract String setFilter(String draftId, Filter filter);

    public abstract String setTimeEffect(String draftId, Effect effect);

    public abstract String addMusic(String draftId, Music music);

    public abstract void updateMusic(String draftId, String musicId, Music music);

    public abstract boolean deleteAllMusics(String draftId);

    public abstract void deleteMusicById(String draftId, String musicId);

    public abstract boolean replaceDraftMusics(String draftId, List<Music> musics);

    public abstract String addEffect(String draftId, Effect effect);

    public abstract void updateEffect(String draftId, String effectId, Effect effect);

    public abstract void deleteEffectById(String draftId, String effectId);

    public abstract void replaceEffects(String draftId, List<Effect> effects);

    public abstract boolean deleteAllEffects(String draftId);

    public abstract String updateRecordStatus(String draftId, VSRecordStatusEntity entity);

    public abstract void updateCutPosition(String draftId, long startCutPos, long endCutPos);
}
