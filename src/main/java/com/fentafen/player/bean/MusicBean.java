package com.fentafen.player.bean;

/**
 * A sound a video uses: its id, audio url, duration, cover and title.
 */
public class MusicBean {
    public String musicid;
    public String audio;
    public String duration;
    public String cover;
    public String title;
}
