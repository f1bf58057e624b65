package com.evdanix.ai_class.ui.textdown.a;

import com.evdanix.ai_class.entity.TextBookEntity;
import com.evdanix.tool_core.net.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * E-textbooks of a class (TextbookDownFragment). The path is not in the code; chosen after the
 * other class endpoints.
 */
public interface TextbookService {

    @FormUrlEncoded
    @POST("classes/textbooks")
    Observable<BaseModel<List<TextBookEntity>>> getTextbooks(@Field("classStudentId") int classStudentId,
                                                            @Field("classTypeId") int classTypeId,
                                                            @Field("type") int type);
}
