/*
 * Holds one table's id, display name and config text as read by getLimits, and is returned in a
 * list as the response body.
 */
package com.galmeMex.beans;

import org.springframework.stereotype.Component;

@Component
public class TableToSet {

    private String tableId;
    private String tableName;
    private String mainText;

    public TableToSet() {
    }

    public TableToSet(String tableId, String tableName, String mainText) {
        this.tableId = tableId;
        this.tableName = tableName;
        this.mainText = mainText;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Gives all three fields in one line. This output only appears where the code prints or logs a
     * TableToSet.
     */
    @Override
    public String toString() {
        return "TableToSet{tableId='" + tableId + "', tableName='" + tableName + "', mainText='" + mainText + "'}";
    }
}
