package com.fentafen.publish.data;

/**
 * One "who can see it" choice of the video post page. A private choice (isPrivate) also carries
 * how much of the video non-members see: pubPrivateType 1 all, 2 a part.
 */
public class PermissionItem {

    public String title;

    public String desc;

    public boolean isCheck;

    public boolean isPrivate;

    public int pubPrivateType;
}
