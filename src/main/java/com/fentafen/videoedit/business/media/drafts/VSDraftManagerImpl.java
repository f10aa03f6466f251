/*
 * Stores drafts as JSON through one Gson instance and the application context that init sets, and
 * every file access checks that context first, so calls made before init find no drafts and write
 * nothing. The updaters share one pattern: read parses the file into a fresh entity, the method
 * changes that copy, and save stamps the modified time and writes the whole file again. read,
 * write and the updaters all lock this instance, so two updaters on it cannot interleave and lose
 * each other's change. When the draft file is missing or cannot be parsed, updaters do nothing, or
 * return null or false.
 */
package com.fentafen.videoedit.business.media.drafts;

import android.content.Context;
import android.text.TextUtils;

import com.fentafen.videoedit.business.media.data.Effect;
import com.fentafen.videoedit.business.media.data.Filter;
import com.fentafen.videoedit.business.media.data.Music;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.VSRecordStatusEntity;
import com.fentafen.videoedit.business.media.data.Video;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps each draft as one JSON file (files/vs_drafts/&lt;draftId&gt;.json) in the app's private
 * storage. Every change reads the draft, changes it and writes it back.
 */
class VSDraftManagerImpl extends VSDraftManager {

    private static final String DIR = "vs_drafts";

    private final Gson gson = new Gson();
    /**
     * Null until init runs; read, write, hasDraft, getDraftIDs and deleteById test it instead of
     * failing.
     */
    private Context appContext;

    @Override
    protected VSDraftManager init(Context context) {
        // Falls back to the context as given when it has no application context, so init never
        // leaves the field null for a non-null argument.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    private File dir() {
        File dir = new File(appContext.getFilesDir(), DIR);
        // Checked and created on every call, so a folder removed at runtime comes back on the next
        // access; the result of mkdirs is not checked.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    private File file(String draftId) {
        return new File(dir(), draftId + ".json");
    }

