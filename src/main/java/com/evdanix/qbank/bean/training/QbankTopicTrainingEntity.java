/*
 * Holds only the list of question types, referring to TitleTypeEntity from the answer package by
 * its full name; the list is null until set.
 */
package com.evdanix.qbank.bean.training;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Question types for type training.
 */
public class QbankTopicTrainingEntity {
    private List<com.evdanix.qbank.bean.answer.TitleTypeEntity> titleTypes;

    public List<com.evdanix.qbank.bean.answer.TitleTypeEntity> getTitleTypes() {
        return titleTypes;
    }

    public void setTitleTypes(List<com.evdanix.qbank.bean.answer.TitleTypeEntity> titleTypes) {
        this.titleTypes = titleTypes;
    }
}
