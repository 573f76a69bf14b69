/*
 * Holds one SEARCH_HISTORY_ENTITY row, with agentId, the history text and a createTime, and is
 * persisted by SearchHistoryEntityDao.
 */
package com.galdarel.android.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SearchHistoryEntity {

    /**
     * Stays null before insert, which lets SQLite pick the next key.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Both longs map to NOT NULL columns and default to 0, while history may be null.
     */
    private long agentId;
    private String history;
    private long createTime;

    /**
     * Parameters follow column order, matching the DAO's cursor reads.
     */
    public SearchHistoryEntity(Long id, long agentId, String history, long createTime) {
        this.id = id;
        this.agentId = agentId;
        this.history = history;
        this.createTime = createTime;
    }

    public SearchHistoryEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAgentId() {
        return this.agentId;
    }

    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }

    public String getHistory() {
        return this.history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
