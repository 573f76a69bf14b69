/*
 * Holds the values of one BROWSER_HISTORY_ENTITY row: an optional id, five long or int fields and
 * five optional strings. greenDAO maps it to its table through BrowserHistoryEntityDao, which
 * builds it with the full constructor when reading and writes it back through the getters.
 */
package com.galdarel.android.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Marks the class for greenDAO, which turns its fields into table columns in declaration order.
 */
@Entity
public class BrowserHistoryEntity {

    /**
     * A boxed Long, so an unsaved record can hold null; on insert SQLite then assigns the id,
     * which the DAO copies back.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Primitive fields cannot be null and map to NOT NULL columns, so an unset value is stored as
     * 0.
     */
    private long itemId;
    private long agentId;
    private long visitTime;
    private long lastVisit;
    private int visitCount;
    /**
     * String fields may be null and are then stored as NULL.
     */
    private String url;
    private String title;
    private String thumbnail;
    private String groupName;
    private String remark;

    /**
     * Parameter order matches the table's column order, which the DAO's readEntity relies on when
     * it passes cursor values.
     */
    public BrowserHistoryEntity(Long id, long itemId, long agentId, long visitTime, long lastVisit, int visitCount, String url, String title, String thumbnail, String groupName, String remark) {
        this.id = id;
        this.itemId = itemId;
        this.agentId = agentId;
        this.visitTime = visitTime;
        this.lastVisit = lastVisit;
        this.visitCount = visitCount;
        this.url = url;
        this.title = title;
        this.thumbnail = thumbnail;
        this.groupName = groupName;
        this.remark = remark;
    }

    /**
     * No-argument form for building a new record with setters; all numbers start at 0 and id
     * starts at null.
     */
    public BrowserHistoryEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getItemId() {
        return this.itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getAgentId() {
        return this.agentId;
    }

    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }

    public long getVisitTime() {
        return this.visitTime;
    }

    public void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }

    public long getLastVisit() {
        return this.lastVisit;
    }

    public void setLastVisit(long lastVisit) {
        this.lastVisit = lastVisit;
    }

    public int getVisitCount() {
        return this.visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
