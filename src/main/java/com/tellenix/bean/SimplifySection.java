/*
 * Immutable value holding a section's id and name together with its unit's id and name, all as
 * strings; the final fields fix them at construction.
 */
package com.tellenix.bean;

/**
 * 题库的一个章节(chapterinfo.xml 的 Item)及其所属单元(Unit);单元id为它在目录中的序号(从1起)
 */
public class SimplifySection {
    private final String id;
    private final String name;
    /**
     * A string even though it holds a position, e.g. "1" for the first unit.
     */
    private final String unitId;
    private final String unitName;

    public SimplifySection(String id, String name, String unitId, String unitName) {
        this.id = id;
        this.name = name;
        this.unitId = unitId;
        this.unitName = unitName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }
}
