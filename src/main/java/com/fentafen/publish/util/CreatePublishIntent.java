/*
 * Gathers publish data through chained put calls and then turns it into one Intent for the publish
 * activity in build. The data includes the edit parameters, an optional draft, the location, a
 * link, and the topic. build writes the fixed extras first, then runs each private helper. Each
 * helper reads the draft and adds its extras only when the needed data is present. Apart from
 * source, topicId and publicStatus, which are always written, a missing draft or missing data
 * means the extra is simply absent. All of this goes into the single intent created in the
 * constructor, so calling build again writes into that same intent.
 */
package com.fentafen.publish.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fentafen.core.util.Util;
import com.fentafen.publish.VSActionParamEntity;
import com.fentafen.videoedit.business.api.clientRemote.CaptureClient;
import com.fentafen.videoedit.business.media.data.Effect;
import com.fentafen.videoedit.business.media.data.Music;
import com.fentafen.videoedit.business.media.data.TopicEntity;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.business.media.data.template.Template;
import com.fentafen.videoedit.business.media.data.template.TemplateMusic;
import com.fentafen.videoedit.business.media.edit.VideoEditManager;

import java.util.ArrayList;
import java.util.List;

public class CreatePublishIntent {

    private String packageName;

    private VSActionParamEntity paramEntity;
    private VSDraftEntity draftEntity;

    private float locationAccuracy;
    private String locationText;
    /**
     * Both coordinates stay 0 when putLocation is never called, and they are still written as
     * extras.
     */
    private double locationLatitude = 0;
    private double locationLongitude = 0;
    private String imdbLinkUrl;

    private TopicEntity topicEntity;
    private int publicStatus;

    private Activity activity;


    /**
     * Created once and filled by build and the helpers; emptyExtra also reads it back to see what
     * has already been written.
     */
    private Intent intent;

    private boolean draftEmpty(){
        return draftEntity == null;
    }

    /**
     * Returns "" when there is no activity or the activity has no intent; otherwise it returns the
     * extra as stored, which may be null.
     */
    private CharSequence getExtra( String name ){
        if( activity == null || activity.getIntent() == null){
            return "";
        }
        return activity.getIntent().getCharSequenceExtra(name);
    }

    /**
     * True when the name is empty, or when the extra is absent or empty in the intent being built.
     * putMusic uses this so that a later music replaces the first-music extras only while they are
     * still unset or empty.
     */
    private boolean emptyExtra( String extra ){
        return TextUtils.isEmpty(extra) || !intent.hasExtra(extra)
                || TextUtils.isEmpty(intent.getStringExtra(extra));
    }

    public CreatePublishIntent()
    {
        intent = new Intent();
    }

    public CreatePublishIntent putPackageName( String packageName ){
        this.packageName = packageName;
        return this;
    }

    public CreatePublishIntent putParam(VSActionParamEntity entity){
        this.paramEntity = entity;
        return this;
    }

    public CreatePublishIntent putDraft( VSDraftEntity draftEntity){
        this.draftEntity = draftEntity;
        return this;
    }

    public CreatePublishIntent putLocation( float locationAccuracy, double locationLatitude, double locationLongitude, String locationText ){
        this.locationAccuracy = locationAccuracy;
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
        this.locationText = locationText;
        return this;
    }

    public CreatePublishIntent putVideoLinkUrl(String  linkUrl){
        this.imdbLinkUrl = linkUrl;
        return this;
    }

    public CreatePublishIntent putTopic( TopicEntity topicEntity, int topicPublicType ){
        this.topicEntity = topicEntity;
        this.publicStatus = topicPublicType;
        return this;
    }

    public CreatePublishIntent putActivity( Activity activity ){
        this.activity = activity;
        return this;
    }

    /**
     * Each link from draft to template to template base may be null, and any null skips the
     * templateId extra.
     */
    private void putTemplateId(){
        if( draftEmpty() ){
            return;
        }
        Template template = draftEntity.getTemplate();
        if ( template == null) {
            return;
        }
        if ( template.getTemplateBase() == null ){
            return;
        }
        intent.putExtra("templateId", template.getTemplateBase().getId());
    }

    private void putFilter(){
        if( draftEmpty() ){
            return;
        }
        if( draftEntity.getFilter() != null ){
            intent.putExtra("filter", draftEntity.getFilter().getName());
        }
    }

    /**
     * Collects the list effects followed by the time effect and joins their ids with commas,
     * skipping null entries. For example, effects with ids 3 and 7 plus a time effect with id 9
     * give "3,7,9". If nothing is left, no extra is written.
     */
    private void putEffect(){
        if ( draftEmpty() ) {
            return;
        }
        ArrayList<Effect> effects = new ArrayList<>();
        if( !Util.isEmpty( draftEntity.getEffects() ) ){
            effects.addAll(draftEntity.getEffects());
        }
        if( draftEntity.getTimeEffect() != null ){
            effects.add( draftEntity.getTimeEffect() );
        }
        if( Util.isEmpty( effects ) ){
            return;
        }
        StringBuilder sb = new StringBuilder();
        for( Effect effect : effects ){
            if( effect == null ){
                continue;
            }
            if( sb.length() > 0 ){
                sb.append(',');
            }
            sb.append( effect.getId() );
        }
        if( sb.length() > 0 ){
            intent.putExtra("effects", sb.toString());
        }
    }

