/*
 * Walks a tree of TestingPointsEntity nodes, each with an optional child list, to manage export
 * selection. The select and deselect methods recursively set the export flag on every node.
 * getExportIds collects the IDs of flagged nodes in pre-order into a comma-terminated string.
 * isAllSelectedForExport looks only at the list it is given, not at children. Null or empty lists
 * are no-ops throughout.
 */
package com.evdanix.qbank.utils;

import com.evdanix.qbank.bean.points.TestingPointsEntity;

import java.util.ArrayList;

public class TestingPointsUtils {
    public static void selectAllForExport(ArrayList<TestingPointsEntity> testingPointsList) {
        if (testingPointsList != null && testingPointsList.size() > 0) {
            for (TestingPointsEntity entity : testingPointsList) {
                entity.setExportPdfState(true);
                if (entity.getChildPoints() != null && entity.getChildPoints().size() > 0) {
                    //子节点
                    selectAllForExport(entity.getChildPoints());
                }
            }
        }
    }
    public static void deselectAllForExport(ArrayList<TestingPointsEntity> testingPointsList) {
        if (testingPointsList != null && testingPointsList.size() > 0) {
            for (TestingPointsEntity entity : testingPointsList) {
                entity.setExportPdfState(false);
                if (entity.getChildPoints() != null && entity.getChildPoints().size() > 0) {
                    //子节点
                    deselectAllForExport(entity.getChildPoints());
                }
            }
        }
    }
    /**
     * Example: root 1 (flagged) with children 2 (not flagged) and 3 (flagged) gives "1,3,", with a
     * trailing comma. A null or empty list gives "".
     */
    public static String getExportIds(ArrayList<TestingPointsEntity> testingPointsList) {
        StringBuffer sb = new StringBuffer();
        appendExportIds(sb, testingPointsList);
        return sb.toString();
    }

    public static void appendExportIds(StringBuffer sb, ArrayList<TestingPointsEntity> testingPointsList) {
        if (testingPointsList != null && testingPointsList.size() > 0) {
            for (TestingPointsEntity entity : testingPointsList) {
                // Each node is judged on its own flag. An unflagged parent does not hide its
                // flagged children.
                if (entity.isExportPdfState()) {
                    sb.append(entity.getId() + ",");
                }
                if (entity.getChildPoints() != null && entity.getChildPoints().size() > 0) {
                    //子节点
                    appendExportIds(sb, entity.getChildPoints());
                }
            }
        }
    }
    /**
     * Only top-level entries are checked, and a null or empty list counts as all selected.
     */
    public static boolean isAllSelectedForExport(ArrayList<TestingPointsEntity> testingPointsList) {
        if (testingPointsList != null && testingPointsList.size() > 0) {
            for (TestingPointsEntity entity : testingPointsList) {
                if (!entity.isExportPdfState()) {
                    return false;
                }
            }
        }
        return true;
    }
}
