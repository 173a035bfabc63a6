package com.qualarex.brucezh.nmc.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A push notice kept on the device (table INFO_NOTIFY_ENTITY, see InfoNotifyEntityDao).
 */
@Entity
public class InfoNotifyEntity {
    @Id(autoincrement = true)
    private Long id;
    /** The push service's id of the notification. */
    private int notificationId;
    private String title;
    private String content;
    /** When it was shown, "MM-dd HH:mm". */
    private String time;
    /** The push's extras as JSON (a JpushBean: what the notice opens). */
    private String extra;

    public InfoNotifyEntity(Long id, int notificationId, String title, String content, String time,
            String extra) {
        this.id = id;
        this.notificationId = notificationId;
        this.title = title;
        this.content = content;
        this.time = time;
        this.extra = extra;
    }

    public InfoNotifyEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