    /**
     * Any exception, an I/O error or JSON that Gson rejects, comes back as null, so a corrupt file
     * looks to callers the same as a missing draft.
     */
    private synchronized VSDraftEntity read(String draftId) {
        if (TextUtils.isEmpty(draftId) || appContext == null) return null;
        File f = file(draftId);
        if (!f.exists()) return null;
        try (FileInputStream in = new FileInputStream(f)) {
            // The buffer is sized from the file length taken before reading, which assumes the
            // file fits in an int-sized array.
            byte[] bytes = new byte[(int) f.length()];
            int n = 0;
            // read may return fewer bytes than asked, so the loop keeps reading; if the stream
            // ends early, only the n bytes received are decoded.
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) break;
                n += r;
            }
            return gson.fromJson(new String(bytes, 0, n, StandardCharsets.UTF_8), VSDraftEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Synchronized on the same lock as read, so no reader sees a half-written file from this
     * instance.
     */
    private synchronized boolean write(VSDraftEntity entity) {
        if (appContext == null) return false;
        // Opening the stream truncates the old file and the entity is written whole; the file name
        // comes from the entity's own draftId.
        try (FileOutputStream out = new FileOutputStream(file(entity.getDraftId()))) {
            out.write(gson.toJson(entity).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean hasDraft(String draftId) {
        // Tests only that the file exists; it does not parse it, so a file that read rejects still
        // counts as a draft.
        return !TextUtils.isEmpty(draftId) && appContext != null && file(draftId).exists();
    }

    @Override
    public boolean replace(String draftId, VSDraftEntity newDraftEntity) {
        if (newDraftEntity == null) return false;
        // The draftId argument overrides any id already in the entity, so the file written is
        // always the one named by draftId; the created time is kept as the entity holds it.
        newDraftEntity.setDraftId(draftId);
        newDraftEntity.setModified(System.currentTimeMillis());
        // No existence check: replacing an id with no file creates the draft.
        return write(newDraftEntity);
    }

    @Override
    public List<String> getDraftIDs() {
        List<String> ids = new ArrayList<>();
        if (appContext == null) return ids;
        // File.list returns null when the folder cannot be read; the order of the names is not
        // defined, so callers get the ids unsorted.
        String[] names = dir().list();
        if (names == null) return ids;
        for (String name : names) {
            // Strips the five-character suffix, so "abc.json" gives "abc"; other files in the
            // folder are skipped.
            if (name.endsWith(".json")) ids.add(name.substring(0, name.length() - 5));
        }
        return ids;
    }

    /**
     * Stores the draft as given; a draft without times is stamped now.
     */
    @Override
    public String add(VSDraftEntity draftEntity) {
        if (draftEntity == null) return null;
        long now = System.currentTimeMillis();
        if (draftEntity.getCreated() == 0) draftEntity.setCreated(now);
        if (draftEntity.getModified() == 0) draftEntity.setModified(now);
        // No id is generated here: the entity must already carry its draftId, which names the file
        // and is returned on success.
        return write(draftEntity) ? draftEntity.getDraftId() : null;
    }

    @Override
    public synchronized void updateStatus(String draftId, VSDraftEntity.Status status) {
        VSDraftEntity e = read(draftId);
        if (e == null) return;
        e.setStatus(status);
        // save stamps modified before writing, so every updater also updates the draft's modified
        // time.
        save(e);
    }

    /**
     * The publish page's save: caption, topic, who may see it, cover and cover position (its one
     * caller passes these in this order).
     */
    @Override
    public synchronized void updateInfo(String draftId, String title, String thumbnailPath, int mediaCount, String stickerConfig, long time) {
        VSDraftEntity e = read(draftId);
        if (e == null) return;
        e.setTitle(title);
        e.setTopic(thumbnailPath);
        e.setPubPermissionType(mediaCount);
        e.setCover(stickerConfig);
        e.setCoverPosition(time);
        save(e);
    }

    @Override
    public synchronized void replaceDraftMedias(String draftId, List<Video> video) {
        VSDraftEntity e = read(draftId);
        if (e == null) return;
        e.setMedias(video);
        save(e);
    }

    /**
     * Replaces only the first media with that id; when none matches, nothing is written and
     * modified stays unchanged.
     */
    @Override
    public synchronized void updateMedia(String draftId, String mediaId, Video video) {
        VSDraftEntity e = read(draftId);
        if (e == null || e.getMedias() == null) return;
        List<Video> medias = e.getMedias();
        for (int i = 0; i < medias.size(); i++) {
            if (TextUtils.equals(medias.get(i).getId(), mediaId)) {
                medias.set(i, video);
                save(e);
                return;
            }
        }
    }

    @Override
    public synchronized String addMedia(String draftId, Video media) {
        VSDraftEntity e = read(draftId);
        if (e == null || media == null) return null;
        // An empty id is filled with a random UUID on the caller's object, so the caller's Video
        // carries the same id that is stored.
        if (TextUtils.isEmpty(media.getId())) media.setId(UUID.randomUUID().toString());
        if (e.getMedias() == null) e.setMedias(new ArrayList<Video>());
        e.getMedias().add(media);
        save(e);
        return media.getId();
    }

    @Override
    public synchronized void deleteMediaById(String draftId, String mediaId) {
        VSDraftEntity e = read(draftId);
        if (e == null || e.getMedias() == null) return;
        // Walks backward so each removal does not shift the entries still to be checked, and every
        // match goes: ids [a, b, a] with mediaId a give [b].
        for (int i = e.getMedias().size() - 1; i >= 0; i--) {
            if (TextUtils.equals(e.getMedias().get(i).getId(), mediaId)) e.getMedias().remove(i);
        }
        // Saves even when nothing matched, so modified is stamped anyway.
        save(e);
    }

    @Override
    public synchronized void deleteMediaByDraftId(String draftId) {
        VSDraftEntity e = read(draftId);
        if (e == null) return;
        e.setMedias(new ArrayList<Video>());
        save(e);
    }

    @Override
    public synchronized void updateConfig(String draftId, String config) {
        VSDraftEntity e = read(draftId);
        if (e == null) return;
        e.setConfig(config);
        save(e);
    }

    @Override
    public VSDraftEntity getDraftById(String draftId) {
        return read(draftId);
    }

    @Override
    public List<Video> getMediasByDraftId(String draftId) {
        VSDraftEntity e = read(draftId);
        // The list belongs to a freshly parsed copy; changing it changes nothing on disk unless
        // the caller writes it back with replaceDraftMedias.
        return e == null || e.getMedias() == null ? new ArrayList<Video>() : e.getMedias();
    }

    @Override
    public synchronized void deleteById(String draftId) {
        if (TextUtils.isEmpty(draftId) || appContext == null) return;
        // The boolean result of delete is ignored, so a failed delete goes unnoticed.
        file(draftId).delete();
    }

    @Override
    public synchronized boolean addTemplate(String draftId, String templateId, int type) {
        VSDraftEntity e = read(draftId);
        if (e == null) return false;
        e.setTemplateId(templateId);
        // The int type is mapped to the enum by findById, and the template id and source are
        // stored together.
        e.setTemplateFrom(VSDraftEntity.TemplateFrom.findById(type));
        return save(e);
    }

    @Override
    public synchronized boolean deleteTemplate(String draftId) {
        VSDraftEntity e = read(draftId);
        if (e == null) return false;
        // Clears the template id and the template object alike, so neither is left behind.
        e.setTemplateId(null);
        e.setTemplate(null);
        return save(e);
    }

    @Override
    public synchronized boolean updateTransformByDraftId(String draftId, String transform) {
        VSDraftEntity e = read(draftId);
        if (e == null) return false;
        e.setReference(transform);
        return save(e);
    }

    @Override
    public synchronized String setFilter(String draftId, Filter filter) {
        VSDraftEntity e = read(draftId);
        if (e == null) return null;
        e.setFilter(filter);
        save(e);
        // Returns the filter's id whether or not the write succeeded; passing null clears the
        // filter and returns null.
        return filter == null ? null : filter.getId();
    }

    @Override
    public synchronized String setTimeEffect(String draftId, Effect effect) {
        VSDraftEntity e = read(draftId);
        if (e == null) return null;
        e.setTimeEffect(effect);
        save(e);
        // As in setFilter, a null effect clears the time effect, and the id returned does not
        // reflect whether the write succeeded.
        return effect == null ? null : effect.getId();
    }

    @Override
    public synchronized String addMusic(String draftId, Music music) {
        VSDraftEntity e = read(draftId);
        if (e == null || music == null) return null;
        // Musics get the same treatment as media: an empty id is replaced with a UUID on the
        // caller's object before the music is stored.
        if (TextUtils.isEmpty(music.getId())) music.setId(UUID.randomUUID().toString());
        if (e.getMusics() == null) e.setMusics(new ArrayList<Music>());
        e.getMusics().add(music);
        save(e);
        return music.getId();
    }

    @Override
    public synchronized void updateMusic(String draftId, String musicId, Music music) {
        VSDraftEntity e = read(draftId);
        if (e == null || e.getMusics() == null) return;
        for (int i = 0; i < e.getMusics().size(); i++) {
            if (TextUtils.equals(e.getMusics().get(i).getId(), musicId)) {
                e.getMusics().set(i, music);
                save(e);
                return;
            }
        }
    }

    @Override
    public synchronized boolean deleteAllMusics(String draftId) {
        VSDraftEntity e = read(draftId);
        if (e == null) return false;
        e.setMusics(new ArrayList<Music>());
        return save(e);
    }

    @Override
    public synchronized void deleteMusicById(String draftId, String musicId) {
        VSDraftEntity e = read(draftId);
        if (e == null || e.getMusics() == null) return;
        // Backward walk as in deleteMediaById: every music with that id is removed, and the draft
        // is saved even when none matched.
        for (int i = e.getMusics().size() - 1; i >= 0; i--) {
            if (TextUtils.equals(e.getMusics().get(i).getId(), musicId)) e.getMusics().remove(i);
        }
        save(e);
    }

    @Override
    public synchronized boolean replaceDraftMusics(String draftId, List<Music> musics) {
        VSDraftEntity e = read(draftId);
        if (e == null) return false;
        e.setMusics(musics);
        return save(e);
    }

    @Override
    public synchronized String addEffect(String draftId, Effect effect) {
        VSDraftEntity e = read(draftId);
        if (e == null || effect == null) return null;
        if (TextUtils.isEmpty(effect.getId())) effect.setId(UUID.randomUUID().toString());
        if (e.getEffects() == null) e.setEffects(new ArrayList<Effect>());
        e.getEffects().add(effect);
        save(e);
        return effect.getId();
    }

    @Override
    public synchronized void updateEffect(String draftId, String effectId, Effect effect) {
        VSDraftEntity e = read(draftId);
        if (e == null || e.getEffects() == null) return;
        // Only the first effect with that id is replaced, and the draft is saved only when one
        // matches.
        for (int i = 0; i < e.getEffects().size(); i++) {
            if (TextUtils.equals(e.getEffects().get(i).getId(), effectId)) {
                e.getEffects().set(i, effect);
                save(e);
                return;
            }
        }
    }

    @Override
    public synchronized void deleteEffectById(String draftId, String effectId) {
        VSDraftEntity e = read(draftId);
        if (e == null || e.getEffects() == null) return;
        for (int i = e.getEffects().size() - 1; i >= 0; i--) {
            if (TextUtils.equals(e.getEffects().get(i).getId(), effectId)) e.getEffects().remove(i);
        }
        save(e);
    }

    @Override
    public synchronized void replaceEffects(String draftId, List<Effect> effects) {
        VSDraftEntity e = read(draftId);
        if (e == null) return;
        e.setEffects(effects);
        save(e);
    }

    @Override
    public synchronized boolean deleteAllEffects(String draftId) {
        VSDraftEntity e = read(draftId);
        if (e == null) return false;
        e.setEffects(new ArrayList<Effect>());
        return save(e);
    }

    @Override
    public synchronized String updateRecordStatus(String draftId, VSRecordStatusEntity entity) {
        VSDraftEntity e = read(draftId);
        if (e == null) return null;
        e.setRecordStatus(entity);
        save(e);
        // Returns the draftId it was given once the draft exists, even if the write then failed;
        // null means no draft was read.
        return draftId;
    }

    @Override
    public synchronized void updateCutPosition(String draftId, long startCutPos, long endCutPos) {
        VSDraftEntity e = read(draftId);
        if (e == null) return;
        e.setCutPositionStart(startCutPos);
        e.setCutPositionEnd(endCutPos);
        save(e);
    }

    /**
     * The single place where modified is stamped; replace stamps it itself and add only when it is
     * unset, because they write without save.
     */
    private boolean save(VSDraftEntity e) {
        e.setModified(System.currentTimeMillis());
        return write(e);
    }
}
