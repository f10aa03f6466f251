package com.fentafen.download.bean;

/**
 * Plain carrier of a video's title, path, ids, image URL, duration, two download URLs,
 * recommendation types and a show-download flag.
 */
public class VideoDownModel {

    public String title;
    public String path;
    public String contentId;
    public String videoId;
    public String imgUrl;
    public String duration;
    public String downUrl;
    public String downUrl2;
    public String oriRecType;
    public String recType;
    public boolean showDown;

}
