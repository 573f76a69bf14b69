/*
 * Keeps one POSTER_TEMPLATE_ENTITY row, with an optional id, three optional strings and a
 * createTime, which PosterTemplateEntityDao reads from and writes to its table.
 */
package com.galdarel.android.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class PosterTemplateEntity {

    /**
     * Null until the row is inserted; the DAO then fills in the assigned row id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private String preview;
    private String category;
    /**
     * A primitive, so it is never null and is stored as 0 if never set.
     */
    private long createTime;

    /**
     * Argument order follows the column order used by the DAO's readEntity.
     */
    public PosterTemplateEntity(Long id, String name, String preview, String category, long createTime) {
        this.id = id;
        this.name = name;
        this.preview = preview;
        this.category = category;
        this.createTime = createTime;
    }

    public PosterTemplateEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreview() {
        return this.preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
