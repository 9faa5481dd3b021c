package com.brabeza.config;

// A column the report table shows: its index in the table model and its identifier (the column name).
public class ReportColumn {
    public int modelIndex;

    public Object identifier;

    public ReportColumn(int modelIndex, Object identifier) {
        this.modelIndex = modelIndex;
        this.identifier = identifier;
    }
}
