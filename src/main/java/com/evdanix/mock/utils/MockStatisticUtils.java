package com.evdanix.mock.utils;

import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the JSON body of a mock-exam buried point.
 */
public class MockStatisticUtils {

    public static RequestBody buildRequestBody(AIMockStatisticRequestEntity entity) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(entity));
    }
}