    private String getPublishActivity(){
        return "com.fentafen.app.publish.OseaPublishActivity";
    }

    /**
     * Always writes a source, using the UNKNOWN id when there is no draft.
     */
    private void putSource(){
        if(draftEmpty() ){
            intent.putExtra("source", VSDraftEntity.Source.UNKNOWN.id);
        }else{
            intent.putExtra("source", draftEntity.getSource().id);
        }
    }

    /**
     * Joins the non-empty source strings of the draft's videos in order, for example "a,b". Null
     * videos and empty sources are skipped.
     */
    private void putMediaSource(){
        if( draftEmpty() || Util.isEmpty(draftEntity.getMedias()) ){
            return;
        }
        List<Video> medias = draftEntity.getMedias();
        StringBuilder sb = new StringBuilder();
        for( Video media : medias ){
            if( media == null || TextUtils.isEmpty(media.getSource()) ){
                continue;
            }
            if( sb.length() > 0 ){
                sb.append( "," );
            }
            sb.append( media.getSource() );
        }
        if( sb.length() > 0 ){
            intent.putExtra("videosSource", sb.toString());
        }
    }

    /**
     * A template takes priority. When the draft has one, only the template music id is used and
     * the draft's own musics are ignored, even if the template has no music.
     */
    private void putMusic(){
        if( draftEmpty() ){
            return;
        }
        Template template = draftEntity.getTemplate();
        if( template != null ){
            TemplateMusic music = template.getTemplateMusic();
            if ( music != null ){
                intent.putExtra("audioId", music.getMediaId() );
            }
            return;
        }
        if( Util.isEmpty( draftEntity.getMusics() ) ){
            return;
        }
        List<Music> musics = draftEntity.getMusics();
        StringBuilder sb = new StringBuilder();
        for( Music music : musics ){
            if( music == null ){
                continue;
            }
            // the first music with a name and cover is shown on the publish page
            if( emptyExtra("firstMusicName" ) || emptyExtra("firstMusicCover") ){
                intent.putExtra("firstMusicName", music.getMusicName() );
                intent.putExtra("firstMusicCover", music.getCoverPath() );
            }
            // The name and cover are handled before this check, so a music without a media id can
            // still fill them; only its id is left out of audioId.
            if( TextUtils.isEmpty( music.getMediaId() ) ){
                continue;
            }
            if( sb.length() > 0 ){
                sb.append( ',' );
            }
            sb.append( music.getMediaId() );
        }
        if( sb.length() > 0 ){
            intent.putExtra("audioId", sb.toString() );
        }
    }

    /**
     * topicId is "" when no topic is set; otherwise the entity's id is turned into text by string
     * concatenation. publicStatus is always written and is 0 unless putTopic was called.
     */
    private void putTopic(){
        String  topicId = "";
        if( topicEntity != null ){
            topicId += topicEntity.getId();
            intent.putExtra("topicNewName", topicEntity.getName());
        }
        intent.putExtra("topicId", topicId);
        intent.putExtra("publicStatus", publicStatus);
    }

    /**
     * Returns null only when no parameter entity was given. Otherwise it targets the publish
     * activity in packageName and returns the filled intent.
     */
    public Intent build(){

        if( paramEntity == null ){
            return null;
        }
        // 记录各自参数
        intent.setClassName(packageName,getPublishActivity());
        intent.putExtra("video", paramEntity.getVideo());
        intent.putExtra("cover", paramEntity.getCover());
        // The draft id comes from the calling activity's own intent extra, not from the draft
        // entity.
        intent.putExtra("draftId", getExtra("com.fentafen.publish.extra.params.json"));
        intent.putExtra("duration", VideoEditManager.getSequenceDuration());
        intent.putExtra("preview", paramEntity.getPreview());
        intent.putExtra("width", paramEntity.getWidth());
        intent.putExtra("height", paramEntity.getHeight());
        intent.putExtra("vsCode", CaptureClient.getInstance().getVsCode());
        intent.putExtra("vsName", CaptureClient.getInstance().getVsName());
        intent.putExtra("pkgName", CaptureClient.getInstance().getPkgName());
        intent.putExtra("title",paramEntity.getDesc());
        intent.putExtra("launch", CaptureClient.getInstance().getSource());
        intent.putExtra("followVideo",CaptureClient.getInstance().getFollowVideo());
        intent.putExtra("locationText",locationText);
        intent.putExtra("locationAccuracy",locationAccuracy);
        intent.putExtra("locationLatitude",locationLatitude);
        intent.putExtra("locationLongitude",locationLongitude);
        intent.putExtra("imdbLinkUrl",imdbLinkUrl);

        // Each helper below checks for the draft itself, so calling build without putDraft still
        // gives a usable intent carrying only the default source and topic extras.
        putTemplateId(); // 模板
        putFilter();    // 滤镜参数
        putEffect(); // 效果参数
        putMusic(); // 音乐
        putSource(); // 使用来源
        putMediaSource(); // 视频来源
        putTopic( );    // 话题

        return intent;
    }
}
