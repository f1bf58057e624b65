package com.evdanix.mock.entity;

/**
 * Buried point of a mock exam sent to the AI track service (/track/v2/oclick).
 */
public class AIMockStatisticRequestEntity {

    public int skuCode;

    public String activityUid;

    public String buryPosition;

    public String userId;
}
